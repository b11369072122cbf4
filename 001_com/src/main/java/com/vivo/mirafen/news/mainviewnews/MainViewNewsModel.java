/*
 * Builds and posts the recommendation-feed request, turns the server's JSON answer into typed feed
 * items, and merges them into a saved list that is handed to a refresh listener. requestNews does
 * its work on a background worker: it may answer from a cached first page, otherwise it builds a
 * parameter map and posts it with mMoreNewsInfoCallback as the result handler. On success the
 * callback checks the response, stores the per-response ids that extractNewsInfo later stamps onto
 * items, converts the "data" array entry by entry according to its classifyText, inserts
 * small-video ads, adjusts the first default item and dispatches by request type. mCount is shared
 * between request and callback as a one-based page counter: it is reset to 1 for every type other
 * than 5 and increased once per non-empty response.
 */
package com.vivo.mirafen.news.mainviewnews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.EncodeUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.advertisement.AdHelper;
import com.vivo.mirafen.news.advertisement.AdUtils;
import com.vivo.mirafen.news.advertisement.adcache.AdCachePoolManager;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.TinyVideoConfig;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.datacenter.MainNewsDataManager;
import com.vivo.hiboard.news.hotnews.hotlist.HotListInfo;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.FloatDoubleVideoListInfo;
import com.vivo.mirafen.news.info.FloatDoubleVideoSingleInfo;
import com.vivo.mirafen.news.info.FloatNewsListInfo;
import com.vivo.mirafen.news.info.GuessLikeInfo;
import com.vivo.mirafen.news.info.MiniVideoInfo;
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
import com.vivo.mirafen.news.message.NewsFeedFloatedDisplayType;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.utils.NewsConstant;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.viewholder.smallvideo.AdSmallVideoManager;

import app.log.AppLog;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.threading.HeavyWorkerThread;
import device.DeviceParams;
import eventbus.EventBus2;
import util.NetworkUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import com.vivo.hiboard.news.mainviewnews.NewsHotSelectedHelper;
import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;

/**
 * 描述：请求新闻正文，列表数据结构
 */
public class MainViewNewsModel {
    /**
     * Logging tag shared by this class and its callback.
     */
    public static final String TAG = "MainViewNewsModel";
    /**
     * Returned by requestNews once the background work is queued; it says nothing about whether
     * the request later succeeds.
     */
    public static final int REQUEST_RESULT_OK = 0;
    /**
     * Returned by requestNews only when no request URL is set, in which case nothing is queued.
     */
    public static final int REQUEST_RESULT_ERROR = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mRequestUrl = null;
    /**
     * Set from SystemClock.elapsedRealtime just before each post; while it is still -1 both the
     * success and failure paths skip the duration report.
     */
    private long mRequestTime = -1; //Request time for reporting
    /**
     * Created lazily by the first preLoadImageUrl call and reused for every later preload.
     */
    private RequestOptions mRequestOptions;

    /**
     * Sent as "source_id" in the scroll-refresh report; extractNewsInfo overwrites it only when
     * the first raw array entry reaches the default article branch.
     */
    private String mSourceId = "tx";
    private String mFromSource = "";
    /**
     * One-based page counter; requestNews resets it to 1 for any type but 5, and onSusscess
     * increases it after each non-empty result, so load-more requests see 2, 3 and so on.
     */
    private int mCount = 1;

    /**
     * Feature codes that buildFeatureValues joins with commas into the "featureValues" request
     * parameter; several constants here are not used by buildFeatureValues.
     */
    public static final class RequestNewsConfig {
        public static final String REQUEST_NEWS_CONFIG_TAG = "featureValues";
        public static final String REQUEST_NEWS_CONFIG_TYPE_FILTER_AD = "10";
        public static final String REQUEST_NEWS_CONFIG_SUPPORT_PLAYLET = "45";
        public static final String REQUEST_NEWS_CONFIG_SUPPORT_NOTE = "42";
        public static final String REQUEST_NEWS_CONFIG_SUPPORT_SMALL_VIDEO_GROUP = "14";
        public static final String REQUEST_NEWS_CONFIG_TYPE_HOT_SELECT_LIST = "4";
        public static final String REQUEST_NEWS_CONFIG_TYPE_NEWS_GLOBAL_CONFIG = "5,8,9,13,14,15,17";
        public static final String REQUEST_NEWS_CONFIG_TYPE_MAIN_FEED = "2,4,5,6,8,12,13";
        public static final String REQUEST_NEWS_CONFIG_TYPE_VIDEO_FEED = "2,8,12,13";
        public static final String REQUEST_NEWS_CONFIG_UGC_SUPPORT_TOUTIAO = "12";
        public static final String REQUEST_NEWS_CONFIG_SUPPORT_SEARCH_CARD = "11";
        public static final String REQUEST_READ_HISTROY_USER_VALID = "18";
        public static final String REQUEST_FLOAT_MANUAL_AD = "19";
        public static final String REQUEST_NEWS_CONFIG_SUPPORT_H265 = "7";
        public static final String REQUEST_COMMENT_SUPPORT_SIGN = "99";
        public static final String REQUEST_NEWS_CONFIG_DOUBLE_FLOAT_SUPPORT_NEWS = "16";
        public static final String REQUEST_NEWS_CONFIG_AD_POSITION_IDS_UNIFIED = "20";
        //视频流原生广告是否参与混排
        public static final String REQUEST_NEWS_CONFIG_ST_VIDEO_NATIVE_AD_MIX_SORT = "21";
    }

    /**
     * Application context from AppContextProvider, used for Glide, system properties, shared
     * preferences and network checks.
     */
    protected Context mContext;
    /**
     * Overwritten by every parsed response with its "positionIds", or with an empty string when
     * the key is absent.
     */
    private String mAdPositionIds;
    /**
     * Last hot-list banner URL sent to preload, so the same banner is not downloaded again for
     * each response.
     */
    private String mHotListBannerUrl;
    /**
     * Taken from each response's "touTiaoReqId" and stamped onto default articles, double-video
     * and tiny-video items during extraction.
     */
    private String mTouTiaoReqId;
    /**
     * Taken from each response's "touTiaoCardReqId" and stamped onto float-news items and their
     * card.
     */
    private String mtouTiaoCardReqId;
    private String mFromPackageName = "com.vivo.mirafen";

    /**
     * Single Gson instance for deserializing hot search, hot list, hot selected and guess-like
     * entries.
     */
    private final Gson mGson = new Gson();

    //Save newsList to be displayed
    private final ArrayList<NewsInfo> mSavedNewsInfo = new ArrayList<>();

    //Save newsList of advert, and every refresh will empty it
    private final List<ADInfo> mCurrentAdInfos = Collections.synchronizedList(new ArrayList<>());
    //Save newsList of advert, then remove them when received new ads
    private final List<ADInfo> mPreviousAdInfos = Collections.synchronizedList(new ArrayList<>());

    /**
     * May be null; every notification below checks it before calling.
     */
    private NewsDataRefreshListener mRefreshListener = null;
    /**
     * Called only for request type 6: success when that response yields at least one item, failure
     * from onFailedResult.
     */
    private AutoRefreshCallback mAutoRefreshCallback;

    /**
     * Type prefixes appended to a StringBuilder during extraction; each ends in an underscore so
     * the codes read as one joined string, and the trailing underscore is trimmed before the
     * string is stored.
     */
    public static final class NewsType {
        public static final String TYPE_NORMAL_ARTICLE_NEWS = "1_";
        public static final String TYPE_NORMAL_ADVERT_NEWS = "2_";
        public static final String TYPE_NORMAL_VIDEO_NEWS = "5_";
        public static final String TYPE_NORMAL_DAILY_RECOMMEND = "100_";
        public static final String TYPE_NORMAL_TOP_AREA = "99_";
        public static final String TYPE_NORMAL_HOT_SELECT = "98_";
        public static final String TYPE_NORMAL_TOPIC_SELF = "97_";
        public static final String TYPE_NORMAL_VIDEO_ALBUM = "96_";
        public static final String TYPE_MANUAL_OPERATION_CARD = "102_";
    }

    /**
     * Sets the listener, the fixed request URL and the package name and source that every parsed
     * item is tagged with.
     */
    public MainViewNewsModel(NewsDataRefreshListener pNewsDataRefreshListener) {
        mContext = AppContextProvider.getContext();
        setNewsRefreshListener(pNewsDataRefreshListener);
        setRequestUrl("https://news.example/client/tab/recommend.do");
        setFromPackageName("com.vivo.mirafen");
        setFromSource("com.vivo.mirafen");
    }

