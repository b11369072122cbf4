/*
 * Runs the type 2 query on the caller's Handler thread with the saved package name and listener.
 */
package app.download;

class StatusRequestRunnable implements Runnable {
    private final StatusConnectCallback callback;

    StatusRequestRunnable(StatusConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.server.realRequestDownloadStatus(callback.packageName, callback.dataCallback);
    }
}
