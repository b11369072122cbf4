/*
 * Runs the news search screen's data: it keeps search history, recommended keywords and search
 * results in memory, and hands the activity copies through its getters. History is mirrored into a
 * content provider, and keyword and result lists come from HTTP POST requests. Each method that
 * loads or edits data first checks the activity reference and updates memory on the caller's
 * thread. It then posts the provider or network work to HeavyWorkerThread and calls
 * refreshRecommendList or refreshSearchResult when a response arrives. A search also records its
 * text in history before any request is made. Once onActivityDestroyed clears the activity
 * reference, later calls return early and pending callbacks skip their refresh.
 */
package com.vivo.mirafen.news.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import com.vivo.mirafen.basemodules.bigdata.FFPMLevel.LevelThree;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble.TroubleOne;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchNewsActivityPresenter {
    private static final String TAG = "SearchNewsActivityPresenter";
    /**
     * Caps both the in-memory history list and the LIMIT clause of the provider query, so the two
     * stay the same length.
     */
    private static final int HISTORY_MAX_NUM = 20;
    /**
     * Applied only when getSearchRecommendList is called, not when the server response is parsed,
     * so the stored list may briefly hold more.
     */
    private static final int RECOMMEND_MAX_NUM = 6;
    /**
     * Origin codes passed as fromType to requestNewsSearchResult; in the shown code only
     * FROM_HOTSPOT and FROM_RECOMMEND are read, to decide whether an empty result gets reported.
     */
    public static final int FROM_RETRY = -1;
    public static final int FROM_USER_INPUT = 0;
    public static final int FROM_RECOMMEND = 1;
    public static final int FROM_HOTSPOT = 2;
    public static final int FROM_HISTORY = 3;

    /**
     * Null means the screen is gone; isActivityAlive and every callback test this reference before
     * using it.
     */
    private SearchNewsActivity mActivity;
    /**
     * 搜索推荐
     */
    private ArrayList<String> mSearchRecommendList = new ArrayList<>();

    /**
     * 搜索历史
     */
    private ArrayList<String> mSearchHistoryList = new ArrayList<>();

    /**
     * 搜索结果
     */
    private ArrayList<NewsInfo> mSearchResultList = new ArrayList<>();

    SearchNewsActivityPresenter(SearchNewsActivity activity) {
        mActivity = activity;
    }

    /**
     * 获取搜索历史列表
     */
    ArrayList<String> getSearchHistoryList(){
        // Returns a copy, so a caller can't change the presenter's list and a later swap or clear
        // can't change what the caller holds.
        return new ArrayList<>(mSearchHistoryList);
    }

    /**
     * 获取搜索推荐列表
     */
    ArrayList<String> getSearchRecommendList(){
        // Trims the stored list itself, not just the copy: if the server sent 10 words, the first
        // 6 are kept and the other 4 are dropped for good.
        if(mSearchRecommendList.size() > RECOMMEND_MAX_NUM) {
            mSearchRecommendList = new ArrayList<String>(mSearchRecommendList.subList(0, RECOMMEND_MAX_NUM));
        }
        return new ArrayList<>(mSearchRecommendList);
    }

    /**
     * 获取搜索结果列表
     */
    ArrayList<NewsInfo> getSearchResultList(){
        return new ArrayList<>(mSearchResultList);
    }

    /**
     * 初始化搜索历史列表
     */
    void initSearchHistory() {
        if (!isActivityAlive()) {
            AppLog.info(TAG, "activity not alive");
            return;
        }
        AppLog.debugLegacy(TAG, "[history] initSearchHistory");
        // The provider query runs on the worker thread, and only the finished list is handed back
        // to the UI thread.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may be destroyed between posting the task and
                // the task running.
                if (!isActivityAlive()) {
                    AppLog.debugLegacy(TAG, "initSearchHistory run: activity not alive");
                    return;
                }
                final ContentResolver resolver = mActivity.getContentResolver();
                Cursor cursor = null;
                try {
                    // The sort string also carries the LIMIT, so at most HISTORY_MAX_NUM rows come
                    // back in descending _id order, each read in order into the list.
                    cursor = resolver.query(ProviderUris.NEWS_SEARCH_HISTORY_URI, null,
                            null, null, "_id DESC LIMIT " + HISTORY_MAX_NUM);
                    if (cursor != null) {
                        // An empty table leaves the in-memory list as it is, rather than replacing
                        // it with an empty one.
                        if (cursor.getCount() > 0) {
                            // Throws if the column is missing; the catch below logs it, and the
                            // in-memory list stays unchanged.
                            final int historyIndex = cursor.getColumnIndexOrThrow("historyText");
                            final ArrayList<String> searchHistoryList = new ArrayList<>();
                            while (cursor.moveToNext()) {
                                final String history = cursor.getString(historyIndex);
                                AppLog.debugLegacy(TAG, "[history] query news history: " + history);
                                searchHistoryList.add(history);
                            }
                            // The field is replaced with a fresh copy on the UI thread instead of
                            // being written from the worker thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSearchHistoryList = new ArrayList<>(searchHistoryList);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "[history] query news history fail", e);
                } finally {
                    // Runs on success and on failure; it receives null if the query threw or
                    // returned no cursor.
                    BaseUtils.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * 清除搜索历史
     */
    void clearNewsSearchHistory() {
        if (!isActivityAlive()) {
            AppLog.info(TAG, "activity not alive");
            return;
        }
        AppLog.debugLegacy(TAG, "clearNewsSearchHistory");
        // Memory is cleared at once, so getSearchHistoryList returns an empty list before the
        // background delete has finished.
        mSearchHistoryList.clear();
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    AppLog.debugLegacy(TAG, "clearNewsSearchHistory run: activity not alive");
                    return;
                }
                final ContentResolver resolver = mActivity.getContentResolver();
                try {
                    // A null selection with null arguments deletes every history row.
                    resolver.delete(ProviderUris.NEWS_SEARCH_HISTORY_URI, null,
                            null);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "clearNewsSearchHistory fail", e);
                }
            }
        });
    }

    /**
     * 删除搜索历史
     */
    public void removeNewsSearchHistory(final String searchText) {
        if (!isActivityAlive()) {
            AppLog.info(TAG, "activity not alive");
            return;
        }
        AppLog.debugLegacy(TAG, "[history] removeNewsSearchHistory: " + searchText);
        // Removes the first entry equal to searchText; does nothing if the text isn't in the list.
        mSearchHistoryList.remove(searchText);
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    AppLog.debugLegacy(TAG, "removeNewsSearchHistory run: activity not alive");
                    return;
                }
                final ContentResolver resolver = mActivity.getContentResolver();
                Cursor cursor = null;
                try {
                    // The row is looked up first and the delete is issued only when a matching row
                    // exists.
                    cursor = resolver.query(ProviderUris.NEWS_SEARCH_HISTORY_URI, null,
                            "historyText" + "=?", new String[]{searchText}, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            resolver.delete(ProviderUris.NEWS_SEARCH_HISTORY_URI, "historyText=?",
                                    new String[]{searchText});
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "[history] removeNewsSearchHistory fail", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * 添加搜索历史
     *
     * @param searchText 搜索值
     */
    private void addNewsSearchHistory(final String searchText) {
        if (!isActivityAlive()) {
            AppLog.info(TAG, "activity not alive");
            return;
        }
        AppLog.debugLegacy(TAG, "[history] addNewsSearchHistory: " + searchText);
        // Move-to-front with no duplicates: [a, b, c] plus "b" gives [b, a, c]. With 20 entries, a
        // new text makes 21, and the last (oldest) one is dropped.
        mSearchHistoryList.remove(searchText);
        mSearchHistoryList.add(0, searchText);
        if (mSearchHistoryList.size() > HISTORY_MAX_NUM) {
            mSearchHistoryList.remove(mSearchHistoryList.size() - 1);
        }
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    AppLog.debugLegacy(TAG, "addNewsSearchHistory run: activity not alive");
                    return;
                }
                final ContentResolver resolver = mActivity.getContentResolver();
                ContentValues values = new ContentValues();
                Cursor cursor = null;
                try {
                    // Any existing row with the same text is deleted before the insert, so the
                    // provider holds the text once, as a newly inserted row.
                    cursor = resolver.query(ProviderUris.NEWS_SEARCH_HISTORY_URI, null,
                            "historyText" + "=?", new String[]{searchText}, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            resolver.delete(ProviderUris.NEWS_SEARCH_HISTORY_URI, "historyText=?",
                                    new String[]{searchText});
                        }
                    }
                    // The insert runs even when the query returned no cursor; any exception from
                    // either step is caught and logged below.
                    values.put("historyText", searchText);
                    resolver.insert(ProviderUris.NEWS_SEARCH_HISTORY_URI, values);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "[history] addNewsSearchHistory fail", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * 获取搜索推荐
     */
    void requestSearchRecommend() {
        if (!isActivityAlive()) {
            AppLog.info(TAG, "activity not alive");
            return;
        }
        AppLog.debugLegacy(TAG, "[recommend] requestSearchRecommend");
        // Cleared before the request, so a refresh on a failed or empty response shows no stale
        // keywords.
        mSearchRecommendList.clear();
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context from AppContextHolder rather than the activity; if
                // that is null, the task ends with no request and no refresh.
                Context context = AppContextHolder.getContext();
                if (context == null) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", SystemPropertyUtil2.getImei(context));
                int networkType = NetworkManager.getInstance().getNetworkType();
                // Network type 1 is sent as "4g" and 2 as "wifi"; any other value leaves the
                // netType key out of the body.
                if (networkType == 1) {
                    map.put("netType", "4g");
                } else if (networkType == 2) {
                    map.put("netType", "wifi");
                }
                map.put("clientVer", AppUtils2.getAppVersionName(context, "com.vivo.mirafen"));
                map.put("clientVersion", AppUtils2.getAppVersionCode(context, "com.vivo.mirafen"));
                map.put("clientPackage", "com.vivo.mirafen");
                map.put("oaid", SystemPropertyUtil2.getOaid(context));
                map.put("vaid", SystemPropertyUtil2.getVaid(context));
                String url = "https://news-feed.example/articlecore/search/keywords";
                AppLog.debugLegacy(TAG,"[recommend] request url = " + url);
                HttpUtils2.postJsonMap(url, new RequestCallback2() {
                    @Override
                    public void onSusscess(String data, int httpCode, Object object) {
                        AppLog.debug(TAG, "[recommend] response content is " + data);
                        // An empty body still refreshes the screen, which then shows whatever the
                        // list holds, here the cleared list.
                        if (TextUtils.isEmpty(data)) {
                            AppLog.debugLegacy(TAG, "[recommend] response content is null");
                            if (mActivity != null) {
                                mActivity.refreshRecommendList();
                            }
                            return;
                        }
                        try {
                            final JSONObject jsonObject = new JSONObject(data);
                            final int numCode = jsonObject.optInt("code");
                            // Only code 0 is treated as success; any other code is logged, and the
                            // finally block still refreshes.
                            if (numCode == 0) {
                                final JSONObject dataObject = jsonObject.optJSONObject("data");
                                // Returning inside the try still runs the finally block below, so
                                // the activity is refreshed on this path too.
                                if (dataObject == null) {
                                    AppLog.debugLegacy(TAG, "[recommend] dataObject is null");
                                    return;
                                }
                                final JSONArray array = dataObject.optJSONArray("recItems");
                                // With no recItems, the list stays as cleared in
                                // requestSearchRecommend.
                                if (array == null || array.length() == 0) {
                                    AppLog.debugLegacy(TAG, "[recommend] recItems is null");
                                    return;
                                }
                                final int length = array.length();
                                // The list is cleared again right before filling, so it holds
                                // exactly this response's words in server order.
                                mSearchRecommendList.clear();
                                for (int i = 0; i < length; i++) {
                                    final JSONObject obj = array.optJSONObject(i);
                                    // optString gives an empty string when showWord is absent, so
                                    // such an item adds an empty keyword.
                                    mSearchRecommendList.add(obj.optString("showWord"));
                                }
                            } else {
                                AppLog.debugLegacy(TAG, "[recommend] response code is " + numCode);
                            }
                        } catch (JSONException e) {
                            AppLog.warnWithThrowable(TAG, "[recommend] JSONException ", e);
                        } finally {
                            if (mActivity != null) {
                                mActivity.refreshRecommendList();
                            }
                        }
                    }

                    @Override
                    public void onError(String result, Object object) {
                        AppLog.warn(TAG, "[recommend] net onError" + result);
                        if (mActivity != null) {
                            mActivity.refreshRecommendList();
                        }
                    }
                }, map, null);
            }
        });
    }

    /**
     * 获取搜索结果
     *
     */
    void requestNewsSearchResult(final String searchText, final int fromType) {
        if (!isActivityAlive()) {
            AppLog.info(TAG, "activity not alive");
            return;
        }
        AppLog.debugLegacy(TAG, "[search] requestNewsSearchResult");
        // History is recorded before the network check, so a search made offline is still saved.
        addNewsSearchHistory(searchText);
        mSearchResultList.clear();
        // A cached type below 1 triggers a state update and a fresh read. Only when it is still 0
        // does the screen get status 1, and no request is sent.
        if (NetworkManager.getInstance().getNetworkType() < 1) {
            NetworkManager.getInstance().updateNetworkState(null);
        }
        if (NetworkManager.getInstance().getNetworkType() == 0) {
            //没网络
            mActivity.refreshSearchResult(searchText, 1);
            return;
        }
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Context context = AppContextHolder.getContext();
                if (context == null) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // The request body holds the keyword, device identifiers, network type and client
                // package details; the JSON response is parsed on success.
                map.put("keyword", searchText);
                map.put("uid", SystemPropertyUtil2.getImei(context));
                map.put("oaid", SystemPropertyUtil2.getOaid(context));
                map.put("vaid", SystemPropertyUtil2.getVaid(context));
                int networkType = NetworkManager.getInstance().getNetworkType();
                if (networkType == 1) {
                    map.put("netType", "4g");
                } else if (networkType == 2) {
                    map.put("netType", "wifi");
                }
                map.put("clientVer", AppUtils2.getAppVersionName(context, "com.vivo.mirafen"));
                map.put("clientVersion", AppUtils2.getAppVersionCode(context, "com.vivo.mirafen"));
                map.put("clientPackage", "com.vivo.mirafen");
                String url = "https://news-feed.example/articlecore/search/searchNews";
                AppLog.debugLegacy(TAG,"[search] requestNewsSearchResult url = " + url);
                HttpUtils2.postJsonMap(url, new RequestCallback2() {
                    @Override
                    public void onSusscess(String data, int httpCode, Object object) {
                        AppLog.debugLegacy(TAG, "[search] requestNewsSearchResult onSuccess current word:" +
                                searchText + "data: " + data);
                        // An empty body is treated like an empty result: status 0, and nothing is
                        // reported.
                        if (TextUtils.isEmpty(data)) {
                            AppLog.debugLegacy(TAG, "[search] news search response data is null");
                            if (mActivity != null) {
                                mActivity.refreshSearchResult(searchText, 0);
                            }
                            return;
                        }

                        try {
                            final JSONObject jsonObject = new JSONObject(data);
                            final int numCode = jsonObject.optInt("code");
                            if (numCode == 0) {
                                final JSONArray array = jsonObject.optJSONArray("data");
                                // An empty or missing data array refreshes with status 0. For
                                // hotspot and recommend origins it also sends a report event with
                                // a message such as "code:0, keyword:news" and the response's
                                // requestId, or "" when that is absent.
                                if (array == null || array.length() == 0) {
                                    AppLog.debugLegacy(TAG, "[search] dataObject is null");
                                    if (mActivity != null) {
                                        mActivity.refreshSearchResult(searchText, 0);
                                    }
                                    if (fromType == FROM_HOTSPOT || fromType == FROM_RECOMMEND) {
                                        String requestId = jsonObject.optString("requestId", "");
                                        StringBuilder message = new StringBuilder().append("code:")
                                                .append(numCode).append(", keyword:").append(searchText);
                                        FFPMReporter.getInstance()
                                                .reportEventWithMessage(65,
                                                        new LevelThree(), 2, new TroubleOne(),
                                                        message.toString(), requestId);
                                    }
                                    return;
                                }
                                // Each array element becomes one NewsInfo, and results are added
                                // in server order.
                                final int length = array.length();
                                mSearchResultList.clear();
                                for (int i = 0; i < length; i++) {
                                    final JSONObject obj = array.optJSONObject(i);

                                    String newsArtNo = obj.optString("articleNo");
                                    // Source and title are trimmed; the title is then
                                    // entity-decoded by htmlDecode before it is stored.
                                    String newsFrom = obj.optString("from").trim();
                                    String newsTitle = obj.optString("title").trim();
                                    String newsUrl = obj.optString("originalUrl");
                                    String vivoVideoUrl = obj.optString("vivoVideoHideUrl");
                                    long postTime = obj.optLong("postTime");
                                    boolean isSpecialId = obj.optBoolean("topic");
                                    boolean isVideo = obj.optBoolean("video");
                                    // Forces a play count of at least 1: a missing value or 0
                                    // becomes 1, and -5 also becomes 1.
                                    int videoPlayCounts = Math.max(1, obj.optInt("videoPlayCounts"));
                                    int commentsnum = obj.optInt("commentNum", 0);

                                    String firstImageUrl = "";
                                    JSONArray newsImages = obj.optJSONArray("images");
                                    // Only the first image is used, and only when it is a JSON
                                    // string; any other type leaves firstImageUrl empty.
                                    if (newsImages != null && newsImages.length() > 0) {
                                        AppLog.info(TAG, "array length:" + newsImages.length()
                                                + "  title:" + newsTitle + " newsId:" + newsArtNo);
                                        final Object firstImageText = newsImages.get(0);
                                        if (firstImageText instanceof String) {
                                            firstImageUrl = (String) firstImageText;
                                        }
                                    }

                                    final NewsInfo newsInfo = new NewsInfo();
                                    newsInfo.setNewsArticlrNo(newsArtNo);
                                    newsInfo.setNewsFrom(newsFrom);
                                    newsInfo.setNewsTitle(htmlDecode(newsTitle));
                                    newsInfo.setNewsOriginalUrl(newsUrl);
                                    newsInfo.setNewsVideoHideUrl(vivoVideoUrl);
                                    // Type 0 marks an item with no image and type 1 an item with
                                    // one; the icon URL is set only for type 1.
                                    if (TextUtils.isEmpty(firstImageUrl)) {
                                        newsInfo.setNewsType(0);
                                    } else {
                                        newsInfo.setNewsFirstIconUrl(firstImageUrl);
                                        newsInfo.setNewsType(1);
                                    }
                                    // Search results always start out unread.
                                    newsInfo.setIsRead(false);
                                    newsInfo.setCommentsnum(commentsnum);
                                    newsInfo.setIsSpecialTopic(isSpecialId);
                                    newsInfo.setIsVideo(isVideo);
                                    newsInfo.setPostTime(postTime);
                                    newsInfo.setVideoPlayedCount(videoPlayCounts);
                                    mSearchResultList.add(newsInfo);
                                }
                            } else {
                                // A non-zero code refreshes with status 0 and sends a report whose
                                // message is just "code:N". The 1 passed here differs from the 2
                                // used on the empty-result path.
                                AppLog.debugLegacy(TAG, "[search] response code is " + numCode);
                                if (mActivity != null) {
                                    mActivity.refreshSearchResult(searchText, 0);
                                }
                                String requestId = jsonObject.optString("requestId", "");
                                StringBuilder message = new StringBuilder().append("code:")
                                        .append(numCode);
                                FFPMReporter.getInstance()
                                        .reportEventWithMessage(65,
                                                new LevelThree(), 1, new TroubleOne(),
                                                message.toString(), requestId);
                            }
                        } catch (JSONException e) {
                            AppLog.warnWithThrowable(TAG, "[search] JSONException ", e);
                        } finally {
                            if (mActivity != null) {
                                mActivity.refreshSearchResult(searchText, 0);
                            }
                        }
                    }

                    @Override
                    public void onError(String result, Object object) {
                        AppLog.warn(TAG, "[search] net error " + result);
                        if (mActivity != null) {
                            mActivity.refreshSearchResult(searchText, 2);
                        }
                    }
                }, map, null);
            }
        });
    }

    /**
     * Null or empty input gives "". Otherwise the five entities are replaced one after another,
     * e.g. "Tom &amp; Jerry &gt; cats" becomes "Tom & Jerry > cats".
     */
    private String htmlDecode(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // Replacements run in this order, so "&amp;lt;" becomes "&lt;" after two passes and not
        // "<"; each entity is decoded once per pass, and entities not listed stay as they are.
        String decodedTitle = title.replace("&lt;", "<");
        decodedTitle = decodedTitle.replace("&amp;", "&");
        decodedTitle = decodedTitle.replace("&quot;", "\"");
        decodedTitle = decodedTitle.replace("&#39;", "'");
        decodedTitle = decodedTitle.replace("&gt;", ">");
        return decodedTitle;
    }

    /**
     * Only checks that the reference is set; it says nothing about whether the activity is
     * finishing.
     */
    private boolean isActivityAlive() {
        return mActivity != null;
    }

    /**
     * Nothing else in this class sets the field, so once this runs, every later operation returns
     * early for good.
     */
    public void onActivityDestroyed() {
        mActivity = null;
    }

}
