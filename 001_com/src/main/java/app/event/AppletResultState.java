/*
 * Pairs an integer result code with a success flag, both fixed at construction and read through
 * getters.
 */
package app.event;

public class AppletResultState {
    private int code;
    private boolean success;

    public AppletResultState(int code, boolean success) {
        this.code = code;
        this.success = success;
    }

    public int getCode() {
        return this.code;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
