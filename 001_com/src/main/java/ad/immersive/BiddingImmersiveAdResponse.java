/*
 * Wraps a NativeAdResponse from the bidding flow behind the DefaultImmersiveAdResponseV2
 * interface, so immersive ad UI code can read it like any other immersive response. Content, video
 * and commerce getters delegate to the wrapped response. When it is null they fall back to an
 * empty or sentinel value. View registration is forwarded the same way, together with the
 * inherited mImmersiveParams. Download control goes instead through the inherited mADModel and
 * mAdDownloadHelper, and destroy tears down all three.
 */
package ad.immersive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.immersive.AdDownLoadButton;
import com.vivo.adsdk.ads.immersive.DefaultImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.bidding.NativeAdResponse;

import org.json.JSONObject;

/**
 * 沉浸式竞价广告
 */
public class BiddingImmersiveAdResponse extends DefaultImmersiveAdResponseV2 {
    /**
     * May be null. Every method that uses it checks first, so an instance built without one still
     * answers queries with defaults such as "", 0, -1 or an empty collection.
     */
    private final NativeAdResponse nativeAdResponse;

    public BiddingImmersiveAdResponse(Context context, ADModel adModel, NativeAdResponse nativeAdResponse, ImmersiveListenerV2 listener, ImmersiveParams vivoAdWidget) {
        // The model, listener and params go to the base class. It exposes them as mADModel and
        // mImmersiveParams, which the download and registration methods below rely on.
        super(context, adModel, listener, vivoAdWidget, true);
        this.nativeAdResponse = nativeAdResponse;
    }

    @Override
    public void registerAdView(List<View> views, AdDownLoadButton adDownLoadButton) {

    }

    @Override
    public void registerAdView(ViewGroup rootContainer, List<View> clickableViewList) {
        // Registration is handed to the wrapped response. With no wrapped response, the views stay
        // unregistered and no error is raised.
        if (nativeAdResponse != null) {
            nativeAdResponse.registerViews(rootContainer, clickableViewList);
        }
    }

    @Override
    public void registerView(ViewGroup rootContainer, List<View> clickableViewList, List<View> critical, FrameLayout.LayoutParams layoutParams) {
        if (nativeAdResponse != null) {
            // Forwards the caller's layout params along with the inherited immersive params, so
            // the wrapped response gets both the views and how to lay them out.
            nativeAdResponse.registerImmersiveView(rootContainer, clickableViewList, critical, mImmersiveParams, layoutParams);
        }
    }

    @Override
    public void registerView(ViewGroup rootContainer, Map<View, Integer> clickableViewList, Map<View, Integer> critical, ViewGroup parent) {
        if (nativeAdResponse != null) {
            // This is the map form of registration: each view is paired with an integer, and both
            // maps are passed on with the inherited immersive params.
            nativeAdResponse.registerImmersiveViews(rootContainer, clickableViewList, critical, mImmersiveParams);
        }
    }


    @Override
    public void dealClick(View view) {

    }

    @Override
    public boolean isVideo() {
        // Worked case: material mode 5 gives true and mode 1 gives false. A null wrapped response
        // gives false directly, without consulting getMaterialMode's -1 fallback.
        if (nativeAdResponse != null) {
            int materialMode = nativeAdResponse.getMaterialMode();
            // 4、5 为视频素材
            return materialMode == 4
                    || materialMode == 5;
        }
        return false;
    }

    @Deprecated
    @Override
    public void registerSlideAdView(List<View> clickableViewList, AdDownLoadButton downLoadButton) {

    }

