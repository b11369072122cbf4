package com.vivo.biddingsdk.third.feed;

import android.view.View;

import ad.bidding.NativeAdResponse;
import com.vivo.adsdk.common.model.ReporterInfo;
import thirdad.AdError2;

import java.util.ArrayList;

/**
 * Callbacks for a feed ad's lifecycle: loaded or failed, shown, clicked, and monitor-URL
 * reporting. ThirdFeedAdLoader passes one instance on to the loader it picks, and it calls onNoAD
 * itself when the context or the request is null.
 */
public interface ThirdFeedAdListener {


    /**
     * 广告加载成功
     */
    void onADLoaded(NativeAdResponse nativeAdResponse);

    /**
     * 加载失败
     */
    void onNoAD(AdError2 error);

    /**
     * 广告展示
     */
    void onAdShow(NativeAdResponse response);

    /**
     * 广告点击
     */
    void onClick(NativeAdResponse nativeAdResponse, View view, boolean isSplit, long delta);

    /**
     * 广告监测上报
     */
    void onAdReportMonitorUrl(ArrayList<ReporterInfo> reporterInfos);

}
