/*
 * Initializes KsAdSDK from an app id and collects its bid request tokens for each configured slot.
 * initKs checks the app id and bit 4 of the permission mask, then calls KsAdSDK.init with a config
 * from buildConfig. Its early and error branches report to the AdInitCallback with SDK identifier
 * 4 and count down the shared latch. getBiddingTokens runs only while the static initialized flag
 * is true, which ThirdAdManager also reads to decide whether to call it.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;

import ads.support.BiddingConfigUtils;
import ads.support.BiddingReporter;
import thirdad.AdInitCallback;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.ads.config.PstBiddingConfigDTO;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class KsBidding {
    private static final String TAG = "b";
    private static volatile boolean initialized;

    /**
     * Builds the SDK config with the given app id, notifications and debug mode turned off, and
     * anonymous KsCustomController and KsInitCallback objects for the init and start callbacks.
     */
    private static SdkConfig buildConfig(String str, final AdInitCallback adInitCallback, final CountDownLatch countDownLatch) {
        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        return new SdkConfig.Builder().appId(str).showNotification(false).debug(false).customController(new KsCustomController() {
        }).setInitCallback(new KsInitCallback() {
        }).setStartCallback(new KsInitCallback() {
        }).build();
    }

    /**
     * Returns one array of {displayType, token} objects, one per bidding config of SDK type 4, and
     * appends a summary to the caller's jSONArray; when the flag is false or no configs exist, the
     * array is empty and jSONArray is not touched.
     */
    public static JSONArray getBiddingTokens(String str, String str2, JSONArray jSONArray) {
        JSONArray jSONArray2 = new JSONArray();
        if (initialized) {
            try {
                ArrayList<PstBiddingConfigDTO> biddingConfigs = BiddingConfigUtils.getBiddingConfigs(BiddingConfigUtils.firstSlot(str), 4);
                if (biddingConfigs.size() == 0) {
                    return jSONArray2;
                }
                int countSlots = BiddingConfigUtils.countSlots(str);
                JSONArray jSONArray3 = new JSONArray();
                Iterator<PstBiddingConfigDTO> it = biddingConfigs.iterator();
                while (it.hasNext()) {
                    PstBiddingConfigDTO next = it.next();
                    int displayType = next.getDisplayType();
                    String pstUuid = next.getPstUuid();
                    HashMap hashMap = new HashMap(4);
                    hashMap.put("positionCount", countSlots + "");
                    hashMap.put("pstUuid", pstUuid);
                    // Unlike the GdtBidding request report, this one also carries the display type
                    // as adSlotType.
                    hashMap.put("adSlotType", displayType + "");
                    BiddingReporter.reportRequestToken(str2, 1, pstUuid, hashMap);
                    // pstUuid must be a decimal long; a value such as abc throws
                    // NumberFormatException, which the outer catch turns into an early return of
                    // the entries built so far.
                    KsScene build = new KsScene.Builder(Long.parseLong(pstUuid)).build();
                    // Without a load manager the token is the empty string, which the response
                    // report below records as a failure.
                    String bidRequestToken = KsAdSDK.getLoadManager() != null ? KsAdSDK.getLoadManager().getBidRequestToken(build) : "";
                    HashMap hashMap2 = new HashMap(3);
                    hashMap2.put("displayType", displayType + "");
                    hashMap2.put("token", bidRequestToken);
                    jSONArray2.put(new JSONObject(hashMap2));
                    HashMap hashMap3 = new HashMap(3);
                    hashMap3.put("thirdsdkpstid", pstUuid);
                    hashMap3.put("token", bidRequestToken);
                    jSONArray3.put(new JSONObject(hashMap3));
                    HashMap hashMap4 = new HashMap(2);
                    hashMap4.put("token", bidRequestToken);
                    BiddingReporter.reportResponseToken(str2, 1, pstUuid, hashMap4, !TextUtils.isEmpty(bidRequestToken));
                }
                HashMap hashMap5 = new HashMap(3);
                hashMap5.put("resp", jSONArray3.toString());
                // The summary is tagged sdktype 1 and is added only after the loop completes, so a
                // failure mid-loop leaves jSONArray without it.
                hashMap5.put("sdktype", "1");
                jSONArray.put(new JSONObject(hashMap5));
            } catch (Exception e) {
                VOpenLog.w(TAG, "getBiddingToken : " + e.getMessage());
            }
        }
        return jSONArray2;
    }

    /**
     * Uses the same branch order as GdtBidding.initGdt: empty app id, then the permission bit,
     * then a one-time init, with an already-initialized SDK only counting down the latch.
     */
    public static void initKs(final Context context, final String str, final CountDownLatch countDownLatch, final int i, final AdInitCallback adInitCallback) {
        if (TextUtils.isEmpty(str)) {
            initialized = false;
            if (adInitCallback != null) {
                adInitCallback.fail(4, Integer.MAX_VALUE, "appId is empty");
            }
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        } else if ((i & 4) != 4) {
            initialized = false;
            if (adInitCallback != null) {
                adInitCallback.fail(4, Integer.MAX_VALUE, "SDK isn't allowed to be initialized");
            }
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        } else if (!initialized) {
            try {
                KsAdSDK.init(context, buildConfig(str, adInitCallback, countDownLatch));
            } catch (Exception unused) {
                initialized = false;
                if (adInitCallback != null) {
                    adInitCallback.fail(4, Integer.MAX_VALUE, "");
                }
                if (countDownLatch == null) {
                    return;
                }
                countDownLatch.countDown();
            }
        } else if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
