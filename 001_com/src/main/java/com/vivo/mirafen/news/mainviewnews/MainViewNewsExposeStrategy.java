/*
 * Builds and sends the news feed's analytics events (item exposures, clicks, stay durations and
 * button taps), each as a string map handed to the data reporter with an event id. Static methods
 * read the current state from the channel manager, the main-view manager and NewsStateType, then
 * report at once. The full-screen path, reportNewsItemExpose, filters visible items against
 * mLastExposedNewsMap and mSearchCardVisiblePos, restarts the duration clock and stores joined ids
 * for reportExposureDuration. The half-screen path deduplicates through a per-channel id list
 * instead. Multi-item events pack one slot per item into each field, joined with "|" or ",".
 */
package com.vivo.mirafen.news.mainviewnews;

import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.advertisement.adcache.AdCachePoolManager;
import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedInfo;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.FindVideoInfo;
import com.vivo.mirafen.news.info.FloatDoubleVideoListInfo;
import com.vivo.mirafen.news.info.FloatDoubleVideoSingleInfo;
import com.vivo.mirafen.news.info.FloatNewsListInfo;
import com.vivo.mirafen.news.info.GuessLikeInfo;
import com.vivo.mirafen.news.info.GuessLikeLabel;
import com.vivo.mirafen.news.info.NewsBean;
import com.vivo.mirafen.news.info.NewsDailyRecommendInfo;
import com.vivo.mirafen.news.info.NewsDailyRecommendInfoWrapper;
import com.vivo.mirafen.news.info.NewsHotListInfo;
import com.vivo.mirafen.news.info.NewsHotSelectedInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.NewsManualOperationInfo;
import com.vivo.mirafen.news.info.PrefChooseInfo;
import com.vivo.mirafen.news.info.SelfTopicInfo;
import com.vivo.mirafen.news.info.SmallVideoListInfo;
import com.vivo.mirafen.news.info.SmallVideoSingleInfo;
import com.vivo.mirafen.news.info.TopAreaInfo;
import com.vivo.mirafen.news.info.VideoAlbumInfo;
import com.vivo.mirafen.news.info.WeiboInfo;
import com.vivo.mirafen.news.mainviewnews.channel.ChannelPagerItem;
import com.vivo.mirafen.news.mainviewnews.channel.RecommendPagerItem;
import com.vivo.mirafen.news.utils.NewsConstant;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.hiboard.news.viewholder.smallvideo.MainNewsSmallVideoGroupExposureMessage;

import app.log.AppLog;

import app.threading.HeavyWorkerThread;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.vivo.hiboard.news.mainviewnews.NewsHotSelectedHelper;

/**
 * 新闻曝光、点击等上报策略
 * 上报的时机和数据，都由外部调用进行传入，本策略仅仅负责上报
 */
public class MainViewNewsExposeStrategy {

    private static final String TAG = "MainViewNewsExposeStrategy";
    /**
     * Comma-joined news ids from the last reportNewsItemExpose pass, with one slot per reported
     * map. reportExposureDuration sends them with the elapsed time. clearLastExposedNewsMap sets
     * this to null, and while it is null no duration event is sent.
     */
    private String mExposureNewIds;
    /**
     * Comma-joined tokens, set and cleared together with mExposureNewIds so that its slots line up
     * with the ids.
     */
    private String mExposureTokens;
    /**
     * Uptime in milliseconds at which the current exposure interval began. 0 means no interval is
     * open, so reportExposureDuration returns without reporting.
     */
    private long exposureTimestamp;
    /**
     * Wall-clock time of the last reportEnterFullScreenState pass that got past its guards. It
     * starts at 0, so the first such pass is always more than a day later and triggers the
     * preference report.
     */
    private long mLastEnterNewsFullScreenStateTime = 0;

    // 保存上次曝光的item及其位置，用于去重
    private final HashMap<String, String> mLastExposedNewsMap = new HashMap<>();
    // 记录已上报的search card在list中的位置，和mLastExposedNewsMap一起来判断是否是一个曝光需要上报的item
    private final HashSet<Integer> mSearchCardVisiblePos = new HashSet<>();
    // 各频道的曝光集，按频道id区分，用来防止重复上报
    private final SparseArray<ArrayList<String>> channelExposeListArray = new SparseArray<>();

    /**
     * 过滤webpreload url
     */
    private void filterPreloadUrls(NewsInfo newsInfo, ArrayList<String> list) {
        // Only hotTopic and hConfig items give preload URLs. The list filled here is handed to the
        // news data manager at the end of reportNewsItemExpose, and an empty list is still sent.
        if (TextUtils.equals("hotTopic", newsInfo.getClassifyText())
                || TextUtils.equals("hConfig", newsInfo.getClassifyText())) {
            String webUrl = newsInfo.getNewsOriginalUrl();
            // Empty URLs are skipped, and so are URLs that already contain the
            // vivoBusiness=hiboardnews parameter.
            if (!TextUtils.isEmpty(webUrl) && !webUrl.contains("vivoBusiness=hiboardnews")) {
                list.add(webUrl);
            }
        }
    }

    /**
     * Returns the live list stored for the current pager item, so the clear and add calls made by
     * reportHalfNewsItemExpose change that channel's state directly. Each channel keeps its own
     * list, so switching tabs does not reset the others.
     */
    private ArrayList<String> getCurrentChannelExposeList() {
        long pageTabId = MainNewsChannelManager.INSTANCE.getPagerItem().getItemId();
        // The SparseArray key is the pager item id narrowed to int.
        int key = (int) pageTabId;
        if (channelExposeListArray.get(key) == null) {
            ArrayList<String> realExposeIdList = new ArrayList<>();
            // A list is created only on the first lookup for a channel. Later calls return that
            // same instance, which is why callers can mutate the returned list and have the change
            // persist.
            channelExposeListArray.put(key, realExposeIdList);  //首次put，后续只get
        }
        ArrayList<String> realExposeIdList = channelExposeListArray.get(key);
        if (realExposeIdList != null) {
            return realExposeIdList;
        } else {
            return new ArrayList<>();
        }
    }

    private int getItemViewType(NewsInfo newsInfo) {
        if (newsInfo.getNewsFirstChange()) {
            return 22;
        }
        int viewType = newsInfo.getNewsType();
        return viewType;
    }

