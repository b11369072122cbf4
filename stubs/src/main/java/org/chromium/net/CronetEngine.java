// Stand-in for the Cronet API (org.chromium.net.CronetEngine; cronet-api is not served here): the builder keeps its
// settings; the engine opens connections with the platform's HttpURLConnection (no QUIC, no Cronet cache).
package org.chromium.net;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public abstract class CronetEngine {
    public abstract URLConnection openConnection(URL url) throws IOException;

    public abstract String getVersionString();

    public abstract void shutdown();

    public static class Builder {
        public static final int HTTP_CACHE_DISABLED = 0;
        public static final int HTTP_CACHE_IN_MEMORY = 1;
        public static final int HTTP_CACHE_DISK_NO_HTTP = 2;
        public static final int HTTP_CACHE_DISK = 3;

        final Context context;
        boolean brotli;
        boolean http2 = true;
        boolean quic;
        String storagePath;
        int cacheMode = HTTP_CACHE_DISABLED;
        long cacheMaxSize;
        final List<String> quicHints = new ArrayList<>();

        public Builder(Context context) { this.context = context; }

        public Builder enableBrotli(boolean value) { brotli = value; return this; }
        public Builder enableHttp2(boolean value) { http2 = value; return this; }
        public Builder enableQuic(boolean value) { quic = value; return this; }
        public Builder setStoragePath(String value) { storagePath = value; return this; }
        public Builder enableHttpCache(int cacheMode, long maxSize) { this.cacheMode = cacheMode; this.cacheMaxSize = maxSize; return this; }
        public Builder addQuicHint(String host, int port, int alternatePort) { quicHints.add(host + ":" + port); return this; }

        public CronetEngine build() {
            return new CronetEngine() {
                @Override public URLConnection openConnection(URL url) throws IOException { return url.openConnection(); }
                // Fixed text here; Cronet returns the version of its native library.
                @Override public String getVersionString() { return "Cronet/stand-in (HttpURLConnection)"; }
                // Does nothing here; Cronet's shutdown releases the engine and throws
                // IllegalStateException while requests are still active.
                @Override public void shutdown() { }
            };
        }
    }
}
