package app.http;

/**
 * 内含错误码的回调接口
 *
 */
public interface ResultCallback2 {
    /**
     * 对应请求成功后服务端返回的结果码
     */
    void onSusscess(String tag, int resultCode, Object message);

    /**
     * 请求失败时的回调
     */
    void onError(String tag, int errorCode, Object errorMessage);

}
