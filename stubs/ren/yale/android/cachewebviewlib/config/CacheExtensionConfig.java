package ren.yale.android.cachewebviewlib.config;

/**
 * Stand-in for the CacheWebView library's list of cached file extensions (see
 * WebViewCacheInterceptorInst).
 */
public class CacheExtensionConfig {
}
