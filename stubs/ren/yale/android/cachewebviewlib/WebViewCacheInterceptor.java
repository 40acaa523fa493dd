package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * Stand-in for the CacheWebView library's settings builder (see WebViewCacheInterceptorInst).
 */
public class WebViewCacheInterceptor {

    public static class Builder {
        public File cachePath;
        public long cacheSize;
        public long connectTimeoutSecond;
        public long readTimeoutSecond;
        public CacheType cacheType;
        public boolean debug;
        public CacheExtensionConfig extensionConfig;

        public Builder(Context context) {
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            this.connectTimeoutSecond = seconds;
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            this.readTimeoutSecond = seconds;
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            this.extensionConfig = config;
            return this;
        }
    }
}
