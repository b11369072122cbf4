/*
 * Loads one tab of the user's saved news from the server, reconciles the stored local copy with
 * it, and hands the merged list to the owning NewsMineFragment. requestNetNews posts the query,
 * and its callbacks move to HeavyWorkerThread and call parseResponse. parseResponse fills newsList
 * and pendingNews, may chain further pages, and then runs updateDataFromNet to insert, rewrite or
 * delete stored items. refreshData rebuilds the visible list from the local, failed-request and
 * no-account stores, sorts it, copies recSource and videoId from pendingNews, and passes it
 * through displayNews. Errors, empty responses and unreadable JSON all end in refreshData, so the
 * fragment still gets the stored list.
 */
package com.vivo.hiboard.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.mine.fragment.NewsMineFragment;
import com.vivo.mirafen.mine.NewsMineUtils2;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.info.NoteBOBean;
import com.vivo.mirafen.news.info.PlayletDetailBean;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.mirafen.util.GsonUtils;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses override requestNetNews or displayNews to change the endpoint or the shown list; the
 * constructor is package-private, so only classes in this package can extend it.
 */
public class BaseNewsMinePresenter {
    protected static final String TAG = "BaseNewsMineFragmentPresenter";
    /**
     * Read once at construction and returned by getOpenId2, so a later account change is not seen
     * by an existing presenter.
     */
    protected String openId;
    //所属的fragment
    protected NewsMineFragment fragment;
    //获取当前的context
    protected Context context;
    //当前加载到第几页
    public int page = 1;
    /**
     * Changed only through setHasMore; this class itself never sets it.
     */
    private boolean hasMore;
    /**
     * Overwritten by each parsed response, even a failed one, so it holds the id of the latest
     * page.
     */
    private String requestId;
    //从网络解析到的新闻
    protected ArrayList<WrapperNewsInfo> newsList = new ArrayList<>();
    //网络返回的新闻，用于同步recSource和videoId
    protected ArrayList<WrapperNewsInfo> pendingNews = new ArrayList<>();
    /**
     * Set true once the last page of a successful load has been parsed.
     */
    protected boolean dataLoaded = false;


    /**
     * The context is taken from the fragment once here and reused for every store call.
     */
    BaseNewsMinePresenter(NewsMineFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.openId = AccountManager.getInstance().getOpenId();
        this.dataLoaded = false;
    }

    /**
     * TextUtils.isEmpty counts both null and a zero-length title as empty; parseResponse trims
     * titles first, so an all-blank title from the server also counts.
     */
    private static boolean isTitleEmpty(WrapperNewsInfo bean) {
        return TextUtils.isEmpty(bean.getNewsTitle());
    }

