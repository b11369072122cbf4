/*
 * Keeps the user's history, collection, share and like lists in step between local
 * content-provider tables and the server. Items go to one of three table sets: per-account tables
 * (Normal) when an openId is present, account-free tables (NoUser) otherwise, and retry tables
 * (Failed) that hold adds and removes whose server call failed. The public add and remove entry
 * points write locally first, then post to the server through addNews or removeNews, whose
 * callbacks move rows between the table sets. uploadNoUserNews and uploadFailedNews later replay
 * the account-free and retry rows once an openId exists.
 */
package com.vivo.mirafen.news.mine;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.threading.ThreadPoolManager;

import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.mine.NewsMineHelper;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.info.NewsDbExtInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.PlayletDetailBean;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.util.GsonUtils;

import favorite.FavoriteCallback;

import search.SearchEngineFacade;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class holds no mutable state of its own; the shared inputs are
 * the account data read from AccountManager at call time and the rows already in the provider
 * tables.
 */
public class NewsMineUtils {

    private static final String TAG = "news_NewsMineUtils";

    /**
     * optType values for the optNews endpoint: addHistoryOrShareOrLike sends 1 and
     * removeHistoryOrShareOrLike sends 2.
     */
    private static final int OPT_TYPE_ADD = 1;
    private static final int OPT_TYPE_REMOVE = 2;

    /**
     * Module code sent to the server as newsModule and stored in the retry table's newsModule
     * column: 2 when getIsMorning() is true, otherwise 1.
     */
    private static final int NEWS_MODULE_MAIN = 1;
    private static final int NEWS_MODULE_MORNING = 2;

    /**
     * newsType sent with optNews requests: 2 when isVideo() is true, otherwise 1.
     */
    private static final int NEWS_TYPE_PIC = 1;
    private static final int NEWS_TYPE_VIDEO = 2;

    /**
     * The type field of optNews requests, chosen from the tab. COLLECTION has no value here
     * because collections go to the separate favor endpoints.
     */
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_LIKE = 2;
    private static final int TYPE_SHARE = 3;

    /**
     * Called by removeNewsWithCurrentTime when the server removal fails; a successful removal is
     * not reported.
     */
    public interface FailedCallback {
        void onFailed();
    }

    /**
     * Lets callers of addNewsWithCurrentTime learn the server outcome. It is only used on the
     * logged-in path, since the account-free path makes no server call.
     */
    public interface AddSuccessCallback {
        void onAddSuccess();

        void onAddFailed();
    }

    /**
     * Result channel of the private server calls. code is the server's code field on a rejected
     * response, or -10000 for a transport error or a body that cannot be parsed. Callers compare
     * it with 50001 to decide whether to queue a retry row.
     */
    public interface Callback {
        void onSuccess(TabType tabType, NewsInfo newsInfo);

        void onFailed(TabType tabType, NewsInfo newsInfo, int code);
    }

