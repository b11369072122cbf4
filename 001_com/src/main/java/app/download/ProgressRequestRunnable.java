/*
 * Runs the type 1 query on the caller's Handler thread with the package name and listener saved by
 * the connect callback.
 */
package app.download;

class ProgressRequestRunnable implements Runnable {
    private final ProgressConnectCallback callback;

    ProgressRequestRunnable(ProgressConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.server.realRequestDownloadProgress(callback.packageName, callback.dataCallback);
    }
}
