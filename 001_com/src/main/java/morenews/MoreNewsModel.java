/*
 * Fetches news from a server and keeps the lists that feed a news tab, passing each result to a
 * NewsDataRefreshListener. requestNews tells the optional MoreNewsLoadListener that loading
 * started, then on HeavyWorkerThread builds parameters and posts to requestUrl with
 * responseCallback, which logs timing and routes the body by tabType. When tabType is 1, plain
 * articles are parsed and paged from allNewsList into displayList up to 13 at a time; any other
 * tabType parses articles mixed with ads into recommendList. The request type then picks first
 * load (1, 8), refresh (2, 3, 4, 5, 7) or background update (6). Ads recorded by one parse are
 * kept in previousAdList so a later refresh can strip them from the shown history.
 */
package morenews;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.NewsConstants;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.advertisement.AdUtils;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.ResultCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import util.NetworkUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName MoreNewsModel
 * @Description 此类负责
 * 1. 接口
 * 2. 缓存
 * 3. loading
 */
public class MoreNewsModel {

    private static final String TAG = "MoreNewsModel";

    private boolean loading = false;
    /**
     * Reported with news counts; parseMixedNews overwrites it with the source of element 0's
     * article, so it holds the value from the last mixed response that had one.
     */
    private String sourceId = "tx";
    /**
     * 1 selects the paged article flow (allNewsList, displayList, buildNewsCardRequestStr); any
     * other value selects the mixed recommend flow built on recommendList.
     */
    private int tabType = 1;

    /**
     * 下载耗时
     */
    private long requestStartTime = -1;

    // 上一次recommend请求的带的id 、time
    private String lastArticleNo = "";
    /**
     * Both come from element 0 of each tab 1 response in parseNewsArticles and go out with the
     * next tab 1 request; before the first response they are empty.
     */
    private String lastPostTime = "";


    /**
     * setRequestUrl replaces this, and the next requestNews run posts to the new value.
     */
    private String requestUrl = "https://news.example/articlecore/recommend/quickNews";
    /**
     * Set once in the constructor and handed to every ADInfo that parseMixedNews builds.
     */
    private String adSlotId; //广告参数

    private MoreNewsLoadListener listener;
    private NewsDataRefreshListener refreshListener;

    /**
     * Store for tabs other than 1: refreshes put new items in front, first loads append, and
     * isDuplicate and getNewsList read it for those tabs.
     */
    private ArrayList<NewsInfo> recommendList = new ArrayList<>();
    /**
     * Tab 1 store of every article parsed from the latest first-page response; loadedIndex counts
     * how many have been handed to displayList.
     */
    private ArrayList<NewsInfo> allNewsList = new ArrayList<>();
    /**
     * Tab 1 list as shown: refreshes add to the front, updates add to the end, and
     * removePreviousAds and filterDuplicateNews prune it.
     */
    private ArrayList<NewsInfo> displayList = new ArrayList<>();

    /**
     * Ads from the current mixed response; parseMixedNews clears it when it meets the first valid
     * ad.
     */
    private List<ADInfo> adList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Ads to remove from the shown list at the next refresh; refilled from adList only when adList
     * has entries, so an empty adList leaves the old entries in place.
     */
    private List<ADInfo> previousAdList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Cursor into allNewsList: the next page starts here, and the paging loops only advance it
     * while it is below allNewsList.size().
     */
    private int loadedIndex;
    private Context context = AppContextHolder.getContext();


