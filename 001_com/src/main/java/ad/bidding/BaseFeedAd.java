/*
 * Turns a bound ad container into exposure and click tracking for a feed ad. A caller passes the
 * container and its view lists to bindContainer, which hooks a pre-draw listener onto the
 * container and click handlers onto the views. The first draw pass in which the container is shown
 * and partly on screen marks the ad exposed and records its screen bounds. It then sends the
 * exposure reporters either to the host listener or to the SDK queue. Clicks are dropped until
 * that exposure. handleClick routes each click through the download helper or DeepLinkUtil and
 * reports it with the same bounds. The remaining NativeAdResponse methods return empty defaults
 * that subclasses may override.
 */
package ad.bidding;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.ads.view.IBtnTextListener;
import com.vivo.adsdk.ads.view.VivoNativeAdContainer;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import callback.NativeAdListener;

/**
 * Subclasses fill the protected fields before a container is bound, as DownloadFeedAd does in its
 * constructor.
 */
public abstract class BaseFeedAd implements NativeAdResponse {

    private static final String TAG = "g";
    protected Context context;
    protected NativeAdListener listener;
    protected ADModel adModel;
    protected FeedAdParams adParams;
    protected String positionId;
    /**
     * Set by the first qualifying pre-draw pass and never reset; it both stops repeat exposure
     * reports and gates handleClick.
     */
    private boolean exposed = false;
    /**
     * -999 means not yet measured. captureAdLocation fills these four at exposure, and every
     * exposure and click reporter copies them, so clicks report the bounds taken at exposure time.
     */
    private int adLeftTopX = -999;
    private int adLeftTopY = -999;
    private int adRightBottomX = -999;
    private int adRightBottomY = -999;
    protected AdDownloadHelper downloadHelper;
    /**
     * Set by bindContainer and read by the pre-draw listener; destroy clears it.
     */
    private VivoNativeAdContainer adContainer;
    /**
     * Runs before each draw of the container until the ad is first seen. The Rect is reused across
     * calls and only serves the visibility test.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        private final Rect rect = new Rect();

        @Override
        public boolean onPreDraw() {
            rect.set(0, 0, 0, 0);
            // All three must hold: the container exists, is shown, and has some part on screen.
            // Otherwise the listener stays registered and checks again on the next draw.
            if (adContainer != null && adContainer.isShown()
                    && adContainer.getGlobalVisibleRect(rect)) {

                if (adModel != null) {
                    if (listener != null) {
                        // onAdShow is sent before the exposed check, so it is not limited to the
                        // first exposure.
                        listener.onAdShow(BaseFeedAd.this);
                    }

                    if (!exposed) {
                        exposed = true;
                        // Bounds are captured before the reporters are filled because the loop
                        // below copies them into each one.
                        captureAdLocation();
                        adModel.getAdMarkInfo().setExposured(true);
                        //生成上报链接
                        ArrayList<ReporterInfo> exposureReporter = adModel.getReporterRequestFromUrlType(2, 0);
                        if (exposureReporter != null) {
                            //设置点击的坐标
                            for (int i = 0; i < exposureReporter.size(); i++) {
                                ReporterInfo reporterInfo = exposureReporter.get(i);
                                if (reporterInfo != null) {
                                    // Touch and real coordinates do not apply to an exposure, so
                                    // they get the -999 marker, while the ad bounds are the
                                    // measured ones.
                                    reporterInfo.setTouchX(-999);
                                    reporterInfo.setTouchY(-999);
                                    reporterInfo.setRealX(-999);
                                    reporterInfo.setRealY(-999);
                                    reporterInfo.setAdLeftTopX(adLeftTopX);
                                    reporterInfo.setAdLeftTopY(adLeftTopY);
                                    reporterInfo.setAdRightBottomX(adRightBottomX);
                                    reporterInfo.setAdRightBottomY(adRightBottomY);
                                    reporterInfo.setSubPuuid(adModel.getPositionID());
                                    reporterInfo.setMaterialId(adModel.getMaterialUUID());
                                }
                            }
                        }

                        //二次安全请求, 原始链接在广告回调中上报
                        boolean needRequestByJs = false;
                        if (adParams != null) {
                            // When the params say the SDK does not do the secure request, the
                            // reporters go to the host through onAdReportMonitorUrl. With no
                            // params, the SDK queue is used. In the host branch, nothing is sent
                            // if there is no listener.
                            needRequestByJs = !adParams.isSecureRequestBySdk();
                        }
                        if (needRequestByJs) {
                            if (listener != null) {
                                listener.onAdReportMonitorUrl(exposureReporter);
                            }
                        } else {
                            ReportUtils.sendReporterInQueue(exposureReporter);
                        }

                        // A separate data-report exposure event, carrying the news ext param taken
                        // from the model.
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
                        DataReportUtil.adViewExposure(positionId, adModel, adParams, extra);
                    }

                    try {
                        // Removing the callback from both the container's last root view and the
                        // container itself stops further pre-draw calls. This only happens once a
                        // model is present, and failures are only logged.
                        View rootView = adContainer.getLastRootView();
                        if (rootView != null) {
                            rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        adContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    } catch (Exception e) {
                        VOpenLog.w(TAG, e.getMessage() + "");
                    }

                }
            }
            // Returning true lets every draw go ahead.
            return true;
        }
    };

    /**
     * Views in clickViewList report non-creative clicks, and views in creativeViewList report
     * creative ones. A view in both lists keeps the creative handler if it passes that loop's
     * check, since setOnClickListener replaces the earlier handler.
     */
    public void bindContainer(final VivoNativeAdContainer container, List<View> clickViewList, List<View> creativeViewList) {
        adContainer = container;
        try {
            if (container != null) {
                container.setOnPreDrawListener(preDrawListener);
            }

            if (clickViewList != null && !clickViewList.isEmpty()) {
                for (View view : clickViewList) {
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This reads the container's context when the click happens.
                                // When there is no container, a null context is passed instead;
                                // any exception raised while binding is only logged by the catch.
                                handleClick(view, false, container != null ? container.getContext() : null);
                            }
                        });
                    }
                }
            }

            if (creativeViewList != null && !creativeViewList.isEmpty()) {
                for (View view : creativeViewList) {
                    // Creative views are wired only when a container with a context exists,
                    // because their click path passes that context to the download branch.
                    if (view != null && container != null && container.getContext() != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleClick(view, true, container.getContext());
                            }
                        });
                    }
                }
            }

        } catch (Exception e) {
            VOpenLog.w(TAG, e.getMessage() + "");
        }
    }

    /**
     * Clicks before exposure are dropped. Otherwise the click is dispatched, reported to the
     * listener and to DataReportUtil, and the model is marked clicked. The click reporters are
     * then built with the same clickTime stored on the model and routed like the exposure ones.
     */
    private void handleClick(View view, boolean isCreative, Context context) {
        if (!exposed) {
            return;
        }

        BackUrlInfo storedBackUrlInfo = null;
        IActionDismiss actionDismiss = null;
        IActionSwitch actionSwitch = null;
        // Back-url info and the dismiss and switch actions come from the params; with no params
        // they stay null and are passed to DeepLinkUtil as null.
        if (adParams != null) {
            storedBackUrlInfo = adParams.getBackUrlInfo();
            actionDismiss = adParams.getActionDismiss();
            actionSwitch = adParams.getActionSwitch();
        }

        long clickTime = System.currentTimeMillis();
        adModel.setReferrerClickTimestampSeconds(String.valueOf(clickTime));
        // Only a creative click with a context can start a download directly. Every other case
        // goes to DeepLinkUtil, which receives !isCreative as its flag.
        if (isCreative && context != null) {
            if (adModel.isDownloadStyleAd()) {
                // The helper downloads only when isSupper returns true for this context, a helper
                // exists, isInstall is false and the download style is not 2. Failing any of these
                // falls back to DeepLinkUtil.
                if ((!VivoADSDKImp.getInstance().isSupper(context) || downloadHelper == null
                        || downloadHelper.isInstall(context) || adModel.getDldStyle() == 2)) {
                    VOpenLog.v(TAG, "vivo button click no supper or installed");
                    DeepLinkUtil.dealFeedAdClick(view.getContext(), adModel, storedBackUrlInfo, adParams,
                            !isCreative, positionId, actionDismiss, actionSwitch);
                } else {
                    downloadHelper.adDownload();
                }
            } else {
                DeepLinkUtil.dealFeedAdClick(view.getContext(), adModel, storedBackUrlInfo, adParams,
                        !isCreative, positionId, actionDismiss, actionSwitch);
            }

        } else {
            DeepLinkUtil.dealFeedAdClick(view.getContext(), adModel, storedBackUrlInfo, adParams,
                    !isCreative, positionId, actionDismiss, actionSwitch);
        }

        if (listener != null) {
            listener.onClick(BaseFeedAd.this, view, isCreative, System.currentTimeMillis());
        }
        // The button text is only known when the clicked view implements IBtnTextListener;
        // otherwise an empty name is reported.
        String name = "";
        if (view instanceof IBtnTextListener) {
            IBtnTextListener iBtnTextListener = (IBtnTextListener) view;
            name = iBtnTextListener.getBtnText();
        }

        HashMap<String, String> extra = new HashMap<>();
        extra.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
        // Creative clicks are reported with "2", other clicks with "1".
        DataReportUtil.clickAd(view.getContext(), positionId, adModel, isCreative ? "2" : "1",
                name, System.currentTimeMillis(), extra);

        ADModelUtil.setClicked(adModel);

        //生成上报链接
        ArrayList<ReporterInfo> clickReporter = adModel.getReporterRequestFromUrlType(3, 0, clickTime);
        if (clickReporter != null) {
            //设置点击的坐标
            for (int i = 0; i < clickReporter.size(); i++) {
                ReporterInfo reporterInfo = clickReporter.get(i);
                // Null entries are skipped, as in the exposure loop.
                if (reporterInfo == null) {
                    continue;
                }
                // Click reporters get the same -999 touch markers and exposure-time bounds as the
                // exposure reporters.
                reporterInfo.setTouchX(-999);
                reporterInfo.setTouchY(-999);
                reporterInfo.setRealX(-999);
                reporterInfo.setRealY(-999);
                reporterInfo.setAdLeftTopX(adLeftTopX);
                reporterInfo.setAdLeftTopY(adLeftTopY);
                reporterInfo.setAdRightBottomX(adRightBottomX);
                reporterInfo.setAdRightBottomY(adRightBottomY);
                reporterInfo.setSubPuuid(adModel.getPositionID());
                reporterInfo.setMaterialId(adModel.getMaterialUUID());
            }
        }

        // Same routing as exposure: the host listener when the params disable SDK secure requests,
        // the SDK queue otherwise.
        boolean needRequestByJs = false;
        if (adParams != null) {
            needRequestByJs = !adParams.isSecureRequestBySdk();
        }
        if (needRequestByJs) {
            if (listener != null) {
                listener.onAdReportMonitorUrl(clickReporter);
            }
        } else {
            ReportUtils.sendReporterInQueue(clickReporter);
        }
    }


    /**
     * Reads the container's corners through DeviceInfo. An array shorter than two entries leaves
     * that corner at -999. Example: getLeftTop returning [120, 480] sets adLeftTopX to 120 and
     * adLeftTopY to 480.
     */
    private void captureAdLocation() {
        // Only measured once; -999 marks a coordinate not yet captured
        if (adLeftTopX == -999 || adLeftTopY == -999 || adRightBottomX == -999 || adRightBottomY == -999) {
            if (adContainer != null) {
                int[] leftTopXY = DeviceInfo.getLeftTop(adContainer);
                int[] rightBottomXY = DeviceInfo.getRightBottom(adContainer);
                if (leftTopXY.length >= 2) {
                    adLeftTopX = leftTopXY[0];
                    adLeftTopY = leftTopXY[1];
                }

                if (rightBottomXY.length >= 2) {
                    adRightBottomX = rightBottomXY[0];
                    adRightBottomY = rightBottomXY[1];
                }
            }

        }
    }

    /**
     * From here the NativeAdResponse getters return fixed empty values: zero, false, empty
     * strings, new empty lists or arrays, or null for JSON objects. Only getADModel returns real
     * state.
     */
    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public List<String> getImgUrl() {
        return new ArrayList<>();
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public int[] getImageSize() {
        return new int[0];
    }

    @Override
    public int[] getVideoDimensions() {
        return new int[0];
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public String getAppPackageName() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    /**
     * The registration hooks do nothing here; DownloadFeedAd attaches views through
     * registerContainerView and bindContainer instead.
     */
    @Override
    public void registerViews(ViewGroup parent, List<View> creativeList) {

    }

    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener customizedDownloadListener) {

    }

    @Override
    public JSONObject getProduct() {
        return null;
    }

    @Override
    public int getCommoditySellNum() {
        return 0;
    }

    @Override
    public String getCommodityCategory() {
        return "";
    }

    @Override
    public int getCommodityRegularPrice() {
        return 0;
    }

    @Override
    public int getCommodityEffectiveMinPrice() {
        return 0;
    }

    @Override
    public List<String> getCommodityImgList() {
        return new ArrayList<>();
    }

    @Override
    public String getCommodityName() {
        return "";
    }

    @Override
    public JSONObject getCoupon() {
        return null;
    }

    @Override
    public boolean hasCoupon() {
        return false;
    }

    @Override
    public int getMaterialMode() {
        return 0;
    }

    @Override
    public ADModel getADModel() {
        return adModel;
    }

    @Override
    public int getCouponAmount() {
        return 0;
    }

    @Override
    public int getCouponType() {
        return 0;
    }

    @Override
    public String getCouponExpireTime() {
        return "";
    }


    @Override
    public String getCouponStartTime() {
        return "";
    }

    @Override
    public String getCouponThreshold() {
        return "";
    }

    @Override
    public int getNativeType() {
        return 0;
    }

    @Override
    public JSONObject getLiveRoom() {
        return null;
    }

    @Override
    public int getLiveAuthorFollowerCount() {
        return 0;
    }

    @Override
    public String getLiveAuthorNickName() {
        return "";
    }

    @Override
    public String getLiveAvatarUrl() {
        return "";
    }

    @Override
    public int getLiveRoomWatchCount() {
        return 0;
    }

    @Override
    public int getLiveWatchCount() {
        return 0;
    }

    @Override
    public void registerImmersiveViews(ViewGroup parent, Map<View, Integer> clickMap, Map<View, Integer> creativeMap, ImmersiveParams immersiveParams) {
    }

    @Override
    public void registerImmersiveView(ViewGroup parent, List<View> clickList, List<View> creativeList,
                                      ImmersiveParams immersiveParams, FrameLayout.LayoutParams layoutParams) {
    }

    /**
     * Clearing adContainer makes any pre-draw pass that still runs return early, since that pass
     * checks adContainer first. The download helper loses its listener and is destroyed, and the
     * web preload cache entry under the model's link url is removed.
     */
    @Override
    public void destroy() {
        listener = null;
        preDrawListener = null;
        adContainer = null;
        if (downloadHelper != null) {
            downloadHelper.setDownloadListener(null);
            downloadHelper.destroy();
        }
        WebViewPreloadHelper.getInstance().removeCache(adModel.getLinkUrl());
    }


}