    /**
     * Three-way diff between the fetched list (newsList) and the stored list, using
     * WrapperNewsInfo equality: items in both are rewritten, stored-only items are deleted,
     * fetched-only items are inserted. Example: fetched {A, B} and stored {B, C} give B rewritten,
     * C deleted and A inserted. newsList is then cleared and refreshData shows the stored result.
     */
    private void updateDataFromNet(TabType tabType) {
        AppLog.debugLegacy(TAG,"[mine] updateDateFromNet tab = " + tabType.toString());
        //本地数据库中的数据
        ArrayList<WrapperNewsInfo> dataBaseCollectionInfoList = NewsMineUtils2.NewsLocalStore.getLocalNewsCollectionInfoList(context, tabType, getOpenId2());
        ArrayList<WrapperNewsInfo> listFromLocalCache = new ArrayList<>(newsList);
        //非点赞页且网络数据为空时，清空本地数据
        if (tabType != TabType.LIKE && listFromLocalCache.size()==0) {
            // An empty fetch on any tab but LIKE clears the whole stored tab in one call; on LIKE
            // it falls through, and the diff below deletes each stored item one by one.
            AppLog.debugLegacy(TAG,"[mine] updateDateFromNet need update list is null. tab = " + tabType.toString());
            NewsMineUtils2.NewsLocalStore.clearNewsCollectionInfo(context, tabType);
            refreshData();
            return;
        }
        // Keeps only fetched items that are already stored; both removeAll calls below subtract
        // this copy.
        listFromLocalCache.retainAll(dataBaseCollectionInfoList);
        // 需要修改的（相同新闻内容更新）
        for(WrapperNewsInfo updateNews : listFromLocalCache) {
            AppLog.debugLegacy(TAG,"[mine] updateDateFromNet tab = " + tabType.toString() + "need update news = " + updateNews.getNewsArticlrNo());
            NewsMineUtils2.NewsLocalStore.insertLocalNewsInfo(context, tabType, updateNews);
        }
        dataBaseCollectionInfoList.removeAll(listFromLocalCache);
        // 需要删除的（新闻已被删除，数据库需要删除）
        for(WrapperNewsInfo delNews : dataBaseCollectionInfoList) {
            AppLog.debugLegacy(TAG,"[mine] updateDateFromNet tab = " + tabType.toString() + "need delete news = " + delNews.getNewsArticlrNo());
            NewsMineUtils2.NewsLocalStore.deleteLocalNewsInfo(context, tabType, delNews);
        }
        // Leaves in newsList only items that were not stored yet; the shared field is cleared
        // right after the inserts.
        newsList.removeAll(listFromLocalCache);
        // 新增的
        for(WrapperNewsInfo insertNews : newsList) {
            AppLog.debugLegacy(TAG,"[mine] updateDateFromNet tab = " + tabType.toString() + "need insert news = " + insertNews.getNewsArticlrNo());
            NewsMineUtils2.NewsLocalStore.insertLocalNewsInfo(context, tabType, insertNews);

        }
        newsList.clear();
        refreshData();
    }

    /**
     * Both delete methods act on the tab the fragment reports at call time.
     */
    public void deleteAllLocal(ArrayList<WrapperNewsInfo> newsList) {
        AppLog.debugLegacy(TAG,"[mine] deleteLocalAll tab = " + fragment.getTabType().toString());
        NewsMineUtils2.removeAllNews(context,fragment.getTabType(),newsList);
    }

    /**
     * Takes a NewsCollectionInfo; deleteNewsItem passes a WrapperNewsInfo here, so that type is
     * usable as a NewsCollectionInfo.
     */
    public void deleteLocalNews(NewsCollectionInfo newsInfo) {
        AppLog.debugLegacy(TAG,"[mine] deleteLocalNewsInfo tab = " + fragment.getTabType().toString());
        NewsMineUtils2.removeNews(context,fragment.getTabType(),newsInfo);
    }

    /** Removes the given items of this tab (the fragment's batch delete). */
    public void deleteNewsList(ArrayList<WrapperNewsInfo> newsList) {
        deleteAllLocal(newsList);
    }

    /** Removes one item of this tab. */
    public void deleteNewsItem(WrapperNewsInfo newsInfo) {
        deleteLocalNews(newsInfo);
    }

