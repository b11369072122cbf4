/*
 * Declares the operations other modules call on the news module: navigation and deep-link jumps,
 * preloading, service connection, and getters and setters for banner, widget and scene settings.
 * It extends Initializable, so every implementation also supplies init.
 */
package com.vivo.mirafen.news.api;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.Initializable;

public interface INewsModuleService extends Initializable {
    void jumpVideoSDKDp(Uri uri, String sourcePkg);

    void preload(final ArrayList<String> newsList, final String reportSo);

    void setBannerVideoConfig(String config);

    void setHtmlPreloaded(boolean loaded);

    String getLoadingUrl();

    int getMiniGameLargeCarouselIntervalTime();

    boolean isTopBannerSupportDrag();

    void setHitTurboSource(boolean hitSource);

    String getBiddingBannerLiveAdPositionId();

    long getUnUseWidgetTipShowGap();

    List<String> getSupportScene3KeywordOnlineList();

    List<String> getSupportScene3WidgetOnlineList();

    boolean isShowWeatherServiceSetting();

    int getBelnoNexLargeTopicIdRequestMaxCount();

    void connectNewsService();

    boolean isBackToNews();

    void sendReqStrictByAd(String extra, int counts);

    void registerAdActivityJumpMonitor(String from);

    String handPreLoadNewsurl(String url, String from, String isVideoDetail, boolean isPreLoadByLowMemory);

    void enterNewsFullScreen();

    void jumpSearch();

    @Override
    void init();
}
