/*
 * Minimal request callback: one method for failure and one for success with a result code.
 */
package app.http;

public interface RequestCallback2 {
    /**
     * 网络请求失败时的回调
     */
    void onError(String tag, Object errorMessage);

    /**
     * 请求返回结果时的回调
     */
    void onSusscess(String tag, int resultCode, Object message);
}
