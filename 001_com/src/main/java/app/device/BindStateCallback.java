/*
 * Reports whether the railway control is bound, or reports a failure message.
 */
package app.device;

/**
 * ClassName: BindStateCallback
 * Description:获取铁路控件是否绑定成功的回调
 */

public interface BindStateCallback {
    void callbackState(boolean bound, String message);

    void callbackFailure(String message);
}
