/*
 * Runs the type 3 query on the caller's Handler thread once the connection is up.
 */
package app.download;

class VCardRequestRunnable implements Runnable {
    private final VCardConnectCallback callback;

    VCardRequestRunnable(VCardConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.server.realRequestVCardFree("", callback.dataCallback);
    }
}
