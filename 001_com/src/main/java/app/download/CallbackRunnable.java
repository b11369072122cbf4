/*
 * Runs on the Handler the connect callback posts it to, and applies the saved key, listener and
 * flag to the status registration and then the progress registration.
 */
package app.download;

class CallbackRunnable implements Runnable {
    private final CallbackConnectCallback callback;

    CallbackRunnable(CallbackConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.server.registerDownloadStatusCallBack(callback.packageName, callback.listener, callback.flag);
        callback.server.registerDownloadProgressCallback(callback.packageName, callback.listener, callback.flag);
    }
}
