/*
 * Wraps one TTNativeAd from the third-party bidding SDK as a BaseNativeResponse, so the ad layer
 * can read its text, images, video, app and live-commerce fields and bind host views to it. The
 * constructor stores the request info, model and context, hooks an SDK interaction listener onto
 * the ad, and builds the download helper when downloads are enabled. The register methods then
 * bind views, so SDK click and show callbacks reach interactionListener, which reports clicks and
 * exposures. SDK event type 100 goes either to this class's own click or download handling or to a
 * CustomizedDownloadListener, with the outcome written into the event map under "convert_result".
 * Download status from the single AdDownloadHelper is passed on to every listener in
 * downloadListeners, and destroy releases both the ad and the helper.
 */
package ad.bidding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.AdInteractionEvent;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.AdViewStatusUtils;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;
import com.vivo.biddingsdk.third.feed.ThirdNativeAdContainer;

import thirdad.AdRequestInfo;
import common.MaterialModeUtil;
import ads.support.BiddingReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most getters check nativeAd for null and return an empty string, an empty list, 0 or -1 instead
 * of throwing. Fields such as adModel, adParams, reportListener, immersiveParams and
 * downloadHelper are read from the base class and set here in the constructor and the register
 * methods.
 */
public class ThirdPartyFeedAd extends BaseNativeResponse {
    private static final String TAG = "f";

    /**
     * Receives SDK interaction events when the request does not handle interaction itself; while
     * it is null those events get convert_result false.
     */
    private CustomizedDownloadListener customizedDownloadListener;

    /**
     * The wrapped SDK ad, fixed at construction; every field getter reads it live, so values
     * follow whatever the SDK object reports at call time.
     */
    private final TTNativeAd nativeAd;

    /**
     * Returned unchanged by getAppPackageName; it stays an empty string until setExtraText is
     * called.
     */
    private String extraText = "";

    /**
     * 视频状态监听，回调不做处理
     */
    private final TTFeedAd.VideoAdListener videoListener = new TTFeedAd.VideoAdListener() {
        @Override
        public void onVideoLoad(TTFeedAd ad) {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ad) {
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ad) {
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ad) {
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ad) {
        }
    };

