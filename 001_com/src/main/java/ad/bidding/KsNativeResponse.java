/*
 * Wraps one KsNativeAd as a BaseNativeResponse. Getters map its fields to the common feed fields
 * with "", 0 or empty fallbacks. The three register methods collect creative and click views into
 * a map of view to 4 and pass it with interactionListener to registerViewForInteraction. That
 * listener forwards clicks and exposures to BiddingReporter, to the data report when adParams has
 * reporting enabled, and to reportListener. Only registerContainerView wraps the host's first
 * child in a ThirdNativeAdContainer; the immersive paths register against the given container
 * directly.
 */
package ad.bidding;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.common.util.AdViewStatusUtils;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;
import com.vivo.biddingsdk.third.feed.ThirdNativeAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.support.BiddingReporter;
import common.MaterialModeUtil;
import thirdad.AdRequestInfo;

/**
 * @Description: 快手信息流
 */
public class KsNativeResponse extends BaseNativeResponse {
    private KsNativeAd ksNativeAd;
    /**
     * Stays null until a register call brings a non-empty click list. The click callback uses it
     * to set isBtnClick.
     */
    private List<View> clickViews;
    /**
     * Set to true by both immersive register methods, before they call the SDK.
     */
    private boolean registered;
    /**
     * Shared by all register paths, so each registration reports through the same callbacks.
     */
    private KsNativeAd.AdInteractionListener interactionListener = new KsNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, KsNativeAd ad) {
            AdViewStatusUtils.getInstance().notifyJump("KsNativeResponse", adModel);
            if (adParams != null && adParams.isReportEnabled()) {
                HashMap<String, String> param = new HashMap<>();
                param.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
                // The click report context is null when the SDK passes no view.
                DataReportUtil.clickAd(view != null ? view.getContext() : null, adParams.getPositionId(), adModel, "", "", System.currentTimeMillis(), param);
            }
            BiddingReporter.reportClick(adParams);
            if (adParams != null && adParams.isReportEnabled()) {
                reportClick(System.currentTimeMillis());
            }
            if (reportListener != null) {
                // False when no click list was registered or the clicked view is not in it.
                boolean isBtnClick = clickViews != null && clickViews.contains(view);
                reportListener.onClick(KsNativeResponse.this, view, isBtnClick, System.currentTimeMillis());
            }
        }

        @Override
        public void onAdShow(KsNativeAd ad) {
            // Exposure goes to BiddingReporter before the feed listener hears onAdShow.
            BiddingReporter.reportExposure(adParams, adModel);
            if (reportListener != null) {
                reportListener.onAdShow(KsNativeResponse.this);
            }
        }
    };

    /**
     * positionId becomes "" when adParams is null, as in GdtNativeResponse.
     */
    public KsNativeResponse(KsNativeAd ksNativeAd, ThirdFeedAdListener reportListener, AdRequestInfo adParams) {
        this.ksNativeAd = ksNativeAd;
        this.reportListener = reportListener;
        this.adParams = adParams;
        this.positionId = adParams == null ? "" : adParams.getPositionId();
    }

    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener customizedDownloadListener) {
    }

    public void setFeedListener(ThirdFeedAdListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void registerViews(ViewGroup container, List<View> views) {

    }

    @Override
    public void destroy() {
        // Only drops the reference, so every getter afterwards returns its default value.
        super.destroy();
        if (ksNativeAd != null) {
            ksNativeAd = null;
        }
    }

    @Override
    public String getAppPackageName() {
        return ksNativeAd != null ? ksNativeAd.getAppPackageName() : "";
    }

    @Override
    public int[] getImageSize() {
        if (ksNativeAd == null) {
            return new int[]{0, 0};
        }
        // The size is that of the first image. It is {0, 0} when the list is null or empty or the
        // first entry is null.
        if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0) {
            KsImage image = ksNativeAd.getImageList().get(0);
            if (image != null) {
                return new int[]{image.getWidth(), image.getHeight()};
            }
        }
        return new int[]{0, 0};
    }

    @Override
    public void registerContainerView(ViewGroup container, FrameLayout.LayoutParams params, List<View> creativeViews, List<View> clickViews) {
        if (ksNativeAd == null) {
            VOpenLog.e("KsNativeResponse", "register container ksNativeAd cannot be null!");
            return;
        }
        if (container != null) {
            try {
                ThirdNativeAdContainer thirdNativeAdContainer = new ThirdNativeAdContainer(container.getContext());
                // A first child that is already a ThirdNativeAdContainer, for example from an
                // earlier call, is reused instead of being nested a second time.
                View inView = container.getChildAt(0);
                if (inView instanceof ThirdNativeAdContainer) {
                    attachContainer((ThirdNativeAdContainer) inView);
                } else {
                    container.removeViewAt(0);
                    thirdNativeAdContainer.addView(inView);
                    container.addView(thirdNativeAdContainer, 0);
                    attachContainer(thirdNativeAdContainer);
                }
                // Every view maps to 4. A view in both lists appears once, since the map keys on
                // the view.
                Map<View, Integer> clickableViews = new HashMap<>();
                if (creativeViews != null && creativeViews.size() > 0) {
                    for (View v : creativeViews) {
                        clickableViews.put(v, 4);
                    }
                }
                // this.clickViews changes only for a non-empty list, so an earlier list survives a
                // call with an empty one.
                if (clickViews != null && clickViews.size() > 0) {
                    this.clickViews = clickViews;
                    for (View v : clickViews) {
                        clickableViews.put(v, 4);
                    }
                }
                // activity stays null when the container's context is not an Activity.
                Activity activity = container.getContext() instanceof Activity ? ((Activity) container.getContext()) : null;
                // Registration uses the inherited adContainer field, not the local container or
                // wrapper.
                ksNativeAd.registerViewForInteraction(activity, this.adContainer, clickableViews, interactionListener);
            } catch (Exception e) {
                VOpenLog.w("KsNativeResponse", "registerView viewGroup error : " + e.getMessage());
            }
        } else {
            VOpenLog.e("KsNativeResponse", "register container view cannot be null!");
        }
    }

    @Override
    public int getAdType() {
        if (ksNativeAd == null) {
            return -1;
        }
        // Interaction type 2 maps to 1 and type 1 maps to 2; any other value, like missing data,
        // gives -1.
        int interactionType = ksNativeAd.getInteractionType();
        if (interactionType == 2) {
            return 1;
        } else if (interactionType == 1) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public String getAppName() {
        return ksNativeAd != null ? ksNativeAd.getAppName() : "";
    }

    @Override
    public String getDesc() {
        // Always ""; the ad's description is returned by getTitle instead.
        return "";
    }

    @Override
    public String getIconUrl() {
        // Returns "" for both a null ad and an empty icon URL.
        return ksNativeAd != null && !TextUtils.isEmpty(ksNativeAd.getAppIconUrl()) ? ksNativeAd.getAppIconUrl() : "";
    }

    @Override
    public List<String> getImgUrl() {
        List<String> imageUrl = new ArrayList<>();
        if (ksNativeAd == null) {
            return imageUrl;
        }
        if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0) {
            for (KsImage image : ksNativeAd.getImageList()) {
                // Null images and images with empty URLs are skipped, so the list may be shorter
                // than the SDK's.
                if (image != null && !TextUtils.isEmpty(image.getImageUrl())) {
                    imageUrl.add(image.getImageUrl());
                }
            }
        }
        return imageUrl;
    }

    @Override
    public int getMaterialMode() {
        return MaterialModeUtil.getKsMaterialMode(ksNativeAd);
    }

    @Override
    public String getSource() {
        // The source is the product name, while the title comes from the ad description.
        return ksNativeAd == null ? "" : ksNativeAd.getProductName();
    }

    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(sourceTag)) {
            return sourceTag;
        }
        return ksNativeAd != null ? ksNativeAd.getAdDescription() : "";
    }

    @Override
    public int[] getVideoDimensions() {
        if (ksNativeAd != null) {
            return new int[]{ksNativeAd.getVideoWidth(), ksNativeAd.getVideoHeight()};
        }

        return new int[]{0, 0};
    }

    @Override
    public int getVideoDuration() {
        return ksNativeAd != null ? ksNativeAd.getVideoDuration() : 0;
    }

    @Override
    public String getVideoUrl() {
        return ksNativeAd != null ? ksNativeAd.getVideoUrl() : "";
    }

    @Override
    public int getNativeType() {
        // Fixed native type 4 for this wrapper.
        return 4;
    }

    @Override
    public void registerImmersiveView(ViewGroup container, List<View> creativeViews, List<View> clickViews, ImmersiveParams immersiveParams, FrameLayout.LayoutParams params) {
        if (ksNativeAd == null) {
            VOpenLog.e("KsNativeResponse", "KsNativeAd cannot be null!");
            return;
        }
        if (container != null) {
            // Set as soon as a container is present, even if registration below throws.
            registered = true;
            Map<View, Integer> clickableViews = new HashMap<>();
            if (creativeViews != null && creativeViews.size() > 0) {
                for (View view : creativeViews) {
                    clickableViews.put(view, 4);
                }
            }
            if (clickViews != null && clickViews.size() > 0) {
                this.clickViews = clickViews;
                for (View view : clickViews) {
                    clickableViews.put(view, 4);
                }
            }

            Activity activity = null;
            try {
                if (container.getContext() instanceof Activity) {
                    activity = (Activity) container.getContext();
                }
                // The container is registered as given, without any ThirdNativeAdContainer wrap or
                // attachContainer call.
                ksNativeAd.registerViewForInteraction(activity, container, clickableViews, interactionListener);
            } catch (Exception e) {
                VOpenLog.e("KsNativeResponse", "register immersiveView error: " + e.getMessage());
            }
        } else {
            VOpenLog.e("KsNativeResponse", "register container view cannot be null!");
        }

    }

    @Override
    public boolean isAppAd() {
        if (ksNativeAd == null) {
            return false;
        }
        // Interaction type 1 is the same value that getAdType maps to 2.
        return ksNativeAd.getInteractionType() == 1;
    }

    @Override
    public void registerImmersiveViews(ViewGroup container, Map<View, Integer> creativeViews, Map<View, Integer> clickViews, ImmersiveParams immersiveParams) {
        if (ksNativeAd == null) {
            VOpenLog.e("KsNativeResponse", "KsNativeAd cannot be null!");
            return;
        }
        if (container != null) {
            try {
                registered = true;
                // The caller's creativeViews map is changed in place. For a view in both maps, the
                // value from clickViews wins.
                if (creativeViews != null && clickViews != null) {
                    creativeViews.putAll(clickViews);
                }
                if (clickViews != null) {
                    // The click views are kept as a new list of the map's keys, so later changes
                    // to the map do not change it.
                    this.clickViews = new ArrayList<>(clickViews.keySet());
                }
                Activity activity = container.getContext() instanceof Activity ? (Activity) container.getContext() : null;
                ksNativeAd.registerViewForInteraction(activity, container, creativeViews, interactionListener);
            } catch (Exception e) {
                VOpenLog.e("KsNativeResponse", "register immersiveView ks error: " + e.getMessage());
            }
        } else {
            VOpenLog.e("KsNativeResponse", "register container view cannot be null!");
        }
    }
}
