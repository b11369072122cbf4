/*
 * Coordinates the third-party ad SDKs: initialization, bidding-token collection and ad preloading
 * keyed by position. initSdk makes sure a MediaConfig with app ids exists, fetching it over the
 * network if needed. initSdks then runs the TTAdInitializer, GdtBidding and KsBidding initializers
 * on a worker thread and waits on a CountDownLatch sized to the available SDKs before giving one
 * aggregate result. buildTokens asks each initialized SDK for tokens under a fresh request id and
 * packs them into JSON. preloadAd and getPreloadAd share the cache map: one stores an entry whose
 * status the loader callbacks update, and the other removes and returns it.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ad.bidding.NativeAdResponse;
import ads.support.BiddingReporter;
import ads.support.SdkAvailability;
import thirdad.AdError2;
import thirdad.AdInitCallback;
import thirdad.AdRequestInfo;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.AdConfigRequest;
import com.vivo.adsdk.common.parser.ConfigParser;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdAdManager {
    private static final String TAG = "ThirdAdManager";
    /**
     * Keyed by sdkPositionId followed by the cache key suffix; this plain HashMap is written from
     * preloadAd, the loader callbacks and getPreloadAd.
     */
    private final Map<String, ThirdAdCache> cache = new HashMap();

    private ThirdAdManager() {
    }

    /**
     * A null config yields the empty string, which the GdtBidding and KsBidding initializers
     * reject as an empty app id.
     */
    private String getAppId(MediaConfig mediaConfig, int i) {
        if (mediaConfig == null) {
            return "";
        }
        return mediaConfig.getAppId(i);
    }

    /**
     * The count must match the number of initializers initSdks actually calls, since each one
     * counts the latch down; for example, TT and KS present with GDT absent gives 2.
     */
    private int countEnabledSdks() {
        List<Boolean> arrayList = new ArrayList<>();
        arrayList.add(Boolean.valueOf(SdkAvailability.isTtSdkAvailable()));
        arrayList.add(Boolean.valueOf(SdkAvailability.isAvailable()));
        arrayList.add(Boolean.valueOf(SdkAvailability.isKsSdkAvailable()));
        int count = 0;
        for (Boolean bool : arrayList) {
            if (bool.booleanValue()) {
                count++;
            }
        }
        return count;
    }

    public static ThirdAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initSdks(final Context context, final MediaConfig mediaConfig, final int i, final int i2, final AdInitCallback adInitCallback) {
        // Both callers pass a non-null config, so in the shown code this reports true.
        BiddingReporter.reportResult(mediaConfig != null);
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                int countEnabledSdks = ThirdAdManager.this.countEnabledSdks();
                // With no SDK available the count is 0, and await below returns at once.
                CountDownLatch countDownLatch = new CountDownLatch(countEnabledSdks);
                if (SdkAvailability.isTtSdkAvailable()) {
                    // Only the TT initializer receives i; i2 is the permission mask in which
                    // GdtBidding checks bit 2 and KsBidding checks bit 4.
                    TTAdInitializer.init(context, ThirdAdManager.this.getAppId(mediaConfig, 1), i, countDownLatch, i2, adInitCallback);
                } else {
                    VOpenLog.e(ThirdAdManager.TAG, "穿山甲包没有引入！！！");
                }
                if (SdkAvailability.isAvailable()) {
                    GdtBidding.initGdt(context, ThirdAdManager.this.getAppId(mediaConfig, 2), countDownLatch, i2, adInitCallback);
                } else {
                    VOpenLog.e(ThirdAdManager.TAG, "优量汇包没有引入！！！");
                }
                if (SdkAvailability.isKsSdkAvailable()) {
                    KsBidding.initKs(context, ThirdAdManager.this.getAppId(mediaConfig, 4), countDownLatch, i2, adInitCallback);
                } else {
                    VOpenLog.e(ThirdAdManager.TAG, "快手包没有引入！！！");
                }
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Waits at most 5 seconds; the boolean result is ignored, so after a timeout
                    // the flags are checked as they stand.
                    countDownLatch.await(5L, TimeUnit.SECONDS);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    VOpenLog.d(ThirdAdManager.TAG, " await finish " + (currentTimeMillis2 - currentTimeMillis) + "ms");
                    // Any one initialized SDK is enough for success(); fail() happens only when
                    // all three flags are false. Because GdtBidding sets its flag before start
                    // finishes, a GDT start still pending at the timeout counts as success.
                    if (!TTAdInitializer.isInitialized() && !GdtBidding.isInitialized() && !KsBidding.isInitialized()) {
                        if (adInitCallback != null) {
                            VOpenLog.d(ThirdAdManager.TAG, " initAdSDK fail ");
                            adInitCallback.fail();
                        }
                    } else if (adInitCallback != null) {
                        VOpenLog.d(ThirdAdManager.TAG, " initAdSDK success ");
                        adInitCallback.success();
                    }
                } catch (InterruptedException e) {
                    VOpenLog.e(ThirdAdManager.TAG, "initSDK " + e.getMessage());
                    AdInitCallback adInitCallback2 = adInitCallback;
                    if (adInitCallback2 != null) {
                        adInitCallback2.fail();
                    }
                }
            }
        });
    }

    /**
     * Removes the entry whatever its status, so each preload is handed out at most once. An entry
     * still loading (status 1) or with no ad (-1) is dropped and null is returned, and a load
     * finishing after removal finds no entry to update. str and str2 must match the sdkPositionId
     * and suffix used in preloadAd.
     */
    public NativeAdResponse getPreloadAd(String str, String str2) {
        NativeAdResponse nativeAdResponse;
        VOpenLog.i(TAG, "getPreloadThirdAdData() sdkPositionId : " + str);
        ThirdAdCache remove = this.cache.remove(str + str2);
        if (remove != null) {
            VOpenLog.i(TAG, "getPreloadThirdAdData() cacheData.getStatus() : " + remove.getStatus());
            if (remove.getStatus() == 2 && (nativeAdResponse = remove.getAd()) != null) {
                VOpenLog.i(TAG, "getPreloadThirdAdData() success !");
                return nativeAdResponse;
            }
        }
        return null;
    }

    /**
     * Always returns a map with thirdReqId; thirdToken is added only when str is non-empty and the
     * JSON build succeeds. The request is reported before the empty check, so an empty str is
     * still reported.
     */
    public Map<String, String> buildTokens(String str) {
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        String randowID15 = MD5Util.getRandowID15();
        hashMap2.put("thirdReqId", randowID15);
        BiddingReporter.reportRequest(randowID15, str);
        if (TextUtils.isEmpty(str)) {
            return hashMap2;
        }
        // Shared across the SDKs: each getBiddingTokens call appends its summary object here, and
        // the whole array is sent with reportResponse.
        JSONArray jSONArray = new JSONArray();
        if (TTAdInitializer.isInitialized()) {
            JSONArray biddingTokens2 = TTAdInitializer.getBiddingTokens(str, randowID15, jSONArray);
            // The keys added here become the fields of the thirdToken JSON; an SDK whose flag is
            // false contributes no key at all.
            hashMap.put("csjTokenList", biddingTokens2);
        }
        if (GdtBidding.isInitialized()) {
            // Index 0 holds the buyer-id tokens and index 1 holds the SDK-info tokens, as returned
            // by GdtBidding.getBiddingTokens.
            JSONArray[] biddingTokens3 = GdtBidding.getBiddingTokens(str, randowID15, jSONArray);
            JSONArray jSONArray2 = biddingTokens3[0];
            JSONArray jSONArray3 = biddingTokens3[1];
            String openSDKVersionName = CommonHelper.getOpenSDKVersionName();
            hashMap.put("gdtTokenList", jSONArray2);
            hashMap.put("gdtSdkInfoList", jSONArray3);
            hashMap.put("gdtOpenSdkVer", openSDKVersionName);
        }
        if (KsBidding.isInitialized()) {
            JSONArray biddingTokens4 = KsBidding.getBiddingTokens(str, randowID15, jSONArray);
            hashMap.put("ksTokenList", biddingTokens4);
        }
        try {
            BiddingReporter.reportResponse(randowID15, jSONArray);
            // If reportResponse or the JSON build throws, thirdToken is simply missing from the
            // result.
            hashMap2.put("thirdToken", new JSONObject(hashMap).toString());
        } catch (Exception unused) {
            VOpenLog.e(TAG, "tokenMap JSONObject出错");
        }
        return hashMap2;
    }

    /**
     * i2 is the permission mask handed down to the initializers, and i is passed only to the TT
     * initializer; the callback gets netConfigException when the config cannot be fetched.
     */
    public void initSdk(final int i, final int i2, final AdInitCallback adInitCallback) {
        VADLog.i(TAG, "initSDK needInitThirdSdk = " + i2);
        final MediaConfig mediaConfig = VivoADSdkConfig.getInstance().getMediaConfig();
        final Context appContext = VAdContext.getGAppContext();
        // A config with no app ids is treated like a missing one and refetched before any SDK is
        // initialized.
        if (mediaConfig == null || TextUtils.isEmpty(mediaConfig.getAppIds())) {
            AdConfigRequest.from().setBaseParser(new ConfigParser()).setUrl(ViVoADRequestUrl.QUERY_CONFIG_URL).requestGet().setRequestCallback(new RequestCallback<MediaConfig>() {
                public void onSuccess(MediaConfig mediaConfig2) {
                    if (mediaConfig2 != null) {
                        VADLog.d(ThirdAdManager.TAG, "query sdk config success");
                        ThirdAdManager.this.initSdks(appContext, mediaConfig2, i, i2, adInitCallback);
                        return;
                    }
                    VADLog.e(ThirdAdManager.TAG, "query sdk config suc, but config is null");
                    // A successful response with a null body is routed to the failure path with
                    // code -1.
                    onFailed(-1, 0L, "null");
                }

                public void onFailed(int i3, long j, String str) {
                    AdInitCallback adInitCallback2 = adInitCallback;
                    if (adInitCallback2 != null) {
                        adInitCallback2.netConfigException();
                    }
                    VADLog.d(ThirdAdManager.TAG, "query sdk config failed: " + i3);
                }
            }).submit();
            return;
        }
        // The cached config already has app ids, so initialization starts without a network call.
        initSdks(appContext, mediaConfig, i, i2, adInitCallback);
    }

    /**
     * str is passed through to ThirdFeedAdLoader unchanged; a null context or request, or an empty
     * position id, only logs and returns without touching the cache.
     */
    public void preloadAd(Context context, final AdRequestInfo adRequestInfo, String str) {
        if (context == null || adRequestInfo == null || TextUtils.isEmpty(adRequestInfo.getSdkPositionId())) {
            VOpenLog.w(TAG, "preloadThirdAdData() failed  context == null || thirdAdParams == null ");
            return;
        }
        VOpenLog.d(TAG, "preloadThirdAdData() start sdkPositionId :  " + adRequestInfo.getSdkPositionId());
        adRequestInfo.setPreload(true);
        final ThirdAdCache thirdAdCache = new ThirdAdCache();
        // The entry is stored with status 1 before the loader starts so the callbacks can find it;
        // a second preload with the same key replaces the earlier entry.
        this.cache.put(adRequestInfo.getSdkPositionId() + adRequestInfo.getCacheKeySuffix(), thirdAdCache);
        thirdAdCache.setStatus(1);
        new ThirdFeedAdLoader(context, adRequestInfo, new ThirdFeedAdListener() {
            public void onAdReportMonitorUrl(ArrayList<ReporterInfo> arrayList) {
            }

            public void onClick(NativeAdResponse nativeAdResponse, View view, boolean z, long j) {
            }

            public void onADLoaded(NativeAdResponse nativeAdResponse) {
                VOpenLog.i(ThirdAdManager.TAG, "preloadThirdAdData() success sdkPositionId :  " + adRequestInfo.getSdkPositionId());
                // Looks the entry up again instead of using thirdAdCache. A load that finishes
                // after getPreloadAd removed the entry, or after a newer preload replaced it,
                // therefore updates whichever entry now holds the key, or nothing.
                ThirdAdCache thirdAdCache2 = (ThirdAdCache) ThirdAdManager.this.cache.get(adRequestInfo.getSdkPositionId() + adRequestInfo.getCacheKeySuffix());
                if (thirdAdCache2 != null) {
                    thirdAdCache2.setStatus(2);
                    thirdAdCache2.setAd(nativeAdResponse);
                }
            }

            public void onNoAD(AdError2 thirdAdError) {
                VOpenLog.i(ThirdAdManager.TAG, "preloadThirdAdData onNoAD() thirdAdError : " + thirdAdError.getErrorMsg());
                ThirdAdCache thirdAdCache2 = (ThirdAdCache) ThirdAdManager.this.cache.get(adRequestInfo.getSdkPositionId() + adRequestInfo.getCacheKeySuffix());
                if (thirdAdCache2 != null) {
                    // Marks the entry as having no ad; its ad field stays null.
                    thirdAdCache2.setStatus(-1);
                }
            }

            public void onAdShow(NativeAdResponse nativeAdResponse) {
            }
        }, str).refresh();
    }

    private static class SingletonHolder {
        /**
         * The JVM creates INSTANCE once, when getInstance first loads SingletonHolder.
         */
        private static final ThirdAdManager INSTANCE = new ThirdAdManager();

        private SingletonHolder() {
        }
    }
}
