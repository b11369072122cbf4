/*
 * The contract a host implements to supply environment values and callbacks. Every method has a
 * default, so an implementation overrides only what differs. Defaults are fixed constants, values
 * taken from shared network and quick-app helpers, or empty bodies for the reporting hooks.
 * HostConfigHolder falls back to an implementation that overrides nothing when no host config is
 * set.
 */
package app.host;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.KNNetworkUtils;
import com.quadedor.news.base.utils.KNQuickAppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public interface HostConfig {

    /**
     * 获取Host标识定义
     */
    default String getHostKey() {
        return "";
    }

    /**
     * UI背景颜色
     */
    default int getHostBgColor() {
        return 0;
    }

    /****************************************网络数据*************************************************/

    /**
     * 新闻资讯相关请求支持自定义host
     */
    default boolean isHostProtocolAccess() {
        return true;
    }

    /**
     * 定义Host类型
     */
    default int getHostViewType() {
        return 0;
    }

    /**
     * 获取游戏中心版本
     */
    default int getGameCenterVersion() {
        return 0;
    }


    /**
     * 获取快应用平台版本code
     */
    default int getQuickAppPVersion() {
        return KNQuickAppUtils.getPlatformVersionCode();
    }

    /**
     * 获取快应用平台版本名称
     */
    default String getQuickAppPVersionName() {
        return KNQuickAppUtils.getPlatformVersionName();
    }

    /**
     * The default supplies no executor, so any caller has to handle a null result.
     */
    default Executor getTaskThread() {
        return null;
    }


    /**
     * 元数据判断方式
     */
    default int metaDataJudgeType() {
        return 2;
    }

    /**
     * 获取广告开关
     */
    default int getAdStatus() {
        return 1;
    }

    /**
     * 获取老版本自动滚动开关状态
     */
    default int getOldAutoScrollStatus() {
        // NewsContentManager puts this -1 into its auto-scroll reply when no host overrides the
        // method.
        return -1;
    }

    /**
     * 获取三方广告开关
     */
    default int getThirdAdSwitch() {
        return 0;
    }

    /**
     * 是否为WiFi
     */
    default boolean isWifiConnected() {
        return KNNetworkUtils.isWifiConnected();
    }

    /**
     * 获取字体列表
     */
    default Map<String, Typeface> getTypefacesMap() {
        // HostConfigHolder.setHostConfig installs a non-null map returned here as the shared
        // typeface cache. Null leaves the existing cache unchanged.
        return null;
    }

    default int getFoldMirafenContentWidth() {
        return 0;
    }

    /*************************************广告数据相关***********************************************/

    /**
     * 获取广告额外参数
     */
    default String getAdExtraParams() {
        return "";
    }

    /**
     * 获取客户端混排配置
     */
    default String getClientMixAdConfig() {
        return null;
    }

    /*************************************埋点方法***********************************************/
    default void report(int well, Map<String, Object> params) {
    }

    default void reportExposeAnalytics(@NonNull String eventName, @NonNull HashMap<String, String> eventProperties, String eventId) {
    }

    default void notifyAdStartDownload(String tag, String url) {
    }

    /**
     * 判断新闻项目是否被用户喜欢
     * @param knNewsBaseViewInfo 新闻项目
     * @return true 表示喜欢，false 表示不喜欢
     */
    @WorkerThread
    default boolean queryNewsInLiked(KNNewsBaseViewInfo knNewsBaseViewInfo) {
        // Only a likeStatus of exactly 1 counts as liked. The argument must not be null, because
        // its field is read directly.
        return knNewsBaseViewInfo.likeStatus == 1;
    }

    /**
     * 是否禁图
     */
    default boolean isNoPictureMode() { return false; }

    /**
     * 获取运营推广位正在拖拽状态
     */
    default boolean isInWidgetDragState() {
        return false;
    }
}