    /**
     * 接口数据回调处理
     */
    private ResultCallback2 responseCallback = new ResultCallback2() {

        // Tells the load listener, then notifyLoadResult reports a failure carrying the current
        // network state; the duration, FFPM event and connection-based error code follow.
        @Override
        public void onError(String response, int requestType, Object obj) {
            AppLog.debugLegacy(TAG, "onError, type: " + requestType);
            if (listener != null) {
                listener.onRequestFinished();
            }
            loading = false;
            notifyLoadResult(requestType, false, "1");

            // requestStartTime is -1 when no timed request is pending, and resetting it after the
            // report keeps it to one duration report per request.
            if (requestStartTime != -1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("page", "5");
                params.put("req_status", "0");
                params.put("error_code", response);
                NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(params, requestStartTime, SystemClock.elapsedRealtime());
                requestStartTime = -1;
            }

            reportFFPMError(7, 3, 1, 1, "News: " + response);

            reportLoadError();
        }

        // An empty body ends as a list update with no data (error "2"); any other body goes to the
        // parser for this tabType.
        @Override
        public void onSusscess(String response, int requestType, Object obj) {
            AppLog.debugLegacy(TAG, "onSuccess, type: " + requestType);
            if (listener != null) {
                listener.onRequestFinished();
            }

            if (requestStartTime != -1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("page", "5");
                params.put("req_status", "1");
                NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(params, requestStartTime, SystemClock.elapsedRealtime());
                requestStartTime = -1;
            }

            loading = false;

            // Through notifyLoadResult this becomes onNewsRefreshSuccess(null, 0, type), or
            // onNewsRefreshFail(512, 6) when the type is 6 on OS 15 or later.
            if (TextUtils.isEmpty(response)) {
                reportFFPMError(7, 3, 1, 1, "news data from server is empty");

                notifyLoadResult(requestType, true, "2");
                return;
            }
            if (tabType == 1) {
                handleSelectResponse(response, requestType);
            } else {
                handleRecommendResponse(response, requestType);
            }

        }
    };

    /**
     * tabType 1 uses ad slot "flashnews_1"; every other value uses "flashnews_2".
     */
    public MoreNewsModel(NewsDataRefreshListener listener, int tabType) {
        this.refreshListener = listener;
        this.tabType = tabType;
        adSlotId = tabType == 1?"flashnews_1":"flashnews_2";
    }

    /**
     * 打印当前资讯内容
     *
     * @param lists
     */
    private void logNewsList(ArrayList<NewsInfo> lists) {
        AppLog.error(TAG, "######start print news info######");
        int i = 0;
        while (i < lists.size()) {
            AppLog.debugLegacy(TAG, "No." + i + " news ==> " + lists.get(i).toString());
            i++;
        }
        AppLog.debugLegacy(TAG, "######end of print news info######");
    }

    /**
     * 手动刷新队列
     *
     * @param lists
     * @param requestType
     */
    private void applyManualRefresh(ArrayList<NewsInfo> lists, int requestType) {
        // Example: 60 history items and 5 new ones; history is cut to indices 0..49, earlier ads
        // and labeled items are removed, then recommendList holds the 5 new items followed by the
        // rest, and the listener gets count 5.
        ArrayList<NewsInfo> pullNews = new ArrayList<>(lists);
        if (recommendList.size() >= 50) {
            List<NewsInfo> removeHistoryNews = new ArrayList<>(recommendList.subList(50, recommendList.size()));
            recommendList.removeAll(removeHistoryNews);
            AppLog.debugLegacy(TAG, "remove history for manual refresh:" + removeHistoryNews.size());
        }
        // Runs before the merge, so only ads remembered from an earlier response are removed, not
        // those in lists.
        removePreviousAds();
        filterDuplicateNews(recommendList);

        ArrayList<NewsInfo> historyNews = new ArrayList<>(recommendList);
        recommendList.clear();
        pullNews.addAll(historyNews);
        recommendList.addAll(pullNews);
        // The listener receives recommendList itself rather than a copy, with the number of new
        // items as the count.
        refreshListener.onNewsRefreshSuccess(recommendList, lists.size(), requestType);

    }

