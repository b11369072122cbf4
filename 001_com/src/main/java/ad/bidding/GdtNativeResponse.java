/*
 * Wraps one NativeUnifiedADData bid result as a BaseNativeResponse. Its getters map the ad data to
 * the common feed fields and fall back to "", 0 or empty arrays when the data is null. The two
 * register methods wrap the host container's first child in a NativeAdContainer, bind the ad to it
 * and only then install the event listener, so exposure and click callbacks can arrive only after
 * a register call. Each click or exposure goes to BiddingReporter, then to DataReportUtil and
 * reportClick when adParams has reporting enabled, and finally to reportListener.
 */
package ad.bidding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListenerWithClickInfo;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.AdViewStatusUtils;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;
import com.vivo.biddingsdk.third.feed.ThirdNativeAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.support.BiddingReporter;
import thirdad.AdError2;
import thirdad.AdRequestInfo;
import common.MaterialModeUtil;

/**
 * @Description: 优量汇feed信息流
 */
public class GdtNativeResponse extends BaseNativeResponse {
    /**
     * The wrapped ad data that every getter reads; destroy releases it, and each getter checks it
     * for null first.
     */
    private NativeUnifiedADData nativeAdData;
    /**
     * Replaced by the clickViews list from the latest register call, which may be null.
     * onADClicked uses it to tell button clicks from other clicks.
     */
    private List<View> clickViews = new ArrayList<>();
    private MediaView mediaView;

    // 优量汇视频播放回调
    private final NativeADMediaListener mediaListener = new NativeADMediaListener() {
        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoReady() {

        }

        @Override
        public void onVideoLoaded(int i) {
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onVideoCompleted() {
        }

        @Override
        public void onVideoStop() {
        }

        @Override
        public void onVideoError(AdError adError) {
        }

        // Follows the same reporting order as onADClicked, but the callback has no view.
        // isBtnClick is therefore passed as false, a null view goes to the listener, and the
        // report context comes from mediaView.
        @Override
        public void onVideoClicked() {
            AdViewStatusUtils.getInstance().notifyJump("GDTNativeResponse2", adModel);
            // The data report needs both a non-null adParams and reporting enabled.
            // BiddingReporter on the next step gets adParams even when it is null.
            if (adParams != null && adParams.isReportEnabled()) {
                HashMap<String, String> param = new HashMap<>();
                param.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
                DataReportUtil.clickAd(mediaView.getContext(),
                        adParams.getPositionId(), adModel, "", "", System.currentTimeMillis(), param);
            }

            BiddingReporter.reportClick(adParams);
            if (adParams != null && adParams.isReportEnabled()) {
                reportClick(System.currentTimeMillis());
            }
            if (reportListener != null) {
                reportListener.onClick(GdtNativeResponse.this, null, false, System.currentTimeMillis());
            }
        }
    };

    /**
     * positionId becomes "" when adParams is null. adModel is passed to every jump, click and
     * exposure report.
     */
    public GdtNativeResponse(NativeUnifiedADData nativeAdData, ThirdFeedAdListener reportListener,
                             AdRequestInfo adParams, ADModel adModel) {
        this.nativeAdData = nativeAdData;
        this.reportListener = reportListener;
        this.adParams = adParams;
        this.positionId = adParams == null ? "" : adParams.getPositionId();
        this.adModel = adModel;
    }

    /**
     * Empty override, so a customized download listener has no effect for this ad type.
     */
    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener customizedDownloadListener) {
    }