    protected String getOpenId2() {
        return this.openId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    /**
     * True for page 3 and up; parseResponse sets page back to 1 after a successful final page.
     */
    public boolean isPageOverTwo() {
        AppLog.debugLegacy(TAG,"page = " + page);
        return page > 2;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    //解析列表接口返回的response
    protected void parseResponse(final TabType tabType,String response,Object data,int responseCode) {
        // responseCode is only written to the log; success is judged from the body's success flag
        // and data array. newsList keeps growing across pages because requestNetNews clears it
        // only on page 1.
        AppLog.debugLegacy(TAG,"[mine] parse requestNetNewsInfo tab = "+tabType.toString() + "  page:" + responseCode + " data = " + response);
        if(!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                this.setRequestId(jsonObject.optString("requestId"));
                boolean success = jsonObject.optBoolean("success");
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                int code = jsonObject.optInt("code");
                // Without both a data array and success=true, the code falls through to error
                // handling. Code 50001 forces account re-verification; any other failure only
                // shows the stored local list.
                if (jsonArray != null && success) {
                    AppLog.debugLegacy(TAG, "check online news success news size:" + jsonArray.length());
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject items = jsonArray.optJSONObject(i);
                        // Entries that are not JSON objects are skipped instead of failing the
                        // page.
                        if(items==null) continue;
                        WrapperNewsInfo bean = new WrapperNewsInfo(0);
                        String articleNo = items.optString("articleNo");
                        String url = items.optString("originalUrl");
                        // Only title and from are trimmed; the other strings are stored as sent.
                        String title = items.optString("title").trim();
                        String from = items.optString("from").trim();
                        long commentNum = items.optLong("commentNum",0);
                        String source = items.optString("source");
                        boolean chatroom = items.optBoolean("topic",false);
                        boolean newsVideo = items.optBoolean("video",false);
                        // Missing numeric fields fall back to defaults: recSource 99, comment and
                        // like counts 0, newsForm -1, duration and newsModule 0.
                        int recSource = items.optInt("recSource",99);
                        String videoId = items.optString("videoId");
                        int duration = items.optInt("videoDuration");
                        String hidePlayUrl = items.optString("vivoVideoHideUrl");
                        int morningType = items.optInt("newsModule");//早报模块标志为2
                        long likedCount = items.optLong("thumbsup",0); // 点赞数
                        int newsForm = items.optInt("newsForm", -1);
                        // The sort key comes from collectionTime on the COLLECTION tab and from
                        // optTime on the others; refreshData orders the list by it.
                        if (tabType == TabType.COLLECTION) {
                            bean.setCollectionTime(items.optLong("collectionTime"));
                        } else {
                            bean.setCollectionTime(items.optLong("optTime"));
                        }
                        JSONArray images = items.optJSONArray("images");
                        // Only the first image is kept, and only when it is a string.
                        if(images != null && images.length() > 0 && images.get(0) instanceof String) {
                            bean.setNewsFirstIconUrl((String) images.get(0));
                        }
                        bean.setOpenId(getOpenId2());
                        bean.setNewsTitle(title);
                        bean.setNewsFrom(from);
                        bean.setNewsOriginalUrl(url);
                        bean.setNewsArticlrNo(articleNo);
                        bean.setIsRead(false);
                        bean.setSource(source);
                        bean.setCommentsnum(commentNum);
                        bean.setIsSpecialTopic(chatroom);
                        bean.setIsVideo(newsVideo);
                        bean.setVideoDur(duration);
                        bean.setNewsVideoHideUrl(hidePlayUrl);
                        bean.setIsMorning(morningType == 2);
                        bean.setLikedCount(likedCount);
                        bean.setRecSource(recSource);
                        bean.setVideoId(videoId);
                        bean.setAuthorInfo(GsonUtils.fromJson(items.optString("authorInfo"), AuthorInfo.class));
                        bean.setUgcVideoInfo(GsonUtils.fromJson(items.optString("videoDetail"), UgcVideoInfo.class));
                        bean.setNewsBody(newsForm);
                        bean.setContentFrom(items.optString("contentFrom"));
                        bean.setNoteBO(GsonUtils.fromJson(items.optString("noteDetail"), NoteBOBean.class));
                        PlayletDetailBean playb = GsonUtils.fromJson(items.optString("playletDetail"), PlayletDetailBean.class);
                        if (playb != null) {
                            // The playlet's videoId is replaced with the article number rather
                            // than taken from the playletDetail JSON.
                            playb.setVideoId(articleNo);
                            bean.setPlayletBean(playb);
                        }
                        bean.setOxygenType(items.optInt("oxygenType"));
                        newsList.add(bean);

                    }
                    // pendingNews gives refreshData the fetched recSource and videoId values to
                    // copy onto stored items.
                    pendingNews.addAll(newsList);
                    if (tabType == TabType.COLLECTION) {
                        // A COLLECTION page of exactly 30 items counts as full and the next page
                        // is fetched, matching the pageSize of 30 sent by CollectionPresenter.
                        // Example: 65 favourites arrive as 30, 30 and 5, so three requests run and
                        // the diff sees all 65; with exactly 60, a third, empty page ends the
                        // loop.
                        if(jsonArray.length() == 30) {
                            page++;
                            requestNetNews();
                        }else {
                            dataLoaded = true;
                            page = 1;
                            // The diff and the display step run only when the callback's extra
                            // object is a String; otherwise the parsed items stay in newsList and
                            // pendingNews.
                            if(data instanceof String)updateDataFromNet(tabType);
                        }
                    } else {
                        // Other tabs finish after one request, whatever its size.
                        dataLoaded = true;
                        page = 1;
                        if(data instanceof String)updateDataFromNet(tabType);
                    }
                } else {
                    if(code == 50001) {
                        // 50001: the account token is no longer valid; the list shows the logged-out view.
                        AccountManager.getInstance().verifyPasswordInfo(AppForegroundMonitor.getInstance().getTopActivity());
                        fragment.showLogOut();
                    }else{
                        refreshData();
                    }
                }
            } catch (JSONException exception) {
                // Malformed JSON is logged and falls back to the stored list, the same as an empty
                // response.
                AppLog.errorWithThrowable(TAG,"parse json error", exception);
                refreshData();
            }
        }else{
            refreshData();
        }
    }

