/*
 * Callbacks for a native express ad: load success or failure, then show, click and two kinds of
 * close for a view, plus a query for where the not-interested close area sits.
 */
package com.vivo.adsdk.ads.unified.nativead;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.unified.nativead.view.NativeExpressView;

public interface NativeExpressAdListener {
    void onAdReady(NativeExpressView view, String adReqId, boolean isCache, int errorCode);

    void onAdFailed(final AdError error);

    void onAdShow(NativeExpressView view);

    void onAdClick(NativeExpressView view);

    void onAdClose(NativeExpressView view);

    void onAdNotInterestedClose(NativeExpressView view);

    /**
     * 获取不感兴趣关闭区域的位置
     */
    int getFeedbackLocation(NativeExpressView view);
}