    private static String getNewsType(NewsInfo info, int pageTabId) {
        //  1热点 2爆 3普通资讯 4话题强插卡片
        //6精选 7 手表榜单
        //  8猜你喜欢
        //9自有话题  10视频专辑
        // 12 每日推荐
        // 13 双列布局
        // 14 小视频单条
        if (TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, info.getNewsLabel())) {
            return "1";
        }
        if (TextUtils.equals(NewsConstant.NEWS_LABEL_HOT, info.getNewsLabel())) {
            return "2";
        }
        if (TextUtils.equals("hotTopic", info.getClassifyText())) {
            return "4";
        }
        if (info instanceof NewsHotSelectedInfo) {
            return "6";
        }
        if (info instanceof GuessLikeInfo) {
            return "8";
        }
        if (info instanceof SelfTopicInfo) {
            if (pageTabId == 109) {
                return "6";
            }
            return "9";
        }
        if (info instanceof VideoAlbumInfo) {
            if (pageTabId == 109) {
                return "6";
            }
            return "10";
        }
        return "3";
    }

    private static String getPicType(int type) {
        switch (type) {
            case 1:
            case 22:
                return "2";
            case 2:
            case 101:
            case 109:
                return "1";
            case 3:
                return "3";
            default:
                return "0";
        }
    }

    /**
     * Returns the visible items that still need reporting, keyed by adapter position. The
     * LinkedHashMap keeps ascending position order, and reportNewsItemExpose depends on that order
     * when it builds its joined fields.
     */
    private LinkedHashMap<Integer, NewsInfo> getReportInfos(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        LinkedHashMap<Integer, NewsInfo> reportInfos = new LinkedHashMap<>();
        // The items come from the current pager item's list data, so positions must be adapter
        // positions into that same list.
        List<NewsInfo> list = MainNewsChannelManager.INSTANCE.getPagerItem().getListData();
        // 没有在屏的一项，证明不在屏内或者还未渲染出来
        if (firstVisibleItemPosition < 0) {
            return reportInfos;
        }
        int listSize = list.size();
        // The loop stops at both the last visible position and the list size. For example, first
        // 2, last 5 and size 4 check only positions 2 and 3.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && i < listSize; i++) {
            NewsInfo info = list.get(i);
            boolean isSearchCard = false;
            // A search card counts as new when its position is not yet in mSearchCardVisiblePos,
            // even if its object id is already in mLastExposedNewsMap. So the same card can be
            // reported once for each new position it appears at.
            if (TextUtils.equals("searchCard", info.getClassifyText())
                    && !mSearchCardVisiblePos.contains(i)) {
                isSearchCard = true;
            }
            // Any other item is reported only when its object id is missing from the map of the
            // previous pass. setCurrentExposedItem rebuilds that map after each reporting pass.
            if (!mLastExposedNewsMap.containsKey(info.getObjectId()) || isSearchCard) {
                reportInfos.put(i, info);
                if (isSearchCard) {
                    // The position is recorded so the search card is not reported again while it
                    // stays there. reportNewsItemExpose removes positions that have left the
                    // screen.
                    mSearchCardVisiblePos.add(i);
                }
            }
        }
        return reportInfos;
    }

    /**
     * 进入全屏状态上报
     */
    private void reportEnterFullScreenState() {
        // Nothing is reported during a background restore, outside the full-screen state, in card
        // state, or on the video or find pagers. reportEnterFullScreenStateIdle re-runs these
        // checks when the idle callback fires, because the state may have changed since it was
        // scheduled.
        if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()
                || MainViewNewsManager.getInstance().isFullScreenState() == false 
                || NewsStateType.INSTANCE.isCarded() || MainNewsChannelManager.INSTANCE.currentPagerIsVideo()
                || MainNewsChannelManager.INSTANCE.currentPagerIsFind()
                ) {
            return;
        }
        long time = System.currentTimeMillis();
        // 86400000 ms is 24 hours. Because the timestamp below is refreshed on every passing call,
        // the preference report goes out only when the previous full-screen entry was more than a
        // day earlier. For example, entries at hour 0 and hour 30 trigger it, but entries at hours
        // 0, 20 and 40 do not.
        if (time - mLastEnterNewsFullScreenStateTime > 86400000L) {
            reportUserNewsPref();
        }
        // Set even when the preference report is skipped, so each entry pushes the next one-day
        // window back.
        mLastEnterNewsFullScreenStateTime = time;
        //进入全屏页面
        int lastVisiblePosition = MainNewsChannelManager.INSTANCE.getLastVisiblePositionInAdapter();
        String sourceId = MainNewsChannelManager.INSTANCE.getLastVisibleItemSourceId();
        Map<String, String> map = new HashMap<>();
        // listpos is one-based, so a last visible adapter position of 4 is reported as "5".
        map.put("listpos", String.valueOf(lastVisiblePosition + 1));
        map.put("source_id", sourceId);
        // origin comes from the shared static sdkVersion.
        // reportNewsFeedFloatedTriggerTranslationUp sets it to "3" or "4", and classic state sets
        // it to "1" below, so the value sent depends on which of these ran last.
        map.put("origin", MiraFenStatusManager.sdkVersion);
        map.put("page_tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
        map.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
        map.put("news_num", String.valueOf(MainNewsChannelManager.INSTANCE.getPagerItem().getListData().size()));

        if (MainNewsChannelManager.INSTANCE.currentPagerIsFind()) {
            map.put("category", String.valueOf(5));
        } else {
            map.put("category", String.valueOf(2));
        }
        // The entry event is sent first, and then reportNewsItemExpose reports whatever items are
        // newly on screen.
        VivoDataReporter.getInstance().reportChecked(0, 0, "010|001|02|035", map);
        reportNewsItemExpose();
        // Changed after reporting, so this entry still carries the earlier origin and only later
        // reads see "1".
        if (NewsStateType.INSTANCE.isClassic()) {
            MiraFenStatusManager.sdkVersion = "1";
        }
    }

    /**
     * Leaving full screen only closes the stay-duration interval. No separate exit event is sent.
     */
    public static void reportExitFullScreen() {
        reportFullScreenDuration();

    }

    /**
     * Sends the full-screen stay duration once for each entry. The stored enter time is -1 when no
     * interval is open, and it is reset to -1 after reporting, so a second call does nothing until
     * a new enter time is set.
     */
    public static void reportFullScreenDuration() {
        long startTime = MainViewNewsManager.getInstance().getEnterFullScreenTime();
        boolean staticHasRecSource1 = false;
        long stayRearch = -1;
        int isNewsCard = 1;
        int aistatstic;
        // The duration is reported only when the news is not in card state.
        boolean isRecommend = !NewsStateType.INSTANCE.isCarded();
        if (startTime != -1 && isRecommend) {
            String sourceId =
                    MainViewNewsManager.getInstance().getSourceIdByPosition(MainViewNewsManager.getInstance().getNewsFirstItemPosition());
            long endTime = SystemClock.elapsedRealtime();

            List<NewsInfo> list = new ArrayList<>();
            //状态栏新闻也可能是滚动不显示到adapter
            if (MainViewNewsManager.getInstance().getNewsAdapter() != null)
                list = MainViewNewsManager.getInstance().getNewsAdapter().getData();

            if (!list.isEmpty()) {
                for (NewsInfo newsInfo : list) {
                    if (newsInfo.getRecSource() == 1) {
                        staticHasRecSource1 = true;
                        break;
                    }
                }
            }
            // The flag is 1 if any adapter item has recommendation source 1, and 99 otherwise. It
            // is sent as a string with the source id of the first news item.
            if (staticHasRecSource1) {
                aistatstic = 1;
            } else {
                aistatstic = 99;
            }

            // The end time uses elapsedRealtime, so the stored enter time must come from the same
            // clock for the difference to mean milliseconds of stay.
            stayRearch = endTime - startTime;
            // The duration is also stored on the recommend pager item, whichever channel is
            // current.
            MainNewsChannelManager.INSTANCE.getRecommendPagerItem().setLastExposeDuration(stayRearch);

            DataReportHelper2.getInstance().reportCardExposureDuration(
                    2, startTime, endTime, sourceId, String.valueOf(isNewsCard), String.valueOf(aistatstic));
            MainViewNewsManager.getInstance().setEnterFullScreenTime(-1);
            // Clearing appVersion stops later reportNewsItemExpose calls from adding page_origin
            // until it is set again.
            MiraFenStatusManager.appVersion = null;
        }
    }

    /**
     * 半屏新闻页曝光上报
     */
    public static void reportHalfNewsPageExposure(ChannelPagerItem pagerItem, int position) {
        // A null pager item and a pager item with id 3 both just log and return. No event is sent.
        if (pagerItem == null || pagerItem.getItemId() == 3L) {
            AppLog.error(TAG, "reportHalfNewsPageExposure error because pageTab is null!");
            return;
        }
        long pageTab = pagerItem.getItemId();
        // The key is spelled "form" and holds the one-based position, so position 0 is sent as
        // "1".
        int from = position + 1;
        AppLog.debugLegacy(TAG, "reportHalfNewsPageExposure pageTab:" + pageTab + " ,from:" + from);
        HashMap<String, String> map = new HashMap<>();
        map.put("page_tab", String.valueOf(pagerItem.getItemId()));
        map.put("form", String.valueOf(from));
        VivoDataReporter.getInstance().reportEntrance(0, 0, "35|146|1|7", map);
    }

    public static void reportMoveOutNewsFullScreenState(boolean isFullScreen) {
        Map<String, String> map = new HashMap<>();
        // is_full is "1" when the move-out happened from full-screen state.
        map.put("is_full", isFullScreen ? "1" : "0");
        VivoDataReporter.getInstance().reportChecked(1, 0, "35|1|1|226", map);
    }

    /**
     * Sends one click event in one of two shapes. When floated and not full screen it sends
     * "35|9|15|10" with compact fields. Otherwise it sends "010|002|01|035" with list and screen
     * positions, card status and hot-news type. clickPos is zero-based and reported plus one. A
     * null info returns silently.
     */
    public static void reportNewsClick(NewsInfo info, int clickPos, int reportType, int itemIndex) {
        if (info == null) {
            return;
        }
        // Used only in the non-card branch to work out the on-screen position of the clicked row.
        int firstVisiblePosition = MainViewNewsManager.getInstance().getFirstVisiblePositionInAdapter();
        AppLog.info(TAG, "reportNewsClick:  position " + clickPos + "  firstVisiblePosition:" + firstVisiblePosition);

        boolean newsCardMode = NewsStateType.INSTANCE.isCarded();
        boolean isFullScreen = MainViewNewsManager.getInstance().isFullScreenState();

        boolean isVideo = info.isVideo();
        String articleNumber = info.getNewsArticlrNo();
        // 猜你喜欢的视频与资讯有单独的baseinfo
        if (info instanceof GuessLikeInfo) {
            GuessLikeInfo guessLikeInfo = (GuessLikeInfo) info;
            if (guessLikeInfo.getGuessLikeTags() != null) {
                GuessLikeLabel currentGuessLikeLabel = guessLikeInfo.getGuessLikeTags().get(guessLikeInfo.getCurrentIndex());
                if (currentGuessLikeLabel.getGuessLike() != null) {
                    NewsBean guessLikeBean = currentGuessLikeLabel.getGuessLike().get(guessLikeInfo.getClickItemIndex());
                    articleNumber = guessLikeBean.getArticleNo();
                    isVideo = guessLikeBean.getVideo();
                }
            }
        }

        Map<String, String> data = new HashMap<>();
        // Float ads are identified by their config id, and every other item by its article number.
        if (info instanceof ADInfo && ((ADInfo) info).isFloatAd()) {
            data.put("news_id", ((ADInfo) info).getConfigId());
        } else {
            data.put("news_id", articleNumber);
        }
        data.put("is_video", isVideo ? "1" : "0");
        data.put("token", info.getToken());
        data.put("page_tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
        // Floated, non-full-screen branch. news_type is worked out locally and put once, at the
        // end of the chain.
        if (NewsStateType.INSTANCE.isFloated() && !isFullScreen) {
            // c_pos is added only when the item has a float index (not -1) and the manager reports
            // the float at the bottom.
            if (info.getCurFloat() != -1 && MainViewNewsManager.getInstance().isFloatBottom()) {
                data.put("c_pos", info.getCurFloat() + "");
            }
            // This default is always overwritten, because every branch of the chain below assigns
            // newsType.
            String newsType = "1";
            if (info instanceof NewsDailyRecommendInfo) {
                newsType = "12";
                // recommend_style "1" marks a daily recommendation without an image and "2" one
                // with an image. The same rule is used on the exposure paths.
                if (((NewsDailyRecommendInfo) info).mNoImage) {
                    data.put("recommend_style", "1");
                } else {
                    data.put("recommend_style", "2");
                }
            } else if (info instanceof TopAreaInfo) {
                newsType = "1";
            } else if (info instanceof FloatDoubleVideoSingleInfo) {
                newsType = "13";
                // The first entry of a double video row gives "1", and any other index gives "2".
                if (((FloatDoubleVideoSingleInfo) info).mDoubleListPosition == 0) {
                    data.put("dual_video_seq", "1");
                } else {
                    data.put("dual_video_seq", "2");
                }
            } else if (info instanceof NewsManualOperationInfo) { // 人工长条
                // Manual operation items supply their own news type string. Deep-link items add
                // whether the jump succeeded.
                newsType = ((NewsManualOperationInfo) info).getReportType();
                if (((NewsManualOperationInfo) info).isDpLinkType()) {
                    boolean jumpResult = ((NewsManualOperationInfo) info).getDpJumpResult();
                    data.put("jump_result", jumpResult ? "1" : "0");
                }
            } else if (info instanceof SmallVideoSingleInfo) { // 小视频单条
                newsType = "14";
            } else if (info instanceof ADInfo && ((ADInfo) info).isFloatAd()) {
                newsType = "17";
            } else {
                newsType = "3";
            }
            data.put("news_type", newsType);
            data.put("news_display_label", String.valueOf(info.getReportDisplayLabelType()));
            data.put("algorithm_src", String.valueOf(info.getRecSource()));
            data.put("category", String.valueOf(info.getCategory()));
            data.put("algorithm_id", info.getReportAlgId());
            data.put("news_content_type", info.getReportContentType());
            // Find-video items use their token as req_id, and every other item uses its report
            // request id.
            data.put("req_id", info instanceof FindVideoInfo ? info.getToken() : info.getTouTiaoReqIdForReport());
            data.put("ext", info.getExt());
            if (!TextUtils.isEmpty(info.getPlayMode())) {
                data.put("play_model", info.getPlayMode());
            }
            VivoDataReporter.getInstance().reportChecked(1, 1, "35|9|15|10", data);
        } else {
            // Full branch. Keys put later overwrite earlier ones, so the type chain below can
            // replace listpos, news_id, operation_id and news_type that were set generically.
            data.put("edgerec_id", info.getEdgeRec());
            data.put("listpos", String.valueOf(clickPos + 1));
            data.put("is_float", info.isFloat() ? "1" : "0");
            data.put("news_display_label", String.valueOf(info.getReportDisplayLabelType()));
            if (!TextUtils.isEmpty(info.getParentId())) {
                data.put("operation_id", info.getParentId());
            }
            // An article number starting with "MNews" replaces any parent id set just above as
            // operation_id, because it is put later.
            if (!TextUtils.isEmpty(info.getNewsArticlrNo()) && info.getNewsArticlrNo().startsWith("MNews")) {
                data.put("operation_id", info.getNewsArticlrNo());
            }
            data.put("module_status", String.valueOf(NewsStateType.INSTANCE.getNewsStateType()));
            data.put("token", info.getToken());
            if (TextUtils.isEmpty(info.getSource())) {
                data.put("source_id", info.getNewsFrom());
            } else {
                data.put("source_id", info.getSource());
            }
            data.put("ext", info.getExt());
            // Top and hot labels map to news types 1 and 2. hotnews_type is "1" when the classify
            // text contains "Manual" and "2" otherwise, and it is omitted when the classify text
            // is empty.
            if (TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, info.getNewsLabel())) {
                data.put("news_type", "1");
                if (!TextUtils.isEmpty(info.getClassifyText())) {
                    if (info.getClassifyText().contains("Manual")) {
                        data.put("hotnews_type", "1");
                    } else {
                        data.put("hotnews_type", "2");
                    }
                }
            } else if (TextUtils.equals(NewsConstant.NEWS_LABEL_HOT, info.getNewsLabel())) {
                data.put("news_type", "2");
                if (!TextUtils.isEmpty(info.getClassifyText())) {
                    if (info.getClassifyText().contains("Manual")) {
                        data.put("hotnews_type", "1");
                    } else {
                        data.put("hotnews_type", "2");
                    }
                }
            } else if (TextUtils.equals("hotTopic", info.getClassifyText())) {
                data.put("news_type", "4");
                data.put("hotnews_type", "1");
            } else if (info instanceof NewsHotSelectedInfo) {
                // Hot-selected cards get a compound position of card and sub-item. For example,
                // clickPos 4 and currentPos 1 give "5_2".
                data.put("listpos", String.valueOf(clickPos + 1) + "_"
                        + String.valueOf(((NewsHotSelectedInfo) info).currentPos + 1));
                if (!TextUtils.isEmpty(info.getOperationId())) {
                    data.put("operation_id", info.getOperationId());
                }
                data.put("news_type", "6");
                data.put("hotnews_type", "0");
            } else if (info instanceof GuessLikeInfo) {
                GuessLikeInfo guessLikeInfo = (GuessLikeInfo) info;
                // Overwrites the news_id and is_video put earlier with the values of the clicked
                // article, and adds the selected tag as label.
                GuessLikeLabel currentGuessLikeLabel = guessLikeInfo.getGuessLikeTags().get(guessLikeInfo.getCurrentIndex());
                data.put("listpos", String.valueOf(clickPos + 1) +
                        "_" + String.valueOf(guessLikeInfo.getClickItemIndex() + 1));
                data.put("label", currentGuessLikeLabel.getTag());
                NewsBean guessLikeBean = currentGuessLikeLabel.getGuessLike().get(guessLikeInfo.getClickItemIndex());
                data.put("news_id", guessLikeBean.getArticleNo());
                data.put("is_video", guessLikeBean.getVideo() ? "1" : "0");
                data.put("news_type", "8");
                data.put("hotnews_type", "2");
            } else if (info instanceof SelfTopicInfo) {
                data.put("operation_id", articleNumber);
                data.put("news_type", "9");
                data.put("hotnews_type", "1");
                // When reportType is 109, topic cards report a compound position and news type "6"
                // instead of "9". This matches the exposure path for the same page tab.
                if (reportType == 109) {
                    data.put("listpos", String.valueOf(clickPos + 1) +
                            "_" + String.valueOf(((SelfTopicInfo) info).getCurrentPos() + 1));
                    data.put("news_type", "6");
                }
            } else if (info instanceof VideoAlbumInfo) {
                data.put("operation_id", articleNumber);
                data.put("news_type", "10");
                data.put("hotnews_type", "1");
                if (reportType == 109) {
                    data.put("listpos", String.valueOf(clickPos + 1) +
                            "_" + String.valueOf(((VideoAlbumInfo) info).getCurrentPos() + 1));
                    data.put("news_type", "6");
                }
            } else if (info instanceof NewsDailyRecommendInfo) {
                NewsDailyRecommendInfo recommendInfo = (NewsDailyRecommendInfo) info;
                // Daily recommendations take the sub-position from the itemIndex argument. For
                // example, clickPos 2 and itemIndex 0 give "3_1".
                data.put("listpos", String.valueOf(clickPos + 1) +
                        "_" + String.valueOf(itemIndex + 1));
                data.put("news_type", "12");
                if (recommendInfo.mNoImage) {
                    data.put("recommend_style", "1");
                } else {
                    data.put("recommend_style", "2");
                }
            } else if (info instanceof FloatDoubleVideoSingleInfo) {
                data.put("news_type", "13");
                data.put("listpos", String.valueOf(clickPos + 1) + "_" +
                        String.valueOf(((FloatDoubleVideoSingleInfo) info).mDoubleListPosition + 1));
                data.put("dual_video_seq", ((FloatDoubleVideoSingleInfo) info).mDoubleListPosition == 0 ? "1" : "2");
            } else if (info instanceof NewsManualOperationInfo) { // 人工长条
                data.put("news_type", ((NewsManualOperationInfo) info).getReportType());
                if (((NewsManualOperationInfo) info).isDpLinkType()) {
                    boolean jumpResult = ((NewsManualOperationInfo) info).getDpJumpResult();
                    data.put("jump_result", jumpResult ? "1" : "0");
                }
            } else if (info instanceof SmallVideoSingleInfo) { // 小视频单条
                data.put("news_type", "14");
                // A single small video uses its clicked index inside the group as the
                // sub-position.
                data.put("listpos", String.valueOf(clickPos + 1) + "_" +
                        String.valueOf(((SmallVideoSingleInfo) info).mClickListPosition + 1));
            } else if (info instanceof ADInfo && ((ADInfo) info).isFloatAd()) {
                data.put("news_type", "17");
                data.put("hotnews_type", "1");
            } else {
                data.put("news_type", "3");
                data.put("hotnews_type", "0");
            }
            // In card mode, screen_listpos equals the one-based list position. Otherwise it is
            // relative to the first visible row, so clickPos 7 with first visible 5 gives "3". It
            // is omitted when the first visible row is -1 or below the click.
            if (newsCardMode) {
                data.put("screen_listpos", String.valueOf(clickPos + 1));
                data.put("card_status", "0");
                data.put("status", "");
            } else {
                if (firstVisiblePosition != -1 && clickPos >= firstVisiblePosition) {
                    data.put("screen_listpos", String.valueOf(clickPos - firstVisiblePosition + 1));
                }
                data.put("card_status", "1");
                data.put("status", isFullScreen ? "1" : "0");
            }
            data.put("algorithm_src", String.valueOf(info.getRecSource()));
            data.put("category", String.valueOf(info.getCategory()));
            data.put("algorithm_id", info.getReportAlgId());
            data.put("news_content_type", info.getReportContentType());
            data.put("req_id", info instanceof FindVideoInfo ? info.getToken() : info.getTouTiaoReqIdForReport());
            if (!TextUtils.isEmpty(info.getPlayMode())) {
                data.put("play_model", info.getPlayMode());
            }
            // The second argument differs from the floated event (0 here, 1 there), and so does
            // the event id.
            VivoDataReporter.getInstance().reportChecked(0, 1, "010|002|01|035", data);
        }
    }

    /**
     * 新闻卡片曝光，事件ID "35|9|15|7"
     */
    public static void reportNewsFeedFloatedExposure(List<NewsInfo> newsInfos, int firstVisibleIndex, int lastVisibleIndex) {
        // Reports the items visible in the floated card as one event, with each field holding one
        // "|"-separated slot per item. Search cards are collected apart and sent as their own
        // event. The call does nothing outside floated state or when the list is null.
        if (!NewsStateType.INSTANCE.isFloated() || newsInfos == null) {
            return;
        }
        // Each builder adds a "|" before appending whenever it is already non-empty, so there is
        // no trailing separator. The search-card builders instead append a trailing "|" that is
        // trimmed before sending.
        StringBuilder placementCode = new StringBuilder();
        StringBuilder touTiaoECpm = new StringBuilder();
        StringBuilder isVideo = new StringBuilder();
        StringBuilder token = new StringBuilder();
        StringBuilder curItemNum = new StringBuilder();
        StringBuilder newsType = new StringBuilder();
        StringBuilder recommendStyle = new StringBuilder();
        StringBuilder newsContentType = new StringBuilder();
        StringBuilder layoutId = new StringBuilder();
        StringBuilder searchCardIds = new StringBuilder();
        StringBuilder listpos = new StringBuilder();
        StringBuilder searchCardStyles = new StringBuilder();
        StringBuilder ext = new StringBuilder();
        StringBuilder categories = new StringBuilder();
        StringBuilder reqIds = new StringBuilder();
        // Starts at 99 and becomes 1 as soon as any reported item has recommendation source 1. It
        // is sent as a single value, not per item.
        int staticHasRecSource1 = 99;
        String searchCardReqId = "";
        String playModel = "";

        if (firstVisibleIndex >= 0) {
            for (int i = firstVisibleIndex; i <= lastVisibleIndex && i < newsInfos.size(); i++) {
                NewsInfo newsInfo = newsInfos.get(i);
                // Items without an article number and non-float ads leave no slot in any field.
                if (newsInfo == null || TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                    continue;
                } else if (newsInfo instanceof ADInfo && !((ADInfo) newsInfo).isFloatAd()) {
                    continue;
                }
                // The last non-empty play mode among the visible items wins.
                if (!TextUtils.isEmpty(newsInfo.getPlayMode())) {
                    playModel = newsInfo.getPlayMode();
                }
                if (TextUtils.equals("searchCard", newsInfo.getClassifyText())) {
                    searchCardIds.append(newsInfo.getNewsArticlrNo());
                    searchCardIds.append("|");
                    listpos.append(i + 1);
                    listpos.append("|");
                    searchCardStyles.append(newsInfo.getNewsType() == 1 ? "2" : "1");
                    searchCardStyles.append("|");
                    // Only one trace id is kept. The last search card seen supplies request_id for
                    // the whole group.
                    searchCardReqId = newsInfo.getTraceId(); // 一组搜索框样式时同时返回，取其中一条即可
                    continue;
                }
                // A float list is reported through the item on its current page, and curItemNum
                // gets that page number plus one. If currentPos is out of range, the wrapper
                // itself is reported and no page number is added.
                if (newsInfo instanceof FloatNewsListInfo) {
                    //curItemNum从1开始上报
                    FloatNewsListInfo floatNewsListInfo = (FloatNewsListInfo) newsInfo;
                    if (floatNewsListInfo.floatList.size() > floatNewsListInfo.currentPos) {
                        newsInfo = floatNewsListInfo.floatList.get(floatNewsListInfo.currentPos);
                        if (curItemNum.length() > 0) {
                            curItemNum.append("|");
                        }
                        curItemNum.append(floatNewsListInfo.currentPos + 1);
                    }
                }
                if (newsType.length() > 0) {
                    newsType.append("|");
                }
                if (recommendStyle.length() > 0) {
                    recommendStyle.append("|");
                }
                if (newsInfo instanceof TopAreaInfo) {
                    newsType.append("1");
                    recommendStyle.append("0");
                    if (placementCode.length() > 0) {
                        placementCode.append("|");
                    }
                    placementCode.append(newsInfo.getNewsArticlrNo());
                } else if (newsInfo instanceof NewsDailyRecommendInfoWrapper) {
                    newsType.append("12");
                    if (placementCode.length() > 0) {
                        placementCode.append("|");
                    }
                    placementCode.append(((NewsDailyRecommendInfoWrapper) newsInfo).dataList.get(
                            ((NewsDailyRecommendInfoWrapper) newsInfo).getCurrentPos()).getNewsArticlrNo());
                    if (((NewsDailyRecommendInfoWrapper) newsInfo).dataList.get(
                            ((NewsDailyRecommendInfoWrapper) newsInfo).getCurrentPos()).mNoImage) {
                        recommendStyle.append("1");
                    } else {
                        recommendStyle.append("2");
                    }
                    /**
                     * 新闻卡片曝光上报时，每日推荐是作为一个卡片上报新闻id的
                     * 给这一个卡片设置的是当前展现的item id，原因是每日推荐是分页展现
                     * 此处的设置就是为了在上报placementCode的时候上报当前展现的id
                     */
                    if (((NewsDailyRecommendInfoWrapper) newsInfo).dataList != null
                            && ((NewsDailyRecommendInfoWrapper) newsInfo).dataList.size() > ((NewsDailyRecommendInfoWrapper) newsInfo).getCurrentPos()) {
                        // Writes the current page's article number onto the wrapper object itself,
                        // so the change stays on the shared list item after this call returns.
                        newsInfo.setNewsArticlrNo(
                                ((NewsDailyRecommendInfoWrapper) newsInfo).dataList.get(
                                        ((NewsDailyRecommendInfoWrapper) newsInfo).getCurrentPos()).getNewsArticlrNo());
                    }
                } else if (newsInfo instanceof FloatDoubleVideoListInfo) {
                    // Double video rows and small video groups supply their own pre-joined values
                    // for each field, so one list entry can add several sub-values to a slot.
                    recommendStyle.append(((FloatDoubleVideoListInfo) newsInfo).getRecommendStyleForReport());
                    if (placementCode.length() > 0) {
                        placementCode.append("|");
                    }
                    newsType.append(((FloatDoubleVideoListInfo) newsInfo).getNewsTypesForFloatReport());
                    placementCode.append(((FloatDoubleVideoListInfo) newsInfo).getArticleNosForExposeFloatReport());
                } else if (newsInfo instanceof SmallVideoListInfo) {
                    // Also posts the group's id and article list on the event bus each time the
                    // group is reported here.
                    EventBus2.getDefault().post(new MainNewsSmallVideoGroupExposureMessage(newsInfo.getNewsArticlrNo(), ((SmallVideoListInfo) newsInfo).getArticleNoList()));
                    recommendStyle.append(((SmallVideoListInfo) newsInfo).getRecommendStyleForReport());
                    if (placementCode.length() > 0) {
                        placementCode.append("|");
                    }
                    newsType.append(((SmallVideoListInfo) newsInfo).getNewsTypesForFloatReport());
                    placementCode.append(((SmallVideoListInfo) newsInfo).getArticleNosForExposeFloatReport());
                } else {
                    if (newsInfo instanceof NewsManualOperationInfo) {
                        newsType.append(((NewsManualOperationInfo) newsInfo).getReportType());
                        // Manual operation items also notify the operate-exposure helper so it can
                        // count their exposures.
                        NewsOperateExposureHelper.getInstance().onFloatManualOperateNewsExposure((NewsManualOperationInfo) newsInfo);
                    } else {
                        // News type 30 is reported as "17", and any other default item as "3".
                        if (30 == newsInfo.getNewsType()) {
                            newsType.append("17");
                        } else {
                            newsType.append("3");
                        }
                    }
                    recommendStyle.append("0");
                    if (placementCode.length() > 0) {
                        placementCode.append("|");
                    }
                    // Float ads again use their config id in place of an article number.
                    if (newsInfo instanceof ADInfo && ((ADInfo) newsInfo).isFloatAd()) {
                        placementCode.append(((ADInfo) newsInfo).getConfigId());
                    } else {
                        placementCode.append(newsInfo.getNewsArticlrNo());
                    }
                }
                if (isVideo.length() > 0) {
                    isVideo.append("|");
                }
                //打平列表的上报视频标识
                if (newsInfo instanceof FloatDoubleVideoListInfo) {
                    isVideo.append(((FloatDoubleVideoListInfo) newsInfo).getVideoForFloatReport());
                } else if (newsInfo instanceof SmallVideoListInfo) {
                    isVideo.append(((SmallVideoListInfo) newsInfo).getVideoForFloatReport());
                } else {
                    isVideo.append(newsInfo.isVideo() ? "1" : "0");
                }
                if (token.length() > 0) {
                    token.append("|");
                }
                if (newsInfo instanceof FloatDoubleVideoListInfo) {
                    token.append(((FloatDoubleVideoListInfo) newsInfo).getTokenForFloatReport());
                } else if (newsInfo instanceof SmallVideoListInfo) {
                    token.append(((SmallVideoListInfo) newsInfo).getTokenForFloatReport());
                } else {
                    token.append(newsInfo.getToken());
                }
                if (layoutId.length() > 0) {
                    layoutId.append("|");
                }
                layoutId.append(newsInfo.getReportAlgId());
                if (newsContentType.length() > 0) {
                    newsContentType.append("|");
                }
                if (newsInfo instanceof FloatDoubleVideoListInfo) {
                    newsContentType.append(((FloatDoubleVideoListInfo) newsInfo).getContentTypeForFloatReport());
                } else if (newsInfo instanceof SmallVideoListInfo) {
                    newsContentType.append(((SmallVideoListInfo) newsInfo).getContentTypeForFloatReport());
                } else {
                    newsContentType.append(newsInfo.getReportContentType());
                }
                if (touTiaoECpm.length() > 0) {
                    touTiaoECpm.append("|");
                }
                if (newsInfo instanceof FloatDoubleVideoListInfo) {
                    touTiaoECpm.append(((FloatDoubleVideoListInfo) newsInfo).getDisplayLabelForFloatReport());
                } else if (newsInfo instanceof SmallVideoListInfo) {
                    touTiaoECpm.append(((SmallVideoListInfo) newsInfo).getDisplayLabelForFloatReport());
                } else {
                    touTiaoECpm.append(newsInfo.getReportDisplayLabelType());
                }

                if (newsInfo.getRecSource() == 1) {
                    staticHasRecSource1 = 1;
                }

                if (categories.length() > 0) {
                    categories.append("|");
                }
                if (newsInfo instanceof FloatDoubleVideoListInfo) {
                    categories.append(((FloatDoubleVideoListInfo) newsInfo).getCategoryForFloatReport());
                } else if (newsInfo instanceof SmallVideoListInfo) {
                    categories.append(((SmallVideoListInfo) newsInfo).getCategoryForFloatReport());
                } else {
                    categories.append(newsInfo.getCategory());
                }

                if (reqIds.length() > 0) {
                    reqIds.append("|");
                }
                if (newsInfo instanceof FloatDoubleVideoListInfo) {
                    reqIds.append(((FloatDoubleVideoListInfo) newsInfo).getReqIdForFloatReport());
                } else if (newsInfo instanceof SmallVideoListInfo) {
                    reqIds.append(((SmallVideoListInfo) newsInfo).getReqIdForFloatReport());
                } else if (newsInfo instanceof FindVideoInfo) {
                    reqIds.append(newsInfo.getToken());
                } else {
                    reqIds.append(newsInfo.getTouTiaoReqIdForReport());
                }
                // ext values are joined with "," rather than "|", unlike every other field in this
                // event.
                if (ext.length() > 0) {
                    ext.append(",");
                }
                ext.append(newsInfo.getExt());
            }
        }

        // The card event is sent only if at least one non-search-card item produced a placement
        // code.
        if (placementCode.length() > 0) {
            Map<String, String> data = new HashMap<>();
            data.put("news_id", placementCode.toString());
            data.put("is_video", isVideo.toString());
            data.put("news_display_label", touTiaoECpm.toString());
            data.put("token", token.toString());
            // c_pos is sent only when exactly one index is visible, where first equals last.
            if (lastVisibleIndex - firstVisibleIndex == 0) {
                data.put("c_pos", curItemNum.toString());
            }
            data.put("page_tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
            data.put("news_type", newsType.toString());
            if (recommendStyle.length() > 0) {
                data.put("recommend_style", recommendStyle.toString());
            }
            data.put("algorithm_src", String.valueOf(staticHasRecSource1));
            // String.valueOf on a StringBuilder yields its current text, the same as toString.
            data.put("category", String.valueOf(categories));
            data.put("req_id", String.valueOf(reqIds));
            data.put("ext", String.valueOf(ext));

            if (layoutId.length() > 0) {
                data.put("algorithm_id", layoutId.toString());
            }
            data.put("news_content_type", newsContentType.toString());
            if (!TextUtils.isEmpty(playModel)) {
                data.put("play_model", playModel);
            }
            VivoDataReporter.getInstance().reportEntrance(1, 0, "35|9|15|7", data);
        }

        // Trailing separators are trimmed before sending, so "a|b|" becomes "a|b". list_pos holds
        // one-based indexes.
        if (!TextUtils.isEmpty(searchCardIds)) {
            Map<String, String> map = new HashMap<>();
            if (searchCardIds.length() > 0) {
                searchCardIds.deleteCharAt(searchCardIds.length() - 1);
            }
            if (listpos.length() > 0) {
                listpos.deleteCharAt(listpos.length() - 1);
            }
            if (searchCardStyles.length() > 0) {
                searchCardStyles.deleteCharAt(searchCardStyles.length() - 1);
            }
            map.put("card_id", searchCardIds.toString());
            map.put("list_pos", listpos.toString());
            map.put("style", searchCardStyles.toString());
            map.put("request_id", searchCardReqId);
            VivoDataReporter.getInstance().reportChecked(0, 0, "35|107|6|7", map);
        }

        // Clears the manager's pending float news id at the end of every call that gets past the
        // first guard, even when no event was sent.
        MainViewNewsManager.getInstance().mReportFloatNewsId = null;
    }

    /**
     * 上报新闻卡片拖拽曝光事件
     *
     * @param clickFloated 是否点击触发卡片拖拽
     */
    public static void reportNewsFeedFloatedTriggerTranslationUp(boolean clickFloated, String token) {
        // The shared sdkVersion is set to "3" for a click-triggered drag and "4" for any other
        // drag. reportEnterFullScreenState later sends it as origin.
        MiraFenStatusManager.sdkVersion = clickFloated ? "3" : "4";
        Map<String, String> data = new HashMap<>();
        // type "1" marks a click-triggered drag and "2" any other drag, matching the sdkVersion
        // choice above.
        data.put("type", clickFloated ? "1" : "2");
        data.put("token", token);
        data.put("page_tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
        data.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
        VivoDataReporter.getInstance().reportEntrance(1, 0, "35|9|15|91", data);
    }

    //新闻引导上报，type为引导类型
    public static void reportNewsGuide(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);

        VivoDataReporter.getInstance().reportEntrance(0, 0, "010|014|02|035", map);
    }

    public static void reportNewsMaxItem() {
        // The manager holds -1 when no maximum is pending. After reporting it is reset to -1, so
        // each recorded maximum is sent once.
        int position = MainViewNewsManager.getInstance().getMaxVisibleCount();
        if (position != -1) {
            String sourceId = MainViewNewsManager.getInstance().getSourceIdByPosition(position);
            Map<String, String> map = new HashMap<>();
            //listpos: 最大在屏数
            //source_id: 热点数据来源
            map.put("listpos", String.valueOf(position));
            map.put("source_id", sourceId);
            VivoDataReporter.getInstance().reportEventChecked(1, "00020|035", map);
            MainViewNewsManager.getInstance().setMaxVisibleCount(-1);
        }
    }

    /**
     * 关闭选择引导页上报
     */
    public static void reportProfChooseClose(String button) {
        Map<String, String> map = new HashMap<>();
        map.put("button", button);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "032|002|01|035", map);
    }

    public static void reportRefreshWhileNoNetwork() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");

        // Every refresh made while offline sends the same fixed type "1".
        VivoDataReporter.getInstance().reportEventChecked(1, "00022|035", map);
    }

    /**
     * 点击搜索框上报
     *
     * @param info           点击的搜索框数据
     * @param position       搜索框在card中位置
     * @param firstItemIndex card中第一条item位置
     */
    public static void reportSearchCardClick(NewsInfo info, int position, int firstItemIndex, String jumpPage) {
        if (info == null) {
            return;
        }
        // The log text reuses the click-report wording, but it records the search card's position
        // and the card's first item index.
        AppLog.info(TAG, "reportNewsClick:  position " + position + "  firstVisiblePosition:" + firstItemIndex);

        Map<String, String> data = new HashMap<>();
        data.put("card_id", info.getNewsArticlrNo());
        data.put("list_pos", String.valueOf(position + 1));
        // style is "2" for news type 1 and "1" for any other type, the same rule the exposure
        // paths use.
        data.put("style", info.getNewsType() == 1 ? "2" : "1");
        data.put("request_id", info.getTraceId());
        data.put("jump_page", jumpPage);
        VivoDataReporter.getInstance().reportChecked(0, 1, "35|107|6|10", data);
    }

    public static void reportSecondPageClick(String source, String newsId, boolean isVideo, String operationId) {
        Map<String, String> map = new HashMap<>();
        map.put("module", source);
        map.put("news_id", newsId);
        map.put("is_video", isVideo ? "1" : "0");
        // operation_id is added only when non-empty.
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        VivoDataReporter.getInstance().reportEntrance(1, 1,
                "121|002|01|035",
                map);
    }

    public static void reportSecondPageDuration(String source, String pageTab, long startTime) {
        // A negative start time means no second page was entered. It is only logged.
        if (startTime < 0) {
            AppLog.debugLegacy(TAG, "enterTime is invalid: " + startTime);
            return;
        }
        Map<String, String> map = new HashMap<>();

        map.put("module", source); // 跳转来源
        if (!TextUtils.isEmpty(pageTab)) {
            map.put("type", pageTab);
        }
        // The duration is elapsedRealtime minus startTime, so callers must record the start with
        // the same clock.
        VivoDataReporter.getInstance().reportEventWithDuration(1,
                "00095|035", map, SystemClock.elapsedRealtime() - startTime);
    }

    public static void reportSecondPageExpose(String source, String newsId, String isVideo, String operationId) {
        Map<String, String> map = new HashMap<>();
        map.put("module", source);
        map.put("news_id", newsId);
        // is_video and operation_id are optional and are added only when non-empty.
        if (!TextUtils.isEmpty(isVideo)) {
            map.put("is_video", isVideo);
        }
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        VivoDataReporter.getInstance().reportEntrance(1, 0,
                "121|002|02|035",
                map);
    }

    /**
     * Replaces the deduplication map with the items now on screen, keyed by object id with their
     * position. Nothing is recorded when the first visible position is below 0.
     */
    private void setCurrentExposedItem(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        clearLastExposedNewsMap();

        List<NewsInfo> list = MainNewsChannelManager.INSTANCE.getPagerItem().getListData();
        if (firstVisibleItemPosition >= 0) {
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && i < list.size(); i++) {
                NewsInfo info = list.get(i);
                // Stores the position as a string value. Only the key set matters to
                // getReportInfos, which checks object ids alone.
                mLastExposedNewsMap.put(info.getObjectId(), String.valueOf(i));
            }
        }
    }

    /**
     * Afterwards the next reportNewsItemExpose treats every visible item as new. Because the ids
     * become null, an open exposure interval ends without a duration event.
     */
    public void clearLastExposedNewsMap() {
        mLastExposedNewsMap.clear();
        //清空后就不保证滞留时长的统计了,置空
        mExposureNewIds = null;
        mExposureTokens = null;
    }

    /**
     * After this, visible search cards are reported again on the next reportNewsItemExpose pass.
     */
    public void clearVisiblePos() {
        mSearchCardVisiblePos.clear();
    }

    /**
     * Closes any open interval first, so each exposure pass reports the duration of the previous
     * one before starting its own clock.
     */
    public void recordExposureTimestamp() {
        reportExposureDuration();
        exposureTimestamp = SystemClock.uptimeMillis();
    }

    /**
     * 如果曝光时间超过5ms,则上报曝光时长
     */
    public void reportExposureDuration() {
        if (exposureTimestamp == 0) {
            return;
        }

        // Uses uptimeMillis, which does not advance during deep sleep, so time with the device
        // asleep is not counted.
        long duration = SystemClock.uptimeMillis() - exposureTimestamp;
        // Intervals of 5 ms or less and passes with cleared ids send nothing.
        if (mExposureNewIds != null && duration > 5) {
            Map<String, String> reports = new HashMap<>();
            reports.put("news_id", mExposureNewIds);
            reports.put("token", mExposureTokens);
            VivoDataReporter.getInstance().reportEventWithDuration(0,
                    "35|10006", reports, duration);
        }
        // Reset even when nothing was sent, so each interval is reported at most once.
        exposureTimestamp = 0;
    }

    public void removeExposureAd() {
        AppLog.debugLegacy(TAG, "removeExposureAd");
        // Only the recommend pager has its visible ads handled. Each visible ADInfo in adapter
        // order is passed to the ad cache pool with key "0" before the exposure report.
        if (MainNewsChannelManager.INSTANCE.getPagerItem() instanceof RecommendPagerItem) {
            List<NewsInfo> list = new ArrayList<>();
            if (MainViewNewsManager.getInstance().getNewsAdapter() != null)
                list = MainViewNewsManager.getInstance().getNewsAdapter().getData();

            int firstVisibleItemPosition = MainNewsChannelManager.INSTANCE.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = MainNewsChannelManager.INSTANCE.findLastVisibleItemPosition();

            // Uses adapter data and the channel manager's visible range, and does nothing when the
            // first visible position is negative.
            if (list != null && firstVisibleItemPosition >= 0) {
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && i < list.size(); i++) {
                    if (list.get(i) instanceof ADInfo) {
                        AdCachePoolManager.Companion.getInstance().removeExposureAd("0", (ADInfo) list.get(i));
                    }
                }
            }
        }
    }

    /**
     * 上报首页自动刷新
     */
    public void reportAutoRefresh() {
        VivoDataReporter.getInstance().reportChecked(1, 0, "048|002|29|035", new HashMap<String, String>());
    }

    /**
     * 上报卡片搜索框曝光
     */
    public void reportCardStateSearchCardExpose(ArrayList<NewsInfo> data) {
        // Nothing is sent until the manager reports the news as exposed.
        if (!MainViewNewsManager.getInstance().isNewsExposed()) {
            return;
        }
        StringBuilder placementCode = new StringBuilder();
        StringBuilder listpos = new StringBuilder();
        StringBuilder recommendStyle = new StringBuilder();
        int count = 0;
        String reqIds = "";
        for (int i = 0; i < data.size(); i++) {
            NewsInfo newsInfo = data.get(i);
            if (newsInfo == null || newsInfo instanceof NewsHotSelectedInfo || newsInfo instanceof NewsHotListInfo) {
                continue;
            }
            // Only the first three items that are not hot-selected or hot-list cards are examined.
            // Search cards among them are reported, and the other counted items only use up the
            // limit.
            if (count >= 3) {
                break;
            }
            count++;
            if (TextUtils.equals("searchCard", newsInfo.getClassifyText())) {
                placementCode.append(newsInfo.getNewsArticlrNo());
                placementCode.append("|");
                // indexOf returns the first equal element, so the position is one-based in the
                // full list, including the skipped hot cards. For example, a search card at index
                // 2 gives "3".
                listpos.append(data.indexOf(newsInfo) + 1);
                listpos.append("|");
                recommendStyle.append("2");
                recommendStyle.append("|");
                // The last search card seen supplies the single request_id.
                reqIds = newsInfo.getTraceId();
            }
        }

        if (!TextUtils.isEmpty(placementCode)) {
            Map<String, String> map = new HashMap<>();
            if (placementCode.length() > 0) {
                placementCode.deleteCharAt(placementCode.length() - 1);
            }
            if (listpos.length() > 0) {
                listpos.deleteCharAt(listpos.length() - 1);
            }
            if (recommendStyle.length() > 0) {
                recommendStyle.deleteCharAt(recommendStyle.length() - 1);
            }
            map.put("card_id", placementCode.toString());
            map.put("list_pos", listpos.toString());
            map.put("style", recommendStyle.toString());
            map.put("request_id", reqIds);
            VivoDataReporter.getInstance().reportChecked(0, 0, "35|107|6|7", map);
        }
    }

    /**
     * 上报点击刷新按钮
     */
    public void reportClickRefreshBtn() {
        // The refresh, tab and back-to-top taps share event "010|003|01|035" and differ by the
        // button value and the current tab id.
        HashMap<String, String> data = new HashMap<>();
        data.put("button", "2");
        data.put("status", "1");
        data.put("tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|003|01|035", data);
    }

    //上报刷新按钮曝光
    public void reportClickRefreshBtnExpose() {
        // This event is sent with a null map and no extra fields.
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|012|02|035", null);
    }

    //上报点击显示更多
    public void reportClickShowMore() {
        HashMap<String, String> data = new HashMap<>();
        data.put("button", "2");
        // The show-more and update taps share event "010|004|01|035", with button "2" and "1"
        // respectively.
        VivoDataReporter.getInstance().reportChecked(0, 0, "010|004|01|035", data);
    }

    /**
     * 上报点击指定tab
     */
    public void reportClickTabBtn(String tabIndex) {
        HashMap<String, String> data = new HashMap<>();
        data.put("button", tabIndex);
        data.put("status", "1");
        data.put("tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|003|01|035", data);
    }

    /**
     * 上报点击回到顶部btn
     */
    public void reportClickToTopBtn(boolean isMore) {
        HashMap<String, String> data = new HashMap<>();
        // The "more" variant sends button "6" without status, and the plain one sends "1" with
        // status "1".
        if (isMore) {
            data.put("button", "6");
        } else {
            data.put("button", "1");
            data.put("status", "1");
        }
        data.put("tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|003|01|035", data);
    }

    /**
     * 反馈按钮点击上报
     */
    public void reportFeedbackClicked(NewsInfo info, String feedbackType, String feedbackContent) {
        if (info != null) {
            // A null item sends nothing. The last argument passed on is always true.
            NewsDataReportHelper.INSTANCE.reportFeedbackBtnClicked(info, feedbackType, feedbackContent, true);
        }
    }

    public void reportSearchCardFeedbackClicked(NewsInfo info, int position) {
        if (info != null) {
            NewsDataReportHelper.INSTANCE.reportSearchCardFeedbackBtnClicked(info, position);
        }
    }

    /**
     * 上报点击更新按钮
     */
    public void reportClickUpdateBtn() {
        HashMap<String, String> data = new HashMap<>();
        data.put("button", "1");
        VivoDataReporter.getInstance().reportChecked(0, 0, "010|004|01|035", data);
    }

    //主线程空闲时上报进入全屏态
    public void reportEnterFullScreenStateIdle() {
        // Scheduling is skipped during a background restore or a low-RAM cached restore.
        if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()) {
            return;
        }
        if (MainNewsStorage.INSTANCE.isLowRAMUseCachedRestoring()) {
            return;
        }
        // Runs once on the main thread the next time its message queue goes idle, since returning
        // false removes the handler. Heavier exposure work is thus kept out of the current frame.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                reportEnterFullScreenState();
                return false;
            }
        });
    }

    //离开通知栏卡片态上报
    public void reportExitFullNewsCard() {
        reportNewsCardStateDuration();
    }

    /**
     * 卡片状态下滞留时间
     */
    public void reportNewsCardStateDuration() {
        long startTime = MainViewNewsManager.getInstance().getEnterNewsCardFullTime();
        boolean isNewsCard = NewsStateType.INSTANCE.isCarded();

        // Sent only in card state with a recorded start. The start is then reset to -1, so
        // repeated exit calls report once.
        if (startTime != -1 && isNewsCard) {
            long endTime = SystemClock.elapsedRealtime();
            DataReportHelper2.getInstance().reportStayDuration(startTime, endTime);
            MainViewNewsManager.getInstance().setEnterNewsCardFullTime(-1);
        }
    }

    /**
     * 上报新闻曝光
     */
    public void reportNewsExposed() {
        String firstItemSourceId =
                MainViewNewsManager.getInstance().getSourceIdByPosition(MainViewNewsManager.getInstance().getNewsFirstItemPosition());
        Map<String, String> map = new HashMap<>();
        // card_status is "1" when not in card state and "0" in card state.
        map.put("card_status", String.valueOf(!NewsStateType.INSTANCE.isCarded() ? 1 : 0));
        map.put("source_id", firstItemSourceId);
        VivoDataReporter.getInstance().reportEventChecked(0, "00025|035", map);
    }

    /**
     * 半屏新闻列表曝光上报，按频道去重
     */
    public void reportHalfNewsItemExpose() {
        // The half-screen report deduplicates with the per-channel list, not with
        // mLastExposedNewsMap, so it does not affect the full-screen path's state.
        removeExposureAd();

        int firstVisiblePositionInAdapter = -1;
        int lastVisiblePositionInAdapter = -1;

        // Only the recommend and find pagers give a visible range. On any other pager both stay -1
        // and the method returns below.
        if (MainNewsChannelManager.INSTANCE.currentPagerIsRecommend()) {
            firstVisiblePositionInAdapter = MainViewNewsManager.getInstance().getFirstVisiblePositionInAdapter();
            lastVisiblePositionInAdapter = MainViewNewsManager.getInstance().getLastVisiblePositionInAdapter();
            AppLog.debugLegacy(TAG, "recommend firstVisiblePositionInAdapter:" + firstVisiblePositionInAdapter
                    + ",lastVisiblePositionInAdapter:" + lastVisiblePositionInAdapter);
        } else if (MainNewsChannelManager.INSTANCE.currentPagerIsFind()) {
            firstVisiblePositionInAdapter = MainNewsChannelManager.INSTANCE.findFirstVisibleItemPosition();
            lastVisiblePositionInAdapter = MainNewsChannelManager.INSTANCE.findLastVisibleItemPosition();
            AppLog.debugLegacy(TAG, "find firstVisiblePositionInAdapter:" + firstVisiblePositionInAdapter
                    + ",lastVisiblePositionInAdapter:" + lastVisiblePositionInAdapter);
        }

        if (firstVisiblePositionInAdapter < 0 || lastVisiblePositionInAdapter < 0) {
            return;
        }
        List<NewsInfo> list = MainNewsChannelManager.INSTANCE.getPagerItem().getListData();
        if (list.isEmpty()) {
            return;
        }
        int listSize = list.size();
        List<NewsInfo> exposeInfos = new ArrayList<>();
        List<String> stillOnScreenIds = new ArrayList<>();
        for (int i = firstVisiblePositionInAdapter; i <= lastVisiblePositionInAdapter && i < listSize; i++) {
            NewsInfo info = list.get(i);
            // 非浮动广告由SDK上报
            if (info instanceof ADInfo && !((ADInfo) info).isFloatAd()) {
                continue;
            }
            // 已曝光的不再上报，搜索框除外
            if (getCurrentChannelExposeList().contains(info.getObjectId())
                    && !TextUtils.equals("searchCard", info.getClassifyText())) {
                stillOnScreenIds.add(info.getObjectId());
                continue;
            }
            exposeInfos.add(info);
        }
        // If nothing new is visible, the method returns before trimming, so the list keeps items
        // that have already scrolled away.
        if (exposeInfos.isEmpty()) {
            return;
        }
        // 曝光集只保留本次在屏的item
        getCurrentChannelExposeList().clear();
        getCurrentChannelExposeList().addAll(stillOnScreenIds);
        // Carries the play mode from earlier plain items to later maps in this pass, in list
        // order.
        String playModel = "";
        for (NewsInfo info : exposeInfos) {
            Map<String, String> map = new HashMap<>();
            Map<String, String> searchCardMap = new HashMap<>();
            if (info instanceof ADInfo && ((ADInfo) info).isFloatAd()) {
                map.put("news_id", ((ADInfo) info).getConfigId());
            } else {
                map.put("news_id", info.getNewsArticlrNo());
            }
            // listpos comes from each item's stored position, not from the loop index.
            map.put("listpos", "" + (info.getPosition() + 1));
            if (MainNewsChannelManager.INSTANCE.currentPagerIsFind()) {
                map.put("autoplay", "0");
            } else {
                map.put("autoplay", String.valueOf(VideoPlayerManager.getInstance().getIsAutoPlay() ? 1 : 0));
            }
            map.put("ext", info.getExt());
            map.put("token", info.getToken());
            map.put("source_id", info.getSource());
            map.put("page_tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
            map.put("algorithm_id", info.getReportAlgId());
            map.put("news_content_type", info.getReportContentType());
            if (info instanceof SelfTopicInfo) {
                SelfTopicInfo selfTopicInfo = (SelfTopicInfo) info;
                map.put("operation_id", selfTopicInfo.getTopicId());
                map.put("news_display_label", String.valueOf(selfTopicInfo.getReportDisplayLabelType()));
                map.put("news_type", "9");
                map.put("is_video", "0");
            } else if (info instanceof VideoAlbumInfo) {
                VideoAlbumInfo videoAlbumInfo = (VideoAlbumInfo) info;
                map.put("operation_id", videoAlbumInfo.getTopicId());
                map.put("news_display_label", String.valueOf(videoAlbumInfo.getReportDisplayLabelType()));
                map.put("news_type", "10");
                map.put("is_video", "1");
            } else if (info instanceof TopAreaInfo) {
                TopAreaInfo topAreaInfo = (TopAreaInfo) info;
                // A top area with no sub-items is skipped without being added to the channel list,
                // so it is checked again on the next pass.
                if (topAreaInfo.topItemInfoList.size() == 0) {
                    continue;
                }
                StringBuilder newsId = new StringBuilder();
                StringBuilder displayLabel = new StringBuilder();
                StringBuilder sourceId = new StringBuilder();
                newsId.append("(");
                displayLabel.append("(");
                sourceId.append("(");
                for (int i = 0; i < topAreaInfo.topItemInfoList.size(); i++) {
                    NewsInfo item = topAreaInfo.topItemInfoList.get(i);
                    newsId.append(item.getNewsArticlrNo());
                    newsId.append("|");
                    displayLabel.append(5);
                    displayLabel.append("|");
                    sourceId.append(item.getSource());
                    sourceId.append("|");
                }
                newsId.append(")");
                displayLabel.append(")");
                sourceId.append(")");
                map.put("news_id", newsId.toString());
                map.put("source_id", sourceId.toString());
                map.put("news_type", "1");
                map.put("news_display_label", displayLabel.toString());
                map.put("is_video", "0");
                // The article number is added here as well as the object id added after the chain,
                // so the list holds two entries for this card.
                getCurrentChannelExposeList().add(info.getNewsArticlrNo());
            } else if (info instanceof NewsHotSelectedInfo) {
                NewsHotSelectedInfo newsHotSelectedInfo = (NewsHotSelectedInfo) info;
                if (newsHotSelectedInfo.hotSelectedDate == null || newsHotSelectedInfo.hotSelectedDate.size() == 0) {
                    continue;
                }
                // currentPos must be a valid index into the list.
                if (newsHotSelectedInfo.currentPos == -1 || newsHotSelectedInfo.currentPos >= newsHotSelectedInfo.hotSelectedDate.size()
                        || newsHotSelectedInfo.isFolded()) {
                    continue;
                }
                HotSelectedInfo item = newsHotSelectedInfo.hotSelectedDate.get(newsHotSelectedInfo.currentPos);
                if (!TextUtils.isEmpty(item.getOperationId())) {
                    map.put("operation_id", item.getOperationId());
                } else if (item.getType() == 2 || item.getType() == 3) {
                    map.put("operation_id", item.getArticleNo());
                }
                map.put("news_id", item.getArticleNo());
                // For example, card position 3 and currentPos 0 give "4_1".
                map.put("listpos", info.getPosition() + 1 + "_" + (newsHotSelectedInfo.currentPos + 1));
                map.put("news_type", "6");
                map.put("news_display_label", "0");
                map.put("source_id", item.getFrom());
                map.put("is_video", item.getVideo() ? "1" : "0");
            } else if (info instanceof NewsDailyRecommendInfoWrapper) {
                NewsDailyRecommendInfoWrapper wrapper = (NewsDailyRecommendInfoWrapper) info;
                NewsDailyRecommendInfo currInfo = wrapper.dataList.get(wrapper.getCurrentPos());
                map.put("news_type", "12");
                map.put("recommend_style", currInfo.mNoImage ? "1" : "2");
                map.put("listpos", wrapper.getPosition() + 1 + "_" + (wrapper.getCurrentPos() + 1));
                map.put("is_video", currInfo.isVideo() ? "1" : "0");
                map.put("news_display_label", "0");
            } else if (TextUtils.equals("searchCard", info.getClassifyText())) {
                searchCardMap.put("card_id", info.getNewsArticlrNo());
                searchCardMap.put("list_pos", "" + (info.getPosition() + 1));
                searchCardMap.put("style", info.getNewsType() == 1 ? "2" : "1");
                searchCardMap.put("request_id", info.getTraceId());
            } else if (info instanceof NewsManualOperationInfo) {
                NewsManualOperationInfo item = (NewsManualOperationInfo) info;
                map.put("operation_id", item.getNewsArticlrNo());
                map.put("news_type", item.getReportType());
                map.put("is_video", "0");
                map.put("news_display_label", "0");
                NewsOperateExposureHelper.getInstance().onFloatManualOperateNewsExposure(item);
            } else if (info instanceof SmallVideoListInfo) {
                // 小视频组按子item逐条上报
                int listpos = info.getPosition() + 1;
                SmallVideoListInfo smallVideoListInfo = (SmallVideoListInfo) info;
                if (!smallVideoListInfo.dataList.isEmpty()) {
                    EventBus2.getDefault().post(new MainNewsSmallVideoGroupExposureMessage(info.getNewsArticlrNo(),
                            smallVideoListInfo.getArticleNoList()));
                    for (int i = 0; i < smallVideoListInfo.dataList.size(); i++) {
                        NewsInfo item = smallVideoListInfo.dataList.get(i);
                        if (i >= smallVideoListInfo.getFirstVisiblePosition()
                                && i <= smallVideoListInfo.getLastVisiblePosition()
                                && !(item instanceof ADInfo)) {
                            Map<String, String> itemMap = new HashMap<>();
                            itemMap.put("ext", item.getExt());
                            itemMap.put("news_id", item.getNewsArticlrNo());
                            itemMap.put("news_display_label", "0");
                            itemMap.put("autoplay", String.valueOf(VideoPlayerManager.getInstance().getIsAutoPlay() ? 1 : 0));
                            itemMap.put("token", item.getToken());
                            itemMap.put("source_id", item.getSource());
                            itemMap.put("news_type", "14");
                            // indexOf returns the first equal child, giving its one-based index in
                            // the group.
                            itemMap.put("listpos", listpos + "_" + (smallVideoListInfo.dataList.indexOf(item) + 1));
                            itemMap.put("algorithm_src", String.valueOf(item.getRecSource()));
                            itemMap.put("category", String.valueOf(item.getCategory()));
                            if (!TextUtils.isEmpty(playModel)) {
                                itemMap.put("play_model", playModel);
                            }
                            String reqId;
                            // The child's req_id falls back from its request id to its token, then
                            // to an empty string.
                            if (!TextUtils.isEmpty(item.getTouTiaoReqIdForReport())) {
                                reqId = item.getTouTiaoReqIdForReport();
                            } else if (!TextUtils.isEmpty(item.getToken())) {
                                reqId = item.getToken();
                            } else {
                                reqId = "";
                            }
                            itemMap.put("req_id", reqId);
                            itemMap.put("news_content_type", item.getReportContentType());
                            VivoDataReporter.getInstance().reportChecked(0, 0, "35|28|1|7", itemMap);
                        }
                    }
                }
                getCurrentChannelExposeList().add(info.getObjectId());
                continue;
            } else {
                // Keeps the last non-empty play mode seen, so it also applies to later items in
                // this pass.
                playModel = !TextUtils.isEmpty(info.getPlayMode()) ? info.getPlayMode() : playModel;
                if (!TextUtils.isEmpty(info.getParentId())) {
                    map.put("operation_id", info.getParentId());
                }
                // As on the click path, an "MNews" article number overrides any parent id as
                // operation_id.
                if (!TextUtils.isEmpty(info.getNewsArticlrNo()) && info.getNewsArticlrNo().startsWith("MNews")) {
                    map.put("operation_id", info.getNewsArticlrNo());
                }
                if (30 == info.getNewsType()) {
                    map.put("news_type", "17");
                } else {
                    map.put("news_type", "3");
                }
                map.put("is_video", info.isVideo() ? "1" : "0");
                map.put("news_display_label", "" + info.getReportDisplayLabelType());
            }
            map.put("algorithm_src", String.valueOf(info.getRecSource()));
            map.put("category", String.valueOf(info.getCategory()));
            if (!TextUtils.isEmpty(playModel)) {
                map.put("play_model", playModel);
            }
            // req_id falls back from the card request id, to the request id, to the token, then to
            // an empty string.
            map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                    : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId()
                    : (!TextUtils.isEmpty(info.getToken()) ? info.getToken() : "")));
            AppLog.debugLegacy(TAG, map.toString());
            // Every item that reaches here is marked as exposed for this channel, search cards
            // included. They are still reported again next time because of the check above.
            getCurrentChannelExposeList().add(info.getObjectId());
            if (TextUtils.equals("searchCard", info.getClassifyText())) {
                VivoDataReporter.getInstance().reportChecked(0, 0, "35|107|6|7", searchCardMap);
            } else {
                VivoDataReporter.getInstance().reportChecked(0, 0, "35|28|1|7", map);
            }
        }
    }

    /**
     * 半屏新闻列表中搜索框曝光上报
     */
    public void reportHalfSearchCardItemExpose() {
        if (MainViewNewsManager.getInstance().getNewsAdapter() == null) {
            return;
        }
        int firstVisiblePositionInAdapter = MainViewNewsManager.getInstance().getFirstVisiblePositionInAdapter();
        int lastVisiblePositionInAdapter = MainViewNewsManager.getInstance().getLastVisiblePositionInAdapter();
        if (firstVisiblePositionInAdapter < 0 || lastVisiblePositionInAdapter < 0) {
            return;
        }
        ArrayList<NewsInfo> data = MainViewNewsManager.getInstance().getNewsAdapter().getData();
        // Returns when no data is present or when the last visible position is exactly 1.
        if (data == null || data.size() <= 0 || lastVisiblePositionInAdapter == 1) {
            return;
        }
        int listSize = data.size();
        List<NewsInfo> searchCardInfos = new ArrayList<>();
        // 从第二项开始查找
        if (firstVisiblePositionInAdapter == 0) {
            firstVisiblePositionInAdapter = 1;
        }
        for (int i = firstVisiblePositionInAdapter; i <= lastVisiblePositionInAdapter && i < listSize; i++) {
            NewsInfo info = data.get(i);
            if (TextUtils.equals("searchCard", info.getClassifyText())) {
                searchCardInfos.add(info);
            }
        }
        if (searchCardInfos.size() == 0) {
            return;
        }
        for (NewsInfo info : searchCardInfos) {
            Map<String, String> map = new HashMap<>();
            if (TextUtils.equals("searchCard", info.getClassifyText())) {
                map.put("card_id", info.getNewsArticlrNo());
                map.put("list_pos", "" + (info.getPosition() + 1));
                map.put("style", info.getNewsType() == 1 ? "2" : "1");
                map.put("request_id", info.getTraceId());
            }
            VivoDataReporter.getInstance().reportChecked(0, 0, "35|107|6|7", map);
        }
    }

    /**
     * 热榜点击上报
     */
    public void reportHotListClick(NewsHotListInfo info, int clickPos, int firstVisiblePosition) {
        if (info == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        String reqId = "";
        data.put("news_id", "");
        data.put("is_video", "0");
        data.put("news_content_type", "1");
        // When floated and not full screen, the hot list click goes out as a floated click with
        // page_tab fixed at "1" and news_type "3".
        if (NewsStateType.INSTANCE.isFloated() && !MainViewNewsManager.getInstance().isFullScreenState()) {
            data.put("page_tab", "1");
            data.put("news_type", "3");
            data.put("algorithm_src", String.valueOf(info.getRecSource()));
            data.put("category", String.valueOf(info.getCategory()));
            if (!TextUtils.isEmpty(info.getTouTiaoCardReqId())) {
                reqId = info.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(info.getTouTiaoReqId())) {
                reqId = info.getTouTiaoReqId();
            }
            data.put("req_id", reqId);
            data.put("ext", info.getExt());
            VivoDataReporter.getInstance().reportChecked(1, 1, "35|9|15|10", data);
        } else {
            data.put("news_type", "7");
            // clickPos is sent as given, without the plus one that reportNewsClick adds. In card
            // state screen_listpos is clickPos minus one, so clickPos 3 gives "2".
            data.put("listpos", String.valueOf(clickPos));
            data.put("ext", info.getExt());
            data.put("token", "");
            data.put("source_id", "");
            data.put("is_float", "0");
            if (NewsStateType.INSTANCE.isCarded()) {
                data.put("screen_listpos", String.valueOf(clickPos - 1));
                data.put("card_status", "0");
                data.put("status", "");
            } else {
                if (firstVisiblePosition != -1 && clickPos >= firstVisiblePosition) {
                    // Relative to the first visible position without adding one. For example,
                    // clickPos 7 and first visible 5 give "2".
                    data.put("screen_listpos", String.valueOf(clickPos - firstVisiblePosition));
                }
                data.put("card_status", "1");
                data.put("status", MainViewNewsManager.getInstance().isFullScreenState() ? "1" : "0");
            }
            data.put("module_status", String.valueOf(NewsStateType.INSTANCE.getNewsStateType()));
            data.put("edgerec_id", "");
            data.put("hotnews_type", "");
            data.put("algorithm_src", String.valueOf(info.getRecSource()));
            data.put("category", String.valueOf(info.getCategory()));
            // req_id prefers the card request id, then the request id, otherwise an empty string.
            if (!TextUtils.isEmpty(info.getTouTiaoCardReqId())) {
                reqId = info.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(info.getTouTiaoReqId())) {
                reqId = info.getTouTiaoReqId();
            }
            data.put("req_id", reqId);
            VivoDataReporter.getInstance().reportChecked(0, 1, "010|002|01|035", data);
        }
    }

    /**
     * 卡片状态下新闻曝光上报，热点精选和热榜之外最多统计3条
     */
    public void reportNewsCardExpose(ArrayList<NewsInfo> data) {
        // Reports up to three items of the card-state list in one event, with each field holding
        // one slot per item and a trailing comma. Search cards among those three go to a separate
        // event.
        if (!MainViewNewsManager.getInstance().isNewsExposed()) {
            return;
        }
        StringBuilder newsIds = new StringBuilder();
        StringBuilder listpos = new StringBuilder();
        StringBuilder isVideo = new StringBuilder();
        StringBuilder tokens = new StringBuilder();
        StringBuilder sourceIds = new StringBuilder();
        StringBuilder newsType = new StringBuilder();
        StringBuilder hotnewsType = new StringBuilder();
        StringBuilder edgeRecIds = new StringBuilder();
        StringBuilder extInfos = new StringBuilder();
        StringBuilder searchCardIds = new StringBuilder();
        StringBuilder searchCardListpos = new StringBuilder();
        StringBuilder searchCardStyles = new StringBuilder();
        String playModel = "";
        String searchCardReqId = "";
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            NewsInfo newsInfo = data.get(i);
            // The play mode is read before the skip checks, so hot-selected and hot-list items,
            // and items past the limit, can still set it.
            if (!TextUtils.isEmpty(newsInfo.getPlayMode())) {
                playModel = newsInfo.getPlayMode();
            }
            if (newsInfo instanceof NewsHotSelectedInfo || newsInfo instanceof NewsHotListInfo) {
                continue;
            }
            // Hot-selected and hot-list cards do not count toward the limit of three.
            if (count >= 3) {
                break;
            }
            count++;
            if (TextUtils.equals("searchCard", newsInfo.getClassifyText())) {
                searchCardIds.append(newsInfo.getNewsArticlrNo());
                searchCardIds.append("|");
                searchCardListpos.append(data.indexOf(newsInfo) + 1);
                searchCardListpos.append("|");
                searchCardStyles.append("2");
                searchCardStyles.append("|");
                searchCardReqId = newsInfo.getTraceId();
            } else if (newsInfo instanceof TopAreaInfo) {
                TopAreaInfo topAreaInfo = (TopAreaInfo) newsInfo;
                if (topAreaInfo.topItemInfoList != null && topAreaInfo.topItemInfoList.size() != 0) {
                    newsIds.append("(");
                    // A top area adds up to three sub-article numbers in one parenthesised slot,
                    // such as "(a|b|c|),". Its other fields get empty slots so that the slots stay
                    // aligned.
                    for (int j = 0; j < topAreaInfo.topItemInfoList.size() && j < 3; j++) {
                        newsIds.append(topAreaInfo.topItemInfoList.get(j).getNewsArticlrNo());
                        newsIds.append("|");
                    }
                    newsIds.append("),");
                    // This listpos is zero-based, unlike the one-based positions in the other
                    // exposure events.
                    listpos.append(data.indexOf(newsInfo));
                    listpos.append(",");
                    isVideo.append("0,");
                    tokens.append(",");
                    sourceIds.append(",");
                    newsType.append("1");
                    newsType.append(",");
                    edgeRecIds.append(",");
                    hotnewsType.append(",");
                }
            } else {
                newsIds.append(newsInfo.getNewsArticlrNo());
                newsIds.append(",");
                // Missing edge-rec ids, and the literal text "null", are sent as "null" so that
                // the slot is kept.
                if (!TextUtils.isEmpty(newsInfo.getEdgeRec()) && !TextUtils.equals(newsInfo.getEdgeRec(), "null")) {
                    edgeRecIds.append(newsInfo.getEdgeRec());
                    edgeRecIds.append(",");
                } else {
                    edgeRecIds.append("null");
                    edgeRecIds.append(",");
                }
                listpos.append(data.indexOf(newsInfo));
                listpos.append(",");
                // is_video is 1 when the item has a hidden video URL and 0 otherwise.
                isVideo.append(newsInfo.getNewsVideoHideUrl() == null ? 0 : 1);
                isVideo.append(",");
                tokens.append(newsInfo.getToken());
                tokens.append(",");
                sourceIds.append(newsInfo.getSource());
                sourceIds.append(",");
                if (TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, newsInfo.getNewsLabel())) {
                    newsType.append("1");
                    newsType.append(",");
                    if (newsInfo.getClassifyText().contains("Manual")) {
                        hotnewsType.append("1,");
                    } else {
                        hotnewsType.append("2,");
                    }
                } else if (TextUtils.equals(NewsConstant.NEWS_LABEL_HOT, newsInfo.getNewsLabel())) {
                    newsType.append("2");
                    newsType.append(",");
                    if (newsInfo.getClassifyText().contains("Manual")) {
                        hotnewsType.append("1,");
                    } else {
                        hotnewsType.append("2,");
                    }
                } else if (TextUtils.equals("hotTopic", newsInfo.getClassifyText())) {
                    newsType.append("4");
                    newsType.append(",");
                    hotnewsType.append("1,");
                } else {
                    newsType.append("3");
                    newsType.append(",");
                    hotnewsType.append("0,");
                }
                // Only non-empty ext values are appended.
                if (!TextUtils.isEmpty(newsInfo.getExt())) {
                    extInfos.append(newsInfo.getExt());
                    extInfos.append(",");
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("news_id", newsIds.toString());
        map.put("listpos", listpos.toString());
        map.put("is_video", isVideo.toString());
        map.put("autoplay", String.valueOf(VideoPlayerManager.getInstance().getIsAutoPlay() ? 1 : 0));
        map.put("token", tokens.toString());
        map.put("source_id", sourceIds.toString());
        map.put("edgerec_id", edgeRecIds.toString());
        map.put("ext", extInfos.toString());
        if (!TextUtils.isEmpty(playModel)) {
            map.put("play_model", playModel);
        }
        map.put("news_type", newsType.toString());
        map.put("hotnews_type", hotnewsType.toString());
        map.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
        // The main event is skipped when no news id was collected, for example when the counted
        // items were all search cards.
        if (!TextUtils.isEmpty(newsIds.toString())) {
            VivoDataReporter.getInstance().reportChecked(0, 0, "015|001|02|035", map);
        }
        if (!TextUtils.isEmpty(searchCardIds)) {
            Map<String, String> reports = new HashMap<>();
            if (searchCardIds.length() > 0) {
                searchCardIds.deleteCharAt(searchCardIds.length() - 1);
            }
            if (searchCardListpos.length() > 0) {
                searchCardListpos.deleteCharAt(searchCardListpos.length() - 1);
            }
            if (searchCardStyles.length() > 0) {
                searchCardStyles.deleteCharAt(searchCardStyles.length() - 1);
            }
            reports.put("card_id", searchCardIds.toString());
            reports.put("list_pos", searchCardListpos.toString());
            reports.put("style", searchCardStyles.toString());
            reports.put("request_id", searchCardReqId);
            VivoDataReporter.getInstance().reportChecked(0, 0, "35|107|6|7", reports);
        }
    }

    /**
     * 上报单条新闻曝光，事件ID "010|002|02|035"
     * 广告由广告平台SDK进行上报，所以不应该在这里上报
     */
    public void reportNewsItemExpose() {
        // Reports the newly visible items of the full-screen list as one event, with each field
        // holding one comma-terminated slot per item. Search cards go to a separate event, and the
        // preload URLs are handed to the news data manager afterwards.
        removeExposureAd();//上报曝光前先将曝光ad上报缓存清理

        // 需要上报曝光的item及位置，为空表示未渲染
        int firstVisiblePositionInAdapter = -1;
        int lastVisiblePositionInAdapter = -1;

        if (MainNewsChannelManager.INSTANCE.currentPagerIsRecommend()) {
            firstVisiblePositionInAdapter = MainViewNewsManager.getInstance().getFirstVisiblePositionInAdapter();
            lastVisiblePositionInAdapter = MainViewNewsManager.getInstance().getLastVisiblePositionInAdapter();

            // On the recommend pager, positions that are no longer on screen are dropped, so a
            // search card that scrolls back into view is reported again.
            for (Iterator<Integer> iterator = mSearchCardVisiblePos.iterator(); iterator.hasNext(); ) {
                Integer pos = iterator.next();
                if (pos < firstVisiblePositionInAdapter || pos > lastVisiblePositionInAdapter) {
                    iterator.remove();
                }
            }
        } else if (MainNewsChannelManager.INSTANCE.currentPagerIsFind()) {
            firstVisiblePositionInAdapter = MainNewsChannelManager.INSTANCE.findFirstVisibleItemPosition();
            lastVisiblePositionInAdapter = MainNewsChannelManager.INSTANCE.findLastVisibleItemPosition();
        }

        if (firstVisiblePositionInAdapter < 0 || lastVisiblePositionInAdapter < 0) {
            return;
        }

        LinkedHashMap<Integer, NewsInfo> mapNews = getReportInfos(firstVisiblePositionInAdapter, lastVisiblePositionInAdapter);
        // With nothing new, the method returns before touching the duration clock or the stored
        // on-screen set.
        if (mapNews.isEmpty()) {
            return;
        }

        // The order matters here. First the previous interval's duration is sent with the ids
        // still stored. Then setCurrentExposedItem clears those ids and records the current set.
        // The ids are refilled at the end of this method.
        recordExposureTimestamp();
        setCurrentExposedItem(firstVisiblePositionInAdapter, lastVisiblePositionInAdapter);
        List<Map<String, String>> listData = new ArrayList<>();
        List<Map<String, String>> listSearchCardData = new ArrayList<>();
        ArrayList<String> webPreloadUrls = new ArrayList<>();
        // Starts at 99 and becomes 1 once any reported item, or a top-area sub-item, has
        // recommendation source 1. It is sent as one value.
        int staticHasRecSource1 = 99;
        String playModel = "";
        // Each branch that builds a map adds it to listData before filling it, so the slots follow
        // ascending position order.
        for (Map.Entry<Integer, NewsInfo> entry : mapNews.entrySet()) {
            NewsInfo info = entry.getValue();
            if (info == null) {
                continue;
            }
            // 让SDK上报广告信息, 但是浮动在新闻卡片的广告信息除外
            if (info.isAdInfo() && info instanceof ADInfo && !((ADInfo) info).isFloatAd()) {
                AppLog.debugLegacy(TAG, "Event is reported by sdk.");
                continue;
            }
            // The hot-search card sends only its first three article numbers, as "(a|b|c|)".
            if (info instanceof WeiboInfo) { //微博热搜
                WeiboInfo item = (WeiboInfo) info;
                if (item.weiboItemInfoList == null || item.weiboItemInfoList.size() == 0) {
                    continue;
                }
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                StringBuilder articleNOS = new StringBuilder();
                articleNOS.append("(");
                for (int i = 0; i < item.weiboItemInfoList.size(); i++) {
                    if (i >= 3) {
                        break;
                    }
                    articleNOS.append(item.weiboItemInfoList.get(i).articleNo);
                    articleNOS.append("|");
                }
                articleNOS.append(")");
                map.put("news_id", articleNOS.toString());
                map.put("news_display_label", "0");
                //单品上报listpos，是整个各单品在列表中的位置
                map.put("listpos", String.valueOf(entry.getKey() + 1));

                map.put("news_type", "5");

                map.put("recommend_style", "0");

                map.put("is_float", "0");

                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", String.valueOf(info.getCategory()));

                map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                        : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));
            } else if (info instanceof SelfTopicInfo) {
                SelfTopicInfo selfTopicInfo = (SelfTopicInfo) info;
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                // Topic and album cards report their topic id as both news_id and operation_id.
                map.put("operation_id", selfTopicInfo.getTopicId());
                map.put("news_id", selfTopicInfo.getTopicId());
                map.put("news_display_label", String.valueOf(info.getReportDisplayLabelType()));
                map.put("listpos", String.valueOf(entry.getKey() + 1));
                map.put("news_type", "9");
                map.put("recommend_style", "0");
                map.put("is_float", "0");
                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", String.valueOf(info.getCategory()));
                map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                        : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));
            } else if (info instanceof VideoAlbumInfo) {
                VideoAlbumInfo videoAlbumInfo = (VideoAlbumInfo) info;
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                map.put("operation_id", videoAlbumInfo.getTopicId());
                map.put("news_id", videoAlbumInfo.getTopicId());
                map.put("news_display_label", String.valueOf(info.getReportDisplayLabelType()));
                map.put("listpos", String.valueOf(entry.getKey() + 1));
                map.put("news_type", "10");
                map.put("recommend_style", "0");
                map.put("is_float", "0");
                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", String.valueOf(info.getCategory()));
                map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                        : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));
            } else if (info instanceof TopAreaInfo) {
                TopAreaInfo topAreaInfo = (TopAreaInfo) info;
                if (topAreaInfo.topItemInfoList == null) {
                    continue;
                }
                if (topAreaInfo.topItemInfoList.size() == 0) {
                    continue;
                }
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                StringBuilder newsId = new StringBuilder();
                StringBuilder newsType = new StringBuilder();
                StringBuilder sourceId = new StringBuilder();
                StringBuilder category = new StringBuilder();
                StringBuilder reqIds = new StringBuilder();
                newsId.append("(");
                newsType.append("(");
                sourceId.append("(");
                category.append("(");
                reqIds.append("(");
                for (int i = 0; i < topAreaInfo.topItemInfoList.size(); i++) {
                    NewsInfo item = topAreaInfo.topItemInfoList.get(i);
                    newsId.append(item.getNewsArticlrNo());
                    newsId.append("|");
                    newsType.append("5");
                    newsType.append("|");
                    sourceId.append(item.getSource());
                    sourceId.append("|");
                    filterPreloadUrls(item, webPreloadUrls);
                    staticHasRecSource1 = item.getRecSource() == 1 ? 1 : staticHasRecSource1;

                    category.append(item.getCategory());
                    category.append("|");

                    // Each sub-item's slot takes the parent card's request id, so all slots in the
                    // group carry the same value.
                    reqIds.append(!TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                            : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));
                    reqIds.append("|");

                }
                newsId.append(")");
                newsType.append(")");
                sourceId.append(")");
                category.append(")");
                reqIds.append(")");
                map.put("news_id", newsId.toString());
                // The builder named newsType holds "5" for each sub-item, and it is sent as
                // news_display_label, for example "(5|5|)".
                map.put("news_display_label", newsType.toString());
                //单点&主卡统一从1开始上报
                map.put("listpos", String.valueOf(entry.getKey() + 1));
                map.put("source_id", sourceId.toString());
                map.put("category", category.toString());
                map.put("req_id", reqIds.toString());
                map.put("news_type", "1");
                map.put("recommend_style", "0");
                map.put("is_float", "0");
            } else if (info instanceof NewsHotSelectedInfo) {
                NewsHotSelectedInfo newsHotSelectedInfo = (NewsHotSelectedInfo) info;
                if (newsHotSelectedInfo.hotSelectedDate == null || newsHotSelectedInfo.hotSelectedDate.size() == 0) {
                    continue;
                }
                // currentPos must be a valid index into the list.
                if (newsHotSelectedInfo.currentPos == -1 || newsHotSelectedInfo.currentPos >= newsHotSelectedInfo.hotSelectedDate.size()) {
                    continue;
                }
                if (newsHotSelectedInfo.isFolded()) {
                    continue; // 折叠状态不上报
                }
                HotSelectedInfo item = newsHotSelectedInfo.hotSelectedDate.get(newsHotSelectedInfo.currentPos);
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                if (!TextUtils.isEmpty(item.getOperationId())) {
                    map.put("operation_id", item.getOperationId());
                } else if (item.getType() == 2 || item.getType() == 3) {
                    //operation_id使用文章编号
                    map.put("operation_id", item.getArticleNo());
                }
                map.put("news_id", item.getArticleNo());

                map.put("news_display_label", "0");
                //精选,listpos_subItemListPos
                map.put("listpos", String.valueOf(entry.getKey() + 1) + "_"
                        + String.valueOf(newsHotSelectedInfo.currentPos + 1));

                map.put("news_type", "6");
                map.put("recommend_style", "0");

                map.put("source_id", item.getFrom());
                map.put("is_float", "0");
                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", String.valueOf(info.getCategory()));
                map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                        : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));
                // Counts this exposure of a hot-selected card in the helper.
                NewsHotSelectedHelper.countExposureTimes();
            } else if (info instanceof FloatNewsListInfo) {
                FloatNewsListInfo floatNewsListInfo = (FloatNewsListInfo) info;
                if (floatNewsListInfo.floatList == null || floatNewsListInfo.floatList.size() == 0) {
                    continue;
                }
                //FloatNewsListInfo的currentPos是从0开始的所以直接使用
                if (floatNewsListInfo.currentPos == -1 || floatNewsListInfo.currentPos >= floatNewsListInfo.floatList.size()) {
                    continue;
                }
                NewsInfo item = floatNewsListInfo.floatList.get(floatNewsListInfo.currentPos);
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                map.put("news_id", item.getNewsArticlrNo());

                map.put("news_display_label", "0");
                //listpos和subItemListPos=FloatNewsListInfo的currentPos(表示第几页),都是从1开始上报的
                map.put("listpos", String.valueOf(entry.getKey() + 1) + "_"
                        + String.valueOf(((FloatNewsListInfo) info).currentPos + 1));

                map.put("news_type", "3");
                map.put("recommend_style", "0");
                // Only float list cards set is_float to "1".
                map.put("is_float", "1");
                staticHasRecSource1 = item.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", String.valueOf(info.getCategory()));
                map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                        : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));

            } else if (info instanceof NewsHotListInfo) {
                NewsHotListInfo newsHotListInfo = (NewsHotListInfo) info;
                if (newsHotListInfo.hotListDate == null || newsHotListInfo.hotListDate.size() == 0) {
                    continue;
                }
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                StringBuilder articleNos = new StringBuilder();
                articleNos.append("(");
                for (int i = 0; i < newsHotListInfo.hotListDate.size(); i++) {
                    articleNos.append(newsHotListInfo.hotListDate.get(i).getArticleNo());
                    articleNos.append("|");
                }
                articleNos.append(")");
                map.put("news_id", articleNos.toString());

                //单品上报listpos，是整个各单品在列表中的位置
                map.put("listpos", String.valueOf(entry.getKey() + 1));

                map.put("news_display_label", "0");
                map.put("news_type", "7");
                map.put("recommend_style", "0");
                map.put("is_float", "0");
                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", String.valueOf(info.getCategory()));
                map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                        : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));

            } else if (info instanceof GuessLikeInfo) {
                GuessLikeInfo guessLikeInfo = (GuessLikeInfo) info;
                // The listpos field lists every article under the selected tag. At position 2 with
                // three articles it gives "3_1,3_2,3_3,", which embeds commas inside one slot.
                GuessLikeLabel currentGuessLikeLabel = guessLikeInfo.getGuessLikeTags().get(guessLikeInfo.getCurrentIndex());
                Map<String, String> map = new HashMap<>();
                listData.add(map);

                //"listpos" : // 各单品在列表中的位置“_”标签内子item的位置  (,号进行区分)
                StringBuilder articleNos = new StringBuilder();
                articleNos.append("(");
                StringBuilder listpos = new StringBuilder();
                for (int i = 0; i < currentGuessLikeLabel.getGuessLike().size(); i++) {
                    articleNos.append(currentGuessLikeLabel.getGuessLike().get(i).getArticleNo());
                    articleNos.append("|");
                    listpos.append(entry.getKey() + 1);
                    listpos.append("_");
                    listpos.append(i + 1);
                    listpos.append(",");
                }
                articleNos.append(")");
                map.put("news_id", articleNos.toString());

                map.put("news_display_label", "0");
                map.put("listpos", listpos.toString());
                map.put("news_type", "8");
                map.put("recommend_style", "0");
                map.put("label", currentGuessLikeLabel.getTag());
                map.put("is_float", "0");
                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", String.valueOf(info.getCategory()));
                map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                        : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));

            } else if (info instanceof PrefChooseInfo) {
                // The preference-choice card only sends the guide event with type "4" and adds no
                // map, so it takes no slot in the joined fields.
                reportNewsGuide("4");

            } else if (info instanceof NewsDailyRecommendInfoWrapper) {
                NewsDailyRecommendInfoWrapper wrapper = (NewsDailyRecommendInfoWrapper) info;
                NewsDailyRecommendInfo currInfo = wrapper.dataList.get(wrapper.getCurrentPos());
                Map<String, String> map = new HashMap<>();
                listData.add(map);

                map.put("news_id", currInfo.getNewsArticlrNo());
                map.put("news_display_label", "0");
                map.put("listpos", String.valueOf(entry.getKey() + 1) +
                        "_" + String.valueOf(wrapper.getCurrentPos() + 1));
                map.put("news_type", "12");

                if (currInfo.mNoImage) {
                    map.put("recommend_style", "1");
                } else {
                    map.put("recommend_style", "2");
                }

                map.put("source_id", currInfo.getNewsFrom());

                map.put("is_float", "0");
                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", String.valueOf(info.getCategory()));
                map.put("req_id", !TextUtils.isEmpty(info.getTouTiaoCardReqId()) ? info.getTouTiaoCardReqId()
                        : (!TextUtils.isEmpty(info.getTouTiaoReqId()) ? info.getTouTiaoReqId() : ""));

            } else if (TextUtils.equals("searchCard", info.getClassifyText())) {
                Map<String, String> reports = new HashMap<>();
                reports.put("card_id", info.getNewsArticlrNo());
                reports.put("listpos", String.valueOf(entry.getKey() + 1));
                reports.put("style", info.getNewsType() == 1 ? "2" : "1");
                reports.put("request_id", info.getTraceId());
                listSearchCardData.add(reports);

            } else if (info instanceof FloatDoubleVideoListInfo) {
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                map.put("news_id", ((FloatDoubleVideoListInfo) info).getArticleNosForExposeItemReport());

                map.put("news_display_label", ((FloatDoubleVideoListInfo) info).getDisplayLabelsForItemReport());
                // Double video rows and small video groups derive their listpos and every other
                // field from their own report getters, given the row's adapter position.
                map.put("listpos", ((FloatDoubleVideoListInfo) info).getListPositionForReport(entry.getKey()));
                map.put("news_type", ((FloatDoubleVideoListInfo) info).getNewsTypesForItemReport());
                map.put("source_id", ((FloatDoubleVideoListInfo) info).getSourceIdsForReport());
                map.put("is_float", "0");

                map.put("edgerec_id", info.getEdgeRec());
                map.put("is_video", ((FloatDoubleVideoListInfo) info).getVideoForItemReport());
                map.put("news_content_type", ((FloatDoubleVideoListInfo) info).getContentTypeForItemReport());
                map.put("ext", info.getExt());
                map.put("token", ((FloatDoubleVideoListInfo) info).getTokenForItemReport());

                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", ((FloatDoubleVideoListInfo) info).getCategoryForItemReport());
                map.put("req_id", ((FloatDoubleVideoListInfo) info).getReqIdForItemReport());

            } else if (info instanceof NewsManualOperationInfo) {
                AppLog.debugLegacy(TAG, "reportNewsItemExpose::NewsManualOperationInfo");
                NewsManualOperationInfo item = (NewsManualOperationInfo) info;
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                map.put("news_id", item.getNewsArticlrNo());

                map.put("news_display_label", "0");
                map.put("operation_id", item.getNewsArticlrNo());
                map.put("listpos", String.valueOf(entry.getKey() + 1));
                map.put("news_type", item.getReportType());

                map.put("recommend_style", "0");
                map.put("is_float", "0");
                map.put("category", String.valueOf(info.getCategory()));
                // Manual operation items use their trace id as req_id.
                map.put("req_id", info.getTraceId());
                NewsOperateExposureHelper.getInstance().onFloatManualOperateNewsExposure(item);
            } else if (info instanceof SmallVideoListInfo) {
                Map<String, String> map = new HashMap<>();
                listData.add(map);
                EventBus2.getDefault().post(new MainNewsSmallVideoGroupExposureMessage(info.getNewsArticlrNo(), ((SmallVideoListInfo) info).getArticleNoList()));
                map.put("news_id", ((SmallVideoListInfo) info).getArticleNosForExposeItemReport());

                map.put("listpos", ((SmallVideoListInfo) info).getListPositionForReport(entry.getKey()));
                map.put("news_display_label", ((SmallVideoListInfo) info).getDisplayLabelsForItemReport());
                map.put("news_type", ((SmallVideoListInfo) info).getNewsTypesForItemReport());
                map.put("source_id", ((SmallVideoListInfo) info).getSourceIdsForReport());
                map.put("is_float", "0");

                map.put("edgerec_id", info.getEdgeRec());
                map.put("is_video", ((SmallVideoListInfo) info).getVideoForItemReport());
                map.put("news_content_type", ((SmallVideoListInfo) info).getContentTypeForItemReport());
                map.put("ext", info.getExt());
                map.put("token", ((SmallVideoListInfo) info).getTokenForItemReport());

                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;
                map.put("category", ((SmallVideoListInfo) info).getCategoryForItemReport());
                map.put("req_id", ((SmallVideoListInfo) info).getReqIdForItemReport());

            } else {
                // The play mode of the last plain item that has one is sent for the whole event.
                String iPlayMode = info.getPlayMode();
                if (!TextUtils.isEmpty(iPlayMode)) {
                    playModel = iPlayMode;
                }

                filterPreloadUrls(info, webPreloadUrls);

                Map<String, String> map = new HashMap<>();
                listData.add(map);
                if (info instanceof ADInfo && ((ADInfo) info).isFloatAd()) {
                    map.put("news_id", ((ADInfo) info).getConfigId());
                } else {
                    map.put("news_id", info.getNewsArticlrNo());
                }

                map.put("news_display_label", String.valueOf(info.getReportDisplayLabelType()));
                map.put("listpos", String.valueOf(entry.getKey() + 1));

                map.put("edgerec_id", info.getEdgeRec());
                // Find-video items take the video flag from isVideo, and the others from whether a
                // hidden video URL is present.
                if (info instanceof FindVideoInfo) {
                    map.put("is_video", info.isVideo() ? 1 + "" : 0 + "");
                } else {
                    map.put("is_video", info.getNewsVideoHideUrl() == null ? 0 + "" : 1 + "");
                }
                map.put("ext", info.getExt());
                map.put("token", info.getToken());
                map.put("source_id", info.getSource());
                map.put("is_float", "0");
                map.put("algorithm_id", info.getReportAlgId());
                map.put("news_content_type", info.getReportContentType());

                if (!TextUtils.isEmpty(info.getParentId())) {
                    map.put("operation_id", info.getParentId());
                }
                if (!TextUtils.isEmpty(info.getNewsArticlrNo()) && info.getNewsArticlrNo().startsWith("MNews")) { //人工资讯先按原来逻辑上报operateid
                    map.put("operation_id", info.getNewsArticlrNo());
                }

                if (TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, info.getNewsLabel())) {
                    map.put("news_type", "1");
                    // Top and hot labels get hotnews_type "1" when the classify text contains
                    // "Manual" and "2" otherwise.
                    if (info.getClassifyText().contains("Manual")) {
                        map.put("hotnews_type", "1");
                    } else {
                        map.put("hotnews_type", "2");
                    }
                } else if (TextUtils.equals(NewsConstant.NEWS_LABEL_HOT, info.getNewsLabel())) {
                    map.put("news_type", "2");
                    if (info.getClassifyText().contains("Manual")) {
                        map.put("hotnews_type", "1");
                    } else {
                        map.put("hotnews_type", "2");
                    }
                } else if (TextUtils.equals("hotTopic", info.getClassifyText())) {
                    map.put("news_type", "4");
                    map.put("hotnews_type", "1");
                } else if (30 == info.getNewsType()) { // 广告类型
                    map.put("news_type", "17");
                    map.put("hotnews_type", "1");
                } else {
                    map.put("news_type", "3");
                    map.put("hotnews_type", "0");
                }

                map.put("recommend_style", "0");

                // Items with operate info and a positive exposure number are passed to the
                // operate-exposure helper.
                if (info.getNewsOperateInfo() != null) {
                    if (info.getNewsOperateInfo().getExposureNum() > 0) {
                        NewsOperateExposureHelper.getInstance().onOperateNewsExposure(info);
                    }
                }
                staticHasRecSource1 = info.getRecSource() == 1 ? 1 : staticHasRecSource1;

                map.put("category", String.valueOf(info.getCategory()));

                map.put("req_id", info instanceof FindVideoInfo ? info.getToken() : info.getTouTiaoReqIdForReport());
            }

        }

        // Flattens the maps into parallel comma-terminated fields. Every map adds one slot to
        // every field, and a missing key becomes an empty slot, or "0" for is_video. Two maps
        // therefore give values such as "a,b," with slots aligned by position.
        String operationId = "";
        StringBuilder newsIds = new StringBuilder();
        StringBuilder iterations = new StringBuilder();
        StringBuilder isVideo = new StringBuilder();
        StringBuilder autoPlay = new StringBuilder();
        StringBuilder tokens = new StringBuilder();
        StringBuilder sourceIds = new StringBuilder();
        StringBuilder edgeRecIds = new StringBuilder();
        StringBuilder extInfos = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        StringBuilder isFloat = new StringBuilder();
        StringBuilder algorithmId = new StringBuilder();
        StringBuilder newsContentType = new StringBuilder();
        StringBuilder newsType = new StringBuilder();
        StringBuilder recommendStyle = new StringBuilder();
        StringBuilder hotnewsType = new StringBuilder();
        StringBuilder categories = new StringBuilder();
        StringBuilder reqIds = new StringBuilder();
        for (Map<String, String> map : listData) {
            Object objectId = map.get("operation_id");
            // operation_id is built by string concatenation rather than a builder, with the same
            // comma-terminated slots.
            operationId += (objectId != null ? objectId.toString() : "") + ",";
            Object objectNewsId = map.get("news_id");
            newsIds.append(objectNewsId != null ? objectNewsId.toString() : "").append(",");
            Object objectTouTiaoECpm = map.get("news_display_label");
            iterations.append(objectTouTiaoECpm != null ? objectTouTiaoECpm.toString() : "").append(",");
            Object objectEdgeRecId = map.get("edgerec_id");
            edgeRecIds.append(objectEdgeRecId != null ? objectEdgeRecId.toString() : "").append(",");
            // The builder named isVideo collects listpos values and the one named autoPlay
            // collects is_video values. The puts below send them under those keys.
            Object objectIsVideo = map.get("listpos");
            isVideo.append(objectIsVideo != null ? objectIsVideo.toString() : "").append(",");
            Object objectAutoPlay = map.get("is_video");
            autoPlay.append(objectAutoPlay != null ? objectAutoPlay.toString() : "0").append(",");
            Object objectToken = map.get("token");
            tokens.append(objectToken != null ? objectToken.toString() : "").append(",");
            Object objectSourceId = map.get("source_id");
            sourceIds.append(objectSourceId != null ? objectSourceId.toString() : "").append(",");

            Object objectIsFloat = map.get("is_float");
            isFloat.append(objectIsFloat != null ? objectIsFloat.toString() : "").append(",");
            Object objectAlgorithmId = map.get("algorithm_id");
            algorithmId.append(objectAlgorithmId != null ? objectAlgorithmId.toString() : "").append(",");
            Object objectNewsContentType = map.get("news_content_type");
            newsContentType.append(objectNewsContentType != null ? objectNewsContentType.toString() : "").append(",");
            Object objectExt = map.get("ext");
            extInfos.append(objectExt != null ? objectExt.toString() : "").append(",");

            Object ojNewsType = map.get("news_type");
            newsType.append(ojNewsType != null ? ojNewsType.toString() : "").append(",");

            Object objHotnewsType = map.get("hotnews_type");
            hotnewsType.append(objHotnewsType != null ? objHotnewsType.toString() : "").append(",");

            Object ojLabel = map.get("label");
            labels.append(ojLabel != null ? ojLabel.toString() : "").append(",");

            Object ojStyle = map.get("recommend_style");
            recommendStyle.append(ojStyle != null ? ojStyle.toString() : "").append(",");

            Object ojCategory = map.get("category");
            categories.append(ojCategory != null ? ojCategory.toString() : "").append(",");

            Object ojReqIds = map.get("req_id");
            reqIds.append(ojReqIds != null ? ojReqIds.toString() : "").append(",");
        }

        //这里设置新闻曝光ids,用来做滞留时长的统计
        mExposureNewIds = newsIds.toString();
        mExposureTokens = tokens.toString();

        Map<String, String> map = new HashMap<>();
        map.put("news_id", mExposureNewIds);
        map.put("news_display_label", iterations.toString());
        map.put("operation_id", operationId);
        map.put("edgerec_id", edgeRecIds.toString());
        map.put("listpos", String.valueOf(isVideo));
        map.put("is_video", autoPlay.toString());
        // autoplay is forced to "0" on the find pager. Elsewhere it follows the video player's
        // auto-play setting.
        if(MainNewsChannelManager.INSTANCE.currentPagerIsFind()){
            map.put("autoplay", "0");
        }else {
            map.put("autoplay", String.valueOf(VideoPlayerManager.getInstance().getIsAutoPlay() ? 1 : 0));
        }
        map.put("token", mExposureTokens);
        map.put("source_id", sourceIds.toString());
        map.put("session_id", VivoDataReporter.singleMirafenId);
        map.put("ext", extInfos.toString());
        map.put("label", labels.toString());
        map.put("module_status", String.valueOf(NewsStateType.INSTANCE.getNewsStateType()));
        map.put("is_float", isFloat.toString());
        map.put("algorithm_id", algorithmId.toString());
        map.put("news_content_type", newsContentType.toString());
        map.put("news_type", newsType.toString());
        map.put("recommend_style", recommendStyle.toString());
        map.put("hotnews_type", hotnewsType.toString());
        // page_origin is sent only while the shared appVersion is non-null.
        // reportFullScreenDuration clears it.
        String cardPageOrigin = MiraFenStatusManager.appVersion;
        if (cardPageOrigin != null) {
            map.put("page_origin", cardPageOrigin);
        }

        map.put("page_tab", Long.toString(MainNewsChannelManager.INSTANCE.getPagerItem().getItemId()));
        map.put("algorithm_src", String.valueOf(staticHasRecSource1));
        map.put("category", categories.toString());
        map.put("req_id", reqIds.toString());
        if (!TextUtils.isEmpty(playModel)) {
            map.put("play_model", playModel);
        }

        // Any entry in listData makes the ids non-empty, because each slot adds a comma. The event
        // is skipped only when every new item was a search card, a preference card or a skipped
        // item.
        if (!TextUtils.isEmpty(newsIds)) {
            VivoDataReporter.getInstance().reportChecked(0, 0, "010|002|02|035", map);
        }

        if (!listSearchCardData.isEmpty()) {
            Map<String, String> reports = new HashMap<>();
            StringBuilder newsCardCode = new StringBuilder();
            StringBuilder listpos = new StringBuilder();
            StringBuilder cardStyles = new StringBuilder();
            String cardReqId = "";
            // Search card values are joined with "|" and the trailing separator is trimmed.
            // request_id comes from the last card whose value is a String.
            for (Map<String, String> searchCardData : listSearchCardData) {
                Object objectCardId = searchCardData.get("card_id");
                newsCardCode.append(objectCardId != null ? objectCardId.toString() : "").append("|");
                Object objectListPos = searchCardData.get("listpos");
                listpos.append(objectListPos != null ? objectListPos.toString() : "").append("|");
                Object objectRecommendStyle = searchCardData.get("style");
                cardStyles.append(objectRecommendStyle != null ? objectRecommendStyle.toString() : "").append("|");
                Object objectReqIds = searchCardData.get("request_id");
                if (objectReqIds instanceof String) {
                    cardReqId = (String) objectReqIds;
                }
            }
            if (newsCardCode.length() > 0) {
                newsCardCode.deleteCharAt(newsCardCode.length() - 1);
            }
            if (listpos.length() > 0) {
                listpos.deleteCharAt(listpos.length() - 1);
            }
            if (cardStyles.length() > 0) {
                cardStyles.deleteCharAt(cardStyles.length() - 1);
            }
            reports.put("card_id", newsCardCode.toString());
            reports.put("list_pos", listpos.toString());
            reports.put("style", cardStyles.toString());
            reports.put("request_id", cardReqId);
            if (!TextUtils.isEmpty(newsCardCode)) {
                VivoDataReporter.getInstance().reportChecked(0, 0, "35|107|6|7", reports);
            }
        }
        // Called on every pass that reports something, even when no preload URL was collected.
        MiraFenNewsDataManager.getInstance().sendNewsProcessOperateWebPreload(webPreloadUrls);
    }

    /**
     * 搜索热点板块曝光
     */
    public void reportMainNewsSearchLayoutExposed(String status, String kwd, boolean red_spot) {
        HashMap<String, String> data = new HashMap<>();
        data.put("status", status);
        data.put("kwd", kwd); //关键字
        data.put("red_spot", red_spot ? "1" : "0");
        VivoDataReporter.getInstance().reportChecked(1, 1, "010|015|02|035", data);

    }

    //上报用户新闻偏好
    public void reportUserNewsPref() {
        // Reads the saved preference on the heavy worker thread, so the preference read and the
        // report run off the calling thread.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String s = SharedPreferenceUtils.getSettingString(AppContextProvider.getContext(), "news_pref_choose");
                Map<String, String> data = new HashMap<>();
                if (!TextUtils.isEmpty(s)) {
                    // 分隔符由[,]替换成[|]
                    data.put("category", s.replace(",", "|"));
                    VivoDataReporter.getInstance().reportEventChecked(1, "00038|035", data);
                }
            }
        });
    }

    /**
     * 微博热搜点击上报
     */
    public void reportWeiboHotSearchClick(WeiboInfo item, int clickPos, int reportType, int firstVisiblePosition) {
        if (item == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        // reportType is used as the index into the item list to pick the clicked article.
        data.put("news_id", item.weiboItemInfoList.get(reportType).articleNo);
        data.put("is_video", "0");
        data.put("news_content_type", "1");

        // Despite its name, this flag holds the floated state. The floated click shape is used
        // only when floated and not full screen.
        boolean newsCardMode = NewsStateType.INSTANCE.isFloated();
        boolean isFullScreen = MainViewNewsManager.getInstance().isFullScreenState();
        if (newsCardMode && !isFullScreen) {
            data.put("page_tab", "1");
            data.put("news_type", "3");
            data.put("algorithm_src", String.valueOf(item.getRecSource()));
            data.put("category", String.valueOf(item.getCategory()));
            data.put("req_id", !TextUtils.isEmpty(item.getTouTiaoCardReqId()) ? item.getTouTiaoCardReqId() :
                    (!TextUtils.isEmpty(item.getTouTiaoReqId()) ? item.getTouTiaoReqId() : ""));
            VivoDataReporter.getInstance().reportChecked(1, 1, "35|9|15|10", data);
        } else {
            data.put("is_float", "0");
            // As in reportHotListClick, clickPos is sent unchanged. Card state subtracts one for
            // screen_listpos, and other states subtract the first visible position.
            data.put("listpos", String.valueOf(clickPos));
            data.put("token", "");
            data.put("source_id", "");
            if (NewsStateType.INSTANCE.isCarded()) {
                data.put("screen_listpos", String.valueOf(clickPos - 1));
                data.put("card_status", "0");
                data.put("status", "");
            } else {
                if (firstVisiblePosition != -1 && clickPos >= firstVisiblePosition) {
                    data.put("screen_listpos", String.valueOf(clickPos - firstVisiblePosition));
                }
                data.put("card_status", "1");
                data.put("status", isFullScreen ? "1" : "0");
            }

            data.put("module_status", String.valueOf(NewsStateType.INSTANCE.getNewsStateType()));

            data.put("session_id", VivoDataReporter.singleMirafenId);
            data.put("news_type", "5");

            data.put("edgerec_id", "");
            data.put("hotnews_type", "");

            data.put("algorithm_src", String.valueOf(item.getRecSource()));
            data.put("category", String.valueOf(item.getCategory()));
            // req_id prefers the card request id, then the request id, otherwise an empty string.
            data.put("req_id", !TextUtils.isEmpty(item.getTouTiaoCardReqId()) ? item.getTouTiaoCardReqId() :
                    (!TextUtils.isEmpty(item.getTouTiaoReqId()) ? item.getTouTiaoReqId() : ""));

            VivoDataReporter.getInstance().reportChecked(0, 1, "010|002|01|035", data);
        }
    }

    /**
     * 小视频组不感兴趣延迟事件上报
     */
    public void reportSmallVideoGroupDisLikeDelayEvent(int position, String type) {
        HashMap<String, String> reports = new HashMap<>();
        // The position is sent one-based and button carries the given dislike type.
        reports.put("listpos", (position + 1) + "");
        reports.put("button", type);
        VivoDataReporter.getInstance().reportChecked(1, 0, "35|143|1|10", reports);
    }

}
