/*
 * Reports exposure, click and full-screen duration events for items of a news video list through
 * one shared instance. For exposure, reportVideoChannalItemExpose asks filterlastExposeList for
 * the non-ad items in the visible index range that were not in the window recorded last time.
 * setCurrentExposedItem then records the whole range as the new last window. The remaining items
 * are joined with "|" into parallel id, source, position and token strings for one report. Click
 * and duration methods read the NewsInfo fields they need and pass them straight to the report
 * helpers. The lists and the map are plain instance fields with no locking, and each exposure call
 * reads and then replaces the state left by the previous one.
 */
package com.vivo.mirafen.news.mainviewnews.channel;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 桌面item曝光数据上报
 * 主要是来处理视频曝光数据上报的
 */
public class MainViewChannelExposeStrategy {

    private static final String TAG = "MainViewChannelExposeStrategy";
    /**
     * Scratch lists reused by filterlastExposeList; both are cleared at the start of each call.
     */
    private final List<NewsInfo> mRetainNewsList = new ArrayList();
    private final List<NewsInfo> mCurrentExposeNewsList = new ArrayList();
    /**
     * Non-ad items of the previous filtered window; each filter call copies it into
     * mRetainNewsList and then replaces it.
     */
    private final List<NewsInfo> mLastVisibleNewsList = new ArrayList();
    /**
     * Maps the article number to the index string for every item of the last reported window. An
     * item is reported again once a later report records a window without it and it then
     * reappears.
     */
    private final HashMap<String, String> mLastExposedNewsMap = new HashMap();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MainViewChannelExposeStrategy sInstance;
    private MainViewChannelExposeStrategy() {

    }

    /**
     * Returns the visible, not yet reported non-ad items keyed by list index in ascending order,
     * or null when data is null or empty. Example: first -2, last 5 and size 4 walk indices 0 to
     * 3; if the map holds B's article number, A, C and D come back keyed 0, 2 and 3.
     */
    private LinkedHashMap<Integer, NewsInfo> filterlastExposeList(int fristVisible, int lastVisible, ArrayList<NewsInfo> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        int fristVisible2;
        // A negative first index is clamped to 0; lastVisible is not clamped, but the loop also
        // stops at dataSize.
        if (fristVisible < 0) {
            fristVisible2 = 0;
        } else {
            fristVisible2 = fristVisible;
        }
        LinkedHashMap<Integer, NewsInfo> exposeMap = new LinkedHashMap<>();
        mCurrentExposeNewsList.clear();
        mRetainNewsList.clear();
        int dataSize = data.size();
        while (fristVisible2 <= lastVisible && fristVisible2 < dataSize) {
            NewsInfo newsInfo = data.get(fristVisible2);
            if (!(newsInfo instanceof ADInfo)) {
                // Stores the list index on the item object itself, overwriting the position from
                // any earlier call.
                newsInfo.setPosition(fristVisible2);
                //当前可曝光列表
                mCurrentExposeNewsList.add(newsInfo);
                //如果不在最新的exposed列表里，说明没有曝光过,放到返回的视频曝光文章列表中去
                if (!mLastExposedNewsMap.containsKey(newsInfo.getNewsArticlrNo())) {
                    exposeMap.put(fristVisible2, newsInfo);
                }
            }
            fristVisible2++;
        }

        // The returned map depends only on mLastExposedNewsMap. The steps below roll the visible
        // window over and leave in mCurrentExposeNewsList the items that were not visible in the
        // previous call.
        if (mLastVisibleNewsList.size() > 0) {
            //记录前上一次需要曝光的文章
            mRetainNewsList.addAll(mLastVisibleNewsList);
        }
        //清除可曝光文章列表
        mLastVisibleNewsList.clear();
        //当前需要曝光的文章列表放到上一次曝光列表中
        mLastVisibleNewsList.addAll(mCurrentExposeNewsList);
        //如果 存在上一次需要曝光的文章列表
        if (mRetainNewsList.size() > 0) {
            //上一次需要曝光的文章列表和这一次需要曝光的列表计算交集，是重复的文章，之前已经曝光过了
            mRetainNewsList.retainAll(mCurrentExposeNewsList);
            //本次需要曝光的排除这些重复的文章
            mCurrentExposeNewsList.removeAll(mRetainNewsList);
        }
        return exposeMap;
    }

    /**
     * 获取当前item里面所有视频的token
     */
    private String getAllExposedTokens(ArrayList<NewsInfo> lastExposeList) {
        if (lastExposeList == null || lastExposeList.isEmpty()) {
            return "";
        }
        List<NewsInfo> sub = new ArrayList<>(lastExposeList);
        //超过50个时只取前49个
        if (sub.size() > 50) {
            sub = sub.subList(0, 49);
        }

        StringBuilder allIds = new StringBuilder();
        for (NewsInfo newsInfo : sub) {
            if (newsInfo.getNewsType() == 2 && !TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                allIds.append(newsInfo.getToken()).append("|");
            }
        }
        return allIds.toString();
    }

