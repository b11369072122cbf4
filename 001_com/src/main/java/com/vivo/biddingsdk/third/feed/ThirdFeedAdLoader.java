/*
 * Chooses a concrete loader for a third-party feed ad from the request's DSP id and ad type, then
 * starts it on refresh. The constructor checks its arguments, reports failures through the
 * listener and stores at most one BaseThirdAdLoader. refresh calls load on that loader and then
 * asks the SDK singleton to refresh its media config. If no loader was stored, refresh does
 * nothing.
 */
package com.vivo.biddingsdk.third.feed;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VADLog;

import thirdad.AdError2;
import thirdad.AdRequestInfo;
import ad.feed.BaseThirdAdLoader;
import ad.feed.SecondDspAdLoader;
import ad.feed.ThirdDspAdLoader;
import toploader.AdDefaultLoader;
import toploader.AdTypeNineLoader;
import toploader.AdTypeOneLoader;
import toploader.AdTypeSixLoader;

/**
 * 类说明：隔层加载器
 */
public class ThirdFeedAdLoader{

    /**
     * LOG标识
     */
    private static final String LOG_TAG = "ThirdNativeAd";

    /**
     * 第三方广告 基类加载器
     */
    private BaseThirdAdLoader loader;


    /**
     * 构造方法
     */
    public ThirdFeedAdLoader(Context context, AdRequestInfo requestInfo, ThirdFeedAdListener thirdFeedAdListener ,String tag) {

        // With no listener there is nowhere to report errors, so the constructor only logs, and
        // loader stays null.
        if (thirdFeedAdListener == null) {
            VADLog.i(LOG_TAG , "thirdFeedAdListener is null");
            return;
        }
        if (context == null) {
            // A null context gives error code -101 and a null request gives -102; in both cases no
            // loader is built.
            thirdFeedAdListener.onNoAD(new AdError2( - 101, "上下文context不合法"));
            return;
        }
        if (requestInfo == null) {
            thirdFeedAdListener.onNoAD(new AdError2( - 102, "聚合广告加载入参不合法"));
            return;
        }
        // TextUtils.equals treats a null dspId as equal to none of the ids, so a null id reaches
        // the final else branch.
        String dspId = requestInfo.getDspId();
        BaseThirdAdLoader loader = null;

        if (TextUtils.equals(dspId , "40001")) {
            // 顶层DSP
            int adType = requestInfo.getAdType();
            // For dspId "40001", ad types 1, 6 and 9 each get their own loader; any other type,
            // such as 3, falls to AdDefaultLoader.
            switch (adType) {
                case 1 :
                    loader = new AdTypeOneLoader(context , requestInfo , thirdFeedAdListener , tag);
                    break;
                case 6 :
                    loader = new AdTypeSixLoader(context , requestInfo , thirdFeedAdListener,tag);
                    break;
                case 9 :
                    loader = new AdTypeNineLoader(context , requestInfo , thirdFeedAdListener , tag);
                    break;
                default:
                    loader = new AdDefaultLoader(context , requestInfo , thirdFeedAdListener, tag);
            }
        }
        else if (TextUtils.equals(dspId , "40002")) {
             // 二方DSP
             loader = new SecondDspAdLoader(context , requestInfo , thirdFeedAdListener, tag);
        }
        else if (TextUtils.equals(dspId , "40003")) {
            // 三方DSP
            loader = new ThirdDspAdLoader(context, requestInfo,thirdFeedAdListener,tag);
        }
        else {
            // 错误第三方DSP
            VADLog.d(LOG_TAG,"dspId is error");
        }
        // For an unknown dspId, loader is still null at this point and the listener gets no
        // onNoAD, so a later refresh returns without doing anything.
        this.loader = loader;
    }
    /***
     * 第三方DSP加载器
     ****/
    public void refresh() {

        // The media config refresh runs only when a load was actually started.
        if (loader != null) {
            loader.load();
            VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
        }
    }
}
