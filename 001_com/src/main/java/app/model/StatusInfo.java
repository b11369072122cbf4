/*
 * Read-only code and message; fields stay 0 and null unless set elsewhere.
 */
package app.model;

public class StatusInfo {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
