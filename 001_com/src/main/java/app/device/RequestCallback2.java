/*
 * Reports a request outcome: a code with its JSON text on success, or an error code and message on
 * failure.
 */
package app.device;

public interface RequestCallback2 {


    void onSuccess(int code, String requestJson);

    void onFailed(int errorCode, String msg);
}
