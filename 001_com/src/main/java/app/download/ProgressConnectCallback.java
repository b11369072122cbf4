/*
 * Finishes a type 1 progress query once the connection attempt reports back. On result 1 the query
 * runs, posted to the caller's Handler when one was given. On failure the listener is answered at
 * once with data type 1 and the type 1 fallback. That answer comes on the thread that delivered
 * the connect result even when a Handler exists, unlike the status, support and VCard callbacks.
 */
package app.download;

import static app.download.DownloadServerImpl.TAG;

import android.os.Handler;

import appstore.DataResponseListener;
import appstore.ResultCallback2;

import appstore.core.InstallLog;

class ProgressConnectCallback implements ResultCallback2 {
    final Handler handler;
    final DataResponseListener dataCallback;
    final String packageName;
    final DownloadServerImpl server;

    ProgressConnectCallback(DownloadServerImpl server, Handler handler, String packageName, DataResponseListener dataCallback) {
        this.server = server;
        this.handler = handler;
        this.packageName = packageName;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onResult(int result, String msg) {
        if (result == 1) {
            if (handler != null) {
                handler.post(new ProgressRequestRunnable(this));
            } else {
                server.realRequestDownloadProgress(packageName, dataCallback);
            }
        } else {
            InstallLog.info(TAG, "requestDownloadProgress connectService fail");
            if (dataCallback != null) {
                dataCallback.onDataResponse(1, server.getDefaultResultInfo(1));
            }
        }
    }
}
