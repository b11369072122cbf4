/*
 * Sends a throttled background pre-request for splash ads. After checking its arguments,
 * splashPreReq moves all work to a worker thread. There it initializes the SDK if needed, reads
 * the position's pre-request interval, and stops early if the last call or the last successful
 * pre-request was too recent. On success the time is stored and the ads go to
 * SplashAdPreRequester. On failure a status of 0 is reported and the request id is saved. The
 * static lastCallSplashPreReq is shared by all calls in the process.
 */
package com.vivo.adsdk.ads.api;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.SplashAdPreRequester;
import com.vivo.adsdk.ads.config.HotConfigSp;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.AdInfoRequest;
import com.vivo.adsdk.common.parser.AdParser;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VarSp;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * For API Contains API for preloading requests.
 */
public class AdRequestUtil {
    private AdRequestUtil() {
    }

    /**
     * @param context     context
     * @param mediaId     mediaId of developer
     * @param positionId  positionId of advertisement
     * @param userScence  user scene of advertisement
     * @param shakeSwitch switch of shake
     */
    public static void splashPreReq(final Context context, final String mediaId,
            final String positionId, final int userScence, final Integer shakeSwitch) {
        // A null context or an empty position id ends the call with no task and no callback.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        ThreadUtils.submitOnExecutor(new Callable() {
            @Override
            public Object call() {
                try {
                    // The SDK can only be initialized here with a media id, so an uninitialized
                    // SDK and an empty media id together drop the pre-request.
                    if (!VivoADSDK.getInstance().isInit()) {
                        if (TextUtils.isEmpty(mediaId)) {
                            return null;
                        }
                        VivoADSDK.getInstance().init(context, mediaId);
                    }
                    PositionConfig config = VivoADSdkConfig.getInstance().getMediaConfig()
                            .getPositionConfigFromID(positionId);
                    PositionConfig.PreReqConfig interval = null;
                    // Default interval is two hours in seconds (2 × 60 × 60 = 7200). It is used
                    // when the position has no config or no pre-request config.
                    long mInterval = 2 * 60 * 60L;
                    if (config != null
                            && (interval = config.getPreReqConfig()) != null) {
                        mInterval = interval.getApiInterval();
                    }
                    // disuse
                    if (mInterval == -1) {
                        return null;
                    }
                    // avoid too close calls
                    long curTime = System.currentTimeMillis();
                    // Skip if called again within the interval (in seconds).
                    if (curTime / 1000 - lastCallSplashPreReq <= mInterval) {
                        return null;
                    }
                    // This is set before the request is sent, so a call that passes this check
                    // starts a new quiet period even if the request later fails. Example: with
                    // 7200, a call at second 10000 blocks later calls up to second 17200, and the
                    // first call passes against the initial 0.
                    lastCallSplashPreReq = curTime / 1000;
                    // no request if the last successful pre-request is within the interval
                    final VarSp mSp = new VarSp(context);
                    // The second gate compares against the time that onSuccess stores in VarSp, so
                    // only successful pre-requests hold off new ones here. Note that this check
                    // uses strictly greater.
                    if (curTime / 1000 - mSp.getLastPreReq() > mInterval) {
                        AdParser adParser = new AdParser(2, false);
                        // One random id links the parser, the request, the report map and the
                        // failure record.
                        final String reqId = MD5Util.getRandomID32();
                        adParser.setReqId(reqId);
                        // The report map is shared by both callbacks, and the failure path adds a
                        // status entry to it before reporting.
                        final Map splashAdPreReqMap = new HashMap();
                        splashAdPreReqMap.put("puuid", positionId);
                        splashAdPreReqMap.put("reqId", reqId);
                        // The request is built as a GET to the splash pre-request URL with
                        // top-view support off. Results arrive only through the callback below.
                        AdInfoRequest.from().setBaseParser(adParser).setAdType(2)
                                .setPositionId(positionId).setLaunchType("2")
                                .setUserSence(userScence).setNeedAppStoreVersionCode(true)
                                .setSupportTopView(false).setReqId(reqId)
                                .setShakeSwitch(shakeSwitch).requestGet()
                                .setUrl(ViVoADRequestUrl.QUERY_SPLASH_PRE_REQ_AD_URL)
                                .setRequestCallback(new RequestCallback<List<ADModel>>() {
                                    @Override
                                    public void onSuccess(List<ADModel> data) {
                                        // Only success updates the stored time, so after a failure
                                        // the next call is held back by the in-memory interval
                                        // alone.
                                        mSp.putLastPreReq(curTime / 1000);
                                        SplashAdPreRequester.preReqSuccess(data, splashAdPreReqMap, positionId, reqId, "2");

                                    }

                                    @Override
                                    public void onFailed(int code, long postTime, String msg) {
                                        splashAdPreReqMap.put("status",
                                                String.valueOf(0));
                                        SplashAdPreRequester.reportSplashAdPreReq(splashAdPreReqMap);
                                        // Saves the failed request's id in HotConfigSp.
                                        HotConfigSp.getInstance().setLastSDKReqId(reqId);
                                    }
                                }).submit();
                    }
                } catch (Exception e) {
                }
                // The submitted task always returns null, so callers learn nothing about the
                // outcome from the task itself.
                return null;
            }
        });
    }

    /**
     * Seconds since the epoch of the last call that passed the interval check. It is volatile so
     * that worker threads see each other's updates.
     */
    private static volatile long lastCallSplashPreReq = 0;
}
