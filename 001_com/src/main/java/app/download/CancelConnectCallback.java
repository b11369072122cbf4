/*
 * Finishes a cancel request once the connection attempt reports back, keeping the Handler
 * threading of the original call. On result 1 the cancel goes to the service. On failure the
 * listener still gets data type 8 with a status of -1, so the caller gets an answer even when no
 * connection is made.
 */
package app.download;

import static app.download.DownloadServerImpl.TAG;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

import appstore.DataResponseListener;
import appstore.ResultCallback2;

import appstore.core.InstallLog;

class CancelConnectCallback implements ResultCallback2 {
    final Handler handler;
    final DataResponseListener dataCallback;
    final PackageData packageData;
    final DownloadServerImpl server;

    CancelConnectCallback(DownloadServerImpl server, Handler handler, PackageData packageData, DataResponseListener dataCallback) {
        this.server = server;
        this.handler = handler;
        this.packageData = packageData;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onResult(int result, String msg) {
        if (result == 1) {
            if (handler == null) {
                server.realCancelDownload(packageData, dataCallback);
            } else {
                handler.post(new CancelRunnable(this));
            }
        } else {
            InstallLog.info(TAG, "cancelDownloadApp connectService fail");
            // With no Handler, the failure answer is delivered directly on the thread that
            // delivered the connect result.
            if (handler == null) {
                if (dataCallback != null) {
                    dataCallback.onDataResponse(8, server.getCancelDownloadResponse(-1));
                }
            } else {
                handler.post(new CancelFailureRunnable(this));
            }
        }
    }
}