    public void setFeedListener(ThirdFeedAdListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * Each call installs a new listener on nativeAdData and replaces the one from any earlier
     * registration. The given context is captured for the click data report.
     */
    private void registerClickListener(Context context) {
        nativeAdData.setNativeAdEventListener(new NativeADEventListenerWithClickInfo() {
            @Override
            public void onADExposed() {
                // Exposure goes to BiddingReporter with the model first, then the feed listener
                // hears onAdShow.
                BiddingReporter.reportExposure(adParams, adModel);
                if (reportListener != null) {
                    reportListener.onAdShow(GdtNativeResponse.this);
                }
            }

            @Override
            public void onADClicked(View view) {
                AdViewStatusUtils.getInstance().notifyJump("GDTNativeResponse1", adModel);
                if (adParams != null && adParams.isReportEnabled()) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
                    DataReportUtil.clickAd(context, adParams.getPositionId(), adModel, "", "", System.currentTimeMillis(), param);
                }
                BiddingReporter.reportClick(adParams);
                if (adParams != null && adParams.isReportEnabled()) {
                    reportClick(System.currentTimeMillis());
                }
                if (reportListener != null) {
                    // True only when the clicked view is in the clickViews list from the last
                    // registration. For example, a view passed only in creativeViews reports
                    // false.
                    boolean isBtnClick = clickViews != null ? clickViews.contains(view) : false;
                    reportListener.onClick(GdtNativeResponse.this, view, isBtnClick, System.currentTimeMillis());
                }
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError adError) {
                if (reportListener != null) {
                    // The SDK error becomes an AdError2. A null adError maps to code -1 and an
                    // empty message.
                    reportListener.onNoAD(new AdError2(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : ""));
                }
            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }

    @Override
    public void registerViews(ViewGroup container, List<View> views) {

    }

    @Override
    public void destroy() {
        // The base class is destroyed first, then the SDK data. The field is not cleared, so
        // getters still read the destroyed object.
        super.destroy();
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
    }

    @Override
    public String getAppPackageName() {
        // The package name comes from the request info, not from the ad data.
        return adParams == null ? "" : adParams.getPackageName();
    }

    @Override
    public int[] getImageSize() {
        if (nativeAdData != null) {
            // Uses the picture size reported by the ad data; {0, 0} only when there is no data.
            return new int[]{nativeAdData.getPictureWidth(), nativeAdData.getPictureHeight()};
        }
        return new int[]{0, 0};
    }

    @Override
    public void registerContainerView(ViewGroup container, FrameLayout.LayoutParams params, List<View> creativeViews, List<View> clickViews) {
        // Either a null container or null ad data stops registration before any view is moved;
        // only the first problem found is logged.
        String msg = null;
        if (container == null) {
            msg = "container is null";
        } else if (nativeAdData == null) {
            msg = "nativeUnifiedADData is null";
        }
        if (msg != null) {
            VOpenLog.e("GDTNativeResponse", msg);
            return;
        }

        try {
            Context context = container.getContext();
            // 把容器的第一个子view包进NativeAdContainer
            NativeAdContainer adContainer = new NativeAdContainer(context);
            // When the container has no children, adContainer is never added to the hierarchy, yet
            // it is still bound on the bind step below.
            View childView = container.getChildAt(0);
            if (childView != null) {
                container.removeViewAt(0);
                adContainer.addView(childView);
                container.addView(adContainer, 0);
            }
            // 再在外层包一层ThirdNativeAdContainer
            ThirdNativeAdContainer thirdNativeAdContainer = new ThirdNativeAdContainer(context);
            // After the first wrap, child 0 is the NativeAdContainer. The result is container >
            // ThirdNativeAdContainer > NativeAdContainer > original child.
            View outerView = container.getChildAt(0);
            if (outerView != null) {
                container.removeViewAt(0);
                thirdNativeAdContainer.addView(outerView);
                container.addView(thirdNativeAdContainer, 0);
            }
            // attachContainer gets the outer wrapper even when it was not inserted because the
            // container was empty.
            attachContainer(thirdNativeAdContainer);

            // Stored before binding, so the click listener compares against the same list the ad
            // was bound with.
            this.clickViews = clickViews;
            // The ad is bound to the inner NativeAdContainer, not to the outer wrapper or the host
            // container.
            nativeAdData.bindAdToView(context, adContainer, params, creativeViews, clickViews);
            registerClickListener(context);
        } catch (Exception e) {
            VOpenLog.w("GDTNativeResponse", "" + e.getMessage());
        }
    }

    @Override
    public int getAdType() {
        if (nativeAdData == null) {
            return -1;
        }
        // App ads map to 2 and others to 1, matching the interface's 1 = normal and 2 = download;
        // -1 means no data.
        return nativeAdData.isAppAd() ? 2 : 1;
    }

    @Override
    public String getAppName() {
        // Returns "" when either the ad data or its getAppMiitInfo result is null.
        if (nativeAdData == null || nativeAdData.getAppMiitInfo() == null) {
            return "";
        }
        return nativeAdData.getAppMiitInfo().getAppName();
    }

    @Override
    public String getDesc() {
        if (nativeAdData != null) {
            return nativeAdData.getDesc();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (nativeAdData != null) {
            return nativeAdData.getIconUrl();
        }
        return "";
    }

    @Override
    public List<String> getImgUrl() {
        List<String> imageList = new ArrayList<>();
        if (nativeAdData == null) {
            return imageList;
        }
        // Pattern types 1 and 4 add the single image URL without an empty check. Type 3 adds the
        // whole image list. Any other type adds the single URL only when it is non-empty.
        switch (nativeAdData.getAdPatternType()) {
            case 1:
            case 4:
                imageList.add(nativeAdData.getImgUrl());
                break;
            case 3:
                imageList.addAll(nativeAdData.getImgList());
                break;
            default:
                String image = nativeAdData.getImgUrl();
                if (!TextUtils.isEmpty(image)) {
                    imageList.add(image);
                }
                break;
        }
        return imageList;
    }

    @Override
    public int getMaterialMode() {
        return MaterialModeUtil.getGdtMaterialMode(nativeAdData);
    }

    @Override
    public String getSource() {
        // The source is the ad's title, while getTitle below prefers sourceTag over that same
        // title.
        if (nativeAdData != null) {
            return nativeAdData.getTitle();
        }
        return "";
    }

    @Override
    public String getTitle() {
        // A non-empty sourceTag from the base class overrides the ad's own title.
        if (!TextUtils.isEmpty(sourceTag)) {
            return sourceTag;
        }
        if (nativeAdData != null) {
            return nativeAdData.getTitle();
        }
        return "";
    }

    @Override
    public int[] getVideoDimensions() {
        // Always {0, 0}; video size is not read from the ad data.
        return new int[]{0, 0};
    }

    @Override
    public int getVideoDuration() {
        return nativeAdData != null ? nativeAdData.getVideoDuration() : 0;
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public int getNativeType() {
        // Fixed native type 2 for this wrapper; KsNativeResponse returns 4.
        return 2;
    }

    /**
     * Immersive variant: same checks and inner wrap as registerContainerView, but there is no
     * ThirdNativeAdContainer layer and no attachContainer call. The layoutParams argument is used
     * for binding.
     */
    @Override
    public void registerImmersiveView(ViewGroup container, List<View> creativeViews, List<View> clickViews, ImmersiveParams immersiveParams, FrameLayout.LayoutParams layoutParams) {
        String msg = null;
        if (container == null) {
            msg = "container is null";
        } else if (nativeAdData == null) {
            msg = "nativeUnifiedADData is null";
        }
        if (msg != null) {
            VOpenLog.e("GDTNativeResponse", msg);
            return;
        }
        try {
            Context context = container.getContext();
            // 把容器的第一个子view包进NativeAdContainer
            NativeAdContainer adContainer = new NativeAdContainer(context);
            View childView = container.getChildAt(0);
            if (childView != null) {
                container.removeViewAt(0);
                adContainer.addView(childView);
                container.addView(adContainer, 0);
            }

            this.clickViews = clickViews;
            nativeAdData.bindAdToView(context, adContainer, layoutParams, creativeViews, clickViews);
            registerClickListener(context);
        } catch (Exception e) {
            VOpenLog.w("GDTNativeResponse", "registerImmersiveView: " + e.getMessage());
        }
    }

    @Override
    public boolean isAppAd() {
        // Same source as getAdType, so true exactly when getAdType returns 2.
        if (nativeAdData != null) {
            return nativeAdData.isAppAd();
        }
        return false;
    }
}