    /**
     * selectpage功能队列
     *
     * @param lists
     * @param requestType
     */
    private void applySelectPage(ArrayList<NewsInfo> lists, int requestType) {
        // Example: 3 new items, allNewsList of 20, loadedIndex 13; indices 13..19 are added
        // (loadCount 7), giving 3 new, 7 paged, then the old displayList, and the listener
        // receives count 7, not 3.
        ArrayList<NewsInfo> pullNews = new ArrayList<>(lists);
        removePreviousAds();
        // This filters the shown history before the new items are put in front of it.
        filterDuplicateNews(displayList);
        int loadCount = 0;
        int i = 0;
        // The loop always runs 13 times but adds nothing once loadedIndex reaches the end of
        // allNewsList.
        for(; i < 13 ; ++i) {
            if (loadedIndex < allNewsList.size()) {
                pullNews.add(allNewsList.get(loadedIndex));
                ++loadedIndex;
                ++loadCount;
            }
        }

        pullNews.addAll(displayList);
        displayList.clear();
        displayList.addAll(pullNews);
        // pullNews has the same contents as the new displayList but is a separate list.
        refreshListener.onNewsRefreshSuccess(pullNews, loadCount, requestType);
    }

    /**
     * tabtype = 2 的更多推荐队列
     *
     * @param lists
     * @param requestType
     */
    private void appendRecommend(ArrayList<NewsInfo> lists, int requestType) {
        // Clearing here means the next removePreviousAds finds adList empty and does not record
        // this response's ads.
        adList.clear();
        recommendList.addAll(lists);
        refreshListener.onNewsRefreshSuccess(recommendList, lists.size(), requestType);
    }

    /**
     * 首次
     * @param lists
     * @param requestType
     */
    private void applyRecommendFirstPage(ArrayList<NewsInfo> lists, int requestType) {
        // Replaces allNewsList and shows the first page. Example: 20 parsed give items 0..12 and
        // loadedIndex 13; 9 parsed give all 9 and loadedIndex 9. Items already in the old
        // allNewsList were dropped during parsing, and displayList is appended to, not cleared.
        adList.clear();
        allNewsList.clear();
        allNewsList.addAll(lists);
        ArrayList<NewsInfo> fetchNews = new ArrayList<>();
        int size = allNewsList.size();

        if (size > 13) {
            int i = 0;
            for (; i < 13; i ++) {
                fetchNews.add(allNewsList.get(i));
            }
        } else {
            fetchNews.addAll(allNewsList);
        }

        loadedIndex = fetchNews.size();
        displayList.addAll(fetchNews);
        refreshListener.onNewsRefreshSuccess(fetchNews, fetchNews.size(), requestType);
    }

    /**
     * 后台请求更新
     * @param lists
     * @param requestType
     */
    private void applyNewsUpdate(ArrayList<NewsInfo> lists, int requestType) {
        // Passes the parsed items straight to onNewsUpdateSuccess without adding them to
        // recommendList, then reports their count with sourceId.
        refreshListener.onNewsUpdateSuccess(lists, requestType);
        reportNewsCount(lists.size());
    }

    /**
     * selectpage 情况下更新
     * @param lists
     * @param requestType
     */
    private void applySelectUpdate(ArrayList<NewsInfo> lists, int requestType) {
        // Example: 2 new items, loadedIndex 13 of 20; the batch becomes 2 new plus items 13..19,
        // is filtered, then appended to the end of displayList. Unlike applySelectPage, filtering
        // touches only this batch.
        ArrayList<NewsInfo> pullNews = new ArrayList<>(lists);
        int i = 0;
        while (i < 13) {
            if (loadedIndex < allNewsList.size()) {
                pullNews.add(allNewsList.get(loadedIndex));
                ++loadedIndex;
            }
            ++i;
        }
        removePreviousAds();
        filterDuplicateNews(pullNews);
        displayList.addAll(pullNews);
        refreshListener.onNewsUpdateSuccess(pullNews, requestType);
    }

    /**
     * Request types not listed drop the parsed items without any listener call.
     */
    private void dispatchRecommendNews(ArrayList<NewsInfo> lists,int requestType) {
        AppLog.debugLegacy(TAG, "process recommand news info from server, size: " + lists.size() + ", type: " + requestType);
        switch (requestType) {
            case 1:
            case 8:
                appendRecommend(lists, requestType);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                applyManualRefresh(lists, requestType);
                break;
            case 6:
                applyNewsUpdate(lists, requestType);
                break;
            default:
                break;
        }
    }

