/*
 * Delivers the type 4 connect-failure answer, with the silent-download key set to "0", on the
 * caller's Handler if a listener was given.
 */
package app.download;

class SupportFailureRunnable implements Runnable {
    private final SupportConnectCallback callback;

    SupportFailureRunnable(SupportConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.dataCallback != null) {
            callback.dataCallback.onDataResponse(4, callback.server.getDefaultResultInfo(4));
        }
    }
}
