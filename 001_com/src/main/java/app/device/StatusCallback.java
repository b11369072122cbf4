/*
 * Receives status changes and status errors, each given as a code and message.
 */
package app.device;

/**
 * ClassName: StatusCallback
 * Description: SDK内部管理回调
 */
public interface StatusCallback {
    void onStatusChanged(int errorCode, String errorMsg);

    void onStatusError(int errorCode, String errorMsg);
}
