/*
 * Sends the actual cancel on the caller's Handler thread after a successful connect, using the
 * saved package data and listener.
 */
package app.download;

class CancelRunnable implements Runnable {
    private final CancelConnectCallback callback;

    CancelRunnable(CancelConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.server.realCancelDownload(callback.packageData, callback.dataCallback);
    }
}