    /**
     * 选择分页情况
     * @param lists
     * @param requestType
     */
    private void dispatchSelectNews(ArrayList<NewsInfo> lists, int requestType) {
        // Same routing as dispatchRecommendNews but over the paged structures; unlisted types also
        // end without a callback.
        AppLog.debugLegacy(TAG, "process select news info from server, size: " + lists.size() + ", type: " + requestType);
        switch (requestType) {
            case 1:
            case 8:
                applyRecommendFirstPage(lists, requestType);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                applySelectPage(lists, requestType);
                break;
            case 6:
                applySelectUpdate(lists, requestType);
                break;
            default:
                break;
        }
    }

    /**
     * 过滤过重复的新闻信息
     *
     * @param lists 待过滤的列表
     */
    private void filterDuplicateNews(ArrayList<NewsInfo> lists) {
        // Removes each item whose label equals one of the three NewsConstants labels or whose
        // classifyText is "hotTopic"; it matches on those fields, not on ids.
        Iterator<NewsInfo> it = lists.iterator();
        while (it.hasNext()) {
            NewsInfo tmpInfo = it.next();
            // The reset runs on every item, including those removed right after.
            tmpInfo.setNewsType(tmpInfo.getNewsOriginalType());
            if (TextUtils.equals(NewsConstants.labelFirst, tmpInfo.getNewsLabel())
                    || TextUtils.equals(NewsConstants.labelSecond, tmpInfo.getNewsLabel())
                    || TextUtils.equals(NewsConstants.labelThird, tmpInfo.getNewsLabel())
                    || TextUtils.equals("hotTopic" , tmpInfo.getClassifyText())) {
                AppLog.debugLegacy(TAG, "remove exists news:" + tmpInfo.getNewsTitle());
                it.remove();
            }
        }
    }

    /*
     * 移除前一次的广告
     */
    private void removePreviousAds() {
        // Works on displayList for tab 1 and on recommendList otherwise; remove matches by the
        // element's equals.
        ArrayList<NewsInfo> userList;
        if (tabType == 1) {
            userList = displayList;
        } else {
            userList = recommendList;
        }
        Iterator<ADInfo> itp = previousAdList.iterator();
        while (itp.hasNext()) {
            NewsInfo tmpInfo = itp.next();
            if(userList.remove(tmpInfo)) {
                AppLog.debugLegacy(TAG, "remove previous ad info: " + tmpInfo.getNewsTitle());
            }
        }
        // With no new ads the old previousAdList is kept, so the same entries are tried again next
        // time.
        if (adList.size() > 0) {
            previousAdList.clear();
            previousAdList.addAll(adList);
        }
    }

    /**
     * 广告加载失败,上报异常问题
     *
     */
    private void onAdLoadFailed() {
        // Only logs and reports; parseMixedNews skips the entry itself.
        AppLog.debugLegacy(TAG, "onSusscess: got adInfo failed");
        Map<String, String> params = new HashMap<>();
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|016|46|035", params);
    }

    /**
     * FFPM上报
     *
     * @param kind         类型
     * @param flag         标记
     * @param reason       原因
     * @param type         异常状态
     * @param exceptionSrc 异常描述
     */
    private void reportFFPMError(int kind, int flag, int reason, int type, String exceptionSrc) {
        AppLog.error(TAG, "FFPM event occur, errSubType: " + kind + ", exceptionSrc: " + exceptionSrc);
        FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(kind, flag, reason, type, exceptionSrc);
        FFPMReporter.getInstance().reportEventInternal(event);
    }

    /**
     * error_code is "2" when a network is connected and "1" when not.
     */
    private void reportLoadError() {
        Map<String, String> params = new HashMap<>();
        if (NetworkUtils2.isNetworkConnected(context)) {
            params.put("error_code", "2");
        } else {
            params.put("error_code", "1");
        }
        params.put("page", "3");
        VivoDataReporter.getInstance().reportEventChecked(0, "00044|035", params);
    }

