package app.api;

/**
 * Retrofit service for the server's cache-clearing rule. ClearCacheController builds it only when
 * the remote path is on, and asks it nothing: the cache is always cleared.
 */
public interface ClearCacheApi {
}