    /**
     * 获取当前item里面所有视频的id
     */
    private String getAllExposedVideoIds(ArrayList<NewsInfo> lastExposeList) {
        if (lastExposeList == null || lastExposeList.isEmpty()) {
            return "";
        }
        List<NewsInfo> sub = new ArrayList<>(lastExposeList);
        //超过50个时只取前49个
        if (sub.size() > 50) {
            sub = sub.subList(0, 49);
        }

        StringBuilder allIds = new StringBuilder();
        for (NewsInfo newsInfo : sub) {
            if (newsInfo.getNewsType() == 2 && !TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                allIds.append(newsInfo.getNewsArticlrNo()).append("|");
            }
        }
        return allIds.toString();
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from building two instances.
     */
    public static MainViewChannelExposeStrategy getInstance() {
        if (sInstance == null) {
            synchronized (MainViewChannelExposeStrategy.class) {
                if (sInstance == null) {
                    sInstance = new MainViewChannelExposeStrategy();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发起上报曝光时记录上一次曝光的id
     */
    private void setCurrentExposedItem(int fristVisible, int lastVisible, ArrayList<NewsInfo> data) {
        mLastExposedNewsMap.clear();
        int dataSize = data.size();
        while (fristVisible <= lastVisible && fristVisible < dataSize) {
            NewsInfo newsInfo = data.get(fristVisible);
            mLastExposedNewsMap.put(newsInfo.getNewsArticlrNo(), String.valueOf(fristVisible));
            fristVisible++;
        }
    }

    /**
     * 清空
     */
    public void clearLastExposedNewsMap() {
        // Forgets the last window, so the next exposure call reports every visible non-ad item
        // again.
        mLastExposedNewsMap.clear();
    }

    /**
     * 上报退出全屏数据
     */
    public void reportExitFullScreen() {
        // -1 means full screen was not entered. The value is reset below, so a second call without
        // entering full screen again reports nothing.
        long enterFullScreenTime = MainNewsVideoFeedManager.getInstance().getEnterFullScreenTime();
        boolean isFullScreen = !NewsStateType.INSTANCE.isCarded();
        // 未进入全屏时-1L
        if (enterFullScreenTime == -1L) {
            return;
        }
        // Reports only while the news view is not in the carded state.
        if (!isFullScreen) {
            return;
        }

        String firstId = MainNewsVideoFeedManager.getInstance().getSourceIdByPosition(
            MainNewsVideoFeedManager.getInstance().getNewsFirstItemPosition());
        long current = SystemClock.elapsedRealtime();
        List<NewsInfo> newsList = MainNewsVideoFeedManager.getInstance().getAdapter() != null
            ? MainNewsVideoFeedManager.getInstance().getAdapter().getData() : null;
        // 99 is the default find-way value; it becomes 1 if any item in the adapter data has rec
        // source 1, whatever its position.
        int findWayState = 99;
        if (newsList != null && !newsList.isEmpty()) {
            for (NewsInfo newsInfo : newsList) {
                //列表中有来源为1的数据时记为1
                if (newsInfo.getRecSource() == 1) {
                    findWayState = 1;
                }
            }
        }
        // Passes the stored entry time and the current elapsedRealtime as start and end, together
        // with the source id of the first item.
        DataReportHelper2.getInstance().reportCardExposureDuration(2, enterFullScreenTime,
            current, firstId, "2", String.valueOf(findWayState));
        MainNewsVideoFeedManager.getInstance().setEnterFullScreenTime(-1L);
        //重置为空
        MiraFenStatusManager.appVersion = null;
    }

    /**
     * 视频频道"查看更多"点击埋点
     */
    public void reportMoreBtnClicked(String menuId, int listPosition) {
        AppLog.debugLegacy(TAG, "reportMoreBtnClicked");
        // The position is sent as its decimal string.
        DataReportHelper2.getInstance().reportNewsRead(menuId,String.valueOf(listPosition));
    }

    /**
     * 视频频道 全屏状态播放退出 时长埋点信息
     *
     * @param currentVisibleNews 当前显示的item
     */
    public void reportVideoChannalFullScreenDuration(long videoTime,
                                                     ArrayList<NewsInfo> currentVisibleNews) {
        AppLog.debugLegacy(TAG, "reportVideoChannalFullScreenDuring");
        // Ids and tokens cover only video-type items, capped as in the helpers; the end time is
        // wall-clock milliseconds, not elapsedRealtime.
        String ids = getAllExposedVideoIds(currentVisibleNews);
        String token = getAllExposedTokens(currentVisibleNews);
        DataReportHelper2.getInstance().reportVideoDuration(videoTime, System.currentTimeMillis(), ids, token);
    }

    /** 视频点击
     * 卡片内与全屏分别上报
     */
    public void reportVideoChannalItemClick(NewsInfo newsInfo, int listPosition) {
        AppLog.debugLegacy(TAG, "reportVideoClickVideoChannel");

        if (null == newsInfo) {
            return;
        }

        if (TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
            return; //文章ID不正确
        }

        // Floated and not full screen counts as a click inside the card and goes through
        // reportChecked with a flat parameter map; every other state goes to reportVideoFeedClick.
        if (NewsStateType.INSTANCE.isFloated() && !MainViewNewsManager.getInstance().isFullScreenState()) {
            //卡片内的视频点击
            Map<String, String> params = new HashMap<>();
            params.put("news_id", newsInfo.getNewsArticlrNo());
            params.put("is_video", "1");
            params.put("news_content_type", "2");
            int displayLabelType = newsInfo.getReportDisplayLabelType();
            params.put("news_display_label", displayLabelType + "");
            params.put("token", newsInfo.getToken());
            params.put("page_tab", "2");
            params.put("news_type", "3");

            params.put("algorithm_src", String.valueOf(newsInfo.getRecSource()));
            params.put("category", String.valueOf(newsInfo.getCategory()));
            params.put("ext", newsInfo.getExt());

            // Prefers the card request id, falls back to the other request id, and sends "" when
            // both are empty.
            String reqId = "";
            if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
                reqId = newsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
                reqId = newsInfo.getTouTiaoReqId();
            }
            params.put("req_id", reqId);
            VivoDataReporter.getInstance().reportChecked(1, 1, "35|9|15|10", params);
        } else {
            DataReportHelper2.getInstance().reportVideoFeedClick(
                newsInfo.getNewsArticlrNo(),
                listPosition,
                newsInfo.getToken(),
                "com.vivo.mirafen",
                newsInfo.getSource()
            );
        }

    }

    /** 视频频道 新闻卡内状态 滑动列表后 数据埋点
     *
     * @param fristVisible 列表 可见到第一个条目
     * @param lastVisible 列表 可见到最后一个条目
     * @param sceneType 场景类型
     * @param currentVisibleNews 当前显示的item
     */
    public void reportVideoChannalItemExpose(int fristVisible, int lastVisible, String sceneType,
                                             ArrayList<NewsInfo> currentVisibleNews) {
        // The filter runs first and updates the visible-window lists even when it returns nothing.
        LinkedHashMap<Integer, NewsInfo> exposeMap = filterlastExposeList(fristVisible,
            lastVisible, currentVisibleNews);
        // When nothing new is visible, the recorded window is left as it was, so it only moves on
        // calls that produce a report.
        if (exposeMap == null || exposeMap.size() == 0) {
            AppLog.debugLegacy(TAG, "expose news list isEmpty");
            return;
        }
        // Example: window 0-3 with A, B, C, D reports all four and records them. Scrolling to 2-5
        // with C, D, E, F reports E and F with positions "5|6" and records C to F. Scrolling back
        // to 0-3 reports A and B again.
        setCurrentExposedItem(fristVisible, lastVisible, currentVisibleNews);
        StringBuilder videoIds = new StringBuilder();
        StringBuilder newsSource = new StringBuilder();
        StringBuilder newsPositions = new StringBuilder();
        StringBuilder newsToken = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<Integer, NewsInfo> entry : exposeMap.entrySet()) {
            NewsInfo newsInfo = entry.getValue();
            // The filter already excluded ADInfo instances but not items with an empty article
            // number, so those are dropped here.
            if (null == newsInfo || (newsInfo.isAdInfo() && newsInfo instanceof ADInfo) || TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                continue;
            }
            // A separator goes before every entry except the first, so the four strings stay
            // aligned by index with no trailing "|".
            if (isFirst) {
                isFirst = false;
            } else {
                videoIds.append("|");
                newsSource.append("|");
                newsPositions.append("|");
                newsToken.append("|");
            }
            videoIds.append(newsInfo.getNewsArticlrNo());

            newsSource.append(newsInfo.getSource());

            newsToken.append(newsInfo.getToken());

            newsInfo.getSource();
            newsInfo.getExt();
            // 位置从1开始
            newsPositions.append(entry.getKey() + 1);

            newsInfo.getNewsVideoHideUrl();

        }

        // Nothing is sent when every entry was skipped.
        if (!TextUtils.isEmpty(videoIds)) {
            DataReportHelper2.getInstance().reportVideoListClick(videoIds.toString(),newsPositions.toString(),newsToken.toString(), sceneType, newsSource.toString());
        }

    }
}