    /**
     * Builds the comma-separated feature list in a fixed order. With both optional codes it gives
     * "2,4,5,6,8,12,13,7,11,16,14,19"; with neither it gives "2,4,5,6,8,12,13,16,14,19".
     */
    private String buildFeatureValues() {
        StringBuilder featureValues = new StringBuilder();

        // 使用逗号分隔
        featureValues.append(RequestNewsConfig.REQUEST_NEWS_CONFIG_TYPE_MAIN_FEED);

        // The H.265 code is added only when the device reports a HEVC decoder.
        if(BaseUtils.isHevcDecoderSupported()) {
            featureValues.append(',').append(RequestNewsConfig.REQUEST_NEWS_CONFIG_SUPPORT_H265);
        }
        // The search-card code needs a non-null global config, its searchCardSwitch on, and the
        // browser search support flag set; any one missing leaves the code out.
        ConfigItem configItem = NewsConfigManager.getInstance().getCurrentGlobalConfig();
        if(configItem != null && configItem.searchCardSwitch && BaseUtils.browserCustomSearchSupported) {
            featureValues.append(',').append(RequestNewsConfig.REQUEST_NEWS_CONFIG_SUPPORT_SEARCH_CARD);
        }

        // These last three codes are always appended, after any optional ones.
        featureValues.append(',').append(RequestNewsConfig.REQUEST_NEWS_CONFIG_DOUBLE_FLOAT_SUPPORT_NEWS);

        featureValues.append(',').append(RequestNewsConfig.REQUEST_NEWS_CONFIG_SUPPORT_SMALL_VIDEO_GROUP);

        featureValues.append(',').append(RequestNewsConfig.REQUEST_FLOAT_MANUAL_AD);


        return featureValues.toString();
    }

