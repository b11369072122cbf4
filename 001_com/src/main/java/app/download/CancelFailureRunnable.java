/*
 * Delivers the connect-failure answer for a cancel on the caller's Handler: data type 8 with
 * cancel status -1. Nothing is sent when no listener was given.
 */
package app.download;

class CancelFailureRunnable implements Runnable {
    private final CancelConnectCallback callback;

    CancelFailureRunnable(CancelConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.dataCallback != null) {
            callback.dataCallback.onDataResponse(8, callback.server.getCancelDownloadResponse(-1));
        }
    }
}
