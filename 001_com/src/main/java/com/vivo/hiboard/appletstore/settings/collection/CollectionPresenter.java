package com.vivo.hiboard.appletstore.settings.collection;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.mine.NewsMineHelper;
import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面的数据加载. Rows come from the user's collection store (the one the mine page's
 * collection tab keeps in step with the server's favour list), newest first, a page of 30 at a
 * time as the favour list pages them; deleting cancels each checked article's favour through
 * CollectionManager, and the store's change reloads the page through the activity's observer.
 */
public class CollectionPresenter {
    private static final String TAG = "CollectionPresenter";
    private static final int PAGE_SIZE = 30;

    private final UserCollectionActivity activity;
    private final Context context;
    private volatile String openId;
    private volatile int page = 1;

    public CollectionPresenter(UserCollectionActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** Loads the pages shown so far again for the current account. */
    public void refresh() {
        load();
    }

    /** Goes back (or on) to the given page and loads the rows up to it. */
    public void loadPage(int page) {
        this.page = page;
        load();
    }

    /** A new account starts on the first page. */
    public void reset(String openId) {
        this.openId = openId;
        this.page = 1;
    }

    public void loadCollection(String openId) {
        this.openId = openId;
        load();
    }

    /** Cancels the favour of every checked article. */
    public void deleteSelected() {
        List<NewsInfo> newsList = activity.getNewsList();
        ArrayList<NewsInfo> selected = new ArrayList<>();
        for (NewsInfo newsInfo : newsList) {
            if (newsInfo.getCheck()) {
                selected.add(newsInfo);
            }
        }
        Logger.d(TAG, "delete selected collection news size:" + selected.size());
        for (NewsInfo newsInfo : selected) {
            CollectionManager.updateCollection(newsInfo, true);
        }
    }

    private void load() {
        final String currentOpenId = openId;
        final int rows = page * PAGE_SIZE;
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<NewsInfo> newsList = new ArrayList<>();
                if (!TextUtils.isEmpty(currentOpenId)) {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(ProviderUris.COLLECTION_NEWS_URI, null,
                                "openId=?", new String[]{currentOpenId}, "newsCollectTime DESC");
                        if (cursor != null) {
                            for (Object item : NewsMineHelper.buildNewsListFromCursor(cursor, true, false)) {
                                if (newsList.size() >= rows) {
                                    break;
                                }
                                newsList.add((NewsInfo) item);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "load collection news error", e);
                    } finally {
                        ViewUtils.closeCursor(cursor);
                    }
                }
                // The account may have changed (or the page gone) while the rows were read.
                if (TextUtils.equals(currentOpenId, openId)) {
                    activity.onCollectionLoaded(newsList);
                }
            }
        });
    }
}
