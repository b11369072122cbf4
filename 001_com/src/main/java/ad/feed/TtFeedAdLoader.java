/*
 * Shared base for loaders built on TTAdNative. load() delivers a cached ThirdPartyFeedAd when
 * allowed and otherwise calls the subclass's loadAd(). The public methods cover the rest of a
 * request: buildAdSlot() describes a one-ad preload request typed by getAdType(),
 * reportLoadRequest() reports it, and parseAdModel() turns itemJson into an ADModel. onAdLoaded()
 * and onError() notify the listener and report the response under channel 2, with reason "1" for
 * errors and "2" for unusable material.
 */
package ad.feed;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.ThirdAdManager;
import ads.support.BiddingReporter;
import ad.bidding.NativeAdResponse;
import ad.bidding.ThirdPartyFeedAd;
import thirdad.AdError2;
import thirdad.AdRequestInfo;

import org.json.JSONObject;

/**
 * 穿山甲广告请求基类
 */

public abstract class TtFeedAdLoader extends BaseThirdAdLoader {
    private static final String TAG = "d";
    protected final AdRequestInfo params;
    protected final ThirdFeedAdListener listener;
    protected final TTAdNative adNative;
    protected String itemJson;
    private Context context;

    //uuid 解析后，itemJson 做为参数传入，拿到整个配置，后续使用
    public TtFeedAdLoader(Context context, AdRequestInfo params, ThirdFeedAdListener listener, String itemJson) {
        this.params = params;
        this.listener = listener;
        // The SDK object is built from the application context, so a null context throws here. The
        // context as passed is kept separately for ThirdPartyFeedAd.
        adNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        this.itemJson = itemJson;
        this.context = context;
    }

