/*
 * Starts an immersive ad load as soon as it is constructed. It checks its inputs and copies
 * ad-model and immersive-parameter fields into a request. It then hands the request to a feed
 * loader whose callbacks are forwarded to the caller's immersive listener. Each loaded or shown
 * feed response is wrapped in a new immersive response that shares the same context, model,
 * listener and params. No method needs to be called after construction, because the constructor
 * starts the refresh itself.
 */
package ad.bidding.immersive;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdLoader;

import ad.bidding.NativeAdResponse;
import ad.immersive.BiddingImmersiveAdResponse;

import thirdad.AdError2;
import thirdad.AdRequestInfo;

import java.util.ArrayList;

public class ImmersiveAdLoader {
    private static final String TAG = "a";
    /**
     * Generated once per instance by the field initialiser, which runs before the constructor
     * body, so it is set before the request is built below.
     */
    private String requestId = MD5Util.getRandowID15();

    public ImmersiveAdLoader(final Context context, final ADModel adModel, final ImmersiveParams params,
                             final ImmersiveListenerV2 listener) {
        // A null context or listener ends construction with only a debug log, since there is
        // nobody to report to; no request is sent.
        if (context == null) {
            VOpenLog.d(TAG, "context is null");
            return;
        }
        if (listener == null) {
            VOpenLog.d(TAG, "listener is empty");
            return;
        }

        // From here on the listener is known to exist, so missing inputs are reported through
        // onNoAd instead of being dropped.
        if (adModel == null) {
            listener.onNoAd("adModel is null");
            return;
        }

        if (params == null) {
            listener.onNoAd("ImmersiveParams is null");
            return;
        }

        // Most request fields come from the ad model; tracking parameters, the interaction flag
        // and the back URL come from the immersive params.
        AdRequestInfo adRequestInfo = new AdRequestInfo();
        adRequestInfo.setImmersive(true);
        adRequestInfo.setRequestId(requestId);
        adRequestInfo.setSdkPositionId(adModel.getSdkPositionId());
        adRequestInfo.setLoadParam(adModel.getLoadParam());
        adRequestInfo.setDspId(adModel.getDspId());
        adRequestInfo.setBiddingDisplayType(adModel.getBiddingDisplayType());
        adRequestInfo.setPackageName(adModel.getPackageName());
        adRequestInfo.setPositionId(adModel.getPositionID());
        adRequestInfo.setToken(adModel.getToken());
        adRequestInfo.setAdUuid(adModel.getAdUUID());
        adRequestInfo.setMaterialUuid(adModel.getMaterialUUID());
        adRequestInfo.setTrackingExtParams(params.getTrackingExtParams());
        adRequestInfo.setSdkInteraction(params.isSdkInteraction());
        adRequestInfo.setCustomizedDownload(adModel.getCustomizedDownload());
        adRequestInfo.setKsBackUrl(params.getKsBackUrl());

        // The model's JSON string goes in as the last constructor argument, next to the request
        // and the callback.
        ThirdFeedAdLoader loader = new ThirdFeedAdLoader(context, adRequestInfo, new ThirdFeedAdListener() {
            @Override
            public void onADLoaded(NativeAdResponse nativeAdResponse) {
                // Wraps the generic feed response so the immersive listener receives its own
                // response type.
                BiddingImmersiveAdResponse videoAdResponse = new BiddingImmersiveAdResponse(context, adModel, nativeAdResponse, listener, params);
                listener.onADLoaded(videoAdResponse);
            }

            @Override
            public void onNoAD(AdError2 adError) {
                // Only the error message is forwarded; nothing else on the AdError2 reaches the
                // listener.
                listener.onNoAd(adError.getErrorMsg());
            }

            @Override
            public void onAdShow(NativeAdResponse nativeAdResponse) {
                VOpenLog.d(TAG, "聚合广告展示视图成功");
                // A fresh wrapper is built here, so the object given to onShow is a different
                // instance from the one given to onADLoaded.
                BiddingImmersiveAdResponse videoAdResponse = new BiddingImmersiveAdResponse(context, adModel,
                        nativeAdResponse, listener, params);
                listener.onShow(videoAdResponse);
            }

            @Override
            public void onClick(NativeAdResponse nativeAdResponse, View view, boolean fromClkBtn, long eventTime) {
                VOpenLog.d(TAG, "聚合广告被点击了");
                if (listener != null) {
                    listener.onClickAd(view, fromClkBtn, eventTime);
                }
            }

            @Override
            public void onAdReportMonitorUrl(ArrayList<ReporterInfo> arrayList) {
            }

        }, adModel.getJsonStr());

        // Starts the load; results arrive later through the callbacks above.
        loader.refresh();
    }

}
