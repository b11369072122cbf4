/*
 * Initializes TTAdSdk once per process and, after that, asks it for one bidding token per
 * configured slot. init checks the app id and bit 0 of adMode, then posts the SDK's init and start
 * to the main thread. The volatile initialized flag is set to true only by the start callback's
 * success and is cleared on each failure path. getBiddingTokens returns an empty array until that
 * flag is true. The optional latch is counted down once on each early return, in both start
 * callbacks, in the exception handler and when already initialized, so a waiting caller is
 * released whether setup succeeds or not.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.adsdk.ads.config.PstBiddingConfigDTO;
import com.vivo.adsdk.ads.group.tt.base.DefaultTTCustomController;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

import thirdad.AdInitCallback;
import ads.support.BiddingConfigUtils;
import ads.support.BiddingReporter;

public class TTAdInitializer {
    private static final String logTag = "";
    /**
     * Written by init and its callbacks and read by getBiddingTokens and isInitialized; volatile
     * makes each write visible to other threads without locking.
     */
    private static volatile boolean initialized = false;

    /**
     * Returns one {displayType, token} object per bidding config of the first slot of
     * terminalUniqueId. It also appends a single summary object with all {thirdsdkpstid, token}
     * pairs to results. If the SDK is not initialized or there are no configs, it returns an empty
     * array and leaves results untouched. If an exception occurs midway, the tokens collected so
     * far are still returned, but nothing is added to results.
     */
    public static JSONArray getBiddingTokens(String terminalUniqueId, String scene, JSONArray results) {
        JSONArray tokenArray = new JSONArray();
        if (!initialized) {
            return tokenArray;
        }
        try {
            ArrayList<PstBiddingConfigDTO> configs = BiddingConfigUtils.getBiddingConfigs(
                    BiddingConfigUtils.firstSlot(terminalUniqueId),
                    1);
            if (configs.size() == 0) {
                return tokenArray;
            }
            // Every AdSlot built below requests this same ad count, whatever its config.
            int slotCount = BiddingConfigUtils.countSlots(terminalUniqueId);
            // The value 2 is also the SDK type passed to both reporter calls in the loop.
            String sdkType = String.valueOf(2);
            JSONArray tokenRespArray = new JSONArray();

            for (PstBiddingConfigDTO config : configs) {
                int displayType = config.getDisplayType();
                String pstUuid = config.getPstUuid();
                AdSlot adSlot = new AdSlot.Builder()
                        .setAdCount(slotCount)
                        .setCodeId(pstUuid)
                        .build();

                Map<String, String> reportParamsMap = new HashMap<>(4);
                reportParamsMap.put("positionCount", adSlot.getAdCount() + "");
                reportParamsMap.put("", adSlot.getCodeId());
                reportParamsMap.put("adSlotType", displayType + "");
                // A request report goes out before each token is fetched and a response report
                // after it; the response is flagged successful only when the token is non-empty.
                BiddingReporter.reportRequestToken(scene, 2,
                        pstUuid, reportParamsMap);

                // The token is added to both arrays whatever its value, so an empty token still
                // yields entries.
                String token = TTAdSdk.getAdManager().getBiddingToken(adSlot, false, displayType);

                Map<String, String> tokenParams = new HashMap<>(3);
                tokenParams.put("displayType", String.valueOf(displayType));
                tokenParams.put("token", token);
                JSONObject tokenObj = new JSONObject(tokenParams);
                tokenArray.put(tokenObj);

                Map<String, String> tokenRespMap = new HashMap<>(3);
                tokenRespMap.put("thirdsdkpstid", pstUuid);
                tokenRespMap.put("token", token);
                JSONObject tokenRespObj = new JSONObject(tokenRespMap);
                tokenRespArray.put(tokenRespObj);

                Map<String, String> respReportMap = new HashMap<>(2);
                respReportMap.put("token", token);
                BiddingReporter.reportResponseToken(scene, 2, pstUuid, respReportMap,
                        !TextUtils.isEmpty(token));
            }

            Map<String, String> infoMap = new HashMap<>(3);
            infoMap.put("resp", tokenRespArray.toString());
            infoMap.put("", sdkType);
            // Added only after the loop completes, so results receives either one complete summary
            // or nothing.
            results.put(new JSONObject(infoMap));
        } catch (Exception e) {
            // Failures are logged rather than thrown; the caller still gets whatever tokens were
            // collected before the exception.
            VOpenLog.w(logTag, "getBiddingToken : " + e.getMessage());
        }
        return tokenArray;
    }

    /**
     * Starts the SDK asynchronously. If csjAppId is empty or bit 0 of adMode is clear, it instead
     * reports fail with Integer.MAX_VALUE as the code and releases the latch at once. For example,
     * adMode 3 (binary 11) passes the check and adMode 2 (binary 10) fails it. When already
     * initialized, it only releases the latch and does not call the callback.
     */
    public static void init(Context context, String csjAppId, int cache, CountDownLatch latch, int adMode,
                            AdInitCallback callback) {
        if (TextUtils.isEmpty(csjAppId)) {
            initialized = false;
            if (null != callback) {
                callback.fail(1, Integer.MAX_VALUE, "appId is empty");
            }
            if (null != latch) {
                latch.countDown();
            }
            return;
        }
        if ((adMode & 1) != 1) {
            initialized = false;
            if (null != callback) {
                callback.fail(1, Integer.MAX_VALUE, "SDK isn't allowed to be initialized");
            }
            if (null != latch) {
                latch.countDown();
            }
            return;
        }
        if (!initialized) {
            // Init and start run later on the main looper, so this method returns before the SDK
            // is ready; the latch and callback are the only signals of the outcome.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        TTAdSdk.init(context, buildConfig(context, csjAppId, cache));
                        // start runs right after init in the same task, and its callback sets the
                        // final flag value and forwards the SDK's own code and message.
                        TTAdSdk.start(new TTAdSdk.Callback() {
                            @Override
                            public void fail(int code, String msg) {
                                initialized = false;
                                if (null != callback) {
                                    callback.fail(1, code, msg);
                                }
                                if (null != latch) {
                                    latch.countDown();
                                }
                            }

                            @Override
                            public void success() {
                                initialized = true;
                                if (null != callback) {
                                    callback.success(1);
                                }
                                if (null != latch) {
                                    latch.countDown();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // An exception from init or start clears the flag and releases the latch
                        // but does not notify the callback.
                        initialized = false;
                        if (null != latch) {
                            latch.countDown();
                        }
                    }
                }
            }));
        } else {
            // Nothing to set up, so only the waiter is released; the callback is not invoked
            // again.
            if (null != latch) {
                latch.countDown();
            }
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * cache is passed through as themeStatus, debug logging follows isTTDebugEnable, and
     * multi-process support is turned off.
     */
    private static TTAdConfig buildConfig(Context context, String csjAppId, int cache) {
        TTAdConfig config = new TTAdConfig.Builder().appId(csjAppId).appName("")
                .titleBarTheme(1)
                .allowShowNotify(true)
                // 是否显示debug日志
                .debug(VivoADSDKImp.getInstance().isTTDebugEnable())
                .directDownloadNetworkType(4)
                .themeStatus(cache)
                // 是否支持多进程，true支持
                .supportMultiProcess(false)
                .customController(new DefaultTTCustomController(context)).build();
        return config;
    }
}