    @Override
    public void load() {
        try {
            if (params == null) {
                VADLog.e(TAG, "loadFeedAd() mThirdAdParams == null");
                return;
            }
            // Unless skipPreload is set, a cached ThirdPartyFeedAd for this position id and
            // preload key is rebound, refreshed with tracking extras and delivered synchronously,
            // and loadAd() is skipped.
            if (!params.isSkipPreload()) {
                NativeAdResponse preloadAd = ThirdAdManager.getInstance().getPreloadAd(params.getPositionId(), params.getPreloadKey());
                if (preloadAd instanceof ThirdPartyFeedAd) {

                    if (listener != null) {
                        ((ThirdPartyFeedAd) preloadAd).setFeedListener(listener);
                        ADModel preAdModel = preloadAd.getADModel();
                        if (preAdModel != null) {
                            preAdModel.setTrackingExtParams(params.getTrackingExtParams());
                        }
                        listener.onADLoaded(preloadAd);
                    }
                    VADLog.d(TAG, "loadFeedAd() getPreloadThirdAdData success ");
                    return;
                }
            }
            // Only synchronous exceptions from loadAd() are caught here; they are logged and the
            // listener is not told.
            loadAd();
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage());
        }

    }

    //加载广告
    protected abstract void loadAd();

    //返回AdType
    protected abstract int getAdType();


    /**
     * Reports the failure with reason "1" first, then passes the code and the message, behind a
     * fixed prefix, to the listener.
     */
    public void onError(int code, String message) {
        // 上报穿山甲广告错误原因
        BiddingReporter.reportResponseMaterial(2, params, false, "1");
        if (listener != null) {
            listener.onNoAD(new AdError2(code, "穿山甲广告：" + message));
        }
    }

    /**
     * Validates the ad and attaches tracking extras to the model, which may be null. It then wraps
     * both as a ThirdPartyFeedAd with the stored context, sets the source tag and the placement id
     * as extra text, notifies the listener and reports a fill.
     */
    public void onAdLoaded(final TTNativeAd ttFeedAd, ADModel adModel) {
        // Unusable material ends the call with onNoAD(-100, "2") and a report with reason "2".
        if (isInvalidAd(ttFeedAd)) {
            if (listener != null) {
                listener.onNoAD(new AdError2(-100, "2"));
            }
            //上报无穿山甲填充
            BiddingReporter.reportResponseMaterial(2, params, false, "2");
            return;
        }
        if (adModel != null && params != null) {
            adModel.setTrackingExtParams(params.getTrackingExtParams());
        }
        ThirdPartyFeedAd breNativeResponse = new ThirdPartyFeedAd(ttFeedAd, context, listener, params, adModel);
        String sourceTag = "";
        if (params != null && !TextUtils.isEmpty(params.getSourceTag())) {
            sourceTag = params.getSourceTag();
        }
        // The request's non-empty source tag wins; otherwise the first material's title is used if
        // present, else the tag stays empty.
        if (TextUtils.isEmpty(sourceTag) && adModel != null
                && adModel.getMaterials() != null
                && adModel.getMaterials().size() > 0
                && adModel.getMaterials().get(0).getMaterialTitle() != null) {
            sourceTag = adModel.getMaterials().get(0).getMaterialTitle();
        }
        breNativeResponse.setSourceTag(sourceTag);
        breNativeResponse.setExtraText(getPlacementId());
        if (listener != null) {
            listener.onADLoaded(breNativeResponse);
        }
        //上报有穿山甲填充
        BiddingReporter.reportResponseMaterial(2, params, true, "");
    }

    /**
     * Image modes 2, 3, 4 and 16 need a non-null, non-empty image list; any other mode and a null
     * ad pass. For example, mode 3 with an empty list returns true.
     */
    public boolean isInvalidAd(TTNativeAd ttFeedAd) {
        boolean invalid = false;
        if (ttFeedAd == null) {
            return false;
        }
        int feedImageMode = ttFeedAd.getImageMode();
        if (feedImageMode == 3
                || feedImageMode == 2
                || feedImageMode == 4
                || feedImageMode == 16) {
            List<TTImage> imageList = ttFeedAd.getImageList();
            if (imageList == null) {
                invalid = true;
            } else if (imageList.size() == 0) {
                invalid = true;
            }
        }
        return invalid;
    }

    /**
     * With null params the code id and bid are empty strings. The slot asks for one ad with deep
     * links and the PRELOAD load type, and its type comes from the subclass.
     */
    public AdSlot buildAdSlot() {
        String codeId = params != null ? params.getPositionId() : "";
        String loadParam = params != null ? params.getLoadParam() : "";
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .withBid(loadParam)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setAdType(getAdType())
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
    }

    /**
     * Empty when params is null.
     */
    public String getPlacementId() {
        return params != null ? params.getPlacementId() : "";
    }

    /**
     * Returns null for empty itemJson, unparseable JSON or an empty parse result, and otherwise
     * the first ADModel. Errors are logged, never thrown.
     */
    public ADModel parseAdModel() {
        ADModel adModel = null;
        try {
            if (TextUtils.isEmpty(itemJson)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(itemJson);
            List<ADModel> adList = (List) new CommonNativeInfoAdParser(1, true).doParseData(jsonObject);
            if (adList == null || adList.size() == 0) {
                VOpenLog.d(TAG, "return ad list is empty");
            } else {
                adModel = adList.get(0);
            }
        } catch (Throwable cause) {
            VADLog.d(TAG, "parse itemJson " + cause.getMessage());
        }
        return adModel;
    }

    /**
     * Builds the request report with a fixed position count of 1 and the subclass ad type as a
     * string; missing params give empty ids.
     */
    public void reportLoadRequest() {
        String pstUuid = params != null ? params.getPositionId() : "";
        String loadParam = params != null ? params.getLoadParam() : "";
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("positionCount", String.valueOf(1));
        eventParams.put("pstUuid", pstUuid);
        eventParams.put("adSlotType", "" + getAdType());
        eventParams.put("loadParam", loadParam);
        //上报穿山甲物料请求
        BiddingReporter.reportRequestMaterial(2, params, eventParams);
    }
}
