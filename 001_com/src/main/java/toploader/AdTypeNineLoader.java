/*
 * Loads one vertical draw-feed ad through the inherited ad native's loadDrawFeedAd and reports 9
 * as its ad type. loadAd parses the ad model, builds the slot and reports the request before
 * asking the SDK. The callback ends in one of three ways: the base's error handling, a no-fill
 * notice to the listener plus a bidding material report, or onAdLoaded with the first draw ad and
 * the captured model.
 */
package toploader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import java.util.List;

import ad.feed.TtFeedAdLoader;
import ads.support.BiddingReporter;
import thirdad.AdError2;
import thirdad.AdRequestInfo;

/**
 * 穿山甲竖版视频信息流广告（广告类型9）
 */
public class AdTypeNineLoader extends TtFeedAdLoader {
    private static final String TAG = "AdTypeNineLoader";

    public AdTypeNineLoader(Context context, AdRequestInfo params, ThirdFeedAdListener listener, String itemJson) {
        super(context, params, listener, itemJson);
    }

    @Override
    protected void loadAd() {
        // Kept final so the draw-feed callback, which runs later, passes this model along with the
        // ad.
        final ADModel adModel = parseAdModel();
        AdSlot adSlot = buildAdSlot();
        reportLoadRequest();
        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                VADLog.d(TAG, "load error " + code + " " + message);
                // The outer-class prefix is needed: inside the anonymous listener a bare
                // onError(code, message) resolves to the listener's own method and would recurse.
                AdTypeNineLoader.this.onError(code, message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                // No ad in the answer counts as no fill: code -100 and reason "2".
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onNoAD(new AdError2(-100, "2"));
                    }
                    BiddingReporter.reportResponseMaterial(2, params, false, "2");
                    return;
                }
                // A list of several ads still yields one load; the rest are ignored.
                onAdLoaded(ads.get(0), adModel);
            }
        });
    }

    @Override
    protected int getAdType() {
        return 9;
    }
}
