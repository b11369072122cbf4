package com.vivo.hiboard.collection;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mirafen.mine.NewsMineUtils2;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.news.info.NewsCollectionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;

/**
 * Loads and deletes the collection page's articles. Rows come from the user's collection store
 * (the one the mine page's collection tab keeps in step with the server's favour list), with the
 * additions and removals still waiting for the server, newest first, a page of 30 at a time as
 * the favour list pages them. Deleting cancels each checked article's favour on the server; the
 * store's change reloads the page through the activity's observer.
 */
public class CollectionNewsController {
    private static final String TAG = "CollectionNewsController";
    private static final int PAGE_SIZE = 30;

    private final UserCollectionActivity activity;
    private final Context context;
    private volatile String openId;
    private volatile int page = 1;

    public CollectionNewsController(UserCollectionActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** Loads the first page for the current account. */
    public void init() {
        page = 1;
        load();
    }

    /** Goes back (or on) to the given page and loads the rows up to it. */
    public void resetPage(int page) {
        this.page = page;
        load();
    }

    /** A new account starts on the first page. */
    public void prepareCollections(String openId) {
        this.openId = openId;
        this.page = 1;
    }

    public void loadCollections(String openId) {
        this.openId = openId;
        load();
    }

    /** Cancels the favour of every checked article. */
    public void deleteSelected() {
        List<NewsCollectionInfo> newsList = activity.getNewsList();
        ArrayList<NewsCollectionInfo> selected = new ArrayList<>();
        for (NewsCollectionInfo newsInfo : newsList) {
            if (newsInfo.getCheck()) {
                selected.add(newsInfo);
            }
        }
        AppLog.debugLegacy(TAG, "delete selected collection news size:" + selected.size());
        for (NewsCollectionInfo newsInfo : selected) {
            NewsMineUtils2.removeNews(context, TabType.COLLECTION, newsInfo);
        }
    }

    private void load() {
        final String currentOpenId = openId;
        final int rows = page * PAGE_SIZE;
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<NewsCollectionInfo> newsList = new ArrayList<>();
                if (!TextUtils.isEmpty(currentOpenId)) {
                    ArrayList<WrapperNewsInfo> localList = NewsMineUtils2.NewsLocalStore
                            .getLocalNewsCollectionInfoList(context, TabType.COLLECTION, currentOpenId);
                    ArrayList<WrapperNewsInfo> needAddList = NewsMineUtils2.FailedNewsStore
                            .getNeedAddNewsList(context, TabType.COLLECTION, currentOpenId);
                    ArrayList<WrapperNewsInfo> needRemoveList = NewsMineUtils2.FailedNewsStore
                            .getNeedRemoveNewsList(context, TabType.COLLECTION, currentOpenId);
                    needAddList.removeAll(localList);
                    localList.addAll(needAddList);
                    localList.removeAll(needRemoveList);
                    // 按收藏时间排序，最近收藏的在前
                    Collections.sort(localList, new Comparator<WrapperNewsInfo>() {
                        @Override
                        public int compare(WrapperNewsInfo o1, WrapperNewsInfo o2) {
                            return Long.compare(o2.getCollectionTime(), o1.getCollectionTime());
                        }
                    });
                    for (int i = 0; i < localList.size() && i < rows; i++) {
                        newsList.add(localList.get(i));
                    }
                }
                // The account may have changed (or the page gone) while the rows were read.
                if (TextUtils.equals(currentOpenId, openId)) {
                    activity.setNewsList(newsList);
                }
            }
        });
    }
}
