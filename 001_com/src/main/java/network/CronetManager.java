/*
 * Holds one lazily built Cronet engine per process, with Brotli, HTTP/2 and QUIC enabled, a disk
 * HTTP cache and optional QUIC hint hosts. init must run first to store the application context.
 * getEngine returns null before that, and otherwise builds the engine on its first call. The hint
 * list is read when the engine is built and again by isQuicHost, which matches a URL's host
 * against it only once an engine exists.
 */
package network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import org.chromium.net.CronetEngine;

public class CronetManager {
    private boolean initialized = false;
    private static CronetManager instance;
    private List<String> quicHints;
    private Context context;
    private CronetEngine engine;

    private CronetManager() {

    }

    public static CronetManager getInstance() {
        if (instance == null) {
            synchronized (CronetManager.class) {
                if (instance == null) {
                    instance = new CronetManager();
                }
            }
        }
        return instance;
    }

    /**
     * The cache lives in a cronet folder under the app's external cache dir, and the disk cache is
     * capped at 10 * 1024 * 1024 = 10,485,760 bytes. Hosts set through setQuicHints after this
     * runs are not added as hints.
     */
    private void buildEngine() {
        File cacheDir = new File(context.getExternalCacheDir(),"cronet");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        CronetEngine.Builder builder = new CronetEngine.Builder(context)
                .enableBrotli(true)
                .enableHttp2(true)
                .enableQuic(true)
                .setStoragePath(cacheDir.getAbsolutePath())
                .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK,10 * 1024 * 1024);
        if (quicHints != null && quicHints.size() > 0) {
            for(int i = 0; i < quicHints.size(); i ++) {
                String host = quicHints.get(i);
                if(!TextUtils.isEmpty(host)) {
                    builder.addQuicHint(host, 443, 443);
                }
            }
        }
        engine = builder.build();
    }

    public synchronized CronetEngine getEngine() {
        if (context == null) {
            return null;
        }
        if (engine == null) {
            buildEngine();
        }
        return engine;
    }

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not
     * retained here.
     */
    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
        initialized = true;
    }

    public synchronized void setQuicHints(List<String> value) {
        quicHints = value;
    }

    /**
     * Compares the parsed host by exact string equality, so a subdomain of a hint does not match;
     * input that fails to parse yields false.
     */
    public synchronized boolean isQuicHost(String url) {
        if (quicHints == null || quicHints.isEmpty() || engine == null) {
            return false;
        } else {
            String host;
            try{
                host = Uri.parse(url).getHost();
            } catch (Exception e) {
                host = "";
            }
            if (TextUtils.isEmpty(host)) return false;
            return quicHints.contains(host);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
