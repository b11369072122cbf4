/*
 * Loads one stream feed ad through the inherited ad native's loadStream and reports 6 as its ad
 * type. loadAd parses the ad model, builds the slot and reports the request before calling the
 * SDK. The feed callback then goes to the base's error handling, to a no-fill notice plus a
 * bidding material report, or to onAdLoaded with the first feed ad and the captured model.
 */
package toploader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import java.util.List;

import ad.feed.TtFeedAdLoader;
import ads.support.BiddingReporter;
import thirdad.AdError2;
import thirdad.AdRequestInfo;

/**
 * 穿山甲信息流广告（广告类型6）
 */
public class AdTypeSixLoader extends TtFeedAdLoader {
    private static final String TAG = "AdTypeSixLoader";

    public AdTypeSixLoader(Context context, AdRequestInfo params, ThirdFeedAdListener listener, String itemJson) {
        super(context, params, listener, itemJson);
    }

    @Override
    protected void loadAd() {
        // Captured as final before the request so the stream callback pairs the loaded ad with
        // this model.
        final ADModel adModel = parseAdModel();
        AdSlot adSlot = buildAdSlot();
        reportLoadRequest();
        adNative.loadStream(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                VADLog.d(TAG, "load error " + code + " " + message);
                // The outer-class qualifier routes to the loader's onError; a bare call inside the
                // anonymous FeedAdListener would hit the listener's own onError again.
                AdTypeSixLoader.this.onError(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // No ad in the answer counts as no fill: code -100 and reason "2".
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onNoAD(new AdError2(-100, "2"));
                    }
                    BiddingReporter.reportResponseMaterial(2, params, false, "2");
                    return;
                }
                // Only the first feed ad is loaded; the rest of the answer is dropped.
                onAdLoaded(ads.get(0), adModel);
            }
        });
    }

    @Override
    protected int getAdType() {
        return 6;
    }
}