    /**
     * code and requestId come from the server's JSON and may be empty strings when those keys are
     * missing.
     */
    private void reportServerError(String errorCode, String requestId) {
        Map<String, String> params = new HashMap<>();
        params.put("error_code", errorCode);
        params.put("request_id", requestId);
        params.put("page", "3");
        VivoDataReporter.getInstance().reportEventChecked(0, "00044|035", params);
    }

    /**
     * 获取到资讯个数上报
     *
     * @param count 具体个数
     */
    private void reportNewsCount(int count) {
        // sourceId is the value last set by parseMixedNews, or "tx" before that.
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        params.put("source_id", sourceId);
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|005|55|035", params);
    }


    /**
     * 解析资讯数组，跳过已存在的资讯，并记录首条资讯的 articleNo 与 postTime
     *
     * @param lists
     * @param json
     * @param reqId
     */
    private void parseNewsArticles(ArrayList<NewsInfo> lists, JSONArray json, String reqId) {
        // Null entries are skipped. Element 0 sets lastArticleNo and lastPostTime even when it is
        // a duplicate; if element 0 is not an object, the previous values stay.
        int i = 0;
        while (i < json.length()) {
            JSONObject article = json.optJSONObject(i);
            if (article == null) {
                i++;
                continue;
            }
            if (i == 0) {
                // 记录首条资讯的 articleNo 与 postTime
                lastArticleNo = article.optString("articleNo");
                lastPostTime = article.optString("postTime");
            }

            NewsInfo newsInfo = new NewsInfo(article, reqId, getTabTag(), "com.vivo.mirafen");
            if (!isDuplicate(newsInfo)) {
                // 补充一条不存在列表的元素进去
                lists.add(newsInfo);
            }
            i++;
        }
        logNewsList(lists);
    }

    /**
     * The tag ends with tabType, so items from different tabs carry different tags.
     */
    private String getTabTag() {
        return "com.vivo.mirafen_morenews_tab_" + tabType;
    }

    /**
     * Ads with report info are keyed by ad id, all other items by article number.
     */
    private String getNewsKey(NewsInfo newsInfo) {
        String key = newsInfo.getNewsArticlrNo();
        if (newsInfo instanceof ADInfo) {
            ADInfo adInfo = (ADInfo) newsInfo;
            if (adInfo.getReportADInfo() != null) {
                key = adInfo.getReportADInfo().getAdId();
            }
        }
        return key;
    }

    /**
     * 根据资讯 NO 判断是否重复
     *
     * @param newsInfo
     * @return
     */
    private boolean isDuplicate(NewsInfo newsInfo) {
        // 获取到文章的articleNo或者广告id
        String newsInfoId = getNewsKey(newsInfo);
        // Linear scan against the stored list for this tab; TextUtils.equals treats two null keys
        // as equal, so items without a key match each other.
        ArrayList<NewsInfo> userList;
        if (tabType == 1) {
            userList = allNewsList;
        } else {
            userList = recommendList;
        }
        int i = 0;
        while (i < userList.size()) {
            // 判断列表中是否有同样的元素
            if (TextUtils.equals(newsInfoId, getNewsKey(userList.get(i)))) {
                return true;
            }

            i++;
        }
        return false;
    }

    /**
     * trans json to newsInfo data
     */
    private void handleRecommendResponse(String response, int requestType) {
        // 获取 requestid、data
        try {
            // Order of checks: a "msg" of "error" is a server error, then a missing or empty
            // "data" array, and only then parsing.
            JSONObject data = new JSONObject(response);
            String requestId = data.optString("requestId");
            JSONArray array = data.optJSONArray("data");
            String msg = data.optString("msg");
            String code = data.optString("code");
            if(TextUtils.equals(msg, "error")) {
                notifyLoadResult(requestType, true, "2");
                reportServerError(code, requestId);
                return;
            }
            if (array == null || array.length() == 0) {
                notifyLoadResult(requestType, true, "2");
                NewsDataReportHelper.INSTANCE.reportNewsInfoNull(requestId, "1", "3", null);
                reportFFPMError(7, 3, 2, 1, "news array is  null");
                return;
            }

            // Background updates (type 6) leave the current video playing; other types release it
            // before the list changes.
            if (requestType != 6) {
                VideoPlayerManager.getInstance().releaseVideoView(null);
            }

            ArrayList<NewsInfo> lists = new ArrayList<>();

            parseMixedNews(lists, array, requestId);

            NewsDataReportHelper.INSTANCE.reportRequestNewsCount(lists.size(), null);
            dispatchRecommendNews(lists, requestType);
        } catch (Exception e) {
            AppLog.error(TAG, "data from server is not json format");
            notifyLoadResult(requestType, true, "3");
            NewsDataReportHelper.INSTANCE.reportNewsInfoNull(null, "2", "3", null);
            reportFFPMError(7, 3, 1, 1, "data from server is not json: " + response);
        }
    }

