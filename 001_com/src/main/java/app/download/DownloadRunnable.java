/*
 * Sends the saved package data to the service through realDownloadApp on the caller's Handler
 * thread.
 */
package app.download;

class DownloadRunnable implements Runnable {
    private final DownloadConnectCallback callback;

    DownloadRunnable(DownloadConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.server.realDownloadApp(callback.packageData);
    }
}
