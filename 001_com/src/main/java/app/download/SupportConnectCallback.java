/*
 * Completes a type 4 query after the connect attempt: it either runs the query or answers with
 * [{"isSupportSilentDownload":"0"}]. Both branches run inline when there is no Handler and are
 * posted to it otherwise, so a failure answer reaches the listener on the caller's Handler thread.
 * A null listener receives nothing.
 */
package app.download;

import static app.download.DownloadServerImpl.TAG;

import android.os.Handler;

import appstore.DataResponseListener;
import appstore.ResultCallback2;

import appstore.core.InstallLog;

class SupportConnectCallback implements ResultCallback2 {
    final Handler handler;
    final DataResponseListener dataCallback;
    final DownloadServerImpl server;

    SupportConnectCallback(DownloadServerImpl server, Handler handler, DataResponseListener dataCallback) {
        this.server = server;
        this.handler = handler;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onResult(int result, String msg) {
        if (result == 1) {
            if (handler == null) {
                server.realRequestSupportDownload(dataCallback);
            } else {
                handler.post(new SupportRequestRunnable(this));
            }
        } else {
            InstallLog.info(TAG, "supportDownload connectService fail");
            if (handler == null) {
                if (dataCallback != null) {
                    dataCallback.onDataResponse(4, server.getDefaultResultInfo(4));
                }
            } else {
                handler.post(new SupportFailureRunnable(this));
            }
        }
    }
}
