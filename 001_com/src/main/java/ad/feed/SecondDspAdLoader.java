/*
 * Loads one native ad through NativeUnifiedAD and hands it to a ThirdFeedAdListener wrapped as a
 * GdtNativeResponse. load() first offers a matching preloaded response from ThirdAdManager;
 * otherwise it reports the request and calls loadData(1). The SDK callback parses itemJson into an
 * ADModel on a background executor. It then switches to the UI thread to check the first returned
 * ad, build the response with that model and a source tag, and notify the listener. Outcomes are
 * reported through BiddingReporter with channel 3: true for a fill, false with reason "1" for an
 * SDK error and "2" for unusable material.
 */
package ad.feed;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ads.ThirdAdManager;
import ads.support.BiddingReporter;
import ad.bidding.BaseNativeResponse;
import ad.bidding.GdtNativeResponse;
import ad.bidding.NativeAdResponse;
import thirdad.AdError2;
import thirdad.AdRequestInfo;

import org.json.JSONObject;

/**
 * 广点通信息流广告加载
 */
public class SecondDspAdLoader extends BaseThirdAdLoader {
    private static final String TAG = "b";
    private final AdRequestInfo params;
    private final ThirdFeedAdListener listener;
    private final NativeUnifiedAD nativeAd;
    /**
     * Holds the whole ad configuration passed in at construction; it is parsed again inside each
     * onADLoaded callback.
     */
    private String itemJson;