    /**
     * Builds the shown list for the fragment's current tab from four store reads: stored items,
     * plus pending adds not already stored, minus pending removals, plus no-account items not
     * already present. Example: stored {A, B}, needAdd {B, C}, needRemove {A} and noUser {C, D}
     * give {B, C, D}.
     */
    public void refreshData() {
        AppLog.debugLegacy(TAG,"[mine] refreshData tab = " + this.fragment.getTabType().toString());
        ArrayList<WrapperNewsInfo> localList = NewsMineUtils2.NewsLocalStore.getLocalNewsCollectionInfoList(context, this.fragment.getTabType(), getOpenId2());

        ArrayList<WrapperNewsInfo> needAddNewsList = NewsMineUtils2.FailedNewsStore.getNeedAddNewsList(context, this.fragment.getTabType(), getOpenId2());
        ArrayList<WrapperNewsInfo> needRemoveNewsList = NewsMineUtils2.FailedNewsStore.getNeedRemoveNewsList(context, this.fragment.getTabType(), getOpenId2());
        ArrayList<WrapperNewsInfo> noUserNewsList = NewsMineUtils2.NoUserNewsStore.getNewsCollectionInfoList(context, this.fragment.getTabType()); // 获取无openid时候的收藏的内容。

        if (noUserNewsList.size() > 0) {
            // 无openid时的数据，统一设置为当前openid
            for (WrapperNewsInfo newsInfo : noUserNewsList) {
                // Done before merging, so every no-account item in the shown list carries the
                // current openId.
                newsInfo.setOpenId(getOpenId2());
            }
        }

        needAddNewsList.removeAll(localList);
        // 合并列表
        localList.addAll(needAddNewsList);
        // Removals are applied after the pending adds are merged, so an item in both pending lists
        // stays hidden.
        localList.removeAll(needRemoveNewsList);
        noUserNewsList.removeAll(localList);
        localList.addAll(noUserNewsList);

        // Called on every refresh, before sorting, whether or not any no-account items were found.
        NewsMineUtils2.uploadNoUserNews(context);

        // 按收藏时间排序，收藏时间越大展示的优先级越高
        Collections.sort(localList, new Comparator<WrapperNewsInfo>() {
            @Override
            public int compare(WrapperNewsInfo o1, WrapperNewsInfo o2) {
                // Arguments are reversed to sort newest first: times 5, 9 and 7 become 9, 7, 5.
                return Long.compare(o2.getCollectionTime(), o1.getCollectionTime());
            }
        });
        pendingNews.forEach(item->{
            // Matching is by article number over the whole list, one inner scan per pending item,
            // so every stored copy with that number is updated.
            if(item.getRecSource() == 1){
                localList.forEach(inner->{
                    // 仅同步recSource为1的数据项
                    if(TextUtils.equals(inner.getNewsArticlrNo(),item.getNewsArticlrNo())){
                        inner.setVideoId(item.getVideoId());
                        inner.setRecSource(item.getRecSource());
                    }
                });
            }
        });
        // Cleared on every refresh, including the error paths, so values from one fetch are never
        // applied to a later list.
        pendingNews.clear();
        displayNews(localList);
    }

