/*
 * Request callback with start, completion, progress-against-max and state-change notifications.
 */
package app.http;

/**
 * 带进度通知的请求回调接口
 *
 */
public interface ProgressCallback extends RequestCallback2 {
    void onStart();

    void onComplete();

    void onProgress(long progress, long max);

    void onStateChanged(int state);
}
