/*
 * Initializes the GDTAdSdk once per process and then supplies bidding tokens from it. initGdt
 * checks the app id and bit 2 of the permission mask, copies the consent flags from the host
 * VcustomCondition into GlobalSetting, and starts the SDK. On each outcome it handles, it reports
 * to an AdInitCallback and counts down a shared CountDownLatch. The static volatile initialized
 * flag is the state shared between the two paths: getBiddingTokens only produces tokens while it
 * is true. ThirdAdManager calls initGdt from its background init task and getBiddingTokens from
 * buildTokens.
 */
package ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ads.support.BiddingConfigUtils;
import ads.support.BiddingReporter;
import thirdad.AdInitCallback;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.ads.config.PstBiddingConfigDTO;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtBidding {
    private static final String TAG = "a";
    /**
     * Set true as soon as a start is attempted and cleared on every failure path, so it reads true
     * while a start is still pending; ThirdAdManager and getBiddingTokens both read it.
     */
    private static volatile boolean initialized;

    /**
     * The callback receives 2 as the SDK identifier in every success and fail call here; a null
     * callback or null latch is tolerated on every branch.
     */
    public static void initGdt(final Context context, final String str, final CountDownLatch countDownLatch, final int i, final AdInitCallback adInitCallback) {
        if (TextUtils.isEmpty(str)) {
            initialized = false;
            if (adInitCallback != null) {
                adInitCallback.fail(2, Integer.MAX_VALUE, "appId is empty");
            }
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        } else if ((i & 2) != 2) {
            initialized = false;
            if (adInitCallback != null) {
                adInitCallback.fail(2, Integer.MAX_VALUE, "SDK isn't allowed to be initialized");
            }
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        } else if (!initialized) {
            try {
                // Set before start completes, so a concurrent call takes the already-initialised
                // branch; an async start failure clears it again.
                initialized = true;
                HashMap hashMap = new HashMap();
                // soate is always false; hieib is added below only when a VcustomCondition exists.
                hashMap.put("soate", Boolean.FALSE);
                VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
                // With no condition object, none of the privacy settings below are applied, and
                // only the soate entry reaches setConvOptimizeInfo.
                if (vcustomCondition != null) {
                    GlobalSetting.setEnableCollectAppInstallStatus(vcustomCondition.isCanGetInstallPackages());
                    VADLog.d(TAG, "isGDTCanGetInstallPackages:" + vcustomCondition.isCanGetInstallPackages());
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("cell_id", Boolean.valueOf(vcustomCondition.isCanUseLocation()));
                    // On API 29 and later the device_id flag is forced to false whatever
                    // isCanUseImei returns; on API 28 it follows isCanUseImei.
                    hashMap2.put("device_id", Boolean.valueOf(Build.VERSION.SDK_INT >= 29 ? false : vcustomCondition.isCanUseImei()));
                    hashMap2.put("android_id", Boolean.valueOf(vcustomCondition.isCanUseAndroidId()));
                    // Both mipaddr and wipaddr follow the single isCanUseIp flag.
                    hashMap2.put("mipaddr", Boolean.valueOf(vcustomCondition.isCanUseIp()));
                    hashMap2.put("wipaddr", Boolean.valueOf(vcustomCondition.isCanUseIp()));
                    GlobalSetting.setAgreeReadPrivacyInfo(hashMap2);
                    String str2 = TAG;
                    VADLog.d(str2, "isGDTCanUseLocation:" + vcustomCondition.isCanUseLocation());
                    VADLog.d(str2, "isGDTCanUseImei:" + vcustomCondition.isCanUseImei());
                    VADLog.d(str2, "isGDTCanUseAndroidId:" + vcustomCondition.isCanUseAndroidId());
                    VADLog.d(str2, "isGDTCanUseIp:" + vcustomCondition.isCanUseIp());
                    hashMap.put("hieib", Boolean.valueOf(vcustomCondition.isCanObserveInstallStatus()));
                    VADLog.d(str2, "isGDTCanObserveInstallStatus:" + vcustomCondition.isCanObserveInstallStatus());
                    HashMap hashMap3 = new HashMap();
                    // The sensor flag is passed as the string 1 or 0, not as a Boolean like the
                    // entries in the other maps.
                    hashMap3.put("sensor_ts", vcustomCondition.isCanUseSensor() ? "1" : "0");
                    GlobalSetting.setExtraUserData(hashMap3);
                    VADLog.d(str2, "isGDTCanUseSensor:" + vcustomCondition.isCanUseSensor());
                }
                // Runs after the condition block, so the map carries both entries when a condition
                // exists; all GlobalSetting calls precede initWithoutStart and start.
                GlobalSetting.setConvOptimizeInfo(hashMap);
                GDTAdSdk.initWithoutStart(context, str);
                // Start completes through the listener, so the callback and latch are signalled
                // there rather than after this call returns.
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                        AdInitCallback adInitCallback2 = adInitCallback;
                        if (adInitCallback2 != null) {
                            adInitCallback2.success(2);
                            VADLog.d(TAG, "onStartSuccess");
                        }
                        CountDownLatch countDownLatch2 = countDownLatch;
                        if (countDownLatch2 != null) {
                            countDownLatch2.countDown();
                        }
                    }

                    @Override
                    public void onStartFailed(Exception exc) {
                        // Clearing the flag lets a later initGdt call try again and stops
                        // getBiddingTokens from querying an SDK whose start failed.
                        initialized = false;
                        AdInitCallback adInitCallback2 = adInitCallback;
                        if (adInitCallback2 != null) {
                            VADLog.d(TAG, "onStartFailed:" + exc.toString());
                            // The failure message is empty; the exception text goes only to the
                            // log, and only when a callback is present.
                            adInitCallback2.fail(2, Integer.MAX_VALUE, "");
                        }
                        CountDownLatch countDownLatch2 = countDownLatch;
                        if (countDownLatch2 != null) {
                            countDownLatch2.countDown();
                        }
                    }
                });
            } catch (Exception unused) {
                initialized = false;
                if (adInitCallback != null) {
                    adInitCallback.fail(2, Integer.MAX_VALUE, "");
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

    /**
     * Returns two parallel arrays, one entry per bidding config: index 0 holds buyer-id tokens and
     * index 1 holds SDK-info tokens. It also appends one summary object to the caller's jSONArray.
     * str is the slot string, and str2 is the request id that ThirdAdManager.buildTokens passes on
     * to the reporter.
     */
    public static JSONArray[] getBiddingTokens(String str, String str2, JSONArray jSONArray) {
        JSONArray jSONArray2 = new JSONArray();
        JSONArray jSONArray3 = new JSONArray();
        if (initialized) {
            try {
                // Configs are looked up for the first slot of str with SDK type 2; an empty list
                // returns two empty arrays and leaves jSONArray untouched.
                ArrayList<PstBiddingConfigDTO> biddingConfigs = BiddingConfigUtils.getBiddingConfigs(BiddingConfigUtils.firstSlot(str), 2);
                if (biddingConfigs.size() == 0) {
                    return new JSONArray[]{jSONArray2, jSONArray3};
                }
                int countSlots = BiddingConfigUtils.countSlots(str);
                JSONArray jSONArray4 = new JSONArray();
                Iterator<PstBiddingConfigDTO> it = biddingConfigs.iterator();
                while (it.hasNext()) {
                    PstBiddingConfigDTO next = it.next();
                    String pstUuid = next.getPstUuid();
                    int displayType = next.getDisplayType();
                    HashMap hashMap = new HashMap(3);
                    hashMap.put("positionCount", countSlots + "");
                    hashMap.put("pstUuid", pstUuid);
                    // Each config reports a token request before its tokens are fetched and a
                    // response afterwards, both tagged with type 3 and the config's pstUuid.
                    BiddingReporter.reportRequestToken(str2, 3, pstUuid, hashMap);
                    // getBuyerId is called with null, so its argument does not vary per config,
                    // while getSDKInfo below takes the pstUuid.
                    String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(null);
                    HashMap hashMap2 = new HashMap(3);
                    hashMap2.put("displayType", String.valueOf(displayType));
                    hashMap2.put("token", buyerId);
                    // For two configs with display types 1 and 3, the first array ends as
                    // [{displayType:"1", token:buyerId}, {displayType:"3", token:buyerId}], with
                    // every value stored as a string.
                    jSONArray2.put(new JSONObject(hashMap2));
                    String sDKInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(pstUuid);
                    HashMap hashMap3 = new HashMap(3);
                    hashMap3.put("displayType", String.valueOf(displayType));
                    hashMap3.put("token", sDKInfo);
                    jSONArray3.put(new JSONObject(hashMap3));
                    HashMap hashMap4 = new HashMap(3);
                    hashMap4.put("thirdsdkpstid", pstUuid);
                    hashMap4.put("token", sDKInfo);
                    jSONArray4.put(new JSONObject(hashMap4));
                    HashMap hashMap5 = new HashMap(3);
                    hashMap5.put("buyerId", buyerId);
                    hashMap5.put("sdkInfo", sDKInfo);
                    // Success is judged only by a non-empty buyer id; an empty SDK info does not
                    // mark the response as failed.
                    BiddingReporter.reportResponseToken(str2, 3, pstUuid, hashMap5, !TextUtils.isEmpty(buyerId));
                }
                HashMap hashMap6 = new HashMap(3);
                hashMap6.put("resp", jSONArray4.toString());
                hashMap6.put("sdktype", String.valueOf(3));
                // The summary lists each pstUuid with its SDK info under resp as a JSON string,
                // and it is added only once the whole loop finishes.
                jSONArray.put(new JSONObject(hashMap6));
                return new JSONArray[]{jSONArray2, jSONArray3};
            } catch (Exception e) {
                VOpenLog.w(TAG, "getBiddingToken : " + e.getMessage());
            }
        }
        return new JSONArray[]{jSONArray2, jSONArray3};
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
