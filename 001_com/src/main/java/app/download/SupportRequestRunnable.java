/*
 * Runs the type 4 query on the caller's Handler thread after a successful connect and relays its
 * answer to the saved listener.
 */
package app.download;

class SupportRequestRunnable implements Runnable {
    private final SupportConnectCallback callback;

    SupportRequestRunnable(SupportConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.server.realRequestSupportDownload(callback.dataCallback);
    }
}
