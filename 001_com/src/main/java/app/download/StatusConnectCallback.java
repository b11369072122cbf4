/*
 * Completes a type 2 status query after the connect attempt. Success runs the query. Failure
 * answers the listener with data type 2 and the type 2 fallback. Each branch runs directly when
 * there is no Handler and is posted otherwise, so a failure answer reaches the listener on the
 * caller's Handler thread.
 */
package app.download;

import static app.download.DownloadServerImpl.TAG;

import android.os.Handler;

import appstore.DataResponseListener;
import appstore.ResultCallback2;

import appstore.core.InstallLog;

class StatusConnectCallback implements ResultCallback2 {
    final Handler handler;
    final DataResponseListener dataCallback;
    final String packageName;
    final DownloadServerImpl server;

    StatusConnectCallback(DownloadServerImpl server, Handler handler, String packageName, DataResponseListener dataCallback) {
        this.server = server;
        this.handler = handler;
        this.packageName = packageName;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onResult(int result, String msg) {
        if (result == 1) {
            if (handler == null) {
                server.realRequestDownloadStatus(packageName, dataCallback);
            } else {
                handler.post(new StatusRequestRunnable(this));
            }
        } else {
            InstallLog.info(TAG, "requestDownloadStatus connectService fail");
            if (handler == null) {
                if (dataCallback != null) {
                    dataCallback.onDataResponse(2, server.getDefaultResultInfo(2));
                }
            } else {
                handler.post(new StatusFailureRunnable(this));
            }
        }
    }
}
