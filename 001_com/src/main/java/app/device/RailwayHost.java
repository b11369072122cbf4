package app.device;

import com.vivo.mirafen.utils.common.RomUtils;
import com.vivo.railwaysdk.event.data.JiJianMode;

public interface RailwayHost {

    /**
     * Defaults to false, so every feature is off unless an implementation overrides this.
     */
    default boolean isFeatureEnabled(String feature) {
        return false;
    }

    void setSessionToken(String value);

    // 页面名称
    String getPageName();

    // 获取字体缩放倍数
    float getFontScale();

    // 判断是否允许车次进入
    boolean isTrainAllowed(String jwnum);

    // 极简模式参数
    JiJianMode getJiJianModeParams();

    //是否登录
    boolean isLoggedIn();

    //铁路控件是否开启
    boolean isRailwayEnabled();

    // 业务事件监听
    void setBusinessListener(BusinessEventListener listener);

    /**
     * Records a named event with its action.
     */
    void recordEvent(String eventName, String action);

    //跳转到车次维护页面
    void jumpToScheduleAllActivity(String packageName, String fromPage, String eventId);

    /**
     * Returns the host's UI version as an int.
     */
    int queryUIVersion();

    /**
     * The ROM version of the device the host runs on.
     */
    default float getRomVersion() {
        return RomUtils.getRomVersion();
    }
}