    //uuid 解析后，itemJson 做为参数传入，拿到整个配置，后续使用
    public SecondDspAdLoader(Context context, AdRequestInfo params, ThirdFeedAdListener listener, String itemJson) {
        this.params = params;
        this.listener = listener;
        this.itemJson = itemJson;
        // The SDK object is created eagerly with its listener bound. A null params gives an empty
        // position id and load parameter, though load() then returns before any request.
        nativeAd = new NativeUnifiedAD(context, params != null ? params.getPositionId() : "", new NativeADUnifiedListener() {

            /**
             * 广点通返回的素材为空时，需要手动回调无广告
             * @param nativeUnifiedADDataList
             */
            @Override
            public void onADLoaded(final List<NativeUnifiedADData> nativeUnifiedADDataList) {

                // Parsing runs on a background executor through SafeCallable. The listener call
                // for this path is made from the UI-thread runnable below.
                ThreadUtils.submitOnExecutor(new SafeCallable<>(new Callable<Object>() {
                    @Override
                    public Object call() {
                        ADModel adModel = null;
                        try {
                            JSONObject jsonObject = new JSONObject(itemJson);
                            // The parser's raw list is cast unchecked and only its first ADModel
                            // is kept. Invalid JSON or a parse failure is logged and leaves the
                            // model null, and a valid ad is still delivered without it.
                            List<ADModel> adList = (List) new CommonNativeInfoAdParser(1, true).doParseData(jsonObject);
                            if (adList == null || adList.size() == 0) {
                                VOpenLog.d(TAG, "return ad list is empty");
                            } else {
                                adModel = adList.get(0);
                            }
                        } catch (Throwable cause) {
                            VADLog.d(TAG, "parse itemJson " + cause.getMessage());
                        }
                        // Copied into a final local so the UI-thread runnable can capture it.
                        final ADModel model = adModel;
                        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty list from the SDK only logs; neither the
                                // listener nor BiddingReporter is called on that path.
                                if (nativeUnifiedADDataList != null && nativeUnifiedADDataList.size() > 0) {
                                    final NativeUnifiedADData ad = nativeUnifiedADDataList.get(0);
                                    // Rejected material yields onNoAD with code -100 and message
                                    // "2", plus a response report with reason "2", and nothing
                                    // further is built.
                                    if (isInvalidAd(ad)) {
                                        if (listener != null) {
                                            listener.onNoAD(new AdError2(-100, "2"));
                                        }
                                        //上报无广点通填充
                                        BiddingReporter.reportResponseMaterial(3, params, false, "2");
                                        return;
                                    }
                                    // Tracking extras from the request are copied onto the parsed
                                    // model before wrapping, so the response carries them.
                                    if (model != null && params != null) {
                                        model.setTrackingExtParams(params.getTrackingExtParams());
                                    }
                                    BaseNativeResponse breNativeResponse = new GdtNativeResponse(ad, listener, params, model);
                                    String sourceTag = "";
                                    if (params != null && !TextUtils.isEmpty(params.getSourceTag())) {
                                        sourceTag = params.getSourceTag();
                                    }
                                    // Source tag precedence: the request's non-empty tag, else the
                                    // first material's title when present, else "". For example,
                                    // an empty request tag and a first title "X" give "X".
                                    if (TextUtils.isEmpty(sourceTag) && model != null
                                            && model.getMaterials() != null
                                            && model.getMaterials().size() > 0
                                            && model.getMaterials().get(0).getMaterialTitle() != null) {
                                        sourceTag = model.getMaterials().get(0).getMaterialTitle();
                                    }
                                    breNativeResponse.setSourceTag(sourceTag);
                                    if (listener != null) {
                                        listener.onADLoaded(breNativeResponse);
                                    }
                                    //上报有广点通填充
                                    BiddingReporter.reportResponseMaterial(3, params, true, "");
                                } else {
                                    VADLog.d(TAG, "获取广点通数据为空");
                                }

                            }

                        }));
                        return null;
                    }
                }));

            }

            // The SDK failure is reported with reason "1" before the listener gets an AdError2
            // with the SDK code and message. A null error gives -1 and an empty message instead.
            @Override
            public void onNoAD(AdError adError) {
                //上报无广点通填充
                BiddingReporter.reportResponseMaterial(3, params, false, "1");
                if (listener != null) {
                    listener.onNoAD(new AdError2(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : ""));
                }
            }

        }, params != null ? params.getLoadParam() : "");
    }

    /**
     * Returns true only when the ad's pattern type needs images it lacks. Types 1 and 4 need a
     * non-empty image URL, and type 3 needs a non-null, non-empty image list. A null ad and any
     * other type count as valid.
     */
    private boolean isInvalidAd(NativeUnifiedADData ad) {
        boolean invalid = false;
        if (ad == null) {
            return false;
        }
        if (ad.getAdPatternType() == 4 || ad.getAdPatternType() == 1) {
            if (TextUtils.isEmpty(ad.getImgUrl())) {
                invalid = true;
            }
        } else if (ad.getAdPatternType() == 3) {
            List<String> imageUrlList = ad.getImgList();
            if (imageUrlList == null) {
                invalid = true;
            } else if (imageUrlList.size() == 0) {
                invalid = true;
            }
        }
        return invalid;
    }

    @Override
    public void load() {
        // Any exception during load is logged at debug level and swallowed, and the listener is
        // not notified.
        try {
            if (params == null) {
                VADLog.e(TAG, "loadFeedAd() mThirdAdParams == null");
                return;
            }
            // Unless the request opts out, a cached response for this position id and preload key
            // is reused. Only a GdtNativeResponse qualifies: it is rebound to this listener, given
            // fresh tracking extras and delivered synchronously. The network request is skipped
            // even when the listener is null.
            if (!params.isSkipPreload()) {
                NativeAdResponse preloadAd = ThirdAdManager.getInstance().getPreloadAd(params.getPositionId(), params.getPreloadKey());
                if (preloadAd instanceof GdtNativeResponse) {
                    if (listener != null) {
                        ((GdtNativeResponse) preloadAd).setFeedListener(listener);
                        ADModel adModel = preloadAd.getADModel();
                        if (adModel != null) {
                            adModel.setTrackingExtParams(params.getTrackingExtParams());
                        }
                        listener.onADLoaded(preloadAd);
                    }
                    VADLog.d(TAG, "loadFeedAd() getPreloadThirdAdData success");
                    return;
                }
            }
            // The request report goes out before loadData, with both values stringified, so a null
            // becomes "null".
            if (nativeAd != null) {
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("loadParam", "" + params.getLoadParam());
                eventParams.put("pstUuid", "" + params.getPositionId());
                //上报广点通声请物料请求
                BiddingReporter.reportRequestMaterial(3, params, eventParams);
                // Requests a single ad; results arrive through the listener bound in the
                // constructor.
                nativeAd.loadData(1);
            }
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage());
        }

    }
}
