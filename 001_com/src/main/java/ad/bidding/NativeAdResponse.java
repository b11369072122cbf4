package ad.bidding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 广告抽象接口
 */
public interface NativeAdResponse extends DownloadCapable, NativeResponseCoupon {

    /**
     * 注册容器内的点击事件
     *
     * @param container 容器
     * @param views     点击view集合
     */
    void registerViews(ViewGroup container, List<View> views);

    /**
     * 注册沉浸式视图
     *
     * @param container       根容器
     * @param creativeViews   带点击事件的view
     * @param clickViews      带点击事件的view
     * @param immersiveParams 沉浸式参数
     * @param params          layoutParams
     */
    void registerImmersiveView(ViewGroup container, List<View> creativeViews, List<View> clickViews, ImmersiveParams immersiveParams, FrameLayout.LayoutParams params);

    /**
     * 快手registerViewForInteraction
     *
     * @param container       根容器
     * @param creativeViews   带点击事件的view
     * @param clickViews      带点击事件的view
     * @param immersiveParams 沉浸式参数
     */
    void registerImmersiveViews(ViewGroup container, Map<View, Integer> creativeViews, Map<View, Integer> clickViews, ImmersiveParams immersiveParams);

    /**
     * 注册容器
     *
     * @param container     容器
     * @param params        layoutParams
     * @param creativeViews 带点击事件的view
     * @param clickViews    带点击事件的view
     */
    void registerContainerView(ViewGroup container, FrameLayout.LayoutParams params, List<View> creativeViews, List<View> clickViews);


    /**
     * 获取PlacementId
     *
     * @return placementId
     */
    String getPlacementId();

    /**
     * 释放广告
     */
    void destroy();

    /**
     * app包名
     *
     * @return app包名
     */
    String getAppPackageName();

    /**
     * app 名称
     *
     * @return app 名称
     */
    String getAppName();

    /**
     * 广告描述
     *
     * @return 广告描述
     */
    String getDesc();

    /**
     * 广告来源
     *
     * @return 广告来源
     */
    String getSource();

    /**
     * 广告描述
     *
     * @return 广告描述
     */
    String getTitle();

    /**
     * APP Icon
     *
     * @return APP Icon图标地址
     */
    String getIconUrl();

    /**
     * feed广告图片
     *
     * @return 图片地址
     */
    List<String> getImgUrl();

    /**
     * feed广告图片宽/高
     */
    int[] getImageSize();

    /**
     * 视频广告宽/高
     */
    int[] getVideoDimensions();

    /**
     * 视频广告url
     */
    String getVideoUrl();

    /**
     * 获取视频播放时长
     */
    int getVideoDuration();

    /**
     * 该广告的adModel
     *
     * @return adModel
     */
    ADModel getADModel();

    /**
     * 广告类型
     * 1.普通广告
     * 2.下载广告
     */
    int getAdType();

    /**
     * 是否是下载类广告
     */
    boolean isAppAd();

    /**
     * 自渲染广告对应的具体类型
     */
    int getNativeType();

    /**
     * 自渲染广告信息流素材样式
     */
    int getMaterialMode();

    /**
     * 设置自定义下载监听
     */
    void setCustomizedDownloadListener(CustomizedDownloadListener customizedDownloadListener);

    /** Commodity (product) data of e-commerce ads; null/0 when the ad carries none. */
    JSONObject getProduct();

    String getCommodityName();

    int getCommodityRegularPrice();

    int getCommodityEffectiveMinPrice();

    int getCommoditySellNum();

    String getCommodityCategory();

    List<String> getCommodityImgList();

    /** Live-room data of live-stream ads; null/0 when the ad carries none. */
    JSONObject getLiveRoom();

    String getLiveAvatarUrl();

    String getLiveAuthorNickName();

    int getLiveAuthorFollowerCount();

    int getLiveRoomWatchCount();

    int getLiveWatchCount();

}
