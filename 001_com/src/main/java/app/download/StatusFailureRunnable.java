/*
 * Answers a failed connect for the status query on the caller's Handler with data type 2 and the
 * type 2 fallback. Nothing is sent when no listener was given.
 */
package app.download;

class StatusFailureRunnable implements Runnable {
    private final StatusConnectCallback callback;

    StatusFailureRunnable(StatusConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.dataCallback != null) {
            callback.dataCallback.onDataResponse(2, callback.server.getDefaultResultInfo(2));
        }
    }
}
