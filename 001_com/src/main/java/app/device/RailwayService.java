/*
 * Contract that RailwaySdk forwards its static calls to. It covers initialization with the
 * Application, getting and setting the enable state, availability and bind queries, connecting, UI
 * refresh, and a callback-based bind-state query.
 */
package app.device;

import android.app.Application;

public interface RailwayService {
    /**
     * 初始化，供SDK内部使用
     */
    void init(Application application);
    /**
     * 获取铁路侧是否开启
     */
    boolean isEnabled();
    /**
     * 设置铁路侧开关状态
     */
    void setEnabledState(boolean b);
    /**
     *铁路侧的车次是否可用
     */
    boolean isAvailable();

    boolean isBound();
    /**
     * 连接SDK对应的服务
     */
    void connect();
    /**
     * 刷新界面
     */
    void refreshUI();
    /**
     * 查询车次的控件绑定状态。
     *
     * @param callback 回调
     */
    void queryBindState(BindStateCallback callback);
}
