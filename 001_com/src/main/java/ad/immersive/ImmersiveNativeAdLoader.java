/*
 * Turns the ad JSON carried in ImmersiveParams into an ADModel, then builds either the bidding or
 * the non-bidding immersive ad object from it. loadAd validates its inputs, then parses on the
 * ad-info executor or inline. The result is handed over on the main thread: run inline when
 * already there, otherwise posted to the front of the main queue. Only the first parsed model is
 * used. Every failure after the listener check reaches onNoAd through notifyNoAd, which follows
 * the same main-thread rule.
 */
package ad.immersive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.immersive.VivoImmersiveNativeAdV2;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ad.bidding.immersive.ImmersiveAdLoader;

public class ImmersiveNativeAdLoader {
    private final Context context;

    private final ImmersiveParams params;

    private final ImmersiveListenerV2 listener;

    /**
     * Bound to the main looper at construction, so posts land on the main thread whichever thread
     * created the loader.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "ImmersiveNativeAdV2";

    public ImmersiveNativeAdLoader(Context context, ImmersiveParams params, ImmersiveListenerV2 listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    private void notifyNoAd(final String errorMsg) {
        if (this.listener != null) {
            SafeRunnable safeRunnable = new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null.
                    ImmersiveNativeAdLoader.this.listener.onNoAd("" + errorMsg);
                }
            });
            // 保证在主线程调用
            if (Looper.getMainLooper() == Looper.myLooper()) {
                safeRunnable.run();
            } else {
                // Posting at the front means the failure is reported ahead of main-thread messages
                // already waiting.
                mainHandler.postAtFrontOfQueue(safeRunnable);
            }
        }
    }

    public void loadAd(boolean executeOnThread) {

        if (context == null) {
            VOpenLog.d(TAG, "Context is null");
            // The context is checked before the listener, so when both are null, notifyNoAd finds
            // no listener and nothing is reported.
            notifyNoAd("Context is null");
            return;
        }

        if (listener == null) {
            VOpenLog.d(TAG, "ImmersiveListener is null");
            return;
        }

        if (params == null) {
            notifyNoAd("ImmersiveParams is null");
            return;
        }

        //传入的广告数据为空
        if (TextUtils.isEmpty(params.getAdData())) {
            notifyNoAd("传入的广告数据为空");
            return;
        }

        Runnable loadAdRunnable = new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
                    JSONObject adInfoObject = new JSONObject(params.getAdData());
                    final List<ADModel> adList = (List<ADModel>) parser.doParseData(adInfoObject);

                    // Null and empty lists both end as "return ad list is empty". When
                    // executeOnThread is true this runs on the worker thread, and notifyNoAd moves
                    // the callback to the main thread.
                    if (adList == null || adList.size() == 0) {
                        notifyNoAd("return ad list is empty");
                        VOpenLog.d(TAG, "return ad list is empty");

                        return;
                    }

                    Runnable notifyMainThreadRunnable = new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first model is used; any further entries are ignored.
                            ADModel adModel = adList.get(0);

                            if (adModel == null) {
                                notifyNoAd("return ADModel is empty");
                                return;
                            }

                            // Tracking params are attached before the model is put in the shared
                            // map. The map is keyed by app package, so a later ad for the same
                            // package replaces the earlier entry.
                            adModel.setTrackingExtParams(params.getTrackingExtParams());
                            VivoADSDKImp.getInstance().getADModelMap().put(adModel.getAppPackage(), adModel);

                            if (adModel.getBiddingAd() == 1) {
                                // 走竞价广告投放流量
                                new ImmersiveAdLoader(context, adModel, params, listener);

                            } else {
                                // 走普通广告投流
                                new VivoImmersiveNativeAdV2(context, adModel, params, listener);
                            }
                        }
                    });
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        notifyMainThreadRunnable.run();
                    } else {
                        mainHandler.postAtFrontOfQueue(notifyMainThreadRunnable);
                    }

                } catch (VivoAdParseError error) {
                    // Parse and JSON errors map to fixed messages. Anything else reports "error:"
                    // plus the exception message, for example "error:null" when the exception has
                    // none.
                    notifyNoAd("parse ad error");
                } catch (JSONException e) {
                    notifyNoAd("ad info error");
                } catch (Exception e) {
                    notifyNoAd("error:" + e.getMessage());
                }

            }
        });
        if (executeOnThread) {
            ThreadUtils.adInfoExecute(loadAdRunnable);
        } else {
            loadAdRunnable.run();
        }

        // 刷新媒体信息配置
        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
    }
}
