/*
 * Delivers the type 3 connect-failure answer, with the VCard key set to "0", on the caller's
 * Handler if a listener was given.
 */
package app.download;

class VCardFailureRunnable implements Runnable {
    private final VCardConnectCallback callback;

    VCardFailureRunnable(VCardConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.dataCallback != null) {
            callback.dataCallback.onDataResponse(3, callback.server.getDefaultResultInfo(3));
        }
    }
}
