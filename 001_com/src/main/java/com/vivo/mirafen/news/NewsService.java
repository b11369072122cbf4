/*
 * Implements INewsModuleService as a thin layer that keeps no state of its own. Config getters
 * read values from the current global config. Connect, search and video-jump calls first set the
 * in-MiraFen flag, then forward to MiraFenNewsDataManager. Web-tracing setters and ad calls
 * forward to their singletons. Three getters check NewsConfigManager for null and return a
 * default; the others call it directly.
 */
package com.vivo.mirafen.news;

import android.net.Uri;

import com.vivo.mirafen.news.advertisement.MiraFenAdDataCollect;
import com.vivo.mirafen.news.api.INewsModuleService;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing;
import com.vivo.mirafen.news.mainviewnews.DetailPagesPreloadKt;
import com.vivo.mirafen.news.mainviewnews.MainNewsController;
import com.vivo.mirafen.news.monitor.ActivityMonitorManager;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class NewsService implements INewsModuleService {

    @Override
    public void init() {
    }

    @Override
    public void connectNewsService() {
        MiraFenNewsDataManager.getInstance().setIsInMiraFen(true);
        MiraFenNewsDataManager.getInstance().connectToNewsService();
    }

    @Override
    public void enterNewsFullScreen() {
        MainNewsController.INSTANCE.enterFullScreen();
    }

    @Override
    public String getBiddingBannerLiveAdPositionId() {
        return NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getBiddingBannerLiveAdPositionId();
    }

    @Override
    public int getBelnoNexLargeTopicIdRequestMaxCount() {
        return NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getBelnoNexLargeTopicIdRequestMaxCount();
    }

    @Override
    public String getLoadingUrl() {
        return WebPerformTracing.INSTANCE.getLoadingUrl();
    }

    @Override
    public int getMiniGameLargeCarouselIntervalTime() {
        return NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getMiniGameLargeCarouselIntervalTime();
    }

    @Override
    public List<String> getSupportScene3KeywordOnlineList() {
        return NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getStartScene3KeywordOnlineWhiteList();
    }

    @Override
    public List<String> getSupportScene3WidgetOnlineList() {
        return NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getStartScene3WidgetOnlineWhiteList();
    }

    @Override
    public long getUnUseWidgetTipShowGap() {
        NewsConfigManager configManager = NewsConfigManager.getInstance();
        if (configManager == null) {
            AppLog.debugLegacy("getUnUseWidgetTipShowGap", "configManager is null");
            // Default of 15 days in milliseconds: 15 * 24 * 3600 * 1000 = 1,296,000,000.
            return 15 * 24 * 3600 * 1000L;
        }
        // The config value is in days; for example 7 becomes 604,800,000 ms.
        return configManager.getCurrentGlobalConfig().clientTempConfig.getUnUseWidgetTipShowGap()
                * 24 * 3600 * 1000L;
    }

    @Override
    public String handPreLoadNewsurl(String sessionId, String newsUrl, String newsId, boolean skipTreeTask) {
        // Builds a temporary NewsInfo holding only these four values. The session id goes into the
        // source field and skipTreeTask into the video flag.
        NewsInfo mNewsInfo = new NewsInfo();
        mNewsInfo.setNewsArticlrNo(newsId);
        mNewsInfo.setNewsOriginalUrl(newsUrl);
        mNewsInfo.setSource(sessionId);
        mNewsInfo.setVideo(skipTreeTask);
        // Every call passes the same fixed package name and false to the preload.
        return DetailPagesPreloadKt.handlePreLoadNewsUrl(mNewsInfo, "com.vivo.mirafen", false);
    }

    @Override
    public boolean isBackToNews() {
        NewsConfigManager configManager = NewsConfigManager.getInstance();
        if (configManager == null) {
            AppLog.debugLegacy("isBackToNews", "configManager is null");
            // Without a config manager the default is false, as in isTopBannerSupportDrag.
            return false;
        }
        return configManager.getCurrentGlobalConfig().clientTempConfig.isBackToNews();
    }

    @Override
    public boolean isShowWeatherServiceSetting() {
        return NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getShowWeatherServiceSetting();
    }

    @Override
    public boolean isTopBannerSupportDrag() {
        NewsConfigManager configManager = NewsConfigManager.getInstance();
        if (configManager == null) {
            AppLog.debugLegacy("isTopBannerSupportDrag", "configManager is null");
            return false;
        }
        boolean bannerSupportDrag = configManager.getCurrentGlobalConfig().clientTempConfig.isBannerSupportDrag();
        // Logs the value read, under the OperationManager tag.
        AppLog.debugLegacy("OperationManager", "bannerSupportDrag = " + bannerSupportDrag);
        return bannerSupportDrag;
    }

    @Override
    public void jumpSearch() {
        MiraFenNewsDataManager.getInstance().setIsInMiraFen(true);
        MiraFenNewsDataManager.getInstance().notifyNewsProcessOpenSearch();
    }

    @Override
    public void jumpVideoSDKDp(Uri uri, String sessionId) {
        MiraFenNewsDataManager.getInstance().setIsInMiraFen(true);
        MiraFenNewsDataManager.getInstance().notifyNewsProcessOpenVideoDp(uri, sessionId);
    }

    @Override
    public void preload(ArrayList<String> messageStr, String dataMsg) {
        // Unlike the other forwards to the data manager, this one does not set the in-MiraFen
        // flag; it passes false as the last argument.
        MiraFenNewsDataManager.getInstance().notifyNewsProcessToInit(messageStr, dataMsg, false);
    }

    @Override
    public void registerAdActivityJumpMonitor(String associatedId) {
        // Errors while building or registering the config are logged and swallowed, so the caller
        // never sees them.
        try {
            ActivityMonitorManager.Companion.getInstance().register(
                    ActivityMonitorManager.Companion.getInstance().generateAdJumpConfig(associatedId));
        } catch (Exception e) {
            AppLog.errorWithThrowable("NewsService", "registerAdActivityJumpMonitor error: ", e);
        }
    }

    @Override
    public void sendReqStrictByAd(String positionId, int value) {
        // Forwards the position and value unchanged to the ad data collector.
        MiraFenAdDataCollect.sendReqStrict(positionId, value);
    }

    @Override
    public void setBannerVideoConfig(String mBannerVideoConfig) {
        // Stored in the config manager; this service keeps no copy.
        NewsConfigManager.getInstance().setBannerVideoConfig(mBannerVideoConfig);
    }

    @Override
    public void setHitTurboSource(boolean isHitTurboSource) {
        // Written to the web performance tracer, where getLoadingUrl also reads from.
        WebPerformTracing.INSTANCE.setHitTurboSource(isHitTurboSource);
    }

    @Override
    public void setHtmlPreloaded(boolean isHtmlPreloaded) {
        WebPerformTracing.INSTANCE.setHtmlPreloaded(isHtmlPreloaded);
    }

}