    /**
     * Fetches one page of the current tab; when a COLLECTION page comes back full, parseResponse
     * calls this again with page advanced, so one call can chain several requests.
     */
    public void requestNetNews() {
        AppLog.debugLegacy(TAG,"[mine] requestNetNewsInfo tab = "+fragment.getTabType().toString());
        NetworkManager.getInstance().updateNetworkState(null);
        if(NetworkManager.getInstance().getNetworkType() == 0){
            AppLog.debugLegacy(TAG,"[mine] requestNetNewsInfo tab = "+fragment.getTabType().toString() + " NetworkType() == NetworkManager.CONNECTION_TYPE_NULL");
            // With no connection the fragment gets an empty list with flag 1, unlike the 0 that
            // displayNews sends, and the stored list is not read.
            fragment.handleNewsResult(new ArrayList<>(),1);
            return;
        }
        // 如果用户未登录,或者没有获取到openid
        if (TextUtils.isEmpty(getOpenId2())) {
            // Without an account id, only the local stores are shown and no request is sent.
            refreshData();
            return;
        }
        // Only page 1 resets newsList; later pages append to it, so the final diff sees the whole
        // set.
        if (page == 1) {
            newsList.clear();
        }

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("uid", getOpenId2());
        paramsMap.put("type", String.valueOf(fragment.getTabType().getRequestType()));
        // parseResponse never pages non-COLLECTION tabs, so at most 100 items are fetched for
        // them.
        paramsMap.put("pageSize", String.valueOf(100));
        paramsMap.put("pageNum", String.valueOf(page));
        paramsMap.put("vivoToken", AccountManager.getInstance().getvivoToken());
        paramsMap.put("featureValues", "5,8,9,13,14,15,17,12,18,42,45");

        // 日志中不输出vivoToken
        HashMap<String, String> logMap = new HashMap<>(paramsMap);
        // The token is removed from a copy only, so the request still carries it.
        logMap.remove("vivoToken");
        AppLog.debugLegacy(TAG,"[mine] requestNetNewsInfo tab = "+fragment.getTabType().toString() +" map = "+logMap);
        HttpUtils2.postFormData("https://news-api.example/articlecore/user/getNews", new RequestCallback2() {
            @Override
            public void onError(String message,Object uploadData) {
                // Both callbacks hop to HeavyWorkerThread, so parseResponse and refreshData, and
                // the shared lists and page they touch, run there rather than on the callback
                // thread.
                HeavyWorkerThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debugLegacy(TAG,"[mine] requestNetNewsInfo tab = "+fragment.getTabType().toString() +" onError: "+message);
                        refreshData();
                    }
                });
            }

            @Override
            public void onSusscess(String response, int code,Object uploadData) {
                HeavyWorkerThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        parseResponse(fragment.getTabType(),response,uploadData,code);
                    }
                });
            }
        }, paramsMap,getOpenId2());
    }

    public void resetPage() {
        this.page = 1;
    }


    protected void displayNews(ArrayList<WrapperNewsInfo> newsList) {
        // Filters the list it is given in place, so items with a null or empty title never reach
        // the fragment.
        newsList.removeIf(newsInfo -> isTitleEmpty(newsInfo));
        fragment.handleNewsResult(newsList,0);
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