    @Override
    public String getVideoUrl() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getVideoUrl();
        }
        // Returns an empty string rather than null, so callers can test its length without a null
        // check.
        return "";
    }

    @Override
    public int getVideoDuration() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getVideoDuration();
        }
        return 0;
    }

    @Override
    public int[] getVideoDimensions() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getVideoDimensions();
        }
        // Returns a zero-length array when nothing is wrapped, so callers must check the length
        // before reading a width or height index.
        return new int[0];
    }

    @Override
    public List<String> getImgUrls() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getImgUrl();
        }
        // This fallback is the immutable Collections.emptyList(), so adding to it throws
        // UnsupportedOperationException. By contrast, getCommodityImgList falls back to a new,
        // mutable ArrayList.
        return Collections.emptyList();
    }

    @Override
    public String getAppName() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getAppName();
        }
        return "";
    }

    @Override
    public String getAvatarUrl() {
        if (nativeAdResponse == null) {
            return "";
        }
        // The avatar is the wrapped response's icon URL.
        return nativeAdResponse.getIconUrl();
    }

    @Override
    public int getMaterialMode() {
        if (nativeAdResponse == null) {
            // -1 marks "no material" and never matches the video modes that isVideo tests for.
            return -1;
        }
        return nativeAdResponse.getMaterialMode();
    }

    @Override
    public int getAdStyle() {
        if (nativeAdResponse != null) {
            // The ad style is taken from the wrapped response's ad type.
            return nativeAdResponse.getAdType();
        }
        return -1;
    }

    @Override
    public boolean isAppAd() {
        if (nativeAdResponse == null) {
            return false;
        }

        return nativeAdResponse.isAppAd();
    }

    @Override
    public String getSource() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getSource();
        }
        return "";
    }

    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener listener) {
        if (nativeAdResponse != null) {
            // The listener goes to the wrapped response, not to the inherited download helper that
            // startAdDownload and the other download controls use.
            nativeAdResponse.setCustomizedDownloadListener(listener);
        }
    }

    @Override
    public void startAdDownload() {
        // The download controls read the inherited model and helper rather than the wrapped
        // response. When ADModelUtil reports the model's customized download as illegal, the call
        // returns before the helper is touched. The same guard opens the cancel, pause and resume
        // methods.
        if (ADModelUtil.isCustomizedDownloadAdIllegal(mADModel)) {
            return;
        }

        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.startAdDownload();
        }
    }

    @Override
    public void cancelAdDowload() {
        if (ADModelUtil.isCustomizedDownloadAdIllegal(mADModel)) {
            return;
        }

        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.cancelAdDowload();
        }
    }

    @Override
    public void pauseAdDowload() {
        if (ADModelUtil.isCustomizedDownloadAdIllegal(mADModel)) {
            return;
        }

        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.pauseAdDowload();
        }
    }

    @Override
    public void resumeAdDownload() {
        if (ADModelUtil.isCustomizedDownloadAdIllegal(mADModel)) {
            return;
        }

        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.resumeAdDownload();
        }
    }

    @Override
    public void destroy() {
        if (null != mADModel) {
            // Teardown runs in this order: the preload cache entry keyed by the model's link URL,
            // then the wrapped response, then the download helper, whose listener is cleared
            // before it is destroyed. Each step is skipped when its object is null, so destroy
            // also works on a partly built instance.
            WebViewPreloadHelper.getInstance().removeCache(mADModel.getLinkUrl());
        }
        if (nativeAdResponse != null) {
            nativeAdResponse.destroy();
        }
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.setDownloadListener(null);
            mAdDownloadHelper.destroy();
        }
    }

    @Override
    public boolean isBiddingAd() {
        // Always true for this class, whatever the model's own bidding flag says.
        return true;
    }

    @Override
    public String getTitle() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getTitle();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getDesc();
        }
        return "";
    }

    //--------------------------------带货电商专用信息--------------------------------

    @Override
    public String getCommodityName() {
        // The commerce and live-room getters follow one pattern: delegate when something is
        // wrapped, otherwise return "" for text, 0 for prices and counts, -1 for coupon type, an
        // empty list, or a new empty JSONObject.
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCommodityName();
        }
        return "";
    }

    @Override
    public int getCommodityRegularPrice() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCommodityRegularPrice();
        }
        return 0;
    }

    @Override
    public int getCommodityEffectiveMinPrice() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCommodityEffectiveMinPrice();
        }
        return 0;
    }

    @Override
    public int getCommoditySellNum() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCommoditySellNum();
        }
        return 0;
    }

    @Override
    public String getCommodityCategory() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCommodityCategory();
        }
        return "";
    }

    @Override
    public List<String> getCommodityImgList() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCommodityImgList();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean hasCoupon() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.hasCoupon();
        }
        return false;
    }

    @Override
    public int getCouponType() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCouponType();
        }
        return -1;
    }

    @Override
    public String getCouponStartTime() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCouponStartTime();
        }
        return "";
    }

    @Override
    public String getCouponExpireTime() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCouponExpireTime();
        }
        return "";
    }

    @Override
    public int getCouponAmount() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCouponAmount();
        }
        return 0;
    }

    @Override
    public String getCouponThreshold() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCouponThreshold();
        }
        return "";
    }

    @Override
    public JSONObject getProduct() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getProduct();
        }
        // With nothing wrapped, each call builds a fresh JSONObject, so changes a caller makes to
        // it are not seen by later calls.
        return new JSONObject();
    }

    @Override
    public JSONObject getCoupon() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getCoupon();
        }
        return new JSONObject();
    }

    @Override
    public JSONObject getLiveRoom() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getLiveRoom();
        }
        return new JSONObject();
    }

    @Override
    public String getLiveAvatarUrl() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getLiveAvatarUrl();
        }
        return "";
    }

    @Override
    public String getLiveAuthorNickName() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getLiveAuthorNickName();
        }
        return "";
    }

    @Override
    public int getLiveAuthorFollowerCount() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getLiveAuthorFollowerCount();
        }
        return 0;
    }

    @Override
    public int getLiveRoomWatchCount() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getLiveRoomWatchCount();
        }
        return 0;
    }

    @Override
    public int getLiveWatchCount() {
        if (nativeAdResponse != null) {
            return nativeAdResponse.getLiveWatchCount();
        }
        return 0;
    }
}