    /**
     * Sends the account-free rows to the server for the current openId. Each item that succeeds is
     * copied into the per-account table; each that fails is copied into the retry table as a
     * pending add. In both cases the item then leaves the account-free table, so a second call
     * does not resend it. Tabs are handled in the order history, collection, share, like.
     */
    public static void uploadNoUserNews(Context context) {
        AppLog.debugLegacy(TAG,"[mine] uploadNoUserNews");
        // Posted to the heavy worker thread because the loops below run provider queries and would
        // otherwise block the caller.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String openId = AccountManager.getInstance().getOpenId();
                // Without an openId there is no account to attach the rows to, so nothing is sent
                // and the account-free rows stay for a later call.
                if (TextUtils.isEmpty(openId)) {
                    return;
                }
                ArrayList<WrapperNewsInfo> history = NoUser.getNewsInfoList(context, TabType.HISTORY);
                // One counter is shared by all four tabs and checked before it is incremented, so
                // at most 21 requests start per call. With 15 history rows and 10 collection rows,
                // the sixth collection row is request 21 and the loop returns on the seventh,
                // which skips share and like entirely.
                int taskCount = 0;
                if (history.size() > 0) {
                    for (WrapperNewsInfo newsInfo : history) {
                        // return leaves the whole runnable, not just this loop; the rows not yet
                        // handled stay in the account-free tables for the next call.
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] NoUser.getNewsInfoList HISTORY news = " + newsInfo.toString());
                        // The current openId is set on the item so that addNews sends it as the
                        // user id and the per-account insert in onSuccess keys the row by it.
                        newsInfo.setOpenId(openId);
                        // The callbacks fire only after the request finishes, so the counter
                        // counts requests started, not requests finished.
                        addNews(TabType.HISTORY, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.insertNewsInfo(context, tabType, newsInfo);
                                NoUser.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {
                                // true records the item as a pending add, which uploadFailedNews
                                // picks up through getNeedAddNewsInfoList.
                                Failed.insertNewsInfo(context, tabType, newsInfo,true);
                                NoUser.deleteNewsInfo(context, tabType, newsInfo);
                            }
                        });
                    }
                }

                // Same steps for collection rows; addNews sends these to the favor add endpoint
                // instead of optNews.
                ArrayList<WrapperNewsInfo> collection = NoUser.getNewsInfoList(context, TabType.COLLECTION);
                if (collection.size() > 0) {
                    for (WrapperNewsInfo newsInfo : collection) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] NoUser.getNewsInfoList COLLECTION news = " + newsInfo.toString());
                        newsInfo.setOpenId(openId);
                        addNews(TabType.COLLECTION, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.insertNewsInfo(context, tabType, newsInfo);
                                NoUser.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {
                                Failed.insertNewsInfo(context, tabType, newsInfo,true);
                                NoUser.deleteNewsInfo(context, tabType, newsInfo);
                            }
                        });
                    }
                }

                // Share rows go through optNews with type 3.
                ArrayList<WrapperNewsInfo> share = NoUser.getNewsInfoList(context, TabType.SHARE);
                if (share.size() > 0) {
                    for (WrapperNewsInfo newsInfo : share) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] NoUser.getNewsInfoList SHARE news = " + newsInfo.toString());
                        newsInfo.setOpenId(openId);
                        addNews(TabType.SHARE, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.insertNewsInfo(context, tabType, newsInfo);
                                NoUser.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {
                                Failed.insertNewsInfo(context, tabType, newsInfo,true);
                                NoUser.deleteNewsInfo(context, tabType, newsInfo);
                            }
                        });
                    }
                }

                // Like rows come last, so they are the first skipped when earlier tabs use up the
                // 21-request cap.
                ArrayList<WrapperNewsInfo> like = NoUser.getNewsInfoList(context, TabType.LIKE);
                if (like.size() > 0) {
                    for (WrapperNewsInfo newsInfo : like) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] NoUser.getNewsInfoList LIKE news = " + newsInfo.toString());
                        newsInfo.setOpenId(openId);
                        addNews(TabType.LIKE, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.insertNewsInfo(context, tabType, newsInfo);
                                NoUser.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {
                                Failed.insertNewsInfo(context, tabType, newsInfo,true);
                                NoUser.deleteNewsInfo(context, tabType, newsInfo);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Replays the retry table for the current openId on the heavy worker thread. For each tab it
     * resends pending adds first, then pending removes, oldest newsCollectTime first. A success
     * applies the change to the per-account table and deletes the retry row. A failure does
     * nothing, so the row is tried again on the next call.
     */
    public static void uploadFailedNews(Context context) {
        AppLog.debugLegacy(TAG,"[mine] uploadFailedNews");
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String openId = AccountManager.getInstance().getOpenId();
                if (TextUtils.isEmpty(openId)) {
                    return;
                }

                // The 21-request cap is shared across all eight lists, in the order history add,
                // history remove, collection add and remove, share add and remove, then like add
                // and remove.
                int taskCount = 0;

                // Rows are filtered by the openId read above, so retry rows of other accounts are
                // left alone.
                ArrayList<WrapperNewsInfo> history = Failed.getNeedAddNewsInfoList(context, TabType.HISTORY, openId);
                if (history.size() > 0) {
                    for (WrapperNewsInfo newsInfo : history) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] Failed.getNeedAddNewsInfoList HISTORY news = " + newsInfo.toString());
                        // On success the per-account row is written first, so local state matches
                        // the server, and then the retry row is removed.
                        addNews(TabType.HISTORY, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.insertNewsInfo(context, tabType, newsInfo);
                                Failed.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            // No action on failure: the retry row keeps its newsIsAdd flag and is
                            // picked up again by the next call.
                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {

                            }
                        });
                    }
                }

                // Pending history removes, read with newsIsAdd = 0.
                ArrayList<WrapperNewsInfo> delHistory = Failed.getNeedRemoveNewsInfoList(context, TabType.HISTORY, openId);
                if (delHistory.size() > 0) {
                    for (WrapperNewsInfo newsInfo : delHistory) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] Failed.getNeedRemoveNewsInfoList HISTORY news = " + newsInfo.toString());
                        // For this tab removeNews uses the optNews endpoint with optType 2.
                        removeNews(TabType.HISTORY, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                // A confirmed removal deletes any per-account copy, for example
                                // one put back by removeNewsWithCurrentTime after a failed
                                // removal, and then deletes the retry row.
                                Normal.deleteNewsInfo(context, tabType, newsInfo);
                                Failed.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {

                            }
                        });
                    }
                }

                // Collection adds are replayed through the favor add endpoint.
                ArrayList<WrapperNewsInfo> collection = Failed.getNeedAddNewsInfoList(context, TabType.COLLECTION, openId);
                if (collection.size() > 0) {
                    for (WrapperNewsInfo newsInfo : collection) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] Failed.getNeedAddNewsInfoList COLLECTION news = " + newsInfo.toString());
                        addNews(TabType.COLLECTION, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.insertNewsInfo(context, tabType, newsInfo);
                                Failed.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {

                            }
                        });
                    }
                }

                // Collection removes go to the favor delete endpoint, which receives only the user
                // id, the article number and the token fields.
                ArrayList<WrapperNewsInfo> delCollection = Failed.getNeedRemoveNewsInfoList(context, TabType.COLLECTION, openId);
                if (delCollection.size() > 0) {
                    for (WrapperNewsInfo newsInfo : delCollection) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] Failed.getNeedRemoveNewsInfoList COLLECTION news = " + newsInfo.toString());
                        removeNews(TabType.COLLECTION, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.deleteNewsInfo(context, tabType, newsInfo);
                                Failed.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {

                            }
                        });
                    }
                }

                // Pending share adds, sent through optNews with type 3.
                ArrayList<WrapperNewsInfo> share = Failed.getNeedAddNewsInfoList(context, TabType.SHARE, openId);
                if (share.size() > 0) {
                    for (WrapperNewsInfo newsInfo : share) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] Failed.getNeedAddNewsInfoList SHARE news = " + newsInfo.toString());
                        addNews(TabType.SHARE, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.insertNewsInfo(context, tabType, newsInfo);
                                Failed.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {

                            }
                        });
                    }
                }

                // Pending share removes, sent with optType 2.
                ArrayList<WrapperNewsInfo> delShare = Failed.getNeedRemoveNewsInfoList(context, TabType.SHARE, openId);
                if (delShare.size() > 0) {
                    for (WrapperNewsInfo newsInfo : delShare) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] Failed.getNeedRemoveNewsInfoList SHARE news = " + newsInfo.toString());
                        removeNews(TabType.SHARE, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.deleteNewsInfo(context, tabType, newsInfo);
                                Failed.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {

                            }
                        });
                    }
                }

                // Pending like adds, sent through optNews with type 2.
                ArrayList<WrapperNewsInfo> like = Failed.getNeedAddNewsInfoList(context, TabType.LIKE, openId);
                if (like.size() > 0) {
                    for (WrapperNewsInfo newsInfo : like) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] Failed.getNeedAddNewsInfoList LIKE news = " + newsInfo.toString());
                        addNews(TabType.LIKE, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.insertNewsInfo(context, tabType, newsInfo);
                                Failed.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {

                            }
                        });
                    }
                }

                // Like removes are the last list, so they are the first skipped once the cap is
                // reached.
                ArrayList<WrapperNewsInfo> delLike = Failed.getNeedRemoveNewsInfoList(context, TabType.LIKE, openId);
                if (delLike.size() > 0) {
                    for (WrapperNewsInfo newsInfo : delLike) {
                        if (taskCount > 20) {
                            return;
                        }
                        taskCount++;
                        AppLog.debugLegacy(TAG,"[mine] Failed.getNeedRemoveNewsInfoList LIKE news = " + newsInfo.toString());
                        removeNews(TabType.LIKE, newsInfo, new Callback() {
                            @Override
                            public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                                Normal.deleteNewsInfo(context, tabType, newsInfo);
                                Failed.deleteNewsInfo(context, tabType, newsInfo);
                            }

                            @Override
                            public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Per-account tables, keyed by openId plus newsId. insertNewsInfo updates or inserts,
     * deleteNewsInfo returns the row count so a caller can put a row back, and clearNewsInfo
     * empties a whole tab.
     */
    public static class Normal {
        public static void insertNewsInfo(final Context context, final TabType tabType, final NewsInfo newsInfo) {
            // A null item or context skips the write entirely; only the log line records it.
            if (newsInfo == null || context == null) {
                AppLog.debugLegacy(TAG,"[mine] Normal insertNewsInfo tab = " + tabType.toString() + "news is null, context = " + context);
                return;
            }
            // The whole write is wrapped in a Runnable so it can run either on the caller's thread
            // or on the heavy worker thread; the choice is made at the end of the method.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG,"[mine] Normal insertNewsInfo tab = "
                            + tabType.toString() + "news = " + newsInfo.toString());
                    ContentResolver contentResolver = context.getContentResolver();
                    // 把基础数据添加进ContentValues
                    ContentValues values = NewsMineHelper.toContentValues(newsInfo);
                    // 添加属于一个单独表的格外属性
                    values.put("openId", newsInfo.getOpenId());

                    // Key rule shared by every insert and delete in this file: the stored newsId
                    // is the article number, except for playlet cards in HISTORY or COLLECTION,
                    // which use the playlet id. For a playlet card with article A and playlet P,
                    // history stores P while like stores A. A playlet card with no detail or an
                    // empty playlet id is not written at all.
                    String pk = newsInfo.getNewsArticlrNo();
                    if (newsInfo.isFindPlayletCard() && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                        if (newsInfo.getPlayletDetail() == null) {
                            AppLog.error(TAG,"[mine] playlet but playletbean = null Normal insertNewsInfo tab = "
                                    + tabType.toString());
                            return;
                        }
                        pk = newsInfo.getPlayletDetail().getPlayletId();
                        if (TextUtils.isEmpty(pk)) {
                            AppLog.error(TAG,"[mine] playlet playletId = null Normal insertNewsInfo tab = "
                                    + tabType.toString());
                            return;
                        }
                    }

                    // newsId is put after the base values, and ContentValues.put replaces any
                    // earlier value, so the stored key is the derived pk used in the lookup below.
                    values.put("newsId", pk);
                    Cursor cursor = null;
                    try {
                        Uri uri;
                        switch (tabType) {
                            case HISTORY:
                                uri = ProviderUris.HISTORY_NEWS_URI;
                                // Update-or-insert: look for a row with the same openId and key,
                                // then update it or insert a new one. This keeps one row per
                                // openId and key, so adding the same item twice refreshes the row
                                // instead of duplicating it.
                                cursor = contentResolver.query(uri, null,
                                        "openId=? AND newsId =?",
                                        new String[]{newsInfo.getOpenId(),
                                                pk}, null);

                                // A null cursor skips both the update and the insert, leaving the
                                // tab unchanged.
                                if (cursor == null) {
                                    break;
                                }

                                if (cursor.getCount() > 0) {
                                    contentResolver.update(uri, values,
                                            "openId=? and newsId=?",
                                            new String[]{newsInfo.getOpenId(), pk});
                                } else if (cursor.getCount() == 0) {

                                    contentResolver.insert(uri, values);

                                }
                                break;
                            case COLLECTION:
                                uri = ProviderUris.COLLECTION_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "openId=? AND newsId =?",
                                        new String[]{newsInfo.getOpenId(),
                                                pk}, null);

                                if (cursor == null) {
                                    break;
                                }

                                if (cursor.getCount() > 0) {
                                    contentResolver.update(uri, values,
                                            "openId=? and newsId=?",
                                            new String[]{newsInfo.getOpenId(), pk});
                                } else if (cursor.getCount() == 0) {

                                    contentResolver.insert(uri, values);

                                }
                                break;
                            case SHARE:
                                // SHARE and LIKE use the article number directly; for these tabs
                                // it always equals pk, since only HISTORY and COLLECTION take the
                                // playlet id.
                                uri = ProviderUris.SHARE_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "openId=? AND newsId =?",
                                        new String[]{newsInfo.getOpenId(),
                                                newsInfo.getNewsArticlrNo()}, null);

                                if (cursor == null) {
                                    break;
                                }

                                if (cursor.getCount() > 0) {
                                    contentResolver.update(uri, values,
                                            "openId=? and newsId=?",
                                            new String[]{newsInfo.getOpenId(), newsInfo.getNewsArticlrNo()});
                                } else if (cursor.getCount() == 0) {

                                    contentResolver.insert(uri, values);

                                }
                                break;
                            case LIKE:
                                uri = ProviderUris.LIKE_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "openId=? AND newsId =?",
                                        new String[]{newsInfo.getOpenId(),
                                                newsInfo.getNewsArticlrNo()}, null);

                                if (cursor == null) {
                                    break;
                                }

                                if (cursor.getCount() > 0) {
                                    contentResolver.update(uri, values,
                                            "openId=? and newsId=?",
                                            new String[]{newsInfo.getOpenId(), newsInfo.getNewsArticlrNo()});
                                } else if (cursor.getCount() == 0) {

                                    contentResolver.insert(uri, values);

                                }
                                break;
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG,"[mine] Normal insertLocalNewsInfo tab = " + tabType.toString()
                                + "Exception = ", e);
                    } finally {
                        // closeQuietly runs on every path, including the breaks taken on a null
                        // cursor.
                        BaseUtils.closeQuietly(cursor);
                    }
                }
            };

            // Off the main thread the write runs synchronously, so a later read on the same thread
            // sees the row. On the main thread it is posted to the heavy worker thread, and the
            // method returns before the write happens.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                runnable.run();
            } else {
                HeavyWorkerThread.getInstance().execute(runnable);
            }
        }

        /**
         * Deletes synchronously on the caller's thread and returns the number of rows removed. The
         * result is 0 when nothing matched, the item was null, the playlet key could not be
         * derived, or the provider threw. removeNewsWithCurrentTime treats a result above 0 as
         * proof that a row existed and must be put back if the server rejects the removal.
         */
        public static int deleteNewsInfo(Context context, final TabType tabType, final NewsInfo newsInfo) {
            if (newsInfo == null) {
                AppLog.debugLegacy(TAG,"[mine] Normal deleteNewsInfo tab = "
                        + tabType.toString() + "news is null");
                return 0;
            }
            AppLog.debugLegacy(TAG,"[mine] Normal deleteNewsInfo tab = "
                    + tabType.toString() + "news = " + newsInfo.toString());
            int result = 0;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri;

                // Same key rule as insertNewsInfo. The delete must derive the identical key, or a
                // playlet row would be left behind.
                String pk = newsInfo.getNewsArticlrNo();
                if (newsInfo.isFindPlayletCard() && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                    if (newsInfo.getPlayletDetail() == null) {
                        AppLog.debugLegacy(TAG,"[mine] Normal deleteNewsInfo playlet but playletbean = null  deleteNewsInfo tab = "
                                + tabType.toString());
                        return 0;
                    }
                    pk = newsInfo.getPlayletDetail().getPlayletId();
                    if (TextUtils.isEmpty(pk)) {
                        AppLog.debugLegacy(TAG,"[mine] Normal deleteNewsInfo playlet but getPlayletId = null  deleteNewsInfo tab = "
                                + tabType.toString());
                        return 0;
                    }
                }
                AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo primaryKey = " + pk);
                switch (tabType) {
                    case HISTORY:
                        uri = ProviderUris.HISTORY_NEWS_URI;
                        // Matches on both openId and key, so other accounts' rows for the same
                        // news are kept.
                        result = contentResolver.delete(uri,
                                "openId=? and newsId=?",
                                new String[]{newsInfo.getOpenId(), pk});
                        break;
                    case SHARE:
                        uri = ProviderUris.SHARE_NEWS_URI;
                        result = contentResolver.delete(uri,
                                "openId=? and newsId=?",
                                new String[]{newsInfo.getOpenId(), pk});
                        break;
                    case LIKE:
                        uri = ProviderUris.LIKE_NEWS_URI;
                        result = contentResolver.delete(uri,
                                "openId=? and newsId=?",
                                new String[]{newsInfo.getOpenId(), pk});
                        break;
                    case COLLECTION:
                        uri = ProviderUris.COLLECTION_NEWS_URI;
                        result = contentResolver.delete(uri,
                                "openId=? and newsId=?",
                                new String[]{newsInfo.getOpenId(), pk});
                        break;
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "[mine] Normal deleteNewsInfo: e = ", e);
            }

            return result;
        }

        /**
         * Deletes every row of the tab with no openId filter, so the rows of all accounts go. It
         * runs synchronously and has no try/catch, so provider exceptions reach the caller.
         */
        static void clearNewsInfo(Context context, final TabType tabType) {
            AppLog.debugLegacy(TAG,"[mine] Normal clearNewsInfo tab = " + tabType.toString());
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri;
            switch (tabType) {
                case HISTORY:
                    uri = ProviderUris.HISTORY_NEWS_URI;
                    contentResolver.delete(uri, null, null);
                    break;
                case COLLECTION:
                    uri = ProviderUris.COLLECTION_NEWS_URI;
                    contentResolver.delete(uri, null, null);
                    break;
                case LIKE:
                    uri = ProviderUris.LIKE_NEWS_URI;
                    contentResolver.delete(uri, null, null);
                    break;
                case SHARE:
                    uri = ProviderUris.SHARE_NEWS_URI;
                    contentResolver.delete(uri, null, null);
                    break;
            }
        }
    }

    /**
     * Account-free tables keyed by newsId alone, used while no account is logged in. Rows wait
     * here until uploadNoUserNews sends them and removes them.
     */
    static class NoUser {
        static void insertNewsInfo(final Context context, final TabType tabType, final NewsInfo newsInfo) {
            if (newsInfo == null || context == null) {
                AppLog.debugLegacy(TAG,"[mine] NoUser insertNewsInfo tab = " + tabType.toString() + "news is null, context = " + context);
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG,"[mine] NoUser insertNewsInfo tab = "
                            + tabType.toString() + "news = " + newsInfo.toString());
                    // Unlike the per-account insert, only the base values and the derived newsId
                    // are stored; no openId is added.
                    ContentResolver contentResolver = context.getContentResolver();
                    // 把基础数据添加进ContentValues
                    ContentValues values = NewsMineHelper.toContentValues(newsInfo);

                    // Same key derivation as Normal.insertNewsInfo, including the early return for
                    // a playlet card without detail or playlet id.
                    String pk = newsInfo.getNewsArticlrNo();
                    if (newsInfo.isFindPlayletCard() && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                        if (newsInfo.getPlayletDetail() == null) {
                            AppLog.error(TAG,"[mine] playlet but playletbean = null NoUser insertNewsInfo tab = "
                                    + tabType.toString());
                            return;
                        }
                        pk = newsInfo.getPlayletDetail().getPlayletId();
                        if (TextUtils.isEmpty(pk)) {
                            AppLog.error(TAG,"[mine] playlet playletId = null NoUser insertNewsInfo tab = "
                                    + tabType.toString());
                            return;
                        }
                    }

                    values.put("newsId", pk);
                    Cursor cursor = null;
                    try {
                        Uri uri;
                        switch (tabType) {
                            case HISTORY:
                                uri = ProviderUris.NO_USER_HISTORY_NEWS_URI;
                                // Update-or-insert by newsId alone, so there is one account-free
                                // row per key.
                                cursor = contentResolver.query(uri, null,
                                        "newsId =?",
                                        new String[]{pk}, null);

                                if (cursor == null) {
                                    break;
                                }

                                if (cursor.getCount() > 0) {

                                    contentResolver.update(uri, values,
                                            "newsId=?",
                                            new String[]{pk});

                                } else if (cursor.getCount() == 0) {

                                    contentResolver.insert(uri, values);

                                }
                                break;
                            case COLLECTION:
                                uri = ProviderUris.NO_USER_COLLECTION_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "newsId =?",
                                        new String[]{pk}, null);

                                if (cursor == null) {
                                    break;
                                }

                                if (cursor.getCount() > 0) {

                                    contentResolver.update(uri, values,
                                            "newsId=?",
                                            new String[]{pk});

                                } else if (cursor.getCount() == 0) {

                                    contentResolver.insert(uri, values);

                                }
                                break;
                            case SHARE:
                                uri = ProviderUris.NO_USER_SHARE_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "newsId =?",
                                        new String[]{newsInfo.getNewsArticlrNo()}, null);

                                if (cursor == null) {
                                    break;
                                }

                                if (cursor.getCount() > 0) {

                                    contentResolver.update(uri, values,
                                            "newsId=?",
                                            new String[]{newsInfo.getNewsArticlrNo()});

                                } else if (cursor.getCount() == 0) {

                                    contentResolver.insert(uri, values);

                                }
                                break;
                            case LIKE:
                                uri = ProviderUris.NO_USER_LIKE_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "newsId =?",
                                        new String[]{newsInfo.getNewsArticlrNo()}, null);

                                if (cursor == null) {
                                    break;
                                }

                                if (cursor.getCount() > 0) {

                                    contentResolver.update(uri, values,
                                            "newsId=?",
                                            new String[]{newsInfo.getNewsArticlrNo()});

                                } else if (cursor.getCount() == 0) {

                                    contentResolver.insert(uri, values);

                                }
                                break;
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG,"[mine] NoUser insertNewsInfo tab = " + tabType.toString()
                                + "Exception = ", e);
                    } finally {
                        BaseUtils.closeQuietly(cursor);
                    }
                }
            };

            // Same thread choice as Normal.insertNewsInfo: synchronous off the main thread, posted
            // to the heavy worker thread from it.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                runnable.run();
            } else {
                HeavyWorkerThread.getInstance().execute(runnable);
            }
        }

        /**
         * Reads every row of the tab in provider order and returns the WrapperNewsInfo items built
         * from them. The result is never null: a null context, a null or empty cursor, or a
         * provider error each give an empty list.
         */
        static ArrayList<WrapperNewsInfo> getNewsInfoList(final Context context, final TabType tabType) {
            AppLog.debugLegacy(TAG,"[mine] NoUser getNewsInfoList tab = " + tabType.toString());
            ArrayList<WrapperNewsInfo> am = new ArrayList<>();
            if (context == null) {
                AppLog.debugLegacy(TAG,"getNewsInfoList: context is null!!! ");
                return am;
            }
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri;
            Cursor cursor = null;
            try {
                switch (tabType) {
                    case HISTORY:
                        uri = ProviderUris.NO_USER_HISTORY_NEWS_URI;

                        cursor = contentResolver.query(uri, null, null,
                                null, null);
                        break;
                    case COLLECTION:
                        uri = ProviderUris.NO_USER_COLLECTION_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                null, null,
                                null);
                        break;
                    case SHARE:
                        uri = ProviderUris.NO_USER_SHARE_NEWS_URI;

                        cursor = contentResolver.query(uri, null, null, null, null);
                        break;
                    case LIKE:
                        uri = ProviderUris.NO_USER_LIKE_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                null, null,
                                null);
                        break;
                }
                // A null cursor or zero rows leaves the list empty without calling the helper.
                if (cursor != null && cursor.getCount() > 0) {
                    // Only WrapperNewsInfo items are kept; any other object the helper builds is
                    // dropped.
                    NewsMineHelper.buildNewsListFromCursor(cursor, true, true).forEach(obj -> {
                        if (obj instanceof WrapperNewsInfo) {
                            am.add((WrapperNewsInfo) obj);
                        }
                    });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG,"[mine] NoUser getNewsInfoList tab = " + tabType.toString()
                        + " Exception = ", e);
            } finally {
                BaseUtils.closeQuietly(cursor);
            }
            return am;
        }

        /**
         * Synchronous delete by newsId alone, using the same playlet key rule. Errors are logged
         * and swallowed.
         */
        static void deleteNewsInfo(final Context context, final TabType tabType, final NewsInfo newsInfo) {
            if (newsInfo == null || context == null) {
                AppLog.debugLegacy(TAG,"[mine] NoUser deleteNewsInfo tab = "
                        + tabType.toString() + "news is null");
                return;
            }
            AppLog.debugLegacy(TAG,"[mine] NoUser deleteNewsInfo tab = "
                    + tabType.toString() + "news = " + newsInfo.toString());
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri;

                String pk = newsInfo.getNewsArticlrNo();
                if (newsInfo.isFindPlayletCard() && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                    if (newsInfo.getPlayletDetail() == null) {
                        AppLog.debugLegacy(TAG,"[mine] NoUser deleteNewsInfo playlet but playletbean = null  deleteNewsInfo tab = "
                                + tabType.toString());
                        return;
                    }
                    pk = newsInfo.getPlayletDetail().getPlayletId();
                    if (TextUtils.isEmpty(pk)) {
                        AppLog.debugLegacy(TAG,"[mine] NoUser deleteNewsInfo playlet but getPlayletId = null  deleteNewsInfo tab = "
                                + tabType.toString());
                        return;
                    }
                }
                AppLog.debugLegacy(TAG, "[mine] NoUser deleteNewsInfo primaryKey = " + pk);
                switch (tabType) {
                    case HISTORY:
                        uri = ProviderUris.NO_USER_HISTORY_NEWS_URI;
                        contentResolver.delete(uri,
                                "newsId=?",
                                new String[]{pk});
                        break;
                    case SHARE:
                        uri = ProviderUris.NO_USER_SHARE_NEWS_URI;
                        contentResolver.delete(uri,
                                "newsId=?",
                                new String[]{pk});
                        break;
                    case LIKE:
                        uri = ProviderUris.NO_USER_LIKE_NEWS_URI;
                        contentResolver.delete(uri,
                                "newsId=?",
                                new String[]{pk});
                        break;
                    case COLLECTION:
                        uri = ProviderUris.NO_USER_COLLECTION_NEWS_URI;
                        contentResolver.delete(uri,
                                "newsId=?",
                                new String[]{pk});
                        break;
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG,"[mine] NoUser deleteNewsInfo: e = ", e);
            }
        }
    }

    /**
     * Retry tables for server operations that did not go through, keyed by openId plus newsId. The
     * newsIsAdd column is 1 for a pending add and 0 for a pending remove, and uploadFailedNews
     * replays both kinds.
     */
    public static class Failed {
        /**
         * The write is always posted to the heavy worker thread, so the row may not exist yet when
         * this returns.
         */
        public static void insertNewsInfo(final Context context, final TabType tabType, final NewsInfo newsInfo, final boolean isAdd) {
            if (newsInfo == null || context == null) {
                AppLog.debugLegacy(TAG,"[mine] Failed insertNewsInfo tab = " + tabType.toString() + "news is null, context = " + context);
                return;
            }
            AppLog.debugLegacy(TAG,"[mine] Failed insertNewsInfo tab = "
                    + tabType.toString() + " isAdd = " + isAdd + "news = " + newsInfo.toString());
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        AppLog.debugLegacy(TAG, "[mine] Failed run: context is null!!!");
                        return;
                    }
                    // Values are filled field by field rather than through
                    // NewsMineHelper.toContentValues, which adds columns the retry table needs,
                    // such as newsIsAdd and extensions.
                    ContentResolver contentResolver = context.getContentResolver();

                    // 把基础数据添加进ContentValues
                    ContentValues values = new ContentValues();
                    // 添加属于一个单独表的格外属性
                    values.put("openId", newsInfo.getOpenId());

                    // Same playlet key rule, so a replayed row can delete the matching per-account
                    // and retry rows by the same key.
                    String pk = newsInfo.getNewsArticlrNo();
                    if (newsInfo.isFindPlayletCard() && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION) ) {
                        if (newsInfo.getPlayletDetail() == null) {
                            AppLog.error(TAG,"[mine] playlet but playletbean = null Failed insertNewsInfo tab = "
                                    + tabType.toString());
                            return;
                        }
                        pk = newsInfo.getPlayletDetail().getPlayletId();
                        if (TextUtils.isEmpty(pk)) {
                            AppLog.error(TAG,"[mine] playlet playletId = null Failed insertNewsInfo tab = "
                                    + tabType.toString());
                            return;
                        }
                    }

                    values.put("newsId", pk);
                    values.put("newsUrl", newsInfo.getNewsOriginalUrl());
                    values.put("newsTitle", newsInfo.getNewsTitle());
                    values.put("newsImageUrl", newsInfo.getNewsFirstIconUrl());
                    values.put("newsFrom", newsInfo.getNewsFrom());
                    values.put("newsCommentNum", newsInfo.getCommentsnum());
                    values.put("newsSource", newsInfo.getSource());
                    // newsTopic and newsVideo store 1 for true and 0 for false.
                    values.put("newsTopic", newsInfo.getIsSpecialTopic() ? 1 : 0);
                    values.put("newsVideo", newsInfo.isVideo() ? 1 : 0);
                    values.put("newsVideoDur", newsInfo.getVideoDur());
                    values.put("vivoVideoHideUrl", newsInfo.getNewsVideoHideUrl());
                    // newsCollectTime is the column both retry readers sort by ascending, so older
                    // operations are retried first.
                    values.put("newsCollectTime", newsInfo.getCollectionTime());
                    values.put("newsModule", newsInfo.getIsMorning() ? NEWS_MODULE_MORNING : NEWS_MODULE_MAIN);
                    values.put("likeCount", newsInfo.getLikedCount());
                    // The flag the two retry readers filter on: 1 resends the item as an add, 0 as
                    // a remove.
                    values.put("newsIsAdd", isAdd ? 1 : 0);
                    // Nested objects are stored as Gson JSON strings.
                    values.put("authorInfo", GsonUtils.toJson(newsInfo.getAuthorInfo()));
                    values.put("videoDetail", GsonUtils.toJson(newsInfo.getUgcVideoInfo()));
                    values.put("contentFrom", newsInfo.getContentFrom());
                    values.put("noteBO", GsonUtils.toJson(newsInfo.getNoteBO()));
                    values.put("newsBody", newsInfo.getNewsBody());
                    // extensions holds itemType and the playlet detail as JSON, built by
                    // getNewsDbExt; setNewsDbExt reads the same shape back.
                    values.put("extensions", GsonUtils.toJson(getNewsDbExt(newsInfo)));
                    Cursor cursor = null;
                    Uri uri;
                    try {
                        switch (tabType) {
                            case HISTORY:
                                uri = ProviderUris.UPLOAD_HISTORY_NEWS_URI;
                                // Update-or-insert by openId and key, so an item has one retry row
                                // per account and its newsIsAdd reflects the last recorded
                                // operation. For example, a pending add followed by a recorded
                                // failed remove leaves one row with newsIsAdd = 0.
                                cursor = contentResolver.query(uri, null,
                                        "openId=? AND newsId =?",
                                        new String[]{newsInfo.getOpenId(), pk}, null);
                                if (cursor == null) {
                                    break;
                                }
                                if (cursor.getCount() > 0) {
                                    contentResolver.update(uri, values,
                                            "openId=? AND newsId =?",
                                            new String[]{newsInfo.getOpenId(), pk});
                                } else if (cursor.getCount() == 0) {
                                    contentResolver.insert(uri, values);
                                }
                                break;
                            case COLLECTION:
                                uri = ProviderUris.UPLOAD_COLLECTION_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "openId=? AND newsId =?",
                                        new String[]{newsInfo.getOpenId(), pk}, null);

                                if (cursor == null) {
                                    break;
                                }
                                if (cursor.getCount() > 0) {
                                    contentResolver.update(uri, values,
                                            "openId=? AND newsId =?",
                                            new String[]{newsInfo.getOpenId(), pk});
                                } else if (cursor.getCount() == 0) {
                                    contentResolver.insert(uri, values);
                                }
                                break;
                            case SHARE:
                                uri = ProviderUris.UPLOAD_SHARE_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "openId=? AND newsId =?",
                                        new String[]{newsInfo.getOpenId(), newsInfo.getNewsArticlrNo()}, null);

                                if (cursor == null) {
                                    break;
                                }
                                if (cursor.getCount() > 0) {
                                    contentResolver.update(uri, values,
                                            "openId=? AND newsId =?",
                                            new String[]{newsInfo.getOpenId(), newsInfo.getNewsArticlrNo()});
                                } else if (cursor.getCount() == 0) {
                                    contentResolver.insert(uri, values);
                                }
                                break;
                            case LIKE:
                                uri = ProviderUris.UPLOAD_LIKE_NEWS_URI;
                                cursor = contentResolver.query(uri, null,
                                        "openId=? AND newsId =?",
                                        new String[]{newsInfo.getOpenId(), newsInfo.getNewsArticlrNo()}, null);

                                if (cursor == null) {
                                    break;
                                }
                                if (cursor.getCount() > 0) {
                                    contentResolver.update(uri, values,
                                            "openId=? AND newsId =?",
                                            new String[]{newsInfo.getOpenId(), newsInfo.getNewsArticlrNo()});
                                } else if (cursor.getCount() == 0) {
                                    contentResolver.insert(uri, values);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG,"[mine] Failed insertNewsInfo tab = " + tabType.toString()
                                + "Exception = ", e);
                    } finally {
                        BaseUtils.closeQuietly(cursor);
                    }
                }
            });
        }

        /**
         * Posted to the heavy worker thread like insertNewsInfo; deletes by openId and the derived
         * key, and logs and swallows errors.
         */
        static void deleteNewsInfo(final Context context, final TabType tabType, final NewsInfo newsInfo) {
            if (newsInfo == null || context == null) {
                AppLog.debugLegacy(TAG,"[mine] Failed deleteNewsInfo tab = "
                        + tabType.toString() + "news is null");
                return;
            }
            AppLog.debugLegacy(TAG,"[mine] Failed deleteNewsInfo tab = "
                    + tabType.toString() + "news = " + newsInfo.toString());
            // The key is derived inside the task, from the item as it is when the task runs.
            HeavyWorkerThread.getInstance().execute(() -> {
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uri;
                    String pk = newsInfo.getNewsArticlrNo();
                    if (newsInfo.isFindPlayletCard() && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                        if (newsInfo.getPlayletDetail() == null) {
                            AppLog.debugLegacy(TAG,"[mine] Failed deleteNewsInfo playlet but playletbean = null  deleteNewsInfo tab = "
                                    + tabType.toString());
                            return;
                        }
                        pk = newsInfo.getPlayletDetail().getPlayletId();
                        if (TextUtils.isEmpty(pk)) {
                            AppLog.debugLegacy(TAG,"[mine] Failed deleteNewsInfo playlet but getPlayletId = null  deleteNewsInfo tab = "
                                    + tabType.toString());
                            return;
                        }
                    }
                    AppLog.debugLegacy(TAG, "[mine] Failed deleteNewsInfo primaryKey = " + pk);
                    switch (tabType) {
                        case HISTORY:
                            uri = ProviderUris.UPLOAD_HISTORY_NEWS_URI;
                            contentResolver.delete(uri,
                                    "openId=? and newsId=?",
                                    new String[]{newsInfo.getOpenId(), pk});
                            break;
                        case SHARE:
                            uri = ProviderUris.UPLOAD_SHARE_NEWS_URI;
                            contentResolver.delete(uri,
                                    "openId=? and newsId=?",
                                    new String[]{newsInfo.getOpenId(), pk});
                            break;
                        case LIKE:
                            uri = ProviderUris.UPLOAD_LIKE_NEWS_URI;
                            contentResolver.delete(uri,
                                    "openId=? and newsId=?",
                                    new String[]{newsInfo.getOpenId(), pk});
                            break;
                        case COLLECTION:
                            uri = ProviderUris.UPLOAD_COLLECTION_NEWS_URI;
                            contentResolver.delete(uri,
                                    "openId=? and newsId=?",
                                    new String[]{newsInfo.getOpenId(), pk});
                            break;
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG,"[mine] Failed d deleteNewsInfo: e = ", e);
                }
            });
        }

        /**
         * Returns pending adds (newsIsAdd = 1) for the given openId, oldest newsCollectTime first,
         * as WrapperNewsInfo items. The list is empty for a null context, no rows, or a provider
         * error. openId is passed in rather than read again, so it matches the account the caller
         * checked.
         */
        static ArrayList<WrapperNewsInfo> getNeedAddNewsInfoList(final Context context, final TabType tabType, String openId) {
            AppLog.debugLegacy(TAG,"[mine] Failed getNeedAddNewsInfoList tab = " + tabType.toString() + " openId = " + openId);
            ArrayList<WrapperNewsInfo> am = new ArrayList<>();
            if (context == null) {
                AppLog.debugLegacy(TAG,"[mine] Failed getNeedAddNewsInfoList: context is null!!! ");
                return am;
            }
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri;
            Cursor cursor = null;
            try {
                switch (tabType) {
                    case HISTORY:
                        uri = ProviderUris.UPLOAD_HISTORY_NEWS_URI;

                        // The flag is passed as the string 1 because selection arguments are
                        // strings.
                        cursor = contentResolver.query(uri, null,
                                "openId=? and newsIsAdd=?",
                                new String[]{openId, "1"},
                                "newsCollectTime ASC");
                        break;
                    case COLLECTION:
                        uri = ProviderUris.UPLOAD_COLLECTION_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                "openId=? and newsIsAdd=?",
                                new String[]{openId, "1"},
                                "newsCollectTime ASC");
                        break;
                    case SHARE:
                        uri = ProviderUris.UPLOAD_SHARE_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                "openId=? and newsIsAdd=?",
                                new String[]{openId, "1"},
                                "newsCollectTime ASC");
                        break;
                    case LIKE:
                        uri = ProviderUris.UPLOAD_LIKE_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                "openId=? and newsIsAdd=?",
                                new String[]{openId, "1"},
                                "newsCollectTime ASC");
                        break;
                }
                if (cursor != null && cursor.getCount() > 0) {
                    NewsMineHelper.buildNewsListFromCursor(cursor, true, false).forEach(obj -> {
                        if (obj instanceof WrapperNewsInfo) {
                            am.add((WrapperNewsInfo) obj);
                        }
                    });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG,"[mine] Failed getNeedAddNewsInfoList tab = " + tabType.toString()
                        + " Exception = ", e);
            } finally {
                BaseUtils.closeQuietly(cursor);
            }

            return am;
        }

        /**
         * Mirror of getNeedAddNewsInfoList for pending removes: it filters newsIsAdd = 0 and keeps
         * the same ordering and empty-list rules.
         */
        static ArrayList<WrapperNewsInfo> getNeedRemoveNewsInfoList(final Context context, final TabType tabType, String openId) {
            AppLog.debugLegacy(TAG,"[mine] Failed getNeedRemoveNewsInfoList tab = " + tabType.toString() + " openId = " + openId);
            ArrayList<WrapperNewsInfo> am = new ArrayList<>();
            if (context == null) {
                AppLog.debugLegacy(TAG,"[mine] Failed getNeedRemoveNewsInfoList: context is null");
                return am;
            }
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri;
            Cursor cursor = null;
            try {
                switch (tabType) {
                    case HISTORY:
                        uri = ProviderUris.UPLOAD_HISTORY_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                "openId=? and newsIsAdd=?",
                                new String[]{openId, "0"},
                                "newsCollectTime ASC");
                        break;
                    case COLLECTION:
                        uri = ProviderUris.UPLOAD_COLLECTION_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                "openId=? and newsIsAdd=?",
                                new String[]{openId, "0"},
                                "newsCollectTime ASC");
                        break;
                    case SHARE:
                        uri = ProviderUris.UPLOAD_SHARE_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                "openId=? and newsIsAdd=?",
                                new String[]{openId, "0"},
                                "newsCollectTime ASC");
                        break;
                    case LIKE:
                        uri = ProviderUris.UPLOAD_LIKE_NEWS_URI;

                        cursor = contentResolver.query(uri, null,
                                "openId=? and newsIsAdd=?",
                                new String[]{openId, "0"},
                                "newsCollectTime ASC");
                        break;
                }

                if (cursor != null && cursor.getCount() > 0) {
                    NewsMineHelper.buildNewsListFromCursor(cursor, true, false).forEach(obj -> {
                        if (obj instanceof WrapperNewsInfo) {
                            am.add((WrapperNewsInfo) obj);
                        }
                    });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG,"[mine] Failed getNeedRemoveNewsInfoList tab = " + tabType.toString()
                        + " Exception = ", e);
            } finally {
                BaseUtils.closeQuietly(cursor);
            }
            return am;
        }
    }

    /**
     * Shortcut that passes no result callback.
     */
    public static void addNewsWithCurrentTime(final Context context, final TabType tabType, final NewsInfo newsInfo) {
        addNewsWithCurrentTime(context, tabType, newsInfo, null);
    }

    /**
     * Records an add of the item to a tab with the current time. A null item or an empty article
     * number is ignored. When logged in, a per-account row is written first and then a server
     * request is sent. When logged out, the item goes only to the account-free table, with no
     * server call.
     */
    public static void addNewsWithCurrentTime(final Context context, final TabType tabType,
                                              final NewsInfo newsInfo, final AddSuccessCallback callback) {
        if (newsInfo == null || TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
            AppLog.debugLegacy(TAG, "[mine] addNewsWithCurrentTime news is null, tab = " + tabType.toString());
            return;
        }
        // All the work, including the account check, runs on the thread-pool proxy, so the method
        // returns at once.
        ThreadPoolManager.getInstance().getProxy().execute(() -> {
            // The time is set before any write, so the local row, the server request's
            // collectionTime or createTime, and any retry row all carry the same value.
            newsInfo.setCollectionTime(System.currentTimeMillis());
            // Login state is read when the task runs, not when the method is called.
            String openId = AccountManager.getInstance().getOpenId();
            // 本地插入
            if (AccountManager.getInstance().isLogin() && !TextUtils.isEmpty(openId)) {
                AppLog.debugLegacy(TAG, "[mine] addNewsWithCurrentTime news with openid = " + openId + " tab = " + tabType.toString());
                newsInfo.setOpenId(openId);
                // For a collection, the search engine facade is initialised and the favorite
                // helper may start a search with the item's title, URL and icon.
                if (tabType == TabType.COLLECTION) {
                    SearchEngineFacade.init(context);
                    Jovi.addJoviFavorite(newsInfo);
                }
                // The local insert comes before the server call so the item shows at once; it is
                // taken back in onFailed if the server rejects it.
                Normal.insertNewsInfo(context, tabType, newsInfo);
                // 因为需要上传了，失败时需要再次插入失败表中记录，避免数据库重复，所以这里需要删除，然后失败再继续插入
                Failed.deleteNewsInfo(context, tabType, newsInfo);
                // The callbacks below fire after the request finishes, after this task has
                // returned.
                addNews(tabType, newsInfo, new Callback() {
                    @Override
                    public void onSuccess(TabType tabType, NewsInfo newsInfo) {
                        if (callback != null) {
                            callback.onAddSuccess();
                        }
                    }

                    @Override
                    public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {
                        // 50001 is the code that also starts verifyPasswordInfo, and for it no
                        // retry row is written. Any other failure, including -10000 for transport
                        // or parse errors, queues a pending add for uploadFailedNews.
                        if (code != 50001) {
                            Failed.insertNewsInfo(context, tabType, newsInfo, true);
                        }
                        // The per-account row is deleted on the heavy worker thread because
                        // Normal.deleteNewsInfo is synchronous. After that, a collection or like
                        // still counts as present through the pending retry row, if one was
                        // written, since isNewsCollected and isNewsLiked check that table too.
                        HeavyWorkerThread.getInstance().execute(() -> Normal.deleteNewsInfo(context, tabType, newsInfo));
                        if (callback != null) {
                            callback.onAddFailed();
                        }
                    }
                });
            } else {
                // Account-free path: openId is set to empty and only the account-free table is
                // written; nothing reaches the server until uploadNoUserNews runs after login.
                newsInfo.setOpenId("");
                AppLog.debugLegacy(TAG, "[mine] addNewsWithCurrentTime news without openid tab = " + tabType.toString());
                NoUser.insertNewsInfo(context, tabType, newsInfo);
            }
        });
    }

    /**
     * Shortcut that passes no failure callback.
     */
    public static void removeNewsWithCurrentTime(final Context context, final TabType tabType, final NewsInfo newsInfo) {
        removeNewsWithCurrentTime(context, tabType, newsInfo, null);
    }

    /**
     * Records a removal. Unlike the add path, the time, the openId and the favorite removal are
     * set on the caller's thread; only the table and server work runs on the thread-pool proxy.
     */
    public static void removeNewsWithCurrentTime(final Context context, final TabType tabType, final NewsInfo newsInfo,
                                                 final FailedCallback callback) {
        if (newsInfo == null || TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
            AppLog.debugLegacy(TAG,"[mine] remove news is null, tab = " + tabType.toString());
            return;
        }
        // The time and openId are set on the passed object itself, so the caller's instance
        // changes too.
        newsInfo.setCollectionTime(System.currentTimeMillis());

        String openId = AccountManager.getInstance().getOpenId();
        if (AccountManager.getInstance().isLogin() && !TextUtils.isEmpty(openId)) {
            AppLog.debugLegacy(TAG,"[mine] remove news with openid = " + openId + " tab = " + tabType.toString());
            newsInfo.setOpenId(openId);
            // For a collection the facade is initialised and, when its conditions hold, the
            // favorite helper loads the item's URL.
            if (tabType == TabType.COLLECTION) {
                SearchEngineFacade.init(context);
                Jovi.removeJoviFavorite(newsInfo);
            }
            // res, the count of per-account rows deleted, is captured by the callback so a failure
            // restores the row only if one existed.
            ThreadPoolManager.getInstance().getProxy().execute(() -> {
                // 因为需要上传了，失败时需要再次插入失败表中记录，避免数据库重复，所以这里需要删除，然后失败再继续插入
                int res = Normal.deleteNewsInfo(context, tabType, newsInfo);
                Failed.deleteNewsInfo(context, tabType, newsInfo);
                removeNews(tabType, newsInfo, new Callback() {
                    // No action on success: the local row is already gone.
                    @Override
                    public void onSuccess(TabType tabType, NewsInfo newsInfo) {

                    }

                    @Override
                    public void onFailed(TabType tabType, NewsInfo newsInfo, int code) {
                        // Rollback: when a row was deleted above, it is inserted again so the
                        // local list matches the server, which still holds the item.
                        if (res > 0) {
                            Normal.insertNewsInfo(context, tabType, newsInfo);
                        }
                        // Except for 50001, the failed removal is also queued with isAdd false so
                        // uploadFailedNews retries it. At that point both the restored row and a
                        // pending remove exist, and a successful retry deletes both.
                        if (code != 50001) {
                            Failed.insertNewsInfo(context, tabType, newsInfo, false);
                        }

                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
            });
        } else {
            // Account-free path: the row is removed locally with no server call.
            newsInfo.setOpenId("");
            AppLog.debugLegacy(TAG,"[mine] remove news without openid tab = " + tabType.toString());
            NoUser.deleteNewsInfo(context, tabType, newsInfo);
        }
    }

    /**
     * Local-only add: it picks tables the same way as addNewsWithCurrentTime but sends no server
     * request and takes no callback. It runs on the caller's thread, and Normal.insertNewsInfo
     * still moves to the heavy worker thread when called from the main thread.
     */
    public static void addUgcVideoNewsWithCurrentTime(final Context context, final TabType tabType, final NewsInfo newsInfo) {
        if (newsInfo == null || TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
            AppLog.debugLegacy(TAG, "[mine] addUgcVideoNewsWithCurrentTime news is null, tab = " + tabType.toString());
            return;
        }
        // The collection time is set before the write, so the stored row records this moment.
        newsInfo.setCollectionTime(System.currentTimeMillis());

        String openId = AccountManager.getInstance().getOpenId();
        // 本地插入
        if (AccountManager.getInstance().isLogin() && !TextUtils.isEmpty(openId)) {
            AppLog.debugLegacy(TAG, "[mine] addUgcVideoNewsWithCurrentTime news with openid = " + openId + " tab = " + tabType.toString());
            newsInfo.setOpenId(openId);
            Normal.insertNewsInfo(context, tabType, newsInfo);
            // Any retry row for the same key is deleted, so an earlier pending removal cannot undo
            // this add on the next uploadFailedNews.
            Failed.deleteNewsInfo(context, tabType, newsInfo);
        } else {
            newsInfo.setOpenId("");
            AppLog.debugLegacy(TAG, "[mine] addUgcVideoNewsWithCurrentTime news without openid tab = " + tabType.toString());
            NoUser.insertNewsInfo(context, tabType, newsInfo);
        }
    }

    /**
     * Local-only counterpart of the removal, with no server request. Logged-in deletes run on the
     * thread-pool proxy, while the account-free delete runs on the caller's thread.
     */
    public static void removeUgcNewsWithCurrentTime(final Context context, final TabType tabType, final NewsInfo newsInfo) {
        if (newsInfo == null || TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
            AppLog.debugLegacy(TAG, "[mine] remove ugc news is null, tab = " + tabType.toString());
            return;
        }
        newsInfo.setCollectionTime(System.currentTimeMillis());

        String openId = AccountManager.getInstance().getOpenId();
        if (AccountManager.getInstance().isLogin() && !TextUtils.isEmpty(openId)) {
            AppLog.debugLegacy(TAG, "[mine] remove ugc news with openid = " + openId + " tab = " + tabType.toString());
            newsInfo.setOpenId(openId);
            // Normal.deleteNewsInfo runs synchronously inside this task, while
            // Failed.deleteNewsInfo posts again to the heavy worker thread.
            ThreadPoolManager.getInstance().getProxy().execute(() -> {
                Normal.deleteNewsInfo(context, tabType, newsInfo);
                Failed.deleteNewsInfo(context, tabType, newsInfo);
            });
        } else {
            newsInfo.setOpenId("");
            AppLog.debugLegacy(TAG, "[mine] remove ugc news without openid tab = " + tabType.toString());
            NoUser.deleteNewsInfo(context, tabType, newsInfo);
        }
    }

    /**
     * Chooses the server endpoint: collections use the favor add request and every other tab uses
     * optNews. A null item returns without calling the callback, so the caller's local row stays
     * as it is.
     */
    private static void addNews(TabType tabType, NewsInfo newsInfo, Callback callback) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG, "[mine] addNews news is null, tab = " + tabType.toString());
            return;
        }
        if (tabType == TabType.COLLECTION) {
            addCollection(tabType, newsInfo, callback);
        } else {
            addHistoryOrShareOrLike(tabType, newsInfo, callback);
        }
    }

    /**
     * Same split for removals: favor delete for collections, optNews with optType 2 for the other
     * tabs.
     */
    private static void removeNews(TabType tabType, NewsInfo newsInfo, Callback callback) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG,"[mine] removeNews news is null, tab = " + tabType.toString());
            return;
        }
        if (tabType == TabType.COLLECTION) {
            removeCollection(tabType, newsInfo, callback);
        } else {
            removeHistoryOrShareOrLike(tabType, newsInfo, callback);
        }
    }

    /**
     * Answers from local tables only, with no server call, and runs provider queries on the
     * calling thread. Returns false for a null item, an empty article number, or when no table has
     * a match. Every lookup uses the article number, not the playlet key.
     */
    @WorkerThread
    public static boolean isNewsCollected(NewsInfo newsInfo) {
        if (newsInfo == null || TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
            AppLog.debugLegacy(TAG, "[isNewsCollected] newsInfo is null");
            return false;
        }

        boolean isCollected = false;
        String openId = AccountManager.getInstance().getOpenId();
        // Uses the application context, so no Context argument is needed.
        ContentResolver contentResolver = BaseModuleApplication.getApplication().getContentResolver();
        Cursor cursor = null;
        try {
            // Logged out: only the account-free collection table is checked.
            if (!AccountManager.getInstance().isLogin() || TextUtils.isEmpty(openId)) {
                AppLog.debugLegacy(TAG, "[isNewsCollected] query with no openid");
                cursor = contentResolver.query(ProviderUris.NO_USER_COLLECTION_NEWS_URI, null,
                        "newsId =?",
                        new String[]{newsInfo.getNewsArticlrNo()}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    isCollected = true;
                }
            } else {
                AppLog.debugLegacy(TAG, "[isNewsCollected] query with openid = " + openId);
                // Logged in, three checks stop at the first hit: the per-account row, a pending
                // add in the retry table, then the account-free table for items collected before
                // login and not yet uploaded. A pending remove (newsIsAdd = 0) does not count as
                // collected.
                cursor = contentResolver.query(ProviderUris.COLLECTION_NEWS_URI, null,
                        "openId=? AND newsId =?",
                        new String[]{openId, newsInfo.getNewsArticlrNo()}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    isCollected = true;
                }
                if (!isCollected) {
                    // The previous cursor is closed before the variable is reused, because the
                    // finally block closes only the last one.
                    BaseUtils.closeQuietly(cursor);
                    cursor = contentResolver.query(ProviderUris.UPLOAD_COLLECTION_NEWS_URI, null,
                            "openId=? and newsIsAdd=? and newsId=?",
                            new String[]{openId, "1", newsInfo.getNewsArticlrNo()}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        isCollected = true;
                    }
                }

                if (!isCollected) {
                    BaseUtils.closeQuietly(cursor);
                    cursor = contentResolver.query(ProviderUris.NO_USER_COLLECTION_NEWS_URI, null,
                            "newsId =?",
                            new String[]{newsInfo.getNewsArticlrNo()}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        isCollected = true;
                    }
                }
            }
        } catch (Exception e) {
            // On an error the flag keeps whatever the earlier checks found, which is false if none
            // matched.
            AppLog.errorWithThrowable(TAG, "check news collection state error", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        AppLog.debugLegacy(TAG, "check collection state newsId:" + newsInfo.getNewsArticlrNo() + "," + isCollected);
        return isCollected;
    }

    /**
     * Same three-step lookup as isNewsCollected, over the like tables. Errors are logged at debug
     * level and leave the result as it stood when the error occurred.
     */
    public static boolean isNewsLiked(NewsInfo newsInfo) {
        if (newsInfo == null || TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
            AppLog.debugLegacy(TAG, "[isNewsLiked] newsInfo is null");
            return false;
        }

        boolean isLiked = false;
        String openId = AccountManager.getInstance().getOpenId();
        ContentResolver contentResolver = BaseModuleApplication.getApplication().getContentResolver();
        Cursor cursor = null;
        try {
            if (!AccountManager.getInstance().isLogin() || TextUtils.isEmpty(openId)) {
                AppLog.debugLegacy(TAG, "[isNewsLiked] query with no openid");
                cursor = contentResolver.query(ProviderUris.NO_USER_LIKE_NEWS_URI, null,
                        "newsId =?",
                        new String[]{newsInfo.getNewsArticlrNo()}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    isLiked = true;
                }
            } else {
                AppLog.debugLegacy(TAG, "[isNewsLiked] query with openid = " + openId);
                cursor = contentResolver.query(ProviderUris.LIKE_NEWS_URI, null,
                        "openId=? AND newsId =?",
                        new String[]{openId, newsInfo.getNewsArticlrNo()}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    isLiked = true;
                }
                if (!isLiked) {
                    BaseUtils.closeQuietly(cursor);
                    cursor = contentResolver.query(ProviderUris.UPLOAD_LIKE_NEWS_URI, null,
                            "openId=? and newsIsAdd=? and newsId=?",
                            new String[]{openId, "1", newsInfo.getNewsArticlrNo()}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        isLiked = true;
                    }
                }

                if (!isLiked) {
                    BaseUtils.closeQuietly(cursor);
                    cursor = contentResolver.query(ProviderUris.NO_USER_LIKE_NEWS_URI, null,
                            "newsId =?",
                            new String[]{newsInfo.getNewsArticlrNo()}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        isLiked = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "[isNewsLiked] Exception = ", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return isLiked;
    }

    /**
     * Posts the item to the favor add endpoint on the heavy worker thread. The article fields are
     * packed into a JSON object whose text is sent as the data value, alongside userid, recSource,
     * collectionTime, the account token and featureValues.
     */
    private static void addCollection(final TabType tabType, final NewsInfo newsInfo, final Callback callback) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject();
                    JSONArray images = new JSONArray();
                    // images carries only the first icon URL.
                    images.put(newsInfo.getNewsFirstIconUrl());

                    data.put("articleNo", newsInfo.getNewsArticlrNo());
                    data.put("from", newsInfo.getNewsFrom());
                    data.put("title", newsInfo.getNewsTitle());
                    data.put("originalUrl", newsInfo.getNewsOriginalUrl());
                    data.put("topic", newsInfo.getIsSpecialTopic());
                    data.put("video", newsInfo.isVideo());
                    data.put("duration", newsInfo.getVideoDur());
                    data.put("commentsNum", newsInfo.getCommentsnum());
                    data.put("source", newsInfo.getSource());
                    data.put("images", images);

                    HashMap<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("userid", newsInfo.getOpenId());
                    // data.toString() makes the article a JSON string inside the request rather
                    // than a nested object.
                    jsonMap.put("data", data.toString());
                    jsonMap.put("recSource", newsInfo.getRecSource());
                    jsonMap.put("collectionTime", newsInfo.getCollectionTime());
                    jsonMap.put("vivoToken", AccountManager.getInstance().getvivoToken());
                    jsonMap.put("featureValues", "18");
                    // 日志中不输出 token
                    HashMap<String, Object> logMap = new HashMap<>(jsonMap);
                    // logMap is a separate copy, so removing the token from it leaves the real
                    // request intact.
                    logMap.remove("vivoToken");
                    AppLog.debugLegacy(TAG,"[mine] addCollection news, url =https://api.example/articlecore/favor/addparams = "
                            + logMap.toString() + ", tab = " + tabType.toString());
                    // newsInfo is passed as the request tag; the success check below requires the
                    // tag to be a NewsInfo before onSuccess can fire.
                    HttpUtils2.postJsonMap("https://api.example/articlecore/favor/add", new RequestCallback2() {
                        @Override
                        public void onError(String msg, Object tag) {
                            AppLog.debugLegacy(TAG,"[mine] addCollection news failed meg = " + msg + ", tab = " + tabType.toString());
                            if (callback != null) {
                                // -10000 marks a transport failure and never equals 50001, so
                                // callers queue a retry row for it.
                                callback.onFailed(tabType, newsInfo, -10000);
                            }
                        }

                        @Override
                        public void onSusscess(String entity, int status, Object tag) {
                            AppLog.debugLegacy(TAG,"[mine] addCollection news success.data = "
                                    + entity + ", tab = " + tabType.toString());
                            try {
                                // An empty body returns without calling either callback method, so
                                // the caller's local row stays as written and no retry row is
                                // queued.
                                if (TextUtils.isEmpty(entity)) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(entity);
                                // Success needs success = true; otherwise the code field is passed
                                // on, and optInt gives 0 if it is absent.
                                boolean success = jsonObject.optBoolean("success");
                                int code = jsonObject.optInt("code");
                                if (success && (tag instanceof NewsInfo)) {
                                    if (callback != null) {
                                        callback.onSuccess(tabType, newsInfo);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(tabType, newsInfo, code);
                                    }
                                    // For 50001 the callback runs first, and then
                                    // verifyPasswordInfo is started with the current top activity.
                                    if (code == 50001) {
                                        AccountManager.getInstance().verifyPasswordInfo(AppForegroundMonitor.getInstance().getTopActivity());
                                    }
                                }
                            } catch (JSONException e) {
                                AppLog.debugLegacyWithThrowable(TAG,"[mine] addCollection news exception, tab = "
                                        + tabType.toString() + " Exception = ", e);
                                if (callback != null) {
                                    callback.onFailed(tabType, newsInfo, -10000);
                                }
                            }
                        }
                    }, jsonMap, newsInfo);
                } catch (JSONException e) {
                    AppLog.debugLegacyWithThrowable(TAG,"[mine] addCollection news failed, tab = " + tabType.toString()
                            + " Exception = ", e);
                    if (callback != null) {
                        callback.onFailed(tabType, newsInfo, -10000);
                    }
                }
            }
        });
    }

    /**
     * Posts a favor delete with only userid, articleNo, the account token and featureValues. The
     * article number is sent even for playlet cards, whose local key is the playlet id. Response
     * handling follows addCollection.
     */
    private static void removeCollection(final TabType tabType, final NewsInfo newsInfo, final Callback callback) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> jsonMap = new HashMap<>();
                jsonMap.put("userid", newsInfo.getOpenId());
                jsonMap.put("articleNo", newsInfo.getNewsArticlrNo());
                jsonMap.put("vivoToken", AccountManager.getInstance().getvivoToken());
                jsonMap.put("featureValues", "18");
                // 日志中不输出 token
                HashMap<String, Object> logMap = new HashMap<>(jsonMap);
                logMap.remove("vivoToken");
                AppLog.debugLegacy(TAG,"[mine] removeCollection news, url =https://api.example/articlecore/favor/delparams = "
                        + logMap.toString() + ", tab = " + tabType.toString());
                HttpUtils2.postJsonMap("https://api.example/articlecore/favor/del", new RequestCallback2() {
                    @Override
                    public void onError(String msg, Object tag) {
                        AppLog.debugLegacy(TAG,"[mine] removeCollection news failed meg = " + msg + ", tab = " + tabType.toString());
                        if (callback != null) {
                            callback.onFailed(tabType, newsInfo, -10000);
                        }
                    }

                    @Override
                    public void onSusscess(String entity, int status, Object tag) {
                        AppLog.debugLegacy(TAG,"[mine] remove removeCollection successdata = "
                                + entity + ", tab = " + tabType.toString());
                        try {
                            // Empty body: neither callback method is called.
                            if (TextUtils.isEmpty(entity)) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(entity);
                            boolean success = jsonObject.optBoolean("success");
                            int code = jsonObject.optInt("code");
                            // Same success test as addCollection: success = true and a NewsInfo
                            // tag.
                            if (success && (tag instanceof NewsInfo)) {
                                if (callback != null) {
                                    callback.onSuccess(tabType, newsInfo);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(tabType, newsInfo, code);
                                }

                                if (code == 50001) {
                                    AccountManager.getInstance().verifyPasswordInfo(AppForegroundMonitor.getInstance().getTopActivity());
                                }
                            }
                        } catch (JSONException e) {
                            AppLog.debugLegacyWithThrowable(TAG,"[mine] removeCollection news exception, tab = "
                                    + tabType.toString() + " Exception = ", e);
                            if (callback != null) {
                                callback.onFailed(tabType, newsInfo, -10000);
                            }
                        }
                    }
                }, jsonMap, newsInfo);
            }
        });
    }

    /**
     * Posts one optNews entry with optType 1 on the heavy worker thread. The body is a JSON array
     * holding a single object, sent as a string with a null tag, so success is decided by the
     * response code alone.
     */
    private static void addHistoryOrShareOrLike(final TabType tabType, final NewsInfo newsInfo, final Callback callback) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray news = new JSONArray();
                    JSONObject data = new JSONObject();
                    data.put("uid", newsInfo.getOpenId());
                    data.put("articleNo", newsInfo.getNewsArticlrNo());
                    // playletId is added only for playlet cards that carry their detail; the
                    // article number is always sent.
                    if (newsInfo.isFindPlayletCard() && newsInfo.getPlayletDetail() != null) {
                        data.put("playletId", newsInfo.getPlayletDetail().getPlayletId());
                    }
                    data.put("newsType", newsInfo.isVideo() ? NEWS_TYPE_VIDEO : NEWS_TYPE_PIC);
                    data.put("newsModule", newsInfo.getIsMorning() ? NEWS_MODULE_MORNING : NEWS_MODULE_MAIN);
                    data.put("optType", OPT_TYPE_ADD);
                    // When neither of these cases applies, the item's own contentFrom is sent only
                    // if it is not empty, and the key is left out otherwise.
                    if (newsInfo.getNewsBody() == 10 || newsInfo.isFindPlayletCard()) {
                        // newsBody 为 10 或短剧卡片时 contentFrom 固定为 stvideo
                        data.put("contentFrom", "stvideo");
                    } else if (!TextUtils.isEmpty(newsInfo.getContentFrom())) {
                        data.put("contentFrom", newsInfo.getContentFrom());
                    }
                    // There is no COLLECTION case because addNews never routes collections here,
                    // so type is always set.
                    switch (tabType) {
                        case HISTORY:
                            data.put("type", TYPE_HISTORY);
                            break;
                        case LIKE:
                            data.put("type", TYPE_LIKE);
                            break;
                        case SHARE:
                            data.put("type", TYPE_SHARE);
                            break;
                    }
                    // createTime is the collection time set earlier by the caller, for example by
                    // addNewsWithCurrentTime.
                    data.put("createTime", newsInfo.getCollectionTime());
                    data.put("recSource", newsInfo.getRecSource());
                    data.put("vivoToken", AccountManager.getInstance().getvivoToken());
                    data.put("featureValues", "18");

                    news.put(data);

                    // 日志中不输出 token
                    JSONObject logData = new JSONObject(data.toString());
                    // logData is parsed from the text of data and is a separate object, so
                    // removing the token there does not touch the request body.
                    logData.remove("vivoToken");
                    AppLog.debugLegacy(TAG,"[mine] addHistoryOrShareOrLike news, url =https://api.example/articlecore/user/optNewsparams = "
                            + new JSONArray().put(logData).toString() + ", tab = " + tabType.toString());
                    HttpUtils2.postJsonString("https://api.example/articlecore/user/optNews", new RequestCallback2() {
                        @Override
                        public void onError(String msg, Object tag) {
                            AppLog.debugLegacy(TAG,"[mine] addHistoryOrShareOrLike news failed meg = " + msg + ", tab = " + tabType.toString());
                            if (callback != null) {
                                callback.onFailed(tabType, newsInfo, -10000);
                            }
                        }

                        @Override
                        public void onSusscess(String entity, int status, Object tag) {
                            AppLog.debugLegacy(TAG,"[mine] addHistoryOrShareOrLike news success.data = "
                                    + entity + ", tab = " + tabType.toString());
                            try {
                                if (TextUtils.isEmpty(entity)) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(entity);
                                int code = jsonObject.optInt("code");
                                // code 0 means success; since optInt returns 0 for a missing
                                // field, a body without code also counts as success.
                                if (code == 0) {
                                    if (callback != null) {
                                        callback.onSuccess(tabType, newsInfo);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(tabType, newsInfo, code);
                                    }

                                    // For history, a 50001 failure does not start
                                    // verifyPasswordInfo; for share and like it does.
                                    if (code == 50001 && tabType != TabType.HISTORY) {
                                        AccountManager.getInstance().verifyPasswordInfo(AppForegroundMonitor.getInstance().getTopActivity());
                                    }
                                }
                            } catch (JSONException e) {
                                AppLog.debugLegacyWithThrowable(TAG,"[mine] addHistoryOrShareOrLike news tab = " + tabType.toString()
                                        + "exception: ", e);
                                if (callback != null) {
                                    callback.onFailed(tabType, newsInfo, -10000);
                                }
                            }
                        }
                    }, news.toString(), null);
                } catch (JSONException e) {
                    AppLog.debugLegacyWithThrowable(TAG,"[mine] addHistoryOrShareOrLike news failed, tab = " + tabType.toString()
                            + " Exception = ", e);
                    if (callback != null) {
                        callback.onFailed(tabType, newsInfo, -10000);
                    }
                }
            }
        });
    }

    /**
     * Sends the optNews entry with optType 2 as a flat map through postJsonWithoutExtra, not as
     * the one-element array the add uses. The log line leaves out all parameters. Response
     * handling follows the add, except that 50001 starts verifyPasswordInfo for history too.
     */
    private static void removeHistoryOrShareOrLike(final TabType tabType, final NewsInfo newsInfo, final Callback callback) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> jsonMap = new HashMap<>();
                jsonMap.put("uid", newsInfo.getOpenId());
                jsonMap.put("articleNo", newsInfo.getNewsArticlrNo());
                if (newsInfo.isFindPlayletCard() && newsInfo.getPlayletDetail() != null) {
                    jsonMap.put("playletId", newsInfo.getPlayletDetail().getPlayletId());
                }
                jsonMap.put("newsType", newsInfo.isVideo() ? NEWS_TYPE_VIDEO : NEWS_TYPE_PIC);
                jsonMap.put("newsModule", newsInfo.getIsMorning() ? NEWS_MODULE_MORNING : NEWS_MODULE_MAIN);
                jsonMap.put("optType", OPT_TYPE_REMOVE);
                switch (tabType) {
                    case HISTORY:
                        jsonMap.put("type", TYPE_HISTORY);
                        break;
                    case LIKE:
                        jsonMap.put("type", TYPE_LIKE);
                        break;
                    case SHARE:
                        jsonMap.put("type", TYPE_SHARE);
                        break;
                }
                jsonMap.put("createTime", newsInfo.getCollectionTime());
                jsonMap.put("recSource", newsInfo.getRecSource());
                jsonMap.put("vivoToken", AccountManager.getInstance().getvivoToken());
                jsonMap.put("featureValues", "18");
                // Same contentFrom rule as the add request: stvideo first, then the item's own
                // value if not empty.
                if (newsInfo.getNewsBody() == 10 || newsInfo.isFindPlayletCard()) {
                    // newsBody 为 10 或短剧卡片时 contentFrom 固定为 stvideo
                    jsonMap.put("contentFrom", "stvideo");
                } else if (!TextUtils.isEmpty(newsInfo.getContentFrom())) {
                    jsonMap.put("contentFrom", newsInfo.getContentFrom());
                }
                AppLog.debugLegacy(TAG,"[mine] removeHistoryOrShareOrLike news, url =https://api.example/articlecore/user/optNews, tab = "
                        + tabType.toString());
                HttpUtils2.postJsonWithoutExtra("https://api.example/articlecore/user/optNews", new RequestCallback2() {
                    @Override
                    public void onError(String msg, Object tag) {
                        AppLog.debugLegacy(TAG,"[mine] removeHistoryOrShareOrLike news failed msg = " + msg + ", tab = " + tabType.toString());
                        if (callback != null) {
                            callback.onFailed(tabType, newsInfo, -10000);
                        }
                    }

                    @Override
                    public void onSusscess(String entity, int status, Object tag) {
                        AppLog.debugLegacy(TAG,"[mine] removeHistoryOrShareOrLike news successdata = "
                                + entity + ", tab = " + tabType.toString());
                        try {
                            if (TextUtils.isEmpty(entity)) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(entity);
                            // code 0, or a missing code field, means success.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                if (callback != null) {
                                    callback.onSuccess(tabType, newsInfo);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(tabType, newsInfo, code);
                                }

                                // Unlike the add, this runs for every tab, history included.
                                if (code == 50001) {
                                    AccountManager.getInstance().verifyPasswordInfo(AppForegroundMonitor.getInstance().getTopActivity());
                                }
                            }
                        } catch (JSONException e) {
                            AppLog.debugLegacyWithThrowable(TAG,"[mine] removeHistoryOrShareOrLike news , tab = "
                                    + tabType.toString() + " Exception = ", e);
                            if (callback != null) {
                                callback.onFailed(tabType, newsInfo, -10000);
                            }
                        }
                    }
                }, jsonMap, null);
            }
        });
    }

    /**
     * Builds the extensions value for the retry table from itemType and the playlet detail
     * serialised by Gson. Returns null for a null item.
     */
    private static NewsDbExtInfo getNewsDbExt(NewsInfo newsInfo) {
        if (newsInfo == null) {
            return null;
        }
        AppLog.debugLegacy(TAG, "getNewsDbExt type = " + newsInfo.itemType);
        NewsDbExtInfo newsDbExtInfo = new NewsDbExtInfo(newsInfo.itemType, GsonUtils.toJson(newsInfo.getPlayletDetail()));
        return newsDbExtInfo;
    }

    /**
     * Reverse of getNewsDbExt: parses extStr, restores the playlet detail when present, and copies
     * the stored type into itemType. When parsing gives null, the item is left unchanged.
     */
    private static void setNewsDbExt(NewsInfo newsInfo, String extStr) {
        NewsDbExtInfo newsDbExtInfo = GsonUtils.fromJson(extStr, NewsDbExtInfo.class);
        if (newsDbExtInfo == null) {
            return;
        }
        if (newsDbExtInfo.getPlayletDetail() != null) {
            newsInfo.setPlayletDetail(GsonUtils.fromJson(newsDbExtInfo.getPlayletDetail(), PlayletDetailBean.class));
        }
        newsInfo.itemType = newsDbExtInfo.getOxygenType();
    }

    /**
     * Helpers that report collection changes to the search engine facade. Each acts only when its
     * three conditions hold, and logs the status it gets back.
     */
    static class Jovi {
        static void addJoviFavorite(NewsInfo newsInfo) {
            // Starts a search only when the facade is not ready, the URL is not cached, and a
            // search is in progress.
            if (!SearchEngineFacade.isReady() && !SearchEngineFacade.isCached(newsInfo.getNewsOriginalUrl()) && SearchEngineFacade.isSearching()) {
                SearchEngineFacade.startSearch(newsInfo.getNewsTitle(), newsInfo.getNewsOriginalUrl(), newsInfo.getNewsFirstIconUrl(), new FavoriteCallback() {
                    @Override
                    public void onFavoriteAction(int status) {
                        AppLog.debugLegacy(TAG, "addJoviFavorite code:" + status);
                    }
                });
            }
        }

        static void removeJoviFavorite(NewsInfo newsInfo) {
            // Loads only when the facade is not ready, the URL is cached, and a search is in
            // progress; the cached check is the reverse of the add helper's.
            if (!SearchEngineFacade.isReady() && SearchEngineFacade.isCached(newsInfo.getNewsOriginalUrl()) && SearchEngineFacade.isSearching()) {
                SearchEngineFacade.load(newsInfo.getNewsOriginalUrl(), new FavoriteCallback() {
                    @Override
                    public void onFavoriteAction(int status) {
                        AppLog.debugLegacy(TAG, "removeJoviFavorite code:" + status);
                    }
                });
            }
        }
    }
}
