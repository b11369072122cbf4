/*
 * Sends a download request that had to wait for the service connection. On result 1 it sends the
 * request, posted to the caller's Handler when one is present. Any other result is only logged,
 * and there is no listener through which to report the failure.
 */
package app.download;

import static app.download.DownloadServerImpl.TAG;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

import appstore.ResultCallback2;

import appstore.core.InstallLog;

class DownloadConnectCallback implements ResultCallback2 {
    final Handler handler;
    final PackageData packageData;
    final DownloadServerImpl server;

    DownloadConnectCallback(DownloadServerImpl server, Handler handler, PackageData packageData) {
        this.server = server;
        this.handler = handler;
        this.packageData = packageData;
    }

    @Override
    public void onResult(int result, String msg) {
        if (result == 1) {
            if (handler != null) {
                handler.post(new DownloadRunnable(this));
            } else {
                server.realDownloadApp(packageData);
            }
        } else {
            InstallLog.info(TAG, "downloadApp connectService fail");
        }
    }
}
