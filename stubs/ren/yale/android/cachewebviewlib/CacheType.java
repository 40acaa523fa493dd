package ren.yale.android.cachewebviewlib;

/**
 * Stand-in for the CacheWebView library's cache modes (see WebViewCacheInterceptorInst).
 */
public enum CacheType {
    NORMAL, FORCE
}