    /**
     * tabType = 1 时解析接口返回的资讯数据
     */
    private void handleSelectResponse(String response, int requestType) {
        // Same checks as handleRecommendResponse, but no video release and articles are parsed
        // without ads.
        try {
            JSONObject data = new JSONObject(response);
            String requestId = data.optString("requestId");
            JSONArray array = data.optJSONArray("data");
            String msg = data.optString("msg");
            String code = data.optString("code");
            if(TextUtils.equals(msg, "error")) {
                notifyLoadResult(requestType, true, "2");
                reportServerError(code, requestId);
                return;
            }
            if (array == null || array.length() == 0) {
                notifyLoadResult(requestType, true, "2");
                NewsDataReportHelper.INSTANCE.reportNewsInfoNull(requestId, "1", "3", null);
                reportFFPMError(7, 3, 2, 1, "news array is  null");
                return;
            }

            ArrayList<NewsInfo> lists = new ArrayList<>();

            parseNewsArticles(lists, array, requestId);

            NewsDataReportHelper.INSTANCE.reportRequestNewsCount(lists.size(), null);
            dispatchSelectNews(lists, requestType);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "data from server is not json format", e);
            notifyLoadResult(requestType, true, "3");
            NewsDataReportHelper.INSTANCE.reportNewsInfoNull(null, "2", "3", null);
            reportFFPMError(7, 3, 1, 1, "data from server is not json: " + response);
        }
    }


    /**
     * true means the body was handled: type 6 on OS 15 or later fails with 512 for error "2" and
     * 1024 otherwise, every other case ends as a success with no list; false reports a failure
     * with the network state.
     */
    private void notifyLoadResult(int reqTrigger,boolean isUpdateListData,String error){
        if (refreshListener == null){
            return;
        }
        if (isUpdateListData){
            if (reqTrigger == 6 && SystemPropertyUtil2.isOsAtLeast15()) {
                if ("2".equals(error)){
                    refreshListener.onNewsRefreshFail(512,reqTrigger);
                } else {
                    refreshListener.onNewsRefreshFail(1024,reqTrigger);
                }
            } else {
                refreshListener.onNewsRefreshSuccess(null, 0, reqTrigger);
            }
        }else {
            refreshListener.onNewsRefreshFail(NetworkManager.getInstance().getPemNetState(), reqTrigger);
        }
    }


    /**
     * needClear makes adList hold only ads from this response, cleared at the first valid ad.
     */
    private void parseMixedNews(ArrayList<NewsInfo> lists, JSONArray array, String reqId) {
        boolean needClear = true;
        for (int i = 0; i < array.length(); i++) {
            JSONObject articleObj = array.optJSONObject(i);
            if (articleObj == null) {
                continue;
            }
            String type = articleObj.optString("classifyText");
            // An empty classifyText stops the whole parse: items added so far are kept and the
            // final log is skipped.
            if (TextUtils.isEmpty(type)) {
                AppLog.error(TAG, "contentType is null");
                return;
            }

            JSONObject adObj = articleObj.optJSONObject("advert");
            if (adObj == null) {
                JSONObject obj = articleObj.optJSONObject("article");
                if (obj == null) {
                    AppLog.debugLegacy(TAG, "articleObj is null");
                    continue;
                }
                //使用文章中的上报source字段
                if (i == 0) {
                    // sourceId changes only when element 0 is an article.
                    sourceId = obj.optString("source");
                }
                int newsType = obj.optInt("showType");
                // Only showType 0, 1, 2, 3 and 101 pass; others are skipped.
                if (!isValidNewsType(newsType)) {
                    AppLog.error(TAG, "invalid newsType: " + newsType);
                    continue;
                }

                NewsInfo newsInfo = new NewsInfo(obj, reqId, getTabTag(), "com.vivo.mirafen");

                newsInfo.setClassifyText(type);
                lists.add(newsInfo);
            } else {
                boolean adSuccess = adObj.optBoolean("success");
                String adUuid = adObj.optString("adUuid");
                if (!adSuccess || TextUtils.isEmpty(adUuid)) {
                    onAdLoadFailed();
                    continue;
                }
                // adList is cleared before the ADInfo is built, so a failing constructor still
                // leaves it empty.
                if (needClear) {
                    adList.clear();
                    needClear = false;
                }
                try{
                    // The array position i is passed in, so an ad keeps its index from the
                    // response.
                    ADInfo adInfo = new ADInfo(articleObj, reqId, i, getTabTag(), "com.vivo.mirafen" ,adSlotId);
                    adInfo.setClassifyText(type);
                    lists.add(adInfo);
                    AdDataReportUtils.adsReportLoader(adInfo.getReportADInfo());
                    adList.add(adInfo);
                    AdDataReportUtils.INSTANCE.reportReceiveAdResponse(adInfo.getAdObject());
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(TAG, "onSusscess: parse exception ", e);
                }
            }
        }
        logNewsList(lists);
    }


    /**
     * call http request
     */
    public void requestNews(final int requestType) {
        // Types 1 and 8 call onRefreshStart and type 6 calls onLoadMoreStart; others start
        // silently.
        AppLog.debugLegacy(TAG, "start requestNews, requestType: " + requestType);


        if (requestType == 8 ||
                requestType == 1) {
            if (listener != null) {
                listener.onRefreshStart();
            }
        } else if (requestType == 6) {
            if (listener != null) {
                listener.onLoadMoreStart();
            }
        }


        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Timing starts on the worker thread just before the post, and responseCallback
                // reads and resets it.
                requestStartTime = SystemClock.elapsedRealtime();

                HashMap<String, String> map;
                if (tabType == 1) {
                    // 构造请求参数
                    map = AdUtils.buildNewsCardRequestStr(context, lastArticleNo, lastPostTime, "1");
                } else {
                    // The third argument is false only for background updates (type 6).
                    map = AdUtils.buildAdRequestStr(context, true, requestType != 6, 3);
                }
                // 执行post请求
                HttpUtils2.postJsonNewsInfoCallback(requestUrl, responseCallback, requestType, map);
            }

        });

    }


    /**
     * The value is used as-is by the paging loops; an index at or beyond allNewsList.size() makes
     * them add nothing.
     */
    public void setLoadedIndex(int index) {
        this.loadedIndex = index;
    }


    public void setListener(MoreNewsLoadListener listener) {
        this.listener = listener;
    }

    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }

    /**
     * 判断是否是有效的新闻信息
     *
     * @param newsType 新闻类型
     * @return 是否是有效的新闻类型
     */
    protected boolean isValidNewsType(int newsType) {
        // Accepts showType 0, 1, 2, 3 and 101.
        return (newsType == 0 ||
                newsType == 1 ||
                newsType == 3 ||
                newsType == 101 ||
                newsType == 2);
    }

    /**
     * Returns a new list holding the same NewsInfo objects, so changing it leaves the model's list
     * intact.
     */
    public ArrayList<NewsInfo> getNewsList() {
        ArrayList<NewsInfo> lists;
        if (tabType == 1) {
            lists = allNewsList;
        } else {
            lists = recommendList;
        }
        return new ArrayList<>(lists);
    }

    public int getLoadedIndex() {
        return loadedIndex;
    }

}