    /**
     * 下载监听，回调不做处理
     */
    private final TTAppDownloadListener appDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }
    };

    /**
     * ad交互监听器
     */
    private final TTNativeAd.AdInteractionListener interactionListener = new TTNativeAd.AdInteractionListener() {
        // Shared by onAdClicked and onAdCreativeClick, so both kinds of click take the same path:
        // jump notice, clicked-view capture, optional data report, bidding click report, then the
        // feed listener.
        private void handleClick(View view, TTNativeAd ttNativeAd) {
            //触发off line 链接跳转
            AdViewStatusUtils.getInstance().notifyJump("TTNativeResponse", adModel);

            // Kept so that a later SDK interaction event can hand the clicked view to
            // ClickEventContext in dealAdClick; handleSdkInteraction's caller and destroy clear it
            // afterwards.
            clickView = view;
            // With a null view the context stays null and clickAd receives null.
            Context context = null;
            if (view != null) {
                context = view.getContext();
            }
            //数据上报
            AdRequestInfo info = adParams;
            // The data report needs both request info and its report flag; the extra map carries
            // the news ext param built from adModel.
            if (info != null && info.isReportEnabled()) {
                // 添加上报的额外参数
                HashMap<String, String> extMap = new HashMap<String, String>();
                String param = DataReportUtil.getNewsExtParam(adModel);
                extMap.put("news_ext_param", param);

                DataReportUtil.clickAd(context, info.getPositionId(), adModel, "", ttNativeAd.getButtonText(), System.currentTimeMillis(),extMap);
            }
            // Called whatever the report flag says, while reportClick below is still gated on
            // isReportEnabled.
            BiddingReporter.reportClick(adParams);
            if (adParams != null && adParams.isReportEnabled()) {
                reportClick(System.currentTimeMillis());
            }
            if (reportListener != null) {
                // isContain is true only when the clicked view is in adViews, which is the
                // creativeViews list from the last registerContainerView or registerImmersiveView
                // call; registerViews leaves adViews as it was.
                boolean isContain = false;
                if (null != adViews && adViews.contains(view)) {
                    isContain = true;
                }

                reportListener.onClick(ThirdPartyFeedAd.this, view, isContain, System.currentTimeMillis());
            }

        }

        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {

            handleClick(view, ttNativeAd);
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            handleClick(view, ttNativeAd);
        }

        // Exposure goes to BiddingReporter first and then to the feed listener, if one is set.
        @Override
        public void onAdShow(TTNativeAd ad) {
            //获取广告数据上报
            BiddingReporter.reportExposure(adParams, adModel);
            if (reportListener != null) {
                reportListener.onAdShow(ThirdPartyFeedAd.this);
            }

        }
    };

    /**
     * positionId falls back to "" when params is null. registerInteractionListener reads nativeAd,
     * so it must run after that field is set. The download helper is built from adModel and
     * context, so those are assigned before startDownload runs.
     */
    public ThirdPartyFeedAd(TTNativeAd ttNativeAd, Context context, ThirdFeedAdListener listener, AdRequestInfo params, ADModel adModel) {
        this.nativeAd = ttNativeAd;
        this.reportListener = listener;
        this.adParams = params;
        this.positionId = (params != null ? params.getPositionId() : "");
        this.adModel = adModel;
        this.context = context;

        // 注册交互监听器
        registerInteractionListener();

        if (adParams != null && adParams.isDownloadEnabled() && adModel != null) {
            //初始化下载助手
            startDownload();
        }
    }

    /**
     * 点击
     *
     * @param isAdArea 是否点击广告区域
     */
    private void dealAdClick(boolean isAdArea) {
        // Builds the click context that DeepLinkUtil uses to carry out a click, with positionId as
        // the request id and the view captured by the last handleClick.
        ClickEventContext clickContext = new ClickEventContext(adModel);
        clickContext.setContext(context);
        clickContext.setModuleId(VivoADSDKImp.getInstance().getModuleId());

        if (adModel != null) {
            clickContext.setPackageName(adModel.getPackageName());
        }

        clickContext.setAdArea(isAdArea);
        clickContext.setReqId(positionId);

        IActionDismiss actionDismiss = null;
        IActionSwitch actionSwitch = null;
        IInterceptJumper interceptJumper = null;
        DownloadBtnInfo downloadBtnInfo = null;
        BackUrlInfo backUrlInfo = null;
        // Dismiss and switch actions start from the request info.
        if (adParams != null) {
            actionDismiss = adParams.getActionDismiss();
            actionSwitch = adParams.getActionSwitch();
        }

        // When registerImmersiveView has set immersiveParams, its values replace the request-info
        // ones even when they are null. For example, request dismiss D with an immersive dismiss
        // of null puts null into the context.
        if (immersiveParams != null) {
            backUrlInfo = immersiveParams.getBackUrlInfo();
            actionDismiss = immersiveParams.getActionDismiss();
            actionSwitch = immersiveParams.getActionSwitch();
            interceptJumper = immersiveParams.getInterceptJumper();
            downloadBtnInfo = immersiveParams.getDownloadBtnInfo();
        }

        clickContext.setActionDismiss(actionDismiss);
        clickContext.setActionSwitch(actionSwitch);
        clickContext.setInterceptJumper(interceptJumper);
        clickContext.setDownloadBtnInfo(downloadBtnInfo);
        clickContext.setBackUrlInfo(backUrlInfo);
        clickContext.setClickView(clickView);

        DeepLinkUtil.dealFeedAdClick(0, clickContext);
    }

    /**
     * Returns null unless the wrapped ad is a TTFeedAd; getVideoUrl relies on this to skip the
     * custom-video lookup.
     */
    private TTFeedAd.CustomizeVideo getCustomizeVideo() {
        TTFeedAd.CustomizeVideo customizeVideo = null;
        if (nativeAd instanceof TTFeedAd) {
            customizeVideo = ((TTFeedAd) nativeAd).getCustomVideo();
        }
        return customizeVideo;
    }

    /**
     * Maps the SDK interaction type: -1 when there is no ad, 1 when the type is 2, and 2 for every
     * other value, so type 4 gives 2.
     */
    @Override
    public int getAdType() {
        if (nativeAd == null) {
            return -1;
        }
        if (nativeAd.getInteractionType() != 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Binds the ad to the container's first child, wrapping that child in a ThirdNativeAdContainer
     * unless it already is one. Registering the same container again therefore reuses the wrapper
     * and does not nest another. Any exception is logged as a warning and the method returns
     * normally.
     */
    @Override
    public void registerContainerView(ViewGroup container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> creativeViews) {
        if (nativeAd == null) {
            VOpenLog.e(ThirdPartyFeedAd.class.getSimpleName(), "ViewGroup TTNativeAd cannot be null!");
            return;
        }

        try {
            if (null != container) {
                // Created up front but used only in the branch that wraps the child.
                ThirdNativeAdContainer interactionContainer = new ThirdNativeAdContainer(container.getContext());
                View videoTarget = container.getChildAt(0);
                adViews = creativeViews;
                // A child that is already a wrapper from an earlier call is attached and
                // registered directly.
                if (videoTarget instanceof ThirdNativeAdContainer) {
                    super.attachContainer((ThirdNativeAdContainer) videoTarget);

                    nativeAd.registerViewForInteraction((ThirdNativeAdContainer) videoTarget, null, clickViews, creativeViews, null, interactionListener);
                } else {
                    // The child must be removed from its parent before being added to the wrapper,
                    // because Android rejects adding a view that still has a parent. The wrapper
                    // then takes the child's slot at index 0 of the container.
                    container.removeViewAt(0);
                    interactionContainer.addView(videoTarget);
                    container.addView(interactionContainer, 0);

                    super.attachContainer(interactionContainer);

                    nativeAd.registerViewForInteraction(interactionContainer, null, clickViews, creativeViews, null, interactionListener);
                }
            } else {
                VOpenLog.e(ThirdPartyFeedAd.class.getSimpleName(), "ViewGroup registed view cannot be null!");
            }
        } catch (Exception e) {
            VOpenLog.w(ThirdPartyFeedAd.class.getSimpleName(), "" + e.getMessage());
        }
    }

    /**
     * immersiveParams is stored before the null check, so dealAdClick uses it even when no ad is
     * present. The container is registered as given, with no wrapper.
     */
    @Override
    public void registerImmersiveView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                      ImmersiveParams params, FrameLayout.LayoutParams layoutParams) {
        immersiveParams = params;
        if (nativeAd == null) {
            VOpenLog.e(ThirdPartyFeedAd.class.getSimpleName(), "ViewGroup TTNativeAd cannot be null!");
            return;
        }

        if (null != container) {
            adViews = creativeViews;
            nativeAd.registerViewForInteraction(container, null, clickViews, creativeViews, null, interactionListener);
        } else {

            VOpenLog.e(ThirdPartyFeedAd.class.getSimpleName(), "ViewGroup registed view cannot be null!");
        }
    }

    /**
     * Builds the clickable list from the group itself plus any creative views and uses the SDK
     * overload that takes no separate creative list; adViews is not updated here.
     */
    @Override
    public void registerViews(ViewGroup clickableView, List<View> creativeViews) {
        if (nativeAd == null) {
            VOpenLog.e(ThirdPartyFeedAd.class.getSimpleName(), "ViewGroup TTNativeAd cannot be null!");
            return;
        }

        if (null != clickableView) {
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(clickableView);
            if (creativeViews != null) {
                clickableViews.addAll(creativeViews);
            }
            nativeAd.registerViewForInteraction(clickableView, clickableViews, null, interactionListener);
        } else {
            VOpenLog.e(ThirdPartyFeedAd.class.getSimpleName(), "ViewGroup registed view cannot be null!");
        }
    }

    /**
     * A non-empty sourceTag from the base class takes priority over the ad's own title.
     */
    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(sourceTag)) {
            return sourceTag;
        }

        if (nativeAd == null) {
            return "";
        }

        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDescription();
    }

    @Override
    public String getSource() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getSource();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null || nativeAd.getIcon() == null) {
            return "";
        }
        return nativeAd.getIcon().getImageUrl();
    }

    /**
     * Returns a new list on each call, empty when the ad has no images, otherwise holding one URL
     * per TTImage in SDK order.
     */
    @Override
    public List<String> getImgUrl() {
        List<String> list = new ArrayList<>();

        if (nativeAd == null || nativeAd.getImageList() == null || nativeAd.getImageList().size() <= 0) {
            return list;
        }

        List<TTImage> images = nativeAd.getImageList();
        for (TTImage image : images) {
            list.add(image.getImageUrl());
        }

        return list;
    }

    @Override
    public String getAppPackageName() {
        return extraText;
    }

    /**
     * Width and height of the first image only, or {0, 0} when there is no ad, no image list, an
     * empty list or a null first entry.
     */
    @Override
    public int[] getImageSize() {
        if (null != nativeAd && nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()
                && nativeAd.getImageList().get(0) != null) {
            TTImage image = nativeAd.getImageList().get(0);
            if (null != image) {
                return new int[]{image.getWidth(), image.getHeight()};
            }
        }
        return new int[]{0, 0};
    }

    /**
     * True only when the SDK interaction type is exactly 4.
     */
    @Override
    public boolean isAppAd() {
        return nativeAd != null && nativeAd.getInteractionType() == 4;
    }

    /**
     * Prefers the custom video URL. If that is empty or null, it returns the pic URL of the first
     * model material that is not a preview image and has a non-empty pic URL. For example,
     * materials [preview, normal with "u"] give "u". If nothing matches, the original value comes
     * back, which can be null when the custom video reports null.
     */
    @Override
    public String getVideoUrl() {
        String videoUrl = "";
        if (nativeAd != null) {
            TTFeedAd.CustomizeVideo video = getCustomizeVideo();
            if (video != null) {
                videoUrl = video.getVideoUrl();
            }

            if (TextUtils.isEmpty(videoUrl)) {
                ArrayList<ADMaterial> materials = null;
                if (adModel != null) {
                    materials = adModel.getMaterials();
                }

                if (materials != null && !materials.isEmpty()) {
                    for (int i = 0; i < materials.size(); i++) {
                        ADMaterial material = materials.get(i);
                        if (material != null && !material.getPreviewImageFlag() && !TextUtils.isEmpty(material.getPicUrl())) {
                            return material.getPicUrl();
                        }
                    }
                }
            }
        }

        return videoUrl;
    }

    /**
     * Always 0; no duration is read from the ad.
     */
    @Override
    public int getVideoDuration() {
        return 0;
    }

    /**
     * Always {0, 0}.
     */
    @Override
    public int[] getVideoDimensions() {
        return new int[]{0, 0};
    }

    @Override
    public int getMaterialMode() {
        return MaterialModeUtil.getMaterialMode(nativeAd);
    }

    /**
     * Counts are reported only for pro_type 2 ads. The value must be a boxed Integer in the media
     * extra map, so a Long 5 or a string "5" gives 0.
     */
    @Override
    public int getLiveWatchCount() {
        if (nativeAd == null) {
            return 0;
        }

        if (!isProType()) {
            return 0;
        }

        Map<String, Object> info = nativeAd.getMediaExtraInfo();
        if (info != null && info.size() > 0) {
            Object countobj = info.get("live_watch_count");
            if (countobj instanceof Integer) {
                return (int) countobj;
            }
        }

        return 0;
    }

    @Override
    public int getLiveAuthorFollowerCount() {
        if (nativeAd == null) {
            return 0;
        }

        if (!isProType()) {
            return 0;
        }

        Map<String, Object> info = nativeAd.getMediaExtraInfo();
        if (info != null && info.size() > 0) {
            Object countobj = info.get("live_author_follower_count");
            if (countobj instanceof Integer) {
                return (int) countobj;
            }
        }

        return 0;
    }

    /**
     * Taken from the SDK compliance info; it is "" when that info is missing.
     */
    @Override
    public String getAppName() {
        if (nativeAd == null || nativeAd.getComplianceInfo() == null) {
            return "";
        }
        return nativeAd.getComplianceInfo().getAppName();
    }

    @Override
    public int getNativeType() {
        return 1;
    }

    /**
     * handleClick and onAdShow read reportListener each time they fire, so a replacement takes
     * effect on the next callback.
     */
    public void setFeedListener(ThirdFeedAdListener listener) {
        this.reportListener = listener;
    }

    /**
     * Builds the helper at most once per instance, since later calls see a non-null
     * downloadHelper, including after destroy. The listener is set before attach(). Each status
     * callback is passed on to every entry in downloadListeners; the concurrent map lets listeners
     * be added while a callback is iterating.
     */
    @Override
    public void startDownload() {
        if (downloadHelper == null) {
            downloadHelper = new AdDownloadHelper(adModel, context, true, downloadHelperTag, true);

            downloadHelper.setDownloadListener(new IDownloadListener() {
                @Override
                public void syncPackageStatus(int status, String packageName, int progress) {
                    Iterator iterator = downloadListeners.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ((IDownloadListener) entry.getValue()).syncPackageStatus(status, packageName, progress);
                    }
                }

                @Override
                public void onPackageStatusChange(int status, int progress, DownloadData downloadData) {
                    Iterator iterator = downloadListeners.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ((IDownloadListener) entry.getValue()).onPackageStatusChange(status, progress, downloadData);
                    }
                }
            });

            downloadHelper.attach();
        }
    }

    /**
     * A repeated tag replaces the earlier listener, and an empty tag or a null listener is
     * ignored. After a successful add with a helper present, the helper is asked for package
     * status and progress; whatever it reports goes to all registered listeners, not only the new
     * one.
     */
    @Override
    public void addDownloadListener(String tag, IDownloadListener listener) {
        if (!TextUtils.isEmpty(tag) && listener != null) {
            downloadListeners.put(tag, listener);
        }

        if (!TextUtils.isEmpty(tag) && listener != null && downloadHelper != null) {
            downloadHelper.requestPackageStatusAndProgress();
        }
    }

    /**
     * Base teardown runs first. The helper's listener is cleared before the helper is destroyed,
     * but the field keeps its reference. clickView is dropped so that no view outlives the ad.
     */
    @Override
    public void destroy() {
        super.destroy();

        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (downloadHelper != null) {
            downloadHelper.setDownloadListener(null);
            downloadHelper.destroy();
        }

        clickView = null;
    }

    public void setExtraText(String text) {
        this.extraText = text;
    }

    // pro_type 为 2 时才有直播及商品信息
    private boolean isProType() {
        if (nativeAd == null) {
            return false;
        }

        Map<String, Object> info = nativeAd.getMediaExtraInfo();
        if (info != null && info.size() > 0) {
            Object countobj = info.get("pro_type");
            if (countobj instanceof Integer) {
                if (2 == ((Integer) countobj).intValue()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns an empty JSONObject rather than null when the type check fails or "live_room" is
     * missing or not a JSONObject. The getters below then hit a JSONException on the missing key,
     * which they swallow and replace with their default.
     */
    @Override
    public JSONObject getLiveRoom() {
        if (!isProType()) {
            return new JSONObject();
        }

        JSONObject liveRoom = null;
        Map<String, Object> info = nativeAd.getMediaExtraInfo();
        if (info != null && !info.isEmpty()) {
            Object liveRoomObj = info.get("live_room");
            if (liveRoomObj instanceof JSONObject) {
                liveRoom = (JSONObject) liveRoomObj;
            }
        }

        return liveRoom == null ? new JSONObject() : liveRoom;
    }

    /**
     * Missing key or non-pro_type ad both give "".
     */
    @Override
    public String getLiveAuthorNickName() {
        if (!isProType()) {
            return "";
        }

        String nickName = "";
        JSONObject liveRoom = getLiveRoom();

        try {
            nickName = liveRoom.getString("author_nickname");
        } catch (JSONException e) {

        }

        return nickName;
    }

    /**
     * Same pattern as the nickname: "" unless the live room holds "avatar_url".
     */
    @Override
    public String getLiveAvatarUrl() {
        if (!isProType()) {
            return "";
        }

        String avatarUrl = "";
        JSONObject liveRoom = getLiveRoom();

        try {
            avatarUrl = liveRoom.getString("avatar_url");
        } catch (JSONException e) {

        }

        return avatarUrl;
    }

    /**
     * org.json getInt also accepts numeric strings and truncates decimals, so "12.7" gives 12; a
     * missing key gives 0.
     */
    @Override
    public int getLiveRoomWatchCount() {
        if (!isProType()) {
            return 0;
        }

        int watchCount = 0;
        JSONObject liveRoom = getLiveRoom();

        try {
            watchCount = liveRoom.getInt("watch_count");
        } catch (JSONException e) {

        }

        return watchCount;
    }

    /**
     * Same lookup as getLiveRoom, under the "coupon" key, with an empty object as the fallback.
     */
    @Override
    public JSONObject getCoupon() {
        if (!isProType()) {
            return new JSONObject();
        }

        JSONObject coupon = null;
        Map<String, Object> info = nativeAd.getMediaExtraInfo();
        if (info != null && !info.isEmpty()) {
            Object couponObj = info.get("coupon");
            if (couponObj instanceof JSONObject) {
                coupon = (JSONObject) couponObj;
            }
        }

        return coupon == null ? new JSONObject() : coupon;
    }

    /**
     * org.json getBoolean also accepts the strings "true" and "false"; a missing or unconvertible
     * value gives false.
     */
    @Override
    public boolean hasCoupon() {
        if (!isProType()) {
            return false;
        }

        JSONObject couponObj = getCoupon();

        boolean hasCoupon = false;
        try {
            hasCoupon = couponObj.getBoolean("has_coupon");
        } catch (JSONException e) {

        }

        return hasCoupon;
    }

    /**
     * Same lookup under "product"; the commodity getters below read their fields from it.
     */
    @Override
    public JSONObject getProduct() {
        if (!isProType()) {
            return new JSONObject();
        }

        JSONObject product = null;
        Map<String, Object> info = nativeAd.getMediaExtraInfo();
        if (info != null && !info.isEmpty()) {
            Object productObj = info.get("product");
            if (productObj instanceof JSONObject) {
                product = (JSONObject) productObj;
            }
        }

        return product == null ? new JSONObject() : product;
    }

    /**
     * "" when the product has no "name".
     */
    @Override
    public String getCommodityName() {
        if (!isProType()) {
            return "";
        }

        String name = "";
        JSONObject product = getProduct();

        try {
            name = product.getString("name");
        } catch (JSONException e) {

        }

        return name;
    }

    /**
     * Returns the whole category object as JSON text, so {"a":1} becomes "{\"a\":1}". A missing
     * key or a non-object value gives "".
     */
    @Override
    public String getCommodityCategory() {
        if (!isProType()) {
            return "";
        }

        String category = "";
        try {
            JSONObject categoryObj = getProduct().getJSONObject("category");
            if (categoryObj != null) {
                category = categoryObj.toString();
            }
        } catch (JSONException e) {
        }

        return category;
    }

    /**
     * getInt truncates, so a regular_price of 19.9 comes back as 19; a missing key gives 0.
     */
    @Override
    public int getCommodityRegularPrice() {
        if (!isProType()) {
            return 0;
        }

        int price = 0;
        JSONObject product = getProduct();

        try {
            price = product.getInt("regular_price");
        } catch (JSONException e) {

        }

        return price;
    }

    /**
     * Same conversion as the regular price, read from "effective_price".
     */
    @Override
    public int getCommodityEffectiveMinPrice() {
        if (!isProType()) {
            return 0;
        }

        int price = 0;
        JSONObject product = getProduct();

        try {
            price = product.getInt("effective_price");
        } catch (JSONException e) {

        }

        return price;
    }

    /**
     * 0 when "sell_num" is missing or not numeric.
     */
    @Override
    public int getCommoditySellNum() {
        if (!isProType()) {
            return 0;
        }

        int sellNum = 0;
        JSONObject product = getProduct();

        try {
            sellNum = product.getInt("sell_num");
        } catch (JSONException e) {

        }

        return sellNum;
    }

    /**
     * Uses -1 rather than 0 as the not-available value, both for non-pro_type ads and for a
     * missing "amount".
     */
    @Override
    public int getCouponAmount() {
        if (!isProType()) {
            return -1;
        }

        int amount = -1;
        JSONObject coupon = getCoupon();

        try {
            amount = coupon.getInt("amount");
        } catch (JSONException e) {

        }

        return amount;
    }

    /**
     * -1 when the ad is not pro_type 2 or the coupon has no numeric "type".
     */
    @Override
    public int getCouponType() {
        if (!isProType()) {
            return -1;
        }

        int type = -1;
        JSONObject coupon = getCoupon();

        try {
            type = coupon.getInt("type");
        } catch (JSONException e) {

        }

        return type;
    }

    /**
     * A threshold is read only when has_coupon is true and the coupon type is exactly 26; any
     * other type gives "". Each helper call re-runs isProType and the map lookup.
     */
    @Override
    public String getCouponThreshold() {
        if (!isProType()) {
            return "";
        }

        String threshold = "";
        try {
            JSONObject couponObj = getCoupon();
            if (hasCoupon()) {
                int type = getCouponType();
                if (type == 26) {
                    threshold = couponObj.getString("threshold");
                }
            }
        } catch (JSONException e) {

        }

        return threshold;
    }

    /**
     * Returned as stored, with no time parsing; "" when missing.
     */
    @Override
    public String getCouponStartTime() {
        if (!isProType()) {
            return "";
        }

        String startTime = "";
        try {
            startTime = getCoupon().getString("start_time");
        } catch (JSONException e) {

        }
        return startTime;
    }

    /**
     * Returned as stored; "" when "expire_time" is missing.
     */
    @Override
    public String getCouponExpireTime() {
        if (!isProType()) {
            return "";
        }

        String endTime = "";
        try {
            endTime = getCoupon().getString("expire_time");
        } catch (JSONException e) {

        }
        return endTime;
    }

    /**
     * URLs are added in array order. If a JSONException occurs partway through, the URLs already
     * collected are still returned.
     */
    @Override
    public List<String> getCommodityImgList() {
        if (!isProType()) {
            return new ArrayList<>();
        }

        List<String> urls = new ArrayList<>();
        JSONObject product = getProduct();

        try {
            JSONArray imgs = product.getJSONArray("img_list");

            for (int i = 0; i < imgs.length(); i++) {
                urls.add(imgs.getString(i));
            }
        } catch (JSONException e) {

        }
        return urls;
    }

    /**
     * Takes effect for the next SDK interaction event handled in registerInteractionListener.
     */
    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener listener) {
        this.customizedDownloadListener = listener;
    }

    /**
     * "is_button" counts only when it is a Boolean; any other value is treated as false. A button
     * press starts a helper download when the context check passes, the helper exists, the app is
     * not installed and dldStyle is not 2. Otherwise, for example with dldStyle 2, it falls back
     * to dealAdClick(false). A non-button click calls dealAdClick(true). Either way,
     * convert_result is then set to true in the map the SDK passed in.
     */
    private void handleSdkInteraction(Map map) {
        Object isButton = map.get("is_button");
        boolean isButtonRet = false;
        if (isButton instanceof Boolean) {
            isButtonRet = (boolean) isButton;
        }
        VOpenLog.d(TAG, "handleSdkInteraction isButton = " + isButtonRet);
        if (isButtonRet) {
            // 下载类型广告走下载流程
            if (VivoADSDKImp.getInstance().isSupper(context) && (downloadHelper != null && !downloadHelper.isInstall(context))
                    && (adModel != null && adModel.getDldStyle() != 2)) {
                downloadHelper.adDownload();
            } else {
                VOpenLog.v(TAG, "vivo button click no supper or installed");
                dealAdClick(false);
            }
        } else {
            dealAdClick(true);
        }

        // 监听处理完成
        map.put("convert_result", true);
    }
    /**
     * 点击类型通过 is_button:true/false 区分
     */
    private void registerInteractionListener() {
        TTClientBidding feedAd = nativeAd;
        if (feedAd == null) {
            return;
        }

        feedAd.setAdInteractionListener(new TTAdInteractionListener() {
            @Override
            public void onAdEvent(int type, Map map) {
                VOpenLog.d(TAG, "setAdInteractionListener onAdEvent");
                // SDK 交互事件
                if(type == 100){
                    if (map != null && !map.isEmpty()) {
                        try {
                            // When this ad is not a customized download, the event is marked false
                            // and left to the SDK.
                            if (!isCustomizedDownload()) {
                                map.put("convert_result", false);
                                return;
                            }
                            if (adParams.isSelfHandleInteraction()) {
                                // 非法的自定义下载广告不处理
                                if (ADModelUtil.isCustomizedDownloadAdIllegal(adModel)) {
                                    map.put("convert_result", false);
                                    return;
                                }

                                // 交互处理
                                handleSdkInteraction(map);
                                // Cleared after handling so that a later event without a fresh
                                // click cannot reuse an old view.
                                clickView = null;
                            } else {
                                // The event is wrapped in an AdInteractionEvent with sdk type 1,
                                // and the same map is passed along, so the listener can set
                                // convert_result itself. With no listener the event is marked
                                // false.
                                if (customizedDownloadListener != null) {
                                    AdInteractionEvent event = new AdInteractionEvent();
                                    event.setSdkType(1);
                                    event.setType(type);
                                    event.setMap(map);
                                    customizedDownloadListener.onAdEvent(event);
                                } else {
                                    map.put("convert_result", false);
                                }
                            }
                        } catch (Exception e) {
                            VOpenLog.w(TAG, "setAdInteractionListener onAdEvent error: " + e.getMessage());
                        }
                    } else {
                        VOpenLog.i(TAG, "onAdEvent map is error!");
                    }
                }
            }
        });
    }


    /**
     * Keyed by caller tag. Like every field initializer, this runs before the constructor body, so
     * it is ready when the constructor calls startDownload.
     */
    private ConcurrentHashMap<String, IDownloadListener> downloadListeners = new ConcurrentHashMap<>();

    /**
     * Built from this object's hashCode(), giving each wrapper its own helper tag; it is set
     * before the constructor body runs, so startDownload can read it there.
     */
    private String downloadHelperTag = "adsdk-third-" + hashCode();

    /**
     * The view from the most recent click, read by dealAdClick; it stays null until a click
     * happens.
     */
    private View clickView;

    /**
     * Starts empty and is replaced by the caller's creativeViews list on registration; it may
     * become null if the caller passes null, which handleClick checks for.
     */
    private List<View> adViews = new ArrayList<>();
}
