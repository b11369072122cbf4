/*
 * Loads one native ad through KsLoadManager and delivers it as a KsNativeResponse to a
 * ThirdFeedAdListener. load() returns early when tryPreloaded() hands over a cached response.
 * Otherwise it reports the request, builds a KsScene from the request parameters and starts the
 * load. The SDK callbacks notify the listener and report the outcome through BiddingReporter under
 * channel 1, with reason "2" for an empty result and "1" for an error.
 */
package ad.feed;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.ThirdAdManager;
import ads.support.BiddingReporter;
import ad.bidding.BaseNativeResponse;
import ad.bidding.KsNativeResponse;
import ad.bidding.NativeAdResponse;
import thirdad.AdError2;
import thirdad.AdRequestInfo;

/**
 * 快手信息流广告加载
 */

public class ThirdDspAdLoader extends BaseThirdAdLoader {
    private static final String TAG = "c";
    private final AdRequestInfo params;
    private final ThirdFeedAdListener listener;
    private final KsLoadManager loadManager;
    private final String posId;

    public ThirdDspAdLoader(Context context, AdRequestInfo params, ThirdFeedAdListener listener, String posId) {
        this.params = params;
        this.listener = listener;
        // Fetched once at construction; if it is null, load() does nothing after the preload
        // check.
        this.loadManager = KsAdSDK.getLoadManager();
        this.posId = posId;
    }

    @Override
    public void load() {
        try {
            if (params == null) {
                VADLog.e(TAG, "loadFeedAd() mThirdAdParams == null");
                return;
            }
            // The preload check runs before any report, so a cache hit produces neither a request
            // report nor a response report.
            boolean prepareAd = tryPreloaded();
            if (prepareAd) {
                return;
            }
            if (loadManager != null) {
                final String pstUuid = params.getPositionId();
                String loadParam = params.getLoadParam();

                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("pstUuid", pstUuid);
                eventParams.put("loadParam", loadParam);

                BiddingReporter.reportRequestMaterial(1, params, eventParams);
                // The position id must parse as a decimal long. Otherwise NumberFormatException is
                // logged by the catch below after the request report has already been sent, and
                // the listener is not called.
                long posId = Long.parseLong(pstUuid);
                KsScene.Builder builder = new KsScene.Builder(posId)
                        .setBidResponse(loadParam);
                // The scene carries the load parameter as the bid response, the back URL and the
                // live status and style options, and asks for one ad.
                KsScene scene = builder.setBackUrl(params.getBackUrl()).setNativeAdExtraData(new NativeAdExtraData().setShowLiveStatus(params.getShowLiveStatus()).setShowLiveStyle(params.getShowLiveStyle())).adNum(1).build();
                loadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

                    @Override
                    public void onNativeAdLoad(List<KsNativeAd> list) {
                        // A null or empty list counts as no fill: onNoAD with code -100 and
                        // message "2", then a report with reason "2".
                        if (list == null || list.size() == 0) {
                            VADLog.e(TAG, "ks list empty");
                            if (listener != null) {
                                listener.onNoAD(new AdError2(-100, "2"));
                            }
                            BiddingReporter.reportResponseMaterial(1, params, false, "2");
                            return;
                        }
                        // Only the first ad is wrapped, and the fill report follows the listener
                        // call.
                        final KsNativeAd third = list.get(0);
                        final BaseNativeResponse thirdAdResponse = new KsNativeResponse(third, listener, params);
                        if (listener != null) {
                            listener.onADLoaded(thirdAdResponse);
                        }
                        BiddingReporter.reportResponseMaterial(1, params, true, "");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The error report is sent before the listener receives the SDK's code and
                        // message unchanged.
                        BiddingReporter.reportResponseMaterial(1, params, false, "1");
                        if (listener != null) {
                            listener.onNoAD(new AdError2(code, msg));
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions, including those from building the scene, are logged as warnings and not
            // rethrown.
            VADLog.w(TAG, "loadFeedAd error : " + e.getMessage());
        }
    }

    /**
     * Returns true when skipPreload is false and a KsNativeResponse is cached for this position id
     * and preload key; that response is rebound to the listener, given current tracking extras and
     * delivered at once. params must be non-null, which load() checks first.
     */
    private boolean tryPreloaded() {
        if (!params.isSkipPreload()) {
            NativeAdResponse preloadAd = ThirdAdManager.getInstance().getPreloadAd(params.getPositionId(), params.getPreloadKey());
            if (preloadAd instanceof KsNativeResponse) {
                if (listener != null) {
                    ((KsNativeResponse) preloadAd).setFeedListener(listener);
                    ADModel adModel = preloadAd.getADModel();
                    if (adModel != null) {
                        adModel.setTrackingExtParams(params.getTrackingExtParams());
                    }
                    listener.onADLoaded(preloadAd);
                }
                VADLog.d(TAG, "loadFeedAd() getPreloadThirdAdData success");
                return true;
            }
        }
        return false;
    }
}