    /**
     * Walks the response array in order and maps each entry to zero or one feed item by its
     * classifyText, keeping the order of accepted entries. While walking it records a type prefix
     * per accepted kind, the ext of the last valid advert, and the current ads; at the end it
     * stamps that ext onto every item, stores the prefix string with requestType in
     * MainNewsDataManager for the next request, and logs the list. The times argument is the page
     * count captured before mCount was increased.
     */
    private ArrayList<NewsInfo> extractNewsInfo(JSONArray newsJsonArray, String traceId, int requestType, int times) {
        // Ext object of the most recent valid advert; each later advert replaces it, so only the
        // last one is copied onto items.
        JSONObject advertExt = null;
        ArrayList<NewsInfo> newsList = new ArrayList<>();
        // Makes sure mCurrentAdInfos is cleared at most once per response, and only when a
        // successful advert arrives, so a response without ads leaves the previous ad list as it
        // was.
        boolean firstCurrentAd = true;
        // Collects one prefix per recorded entry, e.g. an article then a video gives "1_5_" before
        // trimming.
        StringBuilder newsTypeSb = new StringBuilder();
        for (int i = 0; i < newsJsonArray.length(); i++) {
            JSONObject newsObj = newsJsonArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped without stopping the walk.
            if (newsObj == null) {
                continue;
            }
            String contentType = newsObj.optString("classifyText");
            // A missing classifyText ends the walk at once; the items built so far are returned
            // without the ext stamping, the last-request bookkeeping or the debug print below.
            if (TextUtils.isEmpty(contentType)) {
                AppLog.error(TAG, "contentType is null");
                return newsList;
            }

            if (TextUtils.equals("hotSearch", contentType)) {
                if(TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error("WeiboHotSearch", "main news weibo info error");
                    continue;
                }
                AppLog.debugLongLegacy("WeiboHotSearch", newsObj.toString());
                // Hot-search entries are dropped entirely while the feed is in card state.
                if(NewsStateType.INSTANCE.isCarded()) {
                    AppLog.debugLegacy("WeiboHotSearch","weibo switch not open or card state");
                    continue;
                }
                try {
                    // A Gson failure here is caught below, so only this entry is lost and the walk
                    // goes on.
                    NewsInfo info = mGson.fromJson(newsObj.toString(), WeiboInfo.class);
                    info.setClassifyText(contentType);
                    info.setNewsType(107);
                    info.requestType = requestType;
                    info.setLoadTimes(times);
                    newsList.add(info);
                    AppLog.debugLegacy("WeiboHotSearch","main view news model set weibo refresh time" + System.currentTimeMillis());
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "transfer weiboInfo error", e);
                }
            } else if (TextUtils.equals("topArea", contentType)) {
                if(TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error("topArea", "main news topArea info error");
                    continue;
                }
                AppLog.debugLongLegacy("topArea", newsObj.toString());
                try {
                    if(newsObj.has("article") ) {
                        // The prefix is recorded as soon as the key exists, even if the array
                        // turns out null or no card is added.
                        newsTypeSb.append(NewsType.TYPE_NORMAL_TOP_AREA);
                        JSONArray topItemList = newsObj.optJSONArray("article");
                        if (topItemList == null) {
                            AppLog.error("article", "main news article info is empty");
                            continue;
                        }
                        TopAreaInfo info = new TopAreaInfo();
                        // When "topControl" is absent the card defaults to true.
                        info.topControl = newsObj.optBoolean("topControl", true);
                        info.setToken(traceId);
                        info.requestType = requestType;
                        info.setLoadTimes(times);
                        for (int k = 0; k < topItemList.length(); k++) {
                            // An element that is not a JSONObject throws a ClassCastException,
                            // caught below, which drops the whole top-area card.
                            JSONObject itemArticle = ((JSONObject) topItemList.get(k)).optJSONObject("article");
                            NewsInfo item = new NewsInfo(itemArticle);
                            item.setNewsType(108);
                            item.requestType = requestType;
                            item.setToken(traceId);
                            info.topItemInfoList.add(item);
                        }
                        // A card with no children is not added.
                        if(info.topItemInfoList.size() > 0) {
                            newsList.add(info);
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("topArea", "transfer topArea error", e);
                }
            } else if (TextUtils.equals("hotList", contentType)) {
                if(TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error("hotList", "main news hotList info error");
                    continue;
                }
                AppLog.debugLongLegacy("hotList", newsObj.toString());
                try {
                    if(newsObj.has("hotList") ) {
                        JSONObject hotListJsonObj = newsObj.optJSONObject("hotList");
                        if(hotListJsonObj != null) {
                            JSONArray hotListDate = hotListJsonObj.optJSONArray("dataList");
                            if(hotListDate != null && hotListDate.length() > 0) {
                                NewsHotListInfo info = new NewsHotListInfo();
                                info.setToken(traceId);
                                info.requestType = requestType;
                                info.setLoadTimes(times);
                                // At most the first five hot-list entries are kept, e.g. eight
                                // entries give a card with five.
                                for (int k = 0; k < hotListDate.length() && k < 5; k++) {
                                    JSONObject item = (JSONObject) hotListDate.get(k);
                                    HotListInfo hotInfo = mGson.fromJson(item.toString(), HotListInfo.class);
                                    info.hotListDate.add(hotInfo);
                                }
                                if (info.hotListDate.size() > 0) {
                                    newsList.add(info);
                                }
                            }
                            // The banner is handled even when dataList is missing or empty; an
                            // absent "bannerUrl" stores an empty string, which preLoadImageUrl
                            // ignores.
                            if(mHotListBannerUrl == null || !mHotListBannerUrl.equals(hotListJsonObj.optString("bannerUrl"))) {
                                mHotListBannerUrl = hotListJsonObj.optString("bannerUrl");
                                preLoadImageUrl(mHotListBannerUrl);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("hotList", "transfer hotList error", e);
                }
            } else if (TextUtils.equals("hotSelected", contentType)) {
                if(TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error("hotSelected", "main news hotSelected info error");
                    continue;
                }
                AppLog.debugLongLegacy("hotSelected", newsObj.toString());
                try {
                    if(newsObj.has("hotList") ) {
                        JSONObject hotListJsonObj = newsObj.optJSONObject("hotList");
                        if(hotListJsonObj != null) {
                            // recFold：0 不折叠，1 折叠
                            NewsHotSelectedInfo info = mGson.fromJson(hotListJsonObj.toString(), NewsHotSelectedInfo.class);
                            info.requestType = requestType;
                            info.setLoadTimes(times);
                            AppLog.debugLegacy(TAG, "服务端下发的折叠状态 recFold = " + info.recFold + ", 0：不折叠，1：折叠");
                            // Fewer than four entries skips this response entry before the prefix
                            // is appended; the check counts entries before filterData runs, so the
                            // shown card can end up with fewer than four.
                            if(info.dataList.size() < 4) {
                                continue;
                            }
                            info.filterData();
                            info.setToken(traceId);
                            newsList.add(info);
                            preLoadImageUrl(info.bannerUrl);
                        }
                        newsTypeSb.append(NewsType.TYPE_NORMAL_HOT_SELECT);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("hotSelected", "transfer hotSelected error", e);
                }
            } else if (TextUtils.equals("advert", contentType) ||
                    TextUtils.equals("manualCardAdvert", contentType)) {
                if (AdHelper.INSTANCE.canNotReceivedAd()) {
                    AppLog.debugLegacy(TAG, "adsdk has not init,so drop adinfos");
                    continue;
                }
                JSONObject advert = newsObj.optJSONObject("advert");
                // A missing advert object, or one without success or an adUuid, counts as an ad
                // request failure and is reported before skipping.
                if (advert == null) {
                    reportAdRequestFail();
                    continue;
                }

                boolean success = advert.optBoolean("success");
                String adUuid = advert.optString("adUuid");
                if (!success || TextUtils.isEmpty(adUuid)) {
                    reportAdRequestFail();
                    continue;
                }

                // The previous response's current ads are dropped only when this response brings
                // its first successful advert.
                if (firstCurrentAd) {
                    mCurrentAdInfos.clear();
                    firstCurrentAd = false;
                }
                try {
                    // The raw array index i is passed to ADInfo, while the relative position set
                    // below is the index among accepted items.
                    ADInfo info = new ADInfo(newsObj, traceId, i, getFromSource(), getFromPackageName(), "main_view");
                    // Manual-card adverts with newsType 102, 1021 or 61 are rejected; all others
                    // are rewritten to type 30 and carry the entry's configId.
                    if (TextUtils.equals("manualCardAdvert", contentType)) {
                        if (info.getNewsType() == 102
                                || info.getNewsType() == 1021
                                || info.getNewsType() == 61) {
                            AppLog.error(TAG, "manualAdvert not support type :" + info.getNewsType());
                            continue;
                        }
                        info.setNewsType(30);
                        info.setNewsOriginalType(30);
                        info.setConfigId(newsObj.optString("configId"));
                    }
                    // For a valid ad the relative position is its index in the accepted list; if
                    // entries 0 and 2 were dropped, an ad at raw index 4 gets relative position 2.
                    if (info.checkValid()) {
                        newsTypeSb.append(NewsType.TYPE_NORMAL_ADVERT_NEWS);
                        info.setClassifyText(contentType);
                        info.setLoadTimes(times);
                        newsList.add(info);
                        info.setRelativePosition(newsList.indexOf(info));

                        AdDataReportUtils.adsReportLoader(info.getReportADInfo());
                        mCurrentAdInfos.add(info);
                        // Each valid ad replaces advertExt, so the ext copied to all items comes
                        // from the last valid ad in the array.
                        advertExt = info.getAdObject().ext;
                        AdDataReportUtils.INSTANCE.reportReceiveAdResponse(info.getAdObject());
                        if (info.getAdObject() != null) {
                            DataReportHelper2.getInstance().reportAdClick(info.getAdObject().positionId, info.getAdObject().adUuid, info.getAdObject().token);
                        }
                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(TAG, "onSusscess: parse exception ", e);
                }
            } else if (TextUtils.equals("preference", contentType)){
                PrefChooseInfo info = new PrefChooseInfo();
                newsList.add(info);
            } else if (TextUtils.equals("guessLike", contentType)) {
                GuessLikeInfo info = mGson.fromJson(newsObj.toString(), GuessLikeInfo.class);
                info.requestType = requestType;
                info.setLoadTimes(times);
                // The card is kept only when it has at least one guess-like tag.
                if (info.getGuessLikeTags() != null && !info.getGuessLikeTags().isEmpty()) {
                    newsList.add(info);
                    info.setToken(traceId);
                }
            } else if (TextUtils.equals("funnyVideo", contentType)) {
                JSONArray videoJsonArray = newsObj.optJSONArray("videos");
                if (videoJsonArray == null) {
                    AppLog.debugLegacy(TAG, "onSusscess: videoJsonArray is null");
                    continue;
                }

                if (videoJsonArray.length() < 2) {
                    AppLog.debugLegacy(TAG, "onSusscess: videoJsonArray has less than 2 videos.   abandon");
                    continue;
                }
                MiniVideoInfo miniVideoInfo = new MiniVideoInfo();
                miniVideoInfo.setNewsArticlrNo(UUID.randomUUID().toString());
                ArrayList<NewsInfo> videoList = new ArrayList<>();
                for (int j = 0; j < videoJsonArray.length(); j++) {
                    JSONObject itemVideo = videoJsonArray.optJSONObject(j);

                    NewsInfo item = new NewsInfo(itemVideo, traceId, getFromSource(), getFromPackageName());
                    item.setClassifyText(contentType);
                    if (item.checkValid()) {
                        videoList.add(item);
                    }
                }
                miniVideoInfo.setMiniVideos(videoList);
                miniVideoInfo.setNewsType(9);
                miniVideoInfo.setNewsOriginalType(9);
                miniVideoInfo.setToken(traceId);
            } else if (TextUtils.equals("floatNews", contentType)) {
                if(TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error(TAG, "main news floatNewsList info error");
                    continue;
                }
                try {
                    if(newsObj.has("floatNewsList") ) {
                        JSONObject  floatJsonObj = newsObj.optJSONObject("floatNewsList");
                        if(floatJsonObj != null) {
                            JSONArray floatNewsDate = floatJsonObj.optJSONArray("dataList");
                            // optLong returns 0 when "carouselTime" is absent.
                            long carouselTimeMills = floatJsonObj.optLong("carouselTime");
                            if(floatNewsDate != null && floatNewsDate.length() > 0) {
                                FloatNewsListInfo info = new FloatNewsListInfo();
                                info.carouselTime = carouselTimeMills;
                                // 一旦有 recSource 为 1 的条目，之后的条目及整张卡片都按 1 处理
                                int category = 2;
                                for (int s = 0; s < floatNewsDate.length(); s++) {
                                    JSONObject item = (JSONObject) floatNewsDate.get(s);
                                    NewsInfo floatNews = new NewsInfo(item, traceId, getFromSource(), getFromPackageName());
                                    if (floatNews.getRecSource() == 1) {
                                        category = 1;
                                    }
                                    floatNews.setCategory(category);
                                    floatNews.setTouTiaoCardReqId(mtouTiaoCardReqId);
                                    floatNews.setClassifyText(contentType);
                                    floatNews.setLoadTimes(times);
                                    if(floatNews.checkValid()) {
                                        info.floatList.add(floatNews);
                                    }
                                }
                                // The card is added only when at least one item is valid, and then
                                // gets the final category.
                                if (info.floatList.size() > 0) {
                                    info.setToken(traceId);
                                    info.setCategory(category);
                                    info.setTouTiaoCardReqId(mtouTiaoCardReqId);
                                    newsList.add(info);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("floatNewsList", "transfer floatNewsList error", e);
                }
            }
			else if(TextUtils.equals("hotTopicSelf", contentType)) {
                if(TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error(TAG, "main news hotTopicSelf info error");
                    continue;
                }
                try {
                    if(newsObj.has("hotTopicSelf") ) {
                        JSONObject  selfObj = newsObj.optJSONObject("hotTopicSelf");
                        if(selfObj == null) {
                            AppLog.error(TAG, "main news hotTopicSelf info is empty");
                            continue;
                        }
                        SelfTopicInfo info = new SelfTopicInfo(selfObj, traceId, getFromSource(), getFromPackageName());
                        info.setClassifyText(contentType);
                        info.setTopicId(selfObj.optString("topicId"));
                        info.setTopicTitle(selfObj.optString("topicTitle"));
                        info.setTopicIntro(selfObj.optString("topicIntro"));
                        info.setTopicUrl(selfObj.optString("topicUrl"));
                        info.setToken(traceId);
                        info.setLoadTimes(times);
                        newsList.add(info);
                        newsTypeSb.append(NewsType.TYPE_NORMAL_TOPIC_SELF);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "transfer hotTopicSelf error", e);
                }
            }  else if(TextUtils.equals("feedCollections", contentType)) {
                if(TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error(TAG, "main news feedCollections info error");
                    continue;
                }

                try {
                    if(newsObj.has("videoAlbum")) {
                        JSONObject videoObj = newsObj.optJSONObject("videoAlbum");
                        if(videoObj == null) {
                            AppLog.error(TAG, "main news videoAlbum info is empty");
                            continue;
                        }

                        VideoAlbumInfo info = new VideoAlbumInfo(videoObj, traceId, getFromSource(), getFromPackageName());
                        info.setBanner(videoObj.optString("banner"));
                        info.setTopicId(videoObj.optString("topicId"));
                        info.setTopicTitle(videoObj.optString("topicTitle"));
                        info.setTopicIntro(videoObj.optString("topicIntro"));
                        // A missing "videoCount" becomes 0.
                        info.setVideoCount(videoObj.optInt("videoCount"));
                        info.setClassifyText(contentType);
                        info.setToken(traceId);
                        info.setLoadTimes(times);
                        newsList.add(info);
                        newsTypeSb.append(NewsType.TYPE_NORMAL_VIDEO_ALBUM);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "transfer videoAlbumInfo error", e);
                }


            } else if(TextUtils.equals("recCardNews", contentType)) {
                if(TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error("recCardNews", "main news recCardNews info error");
                    continue;
                }
                AppLog.debugLongLegacy("recCardNews", newsObj.toString());
                try {
                    if(newsObj.has("recCardNews") ) {
                        // The prefix is recorded once the key exists, even if no valid entry
                        // survives.
                        newsTypeSb.append(NewsType.TYPE_NORMAL_DAILY_RECOMMEND);
                        JSONObject  recCardNewsJsonObj = newsObj.optJSONObject("recCardNews");
                        if(recCardNewsJsonObj != null) {
                            JSONArray recCardNewsDate = recCardNewsJsonObj.optJSONArray("dataList");
                            if(recCardNewsDate != null && recCardNewsDate.length() > 0) {
                                NewsDailyRecommendInfoWrapper info = new NewsDailyRecommendInfoWrapper();
                                // A random article number gives each wrapper its own id, since the
                                // wrapper itself has no server id.
                                info.setNewsArticlrNo(UUID.randomUUID().toString());
                                info.setNewsType(26);
                                info.setToken(traceId);
                                for (int p = 0; p < recCardNewsDate.length(); p++) {
                                    JSONObject item = (JSONObject) recCardNewsDate.get(p);
                                    NewsDailyRecommendInfo recCardNews = new NewsDailyRecommendInfo(item, traceId, getFromSource(), getFromPackageName());
                                    recCardNews.setClassifyText(contentType);
                                    recCardNews.setLoadTimes(times);
                                    if(recCardNews.checkValid()) {
                                        info.dataList.add(recCardNews);
                                        preLoadImageUrl(recCardNews.getNewsFirstIconUrl());
                                    }
                                }
                                // The wrapper is added only when at least one entry was valid.
                                if (info.dataList.size() > 0) {
                                    newsList.add(info);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("recCardNews", "transfer recCardNews error", e);
                }
            } else if (TextUtils.equals("floatDvNews", contentType)) {
                if (TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error("floatDvNews", "main news floatDvNews info error");
                    continue;
                }
                // Dropped unless the news state type is 1, the same state for which requestNews
                // sends supportFloatNews as "true".
                if (NewsStateType.INSTANCE.getNewsStateType()
                        != 1) {
                    AppLog.error("floatDvNews", "newsState is not float mode, filter data");
                    continue;
                }
                AppLog.debugLongLegacy("floatDvNews", newsObj.toString());
                try {
                    if (newsObj.has("floatDvNews")) {
                        // The video prefix is recorded before the null and empty checks, so it
                        // stays even when the entry is skipped.
                        newsTypeSb.append(NewsType.TYPE_NORMAL_VIDEO_NEWS);
                        JSONObject floatDvNewsObj = newsObj.optJSONObject("floatDvNews");
                        if (floatDvNewsObj == null) {
                            continue;
                        }
                        JSONArray floatNewsList = floatDvNewsObj.optJSONArray("dataList");
                        if (floatNewsList == null || floatNewsList.length() <= 0) {
                            continue;
                        }
                        FloatDoubleVideoListInfo floatDoubleVideoInfo = new FloatDoubleVideoListInfo();
                        floatDoubleVideoInfo.setNewsType(27);
                        floatDoubleVideoInfo.setToken(traceId);
                        for (int p = 0; p < floatNewsList.length(); p++) {
                            JSONObject item = (JSONObject) floatNewsList.get(p);
                            FloatDoubleVideoSingleInfo doubleFloatVideoNews =
                                    new FloatDoubleVideoSingleInfo(
                                            item, traceId, getFromSource(), getFromPackageName(), p);
                            doubleFloatVideoNews.setCategory(2);
                            doubleFloatVideoNews.setTouTiaoReqId(mTouTiaoReqId);
                            doubleFloatVideoNews.setClassifyText(contentType);
                            if (doubleFloatVideoNews.checkValid()) {
                                floatDoubleVideoInfo.dataList.add(doubleFloatVideoNews);
                                //预加载图片
                                preLoadImageUrl(doubleFloatVideoNews.getNewsFirstIconUrl());
                            }
                        }
                        //至少两条数据才展示
                        if (floatDoubleVideoInfo.dataList.size() > 1) {
                            newsList.add(floatDoubleVideoInfo);
                        } else {
                            AppLog.error("floatDvNews",
                                    "data list size num error,floatDoubleVideoInfo.dataList.size:" +
                                            floatDoubleVideoInfo.dataList.size());
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("floatDvNews", "transfer floatDvNews error", e);
                }
            } else if (TextUtils.equals("advertCache", contentType)) {
                if (AdHelper.INSTANCE.canNotReceivedAd()) {
                    AppLog.debugLegacy(TAG, "advertCache hit but adsdk has not init,so drop adinfos");
                    continue;
                }
                AdCachePoolManager.AdCachePoolItem adCachePoolItem = AdCachePoolManager.Companion.getInstance().pollCachedAdFromPool("0");
                if (adCachePoolItem == null) {
                    continue;
                }
                ADInfo adInfo = null;
                try {
                    String ad = adCachePoolItem.getAd();
                    JSONObject advertJson = new JSONObject(ad);
                    // The token comes from the cached item's trace id, not from this response's
                    // traceId.
                    String token = adCachePoolItem.getTraceId();
                    adInfo = new ADInfo(advertJson, token, i, getFromSource(), getFromPackageName(), "main_view");
                    adInfo.setLoadTimes(times);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "cachePool error", e);
                }
                // A cached ad is added without checkValid and is not put in mCurrentAdInfos or
                // advertExt, so removeOldAd will not remove it on a later merge.
                if (adInfo != null) {
                    newsList.add(adInfo);
                    adInfo.setRelativePosition(newsList.indexOf(adInfo));
                    newsTypeSb.append(NewsType.TYPE_NORMAL_ADVERT_NEWS);
                }
            } else if (TextUtils.equals("manualCardNews", contentType)) {
                if (TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.warn(TAG, "ManualOperationCardNews info error");
                    continue;
                }
                try {
                    if (newsObj.has("article")) {
                        JSONObject objArticle = newsObj.optJSONObject("article");
                        if (objArticle == null) {
                            AppLog.warn(TAG, "ManualOperationCardNews info is empty");
                            continue;
                        }
                        NewsManualOperationInfo operationInfo = new NewsManualOperationInfo(objArticle, traceId, getFromSource(), getFromPackageName());
                        if (!operationInfo.isValid()) {
                            AppLog.warn(TAG, "ManualOperationCardNews info is valid");
                            continue;
                        }
                        if (NewsOperateExposureHelper.getInstance().isNeedIgnoreManualOperation(operationInfo)) {
                            AppLog.warn(TAG, "ManualOperationCardNews info is reached max operation times.");
                            continue;
                        }
                        // Marked for first-refresh exposure and given type 29 before being added.
                        operationInfo.setFirstRefreshExposure(true);
                        operationInfo.setNewsType(29);
                        operationInfo.setClassifyText(contentType);
                        operationInfo.setToken(traceId);
                        operationInfo.setLoadTimes(times);
                        newsList.add(operationInfo);
                        newsTypeSb.append(NewsType.TYPE_MANUAL_OPERATION_CARD);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "transfer manualCardNews error", e);
                }
            } else if(TextUtils.equals("tinyVideoNews", contentType)) {
                if (TextUtils.isEmpty(newsObj.toString())) {
                    AppLog.error("tinyVideoNews", "main news tinyVideoNews info error");
                    continue;
                }
                if (NewsStateType.INSTANCE.getNewsStateType() == 2) {
                    AppLog.error("tinyVideoNews", "newsState is card mode, filter data");
                    continue;
                }
                AppLog.debugLongLegacy("tinyVideoNews", newsObj.toString());
                try {
                    if(newsObj.has("article") ) {
                        // The video prefix is recorded before the list checks, so it stays even if
                        // the card is later rejected.
                        newsTypeSb.append(NewsType.TYPE_NORMAL_VIDEO_NEWS);
                        JSONObject  tinyVideoNewsJsonObj = newsObj.optJSONObject("article");
                        if(tinyVideoNewsJsonObj != null) {
                            JSONArray tinyVideoListDate = tinyVideoNewsJsonObj.optJSONArray("tinyVideoItems");
                            if(tinyVideoListDate != null && tinyVideoListDate.length() > 0) {

                                SmallVideoListInfo tinyVideoListInfo = new SmallVideoListInfo(
                                        tinyVideoNewsJsonObj, traceId, getFromSource(),getFromPackageName());

                                tinyVideoListInfo.setNewsType(28);
                                tinyVideoListInfo.setToken(traceId);

                                for (int s = 0; s < tinyVideoListDate.length(); s++) {
                                    JSONObject item = (JSONObject) tinyVideoListDate.get(s);
                                    SmallVideoSingleInfo tinyVideoNews = new SmallVideoSingleInfo(item, traceId,
                                            getFromSource(),getFromPackageName(),s);
                                    tinyVideoNews.setCategory(2);
                                    tinyVideoNews.setTouTiaoReqId(mTouTiaoReqId);
                                    tinyVideoNews.setClassifyText(contentType);
                                    if(tinyVideoNews.checkValid()) {
                                        tinyVideoListInfo.dataList.add(tinyVideoNews);
                                        //预加载前三条的图片
                                        if (s <= 2) {
                                            preLoadImageUrl(tinyVideoNews.getNewsFirstIconUrl());
                                        }
                                    }
                                }
                                //少于三条时不展示
                                if (tinyVideoListInfo.dataList.size() > 2) {
                                    newsList.add(tinyVideoListInfo);
                                } else {
                                    AppLog.error("tinyVideoNews","data list size num error," +
                                            "tinyVideoListInfo.dataList.size:"+ tinyVideoListInfo.dataList.size());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("tinyVideoNews", "transfer tinyVideoNews error", e);
                }
            } else {
                JSONObject articleObj = newsObj.optJSONObject("article");
                if (articleObj == null) {
                    AppLog.debugLegacy(TAG, "articleObj is null");
                    continue;
                }
                // mSourceId changes only when raw index 0 lands in this branch with an article
                // object.
                if (i == 0) {
                    mSourceId = articleObj.optString("source");
                }
                int newsType = articleObj.optInt("showType");
                // showType values outside the checkValid list are dropped here.
                if (!checkValid(newsType)) {
                    AppLog.error(TAG, "invalid newsType: " + newsType);
                    continue;
                }
                NewsInfo info = new NewsInfo(articleObj, traceId, getFromSource(), getFromPackageName());
                info.setTouTiaoReqId(mTouTiaoReqId);
                // Only search cards carry the response traceId as their trace id.
                if (TextUtils.equals("searchCard", contentType)) {
                    info.setTraceId(traceId);
                }
                info.setCategory(2);
                info.setLoadTimes(times);
                // Items carrying operate info are also dropped when the exposure helper says to
                // ignore them; items without it skip that check.
                if(info.checkValid() && (info.getNewsOperateInfo() == null
                        || !NewsOperateExposureHelper.getInstance().isNeedIgnoreNews(info))) {
                    info.setClassifyText(contentType);
                    info.requestType = requestType;
                    newsList.add(info);
                    // The prefix tells video items from articles by isVideo.
                    if(info.isVideo()){
                        newsTypeSb.append(NewsType.TYPE_NORMAL_VIDEO_NEWS);
                    } else{
                        newsTypeSb.append(NewsType.TYPE_NORMAL_ARTICLE_NEWS);
                    }
                }
            }
        }

        //把最后一条广告的 ext 设置到每条新闻上
        if (advertExt != null) {
            // Children of a double-video card get the ext too, because they sit inside the card
            // instead of in the top-level list.
            for (NewsInfo item : newsList) {
                if (item instanceof FloatDoubleVideoListInfo) {
                    for (FloatDoubleVideoSingleInfo floatDoubleVideo : ((FloatDoubleVideoListInfo) item).dataList) {
                        floatDoubleVideo.setExt(advertExt.toString());
                    }
                }
                item.setExt(advertExt.toString());
            }
        }

        // Trims the last underscore, e.g. "1_2_5_" becomes "1_2_5"; an empty builder stays empty.
        if(newsTypeSb.length() > 0 && newsTypeSb.charAt(newsTypeSb.length()-1) == '_') {
            newsTypeSb.deleteCharAt(newsTypeSb.length()-1);
        }
        // Stored here so the next requestNews can add this response's type sequence to its
        // parameters.
        MainNewsDataManager.getInstance().setLastRequestInfoToOtherProcess(newsTypeSb.toString(), requestType);
        printExtractedNewsInfo(newsList);
        return newsList;
    }

    /**
     * Bounds-checked lookup that returns null for a null list, an empty list or an index outside
     * it, so neighbours of the first or last item read as null.
     */
    private NewsInfo getItemData(List<NewsInfo> newsList, int index) {
        if (newsList == null || newsList.isEmpty() || index < 0 || index >= newsList.size()) {
            return null;
        }
        return newsList.get(index);
    }

    /**
     * 针对小视频混排的广告插入
     */
    private void dealSmallVideoCardAd(ArrayList<NewsInfo> newsList) {
        try {
            if (AdHelper.INSTANCE.canNotReceivedAd()) {
                AppLog.debugLegacy(TAG, "dealSmallVideoCardAd canNotReceivedAd return");
                return;
            }
            ConfigItem configItem = NewsConfigManager.getInstance().getCurrentGlobalConfig();
            TinyVideoConfig tinyVideoConfig = configItem.mTinyVideoConfig;
            AppLog.debugLegacy(TAG, "dealSmallVideoCardAd tinyVideoConfig :"+tinyVideoConfig);

            // adNum must be non-zero and both order lists must have exactly adNum entries; adNum 2
            // with lists of sizes 2 and 2 passes, sizes 2 and 1 return.
            if (tinyVideoConfig == null
                    || tinyVideoConfig.adNum == 0
                    || tinyVideoConfig.adInsertOrder == null
                    || tinyVideoConfig.adInsertOrder.isEmpty()
                    || tinyVideoConfig.adInsertOrder.size() != tinyVideoConfig.adNum
                    || tinyVideoConfig.adjacentAdInsertOrder == null
                    || tinyVideoConfig.adjacentAdInsertOrder.isEmpty()
                    || tinyVideoConfig.adjacentAdInsertOrder.size() != tinyVideoConfig.adNum) {
                AppLog.debugLegacy(TAG, "dealSmallVideoCardAd tinyVideoConfig not config or error");
                return;
            }

            if (newsList == null || newsList.isEmpty()) {
                return;
            }

            //小视频卡片在末尾或与广告相邻时需要移动插入位置
            boolean isShiftInsertPosition = false;
            SmallVideoListInfo smallVideoCardGroup = null;
            // Every small-video card is checked; the last one found is the card passed on, while
            // the shift flag becomes true if any of them is last in the list or next to an ADInfo.
            for (int index = 0; index < newsList.size(); index ++) {
                NewsInfo itemInfo = newsList.get(index);
                  if (itemInfo instanceof SmallVideoListInfo) {
                      smallVideoCardGroup = (SmallVideoListInfo) itemInfo;
                      if (index == newsList.size() - 1) {
                          isShiftInsertPosition = true;
                      }
                      NewsInfo beforeNewsInfo = getItemData(newsList, index - 1);
                      NewsInfo afterNewsInfo = getItemData(newsList, index + 1);
                      if (beforeNewsInfo instanceof ADInfo
                              || afterNewsInfo instanceof ADInfo) {
                          isShiftInsertPosition = true;
                      }
                }
            }

            AppLog.debugLegacy(TAG, "dealSmallVideoCardAd isShiftInsertPosition :"+isShiftInsertPosition);
            if (smallVideoCardGroup != null) {
                AdSmallVideoManager.INSTANCE.insertAd(mContext, smallVideoCardGroup, isShiftInsertPosition);
            } else {
                AppLog.debugLegacy(TAG, "dealSmallVideoCardAd no smallVideoCardGroup");
            }
        } catch (Exception exception) {
            AppLog.errorWithThrowable(TAG,"dealSmallVideoCardAd",exception);
        }
    }

    /**
     * Whitelist of showType values kept by the default branch: 0, 1, 2, 3 and 101; anything else,
     * such as 4, is dropped.
     */
    public static boolean checkValid(int newsType) {
        return (newsType == 0 || newsType == 1
                || newsType == 3
                || newsType == 101
                || newsType == 2);
    }

    /**
     * Downloads the image into Glide's disk cache as raw data without a view target, so later
     * loads of the same URL can be served from disk; empty URLs are ignored.
     */
    private void preLoadImageUrl(String imageUrl) {
        if(!TextUtils.isEmpty(imageUrl)) {
            if(mRequestOptions == null) {
                mRequestOptions = new RequestOptions();
            }
            Glide.with(mContext)
                    .downloadOnly()
                    .load(imageUrl)
                    .apply(mRequestOptions)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<File> target, boolean isFirstResource) {
                            AppLog.errorWithThrowable(TAG, "onLoadFailed:" + o, e);
                            // Returning false from both listener methods leaves Glide's own
                            // handling in place; the listener only logs.
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            AppLog.debugLegacy(TAG, "model:" + model + "resource:" + resource.getAbsolutePath());
                            return false;
                        }
                    }).submit();
        }
    }

    /**
     * Dumps every extracted item, only when logging is enabled.
     */
    private void printExtractedNewsInfo(ArrayList<NewsInfo> newsList) {
        if (AppLog.logEnabled) {
            AppLog.debugLegacy(TAG, "######start print news info######");
            for (int i = 0; i < newsList.size(); i++) {
                AppLog.debugLegacy(TAG, "No." + i + " news ==> " + newsList.get(i).toString());
            }
            AppLog.debugLegacy(TAG, "######end of print news info######");
        }
    }

    /**
     * Replaces the saved list with the new items and clears the current-ad list; the listener
     * receives mSavedNewsInfo itself and the number of new items.
     */
    private void processNewsInfoByInit(ArrayList<NewsInfo> newsInfos, int requestType) {
        mCurrentAdInfos.clear();
        mSavedNewsInfo.clear();
        mSavedNewsInfo.addAll(newsInfos);
        if (mRefreshListener != null) {
            mRefreshListener.onNewsRefreshSuccess(mSavedNewsInfo, newsInfos.size(), requestType);
        }
    }

    /**
     * 自动刷新：卡片状态下整体替换列表，否则按手动刷新处理
     */
    private void processNewsInfoWhenAutoRefresh(ArrayList<NewsInfo> newsInfos, int requestType) {
        // In card state the list is replaced; otherwise the new items are placed before trimmed
        // history as in processNewsInfoWhenClickRefresh.
        if (NewsStateType.INSTANCE.isCarded()) {
            //card status
            processNewsInfoByInit(newsInfos, requestType);
        } else {
            processNewsInfoWhenClickRefresh(newsInfos, requestType);
        }
    }



    /**
     * 点击换一换：整体替换列表
     */
    private void processNewsInfoWhenClickChange(ArrayList<NewsInfo> newsInfos, int requestType) {
        // Same steps as processNewsInfoByInit: clear current ads, replace the saved list, and
        // report the new item count.
        mCurrentAdInfos.clear();
        mSavedNewsInfo.clear();
        mSavedNewsInfo.addAll(newsInfos);
        if (mRefreshListener != null) {
            mRefreshListener.onNewsRefreshSuccess(mSavedNewsInfo, newsInfos.size(), requestType);
        }
    }

    /**
     * 手动刷新：新数据插到前面，历史最多保留 50 条
     */
    private void processNewsInfoWhenClickRefresh(ArrayList<NewsInfo> newsInfos, int requestType) {
        // Order matters: history is trimmed, old ads and labelled items are removed, then new
        // items go in front. With 60 saved and 10 new, items 50 to 59 are dropped, removals run,
        // and the result is the 10 new items followed by at most 50 older ones.
        ArrayList<NewsInfo> tempNews = new ArrayList<>(newsInfos);
        if (mSavedNewsInfo.size() >= 50) {
            ArrayList<NewsInfo> oldNews = new ArrayList<>(mSavedNewsInfo.subList(50, mSavedNewsInfo.size()));
            // removeAll removes every element equal to a trimmed one, including any equal element
            // that sat before index 50.
            mSavedNewsInfo.removeAll(oldNews);
            AppLog.debugLegacy(TAG, "remove history for manual refresh:" + oldNews.size());
        }
        // Removes ads from the previous merge before the history is reused, then records this
        // response's ads as the ones to remove next time.
        removeOldAd();
        removeDuplicateNews();

        ArrayList<NewsInfo> historyNews = new ArrayList<>(mSavedNewsInfo);
        mSavedNewsInfo.clear();
        tempNews.addAll(historyNews);
        mSavedNewsInfo.addAll(tempNews);

        if (mRefreshListener != null) {
            // The count passed is the number of new items, not the size of the merged list.
            mRefreshListener.onNewsRefreshSuccess(mSavedNewsInfo, newsInfos.size(), requestType);
        }
    }


    /**
     * 根据 requestType 处理数据：5 为加载更多，其余已知类型整体替换列表
     */
    private void processNewsInfos(ArrayList<NewsInfo> newsList, int requestType) {
        // Types 1 to 4, 6 to 11 and 14 to 16 replace the list; 5 is load-more; any other type,
        // such as 12 or 13, is dropped without notifying the listener. Type 15 never arrives here,
        // since the callback turns it into 1.
        AppLog.debugLegacy(TAG, "process news info from server, size: " + newsList.size() + ", type: " + requestType);
        switch (requestType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
                processNewsInfoByInit(newsList, requestType);
                break;
            case 5:
                processNewsInfoByUpdate(newsList, requestType);
                break;
            default:
                break;
        }
    }

    /**
     * Reports the number of load-more items together with the current mSourceId.
     */
    private void reportRefreshByScroll(int pSize) {
        Map<String, String> dataItem = new HashMap<>();
        dataItem.put("count", String.valueOf(pSize));
        dataItem.put("source_id", mSourceId);
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|005|55|035", dataItem);
    }

    /**
     * Load-more items go straight to the listener and are not added to mSavedNewsInfo, so a later
     * manual refresh merges only the saved list.
     */
    private void processNewsInfoByUpdate(ArrayList<NewsInfo> newsInfos, int requestType) {
        if (mRefreshListener != null) {
            mRefreshListener.onNewsUpdateSuccess(newsInfos, requestType);
        }
        reportRefreshByScroll(newsInfos.size());
    }

    /**
     * Resets each saved item's newsType to its original type, undoing first-item changes, then
     * removes items labelled hot, top or dislike and any with classifyText "hotTopic".
     */
    private void removeDuplicateNews() {
        Iterator<NewsInfo> iterator = mSavedNewsInfo.iterator();
        while (iterator.hasNext()) {
            NewsInfo newsInfo = iterator.next();
            newsInfo.setNewsType(newsInfo.getNewsOriginalType());
            // 移除热点、置顶、dislike 以及 hotTopic 的新闻
            if (TextUtils.equals(NewsConstant.NEWS_LABEL_HOT, newsInfo.getNewsLabel())
                    || TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, newsInfo.getNewsLabel())
                    || TextUtils.equals(NewsConstant.NEWS_LABEL_DISLIKE, newsInfo.getNewsLabel())
                    || TextUtils.equals("hotTopic", newsInfo.getClassifyText())) {
                AppLog.debugLegacy(TAG, "remove exists news:" + newsInfo.getNewsTitle());
                iterator.remove();
            }
        }
    }

    /**
     * Removes from the saved list every ad recorded by the previous merge, then rotates the
     * current ads into the previous set only when there are some, so a response without ads keeps
     * the older set.
     */
    protected void removeOldAd() {
        Iterator<ADInfo> iterator = mPreviousAdInfos.iterator();
        while (iterator.hasNext()) {
            ADInfo adInfo = iterator.next();
            if (mSavedNewsInfo.remove(adInfo)) {
                AppLog.debugLegacy(TAG, "remove previous ad info: " + adInfo.getNewsTitle());
            }
        }

        if (mCurrentAdInfos.size() > 0) {
            mPreviousAdInfos.clear();
            mPreviousAdInfos.addAll(mCurrentAdInfos);
        }
    }

    /**
     * Reports a network failure with error_code 2 when a connection exists and 1 when none, always
     * for page 1.
     */
    private void reportNewsInfoRequestFail() {
        Map<String, String> extension = new HashMap<>();
        // 有网络连接
        if (NetworkUtils2.isNetworkConnected(mContext)) {
            extension.put("error_code", "2");
        }
        // 无网络连接
        else {
            extension.put("error_code", "1");
        }
        extension.put("page", "1");
        VivoDataReporter.getInstance().reportEventChecked(0, "00044|035", extension);
    }

    /**
     * Reports a server-declared error with its retcode and the response traceId.
     */
    private void reportNewsResponseError(String errorCode, String requestId) {
        Map<String, String> extension = new HashMap<>();
        extension.put("error_code", errorCode);
        extension.put("request_id", requestId);
        extension.put("page", "1");
        VivoDataReporter.getInstance().reportEventChecked(0, "00044|035", extension);
    }

    /**
     * Logged and reported for each advert entry that is missing, unsuccessful or has no adUuid.
     */
    private void reportAdRequestFail() {
        AppLog.debugLegacy(TAG, "onSusscess: got adInfo failed");
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|016|46|035", new HashMap<>());
    }

    public String getAdPositionIds() {
        return mAdPositionIds;
    }

    public String getFromPackageName() {
        return mFromPackageName;
    }

    public String getFromSource() {
        return mFromSource;
    }

    /**
     * Returns a copy, so callers cannot change the saved list through it.
     */
    public ArrayList<NewsInfo> getSavedNewsInfo() {
        return new ArrayList<>(mSavedNewsInfo);
    }

    /**
     * Queues the request on HeavyWorkerThread and returns at once; the result arrives later
     * through mMoreNewsInfoCallback. The biddingAdToken is sent only when ads can be received and
     * the token is non-empty.
     */
    public int requestNews(final int requestType, String biddingAdToken) {
        AppLog.debugLegacy(TAG, "requestNews, requestType: " + requestType + " cardState:"+ NewsStateType.INSTANCE.isCarded());
        if (TextUtils.isEmpty(mRequestUrl)) {
            AppLog.error(TAG, "empty url===");
            return REQUEST_RESULT_ERROR;
        }
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean isFirstRefresh;
                //除加载更多外都重置加载次数
                if(requestType != 5) {
                    mCount = 1;
                }
                if (mCount == 1) {
                    isFirstRefresh = true;
                } else {
                    isFirstRefresh = false;
                }
                AppLog.debugLegacy(TAG,"requestNews isFirstRefresh: " + isFirstRefresh);
                // When MainNewsStorage serves cached data through the same callback, the server is
                // queried again with type 1 only while the feed is on screen and not restoring in
                // background; otherwise the cache refresh time is cleared.
                if (MainNewsStorage.INSTANCE.checkIfUsingCached(isFirstRefresh,requestType, 1, mMoreNewsInfoCallback)) {
                    AppLog.debugLegacy(TAG,"requestNews use cache ");
                    //使用了缓存时，若在负一屏内则再向服务端请求一次
                    if(MainViewNewsManager.getInstance().isInMiraFen() && !MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()) {
                        AppLog.debugLegacy(TAG,"requestNews use cache and in mirafen,so request server again");
                        requestNews(1, biddingAdToken);
                    } else {
                        MainViewNewsManager.getInstance().clearCacheRefreshTime();
                    }
                    return;
                }
                Map<String, String> requestMap = new HashMap<>();
                // The ad flag, the bidding token and later adsCacheNum are all left out or set
                // false while the ad SDK cannot receive ads.
                if (AdHelper.INSTANCE.canNotReceivedAd()) {
                    requestMap.put("isAdvert", Boolean.FALSE.toString());
                    AppLog.debugLegacy(TAG, "requestNews put isAdvert: false");
                } else {
                    requestMap.put("isAdvert", Boolean.TRUE.toString());
                    AppLog.debugLegacy(TAG, "requestNews put isAdvert: true");
                    if (!TextUtils.isEmpty(biddingAdToken)) {
                        AppLog.debugLegacy(TAG, "requestNews put biddingAdToken:");
                        // The token is URL-encoded before it goes into the map.
                        requestMap.put("biddingJson", EncodeUtils.urlEncode(biddingAdToken));
                    }
                }
                requestMap.put("requestFrom", "6");
                requestMap.put("ip", BaseUtils.getIpAddress(mContext));
                requestMap.put("cityName", SharedPreferenceUtils.getSettingString(mContext, "mirafen_city_name"));
                requestMap.put("isCard", String.valueOf(NewsStateType.INSTANCE.isCarded()));

                requestMap.put("at", SystemPropertyUtil2.getYdaName());
                requestMap.put("extraParam", "video");

                requestMap.put("entry", SystemPropertyUtil2.getEntryName());
                requestMap.put("entryModel", SystemPropertyUtil2.getModel());
                requestMap.put("projectModel", SystemPropertyUtil2.getProductName());

                requestMap.put("isReRank","false");
                requestMap.put("scene", BaseUtils.isCompatFeatureEnabled(mContext)?"1":"0");
                requestMap.put("supportTopArea", "true");
                // Float news is requested only for state type 1, matching the floatDvNews filter
                // in extractNewsInfo.
                requestMap.put("supportFloatNews", NewsStateType.INSTANCE.getNewsStateType() == 1 ? "true" : "false");
                requestMap.put("supportHotSpot", "true");
                requestMap.put("supportSelfTopic","true");
                requestMap.put("needFloatDvNews",
                        NewsConfigManager.getInstance().getCurrentGlobalConfig().floatDvSwitch ? "true" : "false"
                );
                // 个性化推荐开关
                requestMap.put("personalRecommend", MainNewsSettingController.INSTANCE.isPersonRecommendOpened() ? "1" : "0");
                requestMap.put("oStatus", SystemPropertyUtil2.getOaidStatus(mContext));
                requestMap.put("imei", SystemPropertyUtil2.getImei(mContext));

                requestMap.put("supportGuessLike", "true");
                // The raw request type goes to the server as sent, before the callback's 15-to-1
                // mapping.
                requestMap.put("mirafenRecommendType", String.valueOf(requestType));
                // loadTimes is the current page count, 1 for every non-load-more request.
                requestMap.put("loadTimes", String.valueOf(mCount));
                // 是否屏蔽偏好选择
                requestMap.put("shieldPrefChoose", String.valueOf(MainNewsGuidePopupController.INSTANCE.isShieldPrefChoose()));
                requestMap.put("dayFirstOpen", NewsHotSelectedHelper.getInstance().isDayFirstOpen() ? "true" : "false");
                requestMap.put("supportHconfig", "true");
                requestMap.put("limit", "13");
                requestMap.put("isSupportHSOperation", "true");

                // 已曝光的新闻
                requestMap.put("exposureList", NewsOperateExposureHelper.getInstance().getEntireExposedNews());
                // Manually operated news already exposed is sent only on the first page.
                if (mCount == 1) {
                    requestMap.put("exposureOpNews", NewsOperateExposureHelper.getInstance().getExposureManualOpNews());
                }

                // The feature list is rebuilt for each request because it reads the HEVC support
                // and the current global config.
                requestMap.put(RequestNewsConfig.REQUEST_NEWS_CONFIG_TAG, buildFeatureValues());
                requestMap.put("oaid", SystemPropertyUtil2.getOaid(mContext));
                requestMap.put("vaid", SystemPropertyUtil2.getVaid(mContext));
                requestMap.put("supportNewDislike","1");
                requestMap.put("cardType", String.valueOf(NewsStateType.INSTANCE.getNewsStateType()));
                requestMap.put("tab",
                        String.valueOf(0)
                );
                requestMap.put("openId", AccountManager.getInstance().getOpenId());
                String touTiaoSwitch = String.valueOf(NewsConfigManager.getInstance().getCurrentGlobalConfig().jumpShortVideo);
                requestMap.put("jumpShortVideo",touTiaoSwitch);
                // 微信版本相关参数
                AdUtils.addWXVerParams(requestMap);
                if(!AdHelper.INSTANCE.canNotReceivedAd()) {
                    // Tells the server how many ads are waiting in cache pool "0", which
                    // advertCache entries draw from.
                    requestMap.put("adsCacheNum", String.valueOf(AdCachePoolManager.Companion.getInstance().getAdCachePoolCount("0")));
                }

                //是否支持 AVIF 格式的图片
                if(NewsConfigManager.getInstance().isSupportAVIF()) {
                    requestMap.put("supportPicFormat","1");
                }

                // In floated state a NewsFeedFloatedDisplayType event is posted and its display
                // type read back from the same object right after posting.
                if (NewsStateType.INSTANCE.isFloated()) {
                    NewsFeedFloatedDisplayType displayTypeInfo = new NewsFeedFloatedDisplayType();
                    EventBus2.getInstance().post(displayTypeInfo);
                    requestMap.put("displayType", String.valueOf(displayTypeInfo.getDisplayType()));
                }

                requestMap.put("firstRefresh", String.valueOf(SharedPreferenceUtils.consumeFirstRefresh(mContext)));

                // A fresh unique id per request, sent as adTraceId and passed again to the bidding
                // result report.
                String adTraceId = SystemPropertyUtil2.getUniqueId();
                requestMap.put("adTraceId", adTraceId);
                requestMap.put("fullScreen", String.valueOf(MainViewNewsManager.getInstance().isFullScreenState()));

                // 带上上一次请求的信息
                MainNewsDataManager.parserLastRequestInfoAddMap(requestMap,MainNewsDataManager.getInstance().getLastRequestInfo());

                // Device parameters come first, so any key also in requestMap takes the requestMap
                // value.
                Map<String, String> maps = new HashMap<>(DeviceParams.buildParams());
                maps.putAll(requestMap);

                // Captured just before posting, so the reported duration covers the network call
                // and parsing.
                mRequestTime = SystemClock.elapsedRealtime();
                if (AppLog.logEnabled) {
                    // Only requestMap entries are logged, not the device parameters merged into
                    // maps.
                    requestMap.forEach(((key, value) -> AppLog.debugLegacy(TAG, "request maps:" + key + ":" + value)));
                }
                AppLog.debugLegacy(TAG, "The desktop process is killed, mirafen Refresh");
                // The request type travels as the request tag and comes back to the callback as an
                // Object.
                HttpUtils2.postJsonMap(mRequestUrl, mMoreNewsInfoCallback, maps,requestType);
                NewsHotSelectedHelper.getInstance().isNeedUpdateFirstDayTimeStamp();
                // Reported after the post has been issued, with an empty first argument and this
                // request's adTraceId.
                DataReportHelper2.getInstance().reportBiddingResult("", adTraceId,biddingAdToken);
            }
        });
        return REQUEST_RESULT_OK;
    }

    /**
     * Shared handler for both server responses and cached results from MainNewsStorage; it reads
     * and updates mCount and the per-response id fields.
     */
    private final RequestCallback2 mMoreNewsInfoCallback = new RequestCallback2() {

        @Override
        public void onSusscess(String result, int requestFrom, Object requestType) {
            int type;
            // Non-Integer tags and type 15 are both handled as type 1, e.g. a tag of 15 is treated
            // as an initial load.
            if(requestType instanceof Integer) {
                try {
                    type = (Integer) requestType;
                    // 类型 15 按 1 处理
                    if (type == 15) {
                        type = 1;
                    }
                } catch (Exception exception) {
                    AppLog.errorWithThrowable(TAG,"Get requestType failed: ", exception);
                    type = 1;
                }
            } else {
                type = 1;
            }

            // Called before mCount is increased, so only a first-page result is flagged.
            MainNewsStorage.INSTANCE.checkIfSaveFirstFlush(mCount == 1,requestFrom,result,1);

            AppLog.debugLegacy(TAG, "onResult, request type: " + type);
            // Triggers the recommend page's exposure resume only on the first result, then clears
            // the flag.
            if(MainViewNewsManager.getInstance().getNewsListIsFirstReport()) {
                MainNewsChannelManager.INSTANCE.getRecommendPagerItem().onExposeRecyclerViewResume();
            }
            MainViewNewsManager.getInstance().setNewsListIsFirstReport(false);
            // An empty body is reported with error type "2", which gives the listener code 512;
            // mCount is not increased.
            if (TextUtils.isEmpty(result)) {
                onFailedResult("Data empty", type, mRequestTime, "2");
                FailureFFPMReportKt.reportNewsGetDataFail(1,"news result from server is empty");
                return;
            }
            // count is the page this result belongs to and becomes the load times on each item;
            // after a first page, count is 1 and mCount becomes 2.
            int count = mCount;
            mCount ++;
            try {
                JSONObject json = new JSONObject(result);
                String curTraceId = json.optString("traceId");
                // These ids are overwritten by every response, with an empty string when absent,
                // before extraction uses them.
                mTouTiaoReqId = json.optString("touTiaoReqId");
                mtouTiaoCardReqId = json.optString("touTiaoCardReqId");
                mAdPositionIds = json.optString("positionIds");
                JSONArray newsJsonArray = json.optJSONArray("data");
                JSONObject userProperties = json.optJSONObject("userProperties");
                String version =  json.optString("ruleVersion");
                long validInWLAN = json.optLong("validInWLAN");
                long autoRefreshTimeInterval = json.optLong("validInMobileNet");
                long riseInWLAN =  json.optLong("slideValidInWLAN");
                long riseInMobileNet =  json.optLong("slideValidInMobileNet");
                // When "clientTransform" is absent the first-item change below runs by default.
                boolean newsType = json.optBoolean("clientTransform", true);
                AppLog.debugLegacy(TAG,"is need try to transform first newstype:" + newsType);
                String state = json.optString("message");
                String errorCode = json.optString("retcode");
                int recSource = json.optInt("recSource", -1);
                // recSource is stored and synced to the global config only when the response
                // includes it.
                if(recSource != -1) {
                    NewsConfigManager.getInstance().getCurrentGlobalConfig().userRecSource = recSource;
                    NewsConfigManager.getInstance().syncAll();
                }
                // A "message" of "error" is a failure even with valid JSON, reported with the
                // server retcode.
                if (TextUtils.equals(state, "error")) {
                    onFailedResult("Error", type, mRequestTime, "2");
                    reportNewsResponseError(errorCode,curTraceId);
                    FailureFFPMReportKt.reportNewsGetDataFail(1,"msg is error");
                    return;
                }
                // A missing or empty "data" array also goes to the failure path with error type
                // "2".
                if (newsJsonArray == null || newsJsonArray.length() == 0) {
                    onFailedResult("List empty", type, mRequestTime, "2");
                    NewsDataReportHelper.INSTANCE.reportNewsInfoNull(curTraceId, "1", "1", "1");
                    FailureFFPMReportKt.reportNewsGetDataFail(1,"news array is  null");
                    return;
                }
                AppLog.debugLegacy(TAG, "news from server size: " + newsJsonArray.length() + ", reRankRuleVersion: " + version + ", requestId: " + curTraceId);
                if(mRequestTime != -1){
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("page", "1");
                    data.put("req_status", "1");
                    data.put("req_id", curTraceId);
                    NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(data,mRequestTime,SystemClock.elapsedRealtime());
                }
                // Any type but load-more releases the playing video view and marks ads for
                // refresh.
                if(type != 5) {
                    VideoPlayerManager.getInstance().releaseVideoView(false);
                    MainViewNewsManager.getInstance().setRefreshAds(true);
                } else {
                    MainViewNewsManager.getInstance().setRefreshAds(false);
                }
                ArrayList<NewsInfo> newsList = extractNewsInfo(newsJsonArray, curTraceId, type,count);

                // Small-video ads are inserted into the extracted list before any listener sees
                // it.
                dealSmallVideoCardAd(newsList);
                //缓存返回的数据不上报数量
                if(!MainNewsStorage.INSTANCE.isFromCached(requestFrom)) {
                    NewsDataReportHelper.INSTANCE.reportRequestNewsCount(newsList.size(), "1");
                }

                //找到第一条 default 新闻并按类型做首条转换；若之前先遇到浮动新闻卡则不转换
                if (type != 5 && newsType) {
                    for (NewsInfo newsInfo : newsList) {
                        if (TextUtils.equals("default",newsInfo.getClassifyText())) {
                            final int ownNewsType = newsInfo.getNewsType();
                            // Example: a first default item with type 2 or 101 is flagged for the
                            // first-item change; type 3 becomes 1 only in floated state; any other
                            // type is left as is, and the loop stops at that first default item.
                            if (ownNewsType == 2 || ownNewsType == 101) {
                                newsInfo.setNewsFirstChange(true);
                            } else if (ownNewsType == 3) {
                                if (NewsStateType.INSTANCE.isFloated()) {
                                    newsInfo.setNewsType(1);
                                }
                            }
                            break;
                        } else {
                            if (newsInfo instanceof FloatNewsListInfo) {
                                AppLog.debugLegacy(TAG, "Float video news is exist before big video or three picture, don't change to small.");
                                break;
                            }
                        }
                    }
                }

                // Auto-refresh success fires only for type 6 with at least one item; an empty
                // type-6 list triggers neither success nor failure.
                if (newsList.size() > 0) {
                    if (type == 6 && mAutoRefreshCallback != null) {
                        mAutoRefreshCallback.onRefreshSuccess();
                    }
                }
                processNewsInfos(newsList, type);
            } catch (Exception e) {
                AppLog.error(TAG, "result from server is not json format");
                onFailedResult("Exception", type, mRequestTime, "3");
                NewsDataReportHelper.INSTANCE.reportNewsInfoNull(null, "2", "1", "1");
                FailureFFPMReportKt.reportNewsGetDataFail(1,"result from server is not json: "+result);
            }
        }

        @Override
        public void onError(String msg, Object requestType) {
            AppLog.error(TAG, "onFailed:" + msg);
            MainViewNewsManager.getInstance().setRefreshAds(false);
            int type;
            if(requestType instanceof Integer) {
                try {
                    type = (Integer) requestType;
                    // 类型 15 按 1 处理
                    if (type == 15) {
                        type = 1;
                    }
                } catch (Exception exception) {
                    AppLog.errorWithThrowable(TAG,"Get requestType failed: ", exception);
                    type = 1;
                }
            } else {
                type = 1;
            }
            onFailedResult(msg, type, mRequestTime, "1");
            // The first-load failure event is sent only once, while the first-report flag is still
            // set.
            if(MainViewNewsManager.getInstance().getNewsListIsFirstReport()) {
                AppLog.error(TAG,"requestNews first init fail");
                FailureFFPMReportKt.reportFFPMEvent(64,3,1,1,
                        "networkType:" + NetworkManager.getInstance().getNetworkType() + "  News: "+ msg);
                MainViewNewsManager.getInstance().setNewsListIsFirstReport(false);
            }
            FailureFFPMReportKt.reportNewsGetDataFail(1,"networkType:" + NetworkManager.getInstance().getNetworkType() + "  News: "+ msg);
            reportNewsInfoRequestFail();
        }

        // Maps error type to the listener code: "1" gives the current network state, "2" gives
        // 512, anything else 1024. Type 6 also notifies the auto-refresh callback, and the
        // duration report needs a recorded request time.
        private void onFailedResult(String msg, final int requestType, long requestTime, String errorType) {
            if (mRefreshListener != null) {
                if ("1".equals(errorType)) {
                    mRefreshListener.onNewsRefreshFail(NetworkManager.getInstance().getPemNetState(), requestType);
                } else if ("2".equals(errorType)) {
                    mRefreshListener.onNewsRefreshFail(512, requestType);
                } else {
                    mRefreshListener.onNewsRefreshFail(1024, requestType);
                }
            }

            if (mAutoRefreshCallback != null && requestType == 6) {
                mAutoRefreshCallback.onRefreshFail();
            }
            if (requestTime != -1) {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("page", "1");
                data.put("req_status", "0");
                data.put("error_code", msg);
                data.put("error_type", errorType);
                NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(data,requestTime,SystemClock.elapsedRealtime());
            }
        }
    };

    public void setNewsRefreshListener(NewsDataRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * An empty or null URL makes requestNews return REQUEST_RESULT_ERROR without queuing work.
     */
    public void setRequestUrl(String url) {
        mRequestUrl = url;
    }

    /**
     * Every item parsed afterwards is tagged with this package name.
     */
    public void setFromPackageName(String packageName) {
        mFromPackageName = packageName;
    }

    /**
     * Every item parsed afterwards is tagged with this source.
     */
    public void setFromSource(String source) {
        mFromSource = source;
    }

    /**
     * Replaces any earlier callback; null turns off the type-6 notifications.
     */
    public void setAutoRefreshCallback(AutoRefreshCallback autoRefreshCallback) {
        mAutoRefreshCallback = autoRefreshCallback;
    }

    /**
     * onRefreshSuccess is called for a type-6 response that yields at least one item;
     * onRefreshFail for any type-6 failure through onFailedResult.
     */
    public interface AutoRefreshCallback {
        void onRefreshSuccess();
        void onRefreshFail();
    }
}
