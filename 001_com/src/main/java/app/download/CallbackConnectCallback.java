/*
 * Finishes a listener registration or removal that had to wait for the download service
 * connection. On result 1 it runs both the status and the progress registrations with the saved
 * key, listener and flag. With a Handler they are posted to it; without one they run on the thread
 * that delivered the connect result.
 */
package app.download;

import static app.download.DownloadServerImpl.TAG;

import android.os.Handler;

import appstore.PackageStatusListener;
import appstore.ResultCallback2;

import appstore.core.InstallLog;

class CallbackConnectCallback implements ResultCallback2 {
    final PackageStatusListener listener;
    final Handler handler;
    final String packageName;
    final DownloadServerImpl server;
    final int flag;

    CallbackConnectCallback(DownloadServerImpl server, Handler handler, String packageName, PackageStatusListener listener, int flag) {
        this.server = server;
        this.handler = handler;
        this.packageName = packageName;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public void onResult(int result, String msg) {
        if (result == 1) {
            if (handler != null) {
                handler.post(new CallbackRunnable(this));
            } else {
                server.registerDownloadStatusCallBack(packageName, listener, flag);
                server.registerDownloadProgressCallback(packageName, listener, flag);
            }
        } else {
            // Any result other than 1 only logs, so the listener is neither stored nor removed and
            // the caller is not told.
            InstallLog.info(TAG, "handleDownloadCallback connectService fail");
        }
    }
}
