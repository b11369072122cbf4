/*
 * Sends request code 7 for the saved package data on the caller's Handler thread after a
 * successful connect.
 */
package app.download;

class ResumeRunnable implements Runnable {
    private final ResumeConnectCallback callback;

    ResumeRunnable(ResumeConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.server.realResumeForceStopApp(callback.packageData);
    }
}
