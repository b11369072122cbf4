/*
 * Holds one integer retry count, fixed at construction and read through getRetries.
 */
package app.event;

public class AppletRetryState {
    int retries;

    public AppletRetryState(int retries) {
        this.retries = retries;
    }

    public int getRetries() {
        return this.retries;
    }
}
