// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the app-download manager. There is no app store behind the stand-in: listeners are kept, every
// query is answered "not supported" (code -1, empty JSON array) and downloads are logged and dropped.
package com.vivo.adsdk.ads.api.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppDownloadMgr {
    private static final String TAG = "AppDownloadMgr";
    public static final int APP_STORE_DOWNLOAD_TYPE = 0;
    public static final int APP_STORE = APP_STORE_DOWNLOAD_TYPE;
    public static final int CODE_NOT_SUPPORTED = -1;

    private static final AppDownloadMgr INSTANCE = new AppDownloadMgr();
    public static AppDownloadMgr getInstance() { return INSTANCE; }

    private final Map<String, Pair<IDownloadListener, Handler>> listeners = new ConcurrentHashMap<>();
    private volatile int downloadMgrType = APP_STORE_DOWNLOAD_TYPE;
    private volatile int waitConnectTimeout;
    private volatile DownloadServerConnection connection;

    public void initAppStoreDownload(Context context, DownloadServerConnection connection) {
        stubsupport.AppContext.set(context);
        this.connection = connection;
        if (connection != null) connection.onDisConnected();
    }
    public void setWaitConnectTimeout(int seconds) { waitConnectTimeout = seconds; }
    public void setDownloadMgrType(int type) { downloadMgrType = type; }
    public int getDownloadMgrType() { return downloadMgrType; }

    public void addDownloadListener(String tag, Handler handler, IDownloadListener listener) {
        if (tag != null && listener != null) listeners.put(tag, new Pair<>(listener, handler));
    }
    public void removeDownloadListener(String tag, Handler handler) { if (tag != null) listeners.remove(tag); }

    public void downloadApp(String downloadJson, Handler handler, boolean silent) {
        Log.i(TAG, "downloadApp: no app store in this build, request dropped");
    }
    public void supportDownload(Handler handler, IQueryDataListener listener) { answer(handler, listener); }
    public void requestMultipleDownloadStatus(String packageList, Handler handler, IQueryDataListener listener) { answer(handler, listener); }

    private void answer(Handler handler, final IQueryDataListener listener) {
        if (listener == null) return;
        Runnable r = new Runnable() {
            @Override public void run() { listener.onDataResponse(downloadMgrType, CODE_NOT_SUPPORTED, "[]"); }
        };
        if (handler != null) handler.post(r); else r.run();
    }
}
