/*
 * Status code with message, both set at construction and then read-only. enabled starts false, and
 * this class has no setter for it.
 */
package app.model2;

public class StatusResult {

    String message;
    int code;
    boolean enabled = false;

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }


    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
