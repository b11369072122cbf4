/*
 * Completes a type 3 query after the connect attempt. Success runs the query with the same fixed
 * package argument used when already connected. Failure answers with data type 3 and
 * [{"isVCardUser":"0"}]. Both branches run inline when there is no Handler and are posted to it
 * otherwise, and a null listener receives nothing.
 */
package app.download;

import static app.download.DownloadServerImpl.TAG;

import android.os.Handler;

import appstore.DataResponseListener;
import appstore.ResultCallback2;

import appstore.core.InstallLog;

class VCardConnectCallback implements ResultCallback2 {
    final Handler handler;
    final DataResponseListener dataCallback;
    final DownloadServerImpl server;

    VCardConnectCallback(DownloadServerImpl server, Handler handler, DataResponseListener dataCallback) {
        this.server = server;
        this.handler = handler;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onResult(int result, String msg) {
        if (result == 1) {
            if (handler == null) {
                server.realRequestVCardFree("", dataCallback);
            } else {
                handler.post(new VCardRequestRunnable(this));
            }
        } else {
            InstallLog.info(TAG, "requestVCardFree connectService fail");
            if (handler == null) {
                if (dataCallback != null) {
                    dataCallback.onDataResponse(3, server.getDefaultResultInfo(3));
                }
            } else {
                handler.post(new VCardFailureRunnable(this));
            }
        }
    }
}
