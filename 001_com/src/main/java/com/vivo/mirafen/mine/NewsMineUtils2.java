/*
 * Keeps a user's news history, shares, likes and collections in step between content-provider
 * tables and the server. Three nested stores wrap the tables: NoUserNewsStore for items recorded
 * while signed out, NewsLocalStore for items confirmed under an openId, and FailedNewsStore, a
 * retry queue whose newsIsAdd column says whether a pending change is an add or a remove. The
 * public operations send requests through the task and callback classes, or directly, and on each
 * reply move items between these stores. A signed-in remove goes to the server first and touches
 * the account tables only after a successful reply.
 */
package com.vivo.mirafen.mine;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.news.datacenter.CollectedNewsManager;
import com.vivo.mirafen.news.datacenter.ThumbNewsManager;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.livedatabus.LiveDataBus;

import app.log.AppLog;

import java.util.ArrayList;

import app.http.RequestCallback2;

import org.json.JSONException;
import org.json.JSONObject;

import app.threading.HeavyWorkerThread;

import app.http.HttpUtils2;

/**
 * 资讯的收藏、分享、点赞、历史的操作工具类
 **/
public class NewsMineUtils2 {

    /**
     * Reads and deletes rows in the NO_USER_ tables, which are queried without any openId filter
     * and deleted by newsId alone.
     */
    public static class NoUserNewsStore {
        /**
         * Adds only elements that are NewsCollectionInfo instances, cast to WrapperNewsInfo; any
         * other element of the cursor list is dropped.
         */
        private static void appendNewsInfo (ArrayList newsInfos, Object object) {
            if (object instanceof NewsCollectionInfo) {
                newsInfos.add((WrapperNewsInfo)object);
            }
        }

        /**
         * Builds one delete per item keyed on newsId only. For HISTORY or COLLECTION playlets the
         * key is the playlet id when the bean exists, otherwise the article number; items whose
         * key is empty are skipped, so a list of such items yields an empty batch.
         */
        private static ArrayList<ContentProviderOperation> buildNoUserDeleteOperations(
                ArrayList<WrapperNewsInfo> removeList, Uri uri, TabType tabType) {
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            for (WrapperNewsInfo newsInfo : removeList) {
                String newsId = newsInfo.getNewsArticlrNo();
                if (newsInfo.isPlayletType()
                        && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)
                        && newsInfo.getPlayletBean() != null) {
                    newsId = newsInfo.getPlayletBean().getPlayletId();
                }
                if (!TextUtils.isEmpty(newsId)) {
                    operationList.add(ContentProviderOperation.newDelete(uri)
                            .withSelection("newsId=?", new String[]{newsId}).build());
                }
            }
            return operationList;
        }

        /**
         * Returns every row of the tab's no-user table in provider order, since no sort order is
         * passed. The result is never null: an unknown tab, an empty cursor or any exception
         * yields whatever was collected so far, and the cursor is closed on every path.
         */
        public static ArrayList<WrapperNewsInfo> getNewsCollectionInfoList(
                final Context context, final TabType tabType) {
            AppLog.debugLegacy(TAG, "[mine] NoUser getNewsCollectionInfoList tab = " + tabType.toString());
            ContentResolver resolver = context.getContentResolver();
            ArrayList<WrapperNewsInfo> newsInfos = new ArrayList<>();
            Cursor cursor = null;
            try {
                switch (tabType) {
                    case HISTORY:
                        cursor = resolver.query(ProviderUris.NO_USER_HISTORY_NEWS_URI, null,
                                null, null, null);
                        break;
                    case SHARE:
                        cursor = resolver.query(ProviderUris.NO_USER_SHARE_NEWS_URI, null,
                                null, null, null);
                        break;
                    case LIKE:
                        cursor = resolver.query(ProviderUris.NO_USER_LIKE_NEWS_URI, null,
                                null, null, null);
                        break;
                    case COLLECTION:
                        cursor = resolver.query(ProviderUris.NO_USER_COLLECTION_NEWS_URI, null,
                                null, null, null);
                        break;
                    default:
                        break;
                }

                // A null or empty cursor skips parsing; an unknown tab leaves cursor null and so
                // returns an empty list.
                if (cursor != null && cursor.getCount() > 0) {
                    NewsMineHelper.buildNewsListFromCursor(cursor, false, true)
                            .forEach(item -> {
                                appendNewsInfo(newsInfos, item);
                            });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "[mine] NoUser getNewsCollectionInfoList tab = "
                        + tabType.toString() + " Exception = ", e);
            } finally {
                BaseUtils.closeQuietly(cursor);
            }
            return newsInfos;
        }

        /**
         * Deletes the given items from the tab's no-user table in one batch. A null or empty list
         * returns at once without touching the provider.
         */
        public static void deleteNewsList(final Context context,
                final TabType tabType, final ArrayList<WrapperNewsInfo> removeList) {
            if (removeList == null || removeList.isEmpty()) {
                AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo tab = " + tabType.toString() + "removeList is null");
                return;
            }

            // The Runnable captures removeList itself, not a copy; when the work is queued, the
            // list is read later on the worker.
            Runnable deleteNewsTask = new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo tab = "
                            + tabType.toString() + "removeList = " + removeList.toString());
                    ContentResolver resolver = context.getContentResolver();
                    Uri uri = ProviderUris.HISTORY_NEWS_URI;
                    // The client is obtained through HISTORY_NEWS_URI for every tab; each
                    // operation in the batch carries its own target URI.
                    ContentProviderClient client = resolver.acquireContentProviderClient(uri);
                    try {
                        switch (tabType) {
                            case HISTORY:
                                // No-user rows carry no openId, so the batch matches by newsId
                                // alone.
                                client.applyBatch(buildNoUserDeleteOperations(removeList,
                                        ProviderUris.NO_USER_HISTORY_NEWS_URI, tabType));
                                break;
                            case SHARE:
                                client.applyBatch(buildNoUserDeleteOperations(removeList,
                                        ProviderUris.NO_USER_SHARE_NEWS_URI, tabType));
                                break;
                            case LIKE:
                                client.applyBatch(buildNoUserDeleteOperations(removeList,
                                        ProviderUris.NO_USER_LIKE_NEWS_URI, tabType));
                                break;
                            case COLLECTION:
                                client.applyBatch(buildNoUserDeleteOperations(removeList,
                                        ProviderUris.NO_USER_COLLECTION_NEWS_URI, tabType));
                                break;
                            default:
                                break;
                        }
                    } catch (OperationApplicationException e) {
                        AppLog.errorWithThrowable(TAG, "deleteNewsInfo OperationApplicationException!", e);
                    } catch (RemoteException e) {
                        AppLog.errorWithThrowable(TAG, "deleteNewsInfo RemoteException!", e);
                    }
                    // release runs after both caught exceptions, so the client is given back even
                    // when the batch fails.
                    client.release();
                }
            };
            // On the main thread the delete is queued on HeavyWorkerThread and happens later; from
            // any other thread it runs synchronously before this method returns.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                HeavyWorkerThread.getInstance().execute(deleteNewsTask);
            } else {
                deleteNewsTask.run();
            }
        }

        /**
         * Deletes one item from the tab's no-user table, matched by newsId alone, with the same
         * main-thread rule as the batch delete.
         */
        public static void deleteNewsInfo(final Context context, final TabType tabType,
                final NewsCollectionInfo info) {
            if (info == null) {
                AppLog.debugLegacy(TAG, "[mine] NoUser deleteNewsInfo tab = " + tabType.toString() + "news is null");
                return;
            }

            Runnable deleteNewsTask = new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG, "[mine] NoUser deleteNewsInfo tab = " + tabType.toString()
                            + "news = " + info.toString());
                    ContentResolver resolver = context.getContentResolver();
                    String newsId = info.getNewsArticlrNo();
                    // HISTORY and COLLECTION playlets are stored under their playlet id, so that
                    // id is the delete key; with no bean or an empty id nothing is deleted. SHARE
                    // and LIKE always use the article number.
                    if (info.isPlayletType()
                            && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                        if (info.getPlayletBean() == null) {
                            AppLog.error(TAG, "[mine] NoUser deleteNewsInfo  playlet but playletbean = null Normal insertNewsInfo tab = " + tabType.toString());
                            return;
                        }
                        newsId = info.getPlayletBean().getPlayletId();
                        if (TextUtils.isEmpty(newsId)) {
                            AppLog.error(TAG, "[mine] NoUser deleteNewsInfo  playlet playletId = null Normal insertNewsInfo tab = " + tabType.toString());
                            return;
                        }
                    }
                    switch (tabType) {
                        case HISTORY:
                            resolver.delete(ProviderUris.NO_USER_HISTORY_NEWS_URI, "newsId=?",
                                    new String[]{newsId});
                            break;
                        case SHARE:
                            resolver.delete(ProviderUris.NO_USER_SHARE_NEWS_URI, "newsId=?",
                                    new String[]{newsId});
                            break;
                        case LIKE:
                            resolver.delete(ProviderUris.NO_USER_LIKE_NEWS_URI, "newsId=?",
                                    new String[]{newsId});
                            break;
                        case COLLECTION:
                            resolver.delete(ProviderUris.NO_USER_COLLECTION_NEWS_URI, "newsId=?",
                                    new String[]{newsId});
                            break;
                        default:
                            break;
                    }
                }
            };
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                HeavyWorkerThread.getInstance().execute(deleteNewsTask);
            } else {
                deleteNewsTask.run();
            }
        }
    }

    /**
     * Reads and writes the per-account tables, where each row is identified by its openId and
     * newsId columns.
     */
    public static class NewsLocalStore {
        private static void appendLocalNews (ArrayList newsInfos, Object object) {
            if (object instanceof NewsCollectionInfo) {
                newsInfos.add((WrapperNewsInfo)object);
            }
        }

        /**
         * Returns the rows for openId in the tab's table, oldest newsCollectTime first. Like the
         * no-user read, it never returns null and logs and swallows any exception.
         */
        public static ArrayList<WrapperNewsInfo> getLocalNewsCollectionInfoList(
                final Context context, final TabType tabType, final String openId) {
            AppLog.debugLegacy(TAG, "[mine] Normal getNewsCollectionInfoList tab = " + tabType.toString());
            ContentResolver resolver = context.getContentResolver();
            ArrayList<WrapperNewsInfo> newsInfos = new ArrayList<>();
            Cursor cursor = null;
            try {
                switch (tabType) {
                    case HISTORY:
                        cursor = resolver.query(ProviderUris.HISTORY_NEWS_URI, null,
                                NEWS_UID_SELECTION, new String[]{openId}, NEWS_COLLECT_TIME_ASC);
                        break;
                    case SHARE:
                        cursor = resolver.query(ProviderUris.SHARE_NEWS_URI, null,
                                NEWS_UID_SELECTION, new String[]{openId}, NEWS_COLLECT_TIME_ASC);
                        break;
                    case LIKE:
                        cursor = resolver.query(ProviderUris.LIKE_NEWS_URI, null,
                                NEWS_UID_SELECTION, new String[]{openId}, NEWS_COLLECT_TIME_ASC);
                        break;
                    case COLLECTION:
                        cursor = resolver.query(ProviderUris.COLLECTION_NEWS_URI, null,
                                NEWS_UID_SELECTION, new String[]{openId}, NEWS_COLLECT_TIME_ASC);
                        break;
                    default:
                        break;
                }

                if (cursor != null && cursor.getCount() > 0) {
                    NewsMineHelper.buildNewsListFromCursor(cursor, false, false)
                            .forEach(item -> {
                                appendLocalNews(newsInfos, item);
                            });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "[mine] Normal getNewsCollectionInfoList tab = "
                        + tabType.toString() + " Exception = ", e);
            } finally {
                BaseUtils.closeQuietly(cursor);
            }
            return newsInfos;
        }

        /**
         * Upserts one item into the tab's local table on the calling thread. It queries for a row
         * with the same openId and newsId, then updates that row or inserts a new one; the check
         * and the write are two separate provider calls. A null info or context, or a HISTORY or
         * COLLECTION playlet without a usable playlet id, returns without writing.
         */
        public static void insertLocalNewsInfo(final Context context,
                final TabType tabType, final NewsCollectionInfo info) {
            if (info == null || context == null) {
                AppLog.debugLegacy(TAG, "[mine] Normal insertNewsInfo tab = "
                        + tabType.toString() + "news is null, context = "
                        + context);
                return;
            }

            AppLog.debugLegacy(TAG, "[mine] Normal insertNewsInfo tab = " + tabType.toString()
                    + "news = " + info.toString());
            ContentResolver resolver = context.getContentResolver();
            // The row gets the item's own fields plus openId and the newsId chosen below, so a
            // later lookup by those two columns finds it.
            ContentValues newsInfo = NewsMineHelper.toContentValues(info);
            newsInfo.put(NEWS_UID, info.getOpenId());
            String newsId = info.getNewsArticlrNo();
            if (info.isPlayletType()
                    && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                if (info.getPlayletBean() == null) {
                    AppLog.error(TAG, "[mine] playlet but playletbean = null Normal insertNewsInfo tab = " + tabType.toString());
                    return;
                }
                newsId = info.getPlayletBean().getPlayletId();
                if (TextUtils.isEmpty(newsId)) {
                    AppLog.error(TAG, "[mine] playlet playletId = null Normal insertNewsInfo tab = " + tabType.toString());
                    return;
                }
            }
            // newsId is put after toContentValues, so the stored key is the one chosen above, the
            // playlet id for HISTORY and COLLECTION playlets.
            newsInfo.put(NEWS_ID, newsId);
            Cursor cursor = null;
            try {
                switch (tabType) {
                    case HISTORY:
                        // The existence check and the update filter by the same newsId the row is
                        // written with, which is the playlet id for playlets.
                        cursor = resolver.query(ProviderUris.HISTORY_NEWS_URI, null, WHERE_NEWS_ID,
                                new String[]{info.getOpenId(), newsId}, null);
                        // A null cursor leaves the table unchanged.
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                // The literal selection here selects the same rows as
                                // WHERE_NEWS_ID, so the updated row is the one just found.
                                resolver.update(ProviderUris.HISTORY_NEWS_URI, newsInfo, "openId=? and newsId=?",
                                        new String[]{info.getOpenId(), newsId});
                            } else if (cursor.getCount() == 0) {
                                resolver.insert(ProviderUris.HISTORY_NEWS_URI, newsInfo);
                            }
                        }
                        break;
                    case SHARE:
                        // For SHARE and LIKE newsId is never replaced by the playlet id, so the
                        // article number here equals the newsId being written.
                        cursor = resolver.query(ProviderUris.SHARE_NEWS_URI, null, WHERE_NEWS_ID,
                                new String[]{info.getOpenId(), info.getNewsArticlrNo()}, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                resolver.update(ProviderUris.SHARE_NEWS_URI, newsInfo, "openId=? and newsId=?",
                                        new String[]{info.getOpenId(), info.getNewsArticlrNo()});
                            } else if (cursor.getCount() == 0) {
                                resolver.insert(ProviderUris.SHARE_NEWS_URI, newsInfo);
                            }
                        }
                        break;
                    case LIKE:
                        cursor = resolver.query(ProviderUris.LIKE_NEWS_URI, null, WHERE_NEWS_ID,
                                new String[]{info.getOpenId(), info.getNewsArticlrNo()}, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                resolver.update(ProviderUris.LIKE_NEWS_URI, newsInfo, "openId=? and newsId=?",
                                        new String[]{info.getOpenId(), info.getNewsArticlrNo()});
                            } else if (cursor.getCount() == 0) {
                                resolver.insert(ProviderUris.LIKE_NEWS_URI, newsInfo);
                            }
                        }
                        break;
                    case COLLECTION:
                        cursor = resolver.query(ProviderUris.COLLECTION_NEWS_URI, null, WHERE_NEWS_ID,
                                new String[]{info.getOpenId(), newsId}, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                resolver.update(ProviderUris.COLLECTION_NEWS_URI, newsInfo, "openId=? and newsId=?",
                                        new String[]{info.getOpenId(), newsId});
                            } else if (cursor.getCount() == 0) {
                                resolver.insert(ProviderUris.COLLECTION_NEWS_URI, newsInfo);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "[mine] Normal insertLocalNewsCollectionInfo tab = "
                        + tabType.toString() + "Exception = ", e);
            } finally {
                // closeQuietly runs on every path, including the null cursor left by an unknown
                // tab.
                BaseUtils.closeQuietly(cursor);
            }
        }

        /**
         * Batch-deletes items from the tab's local table for openId through buildDeleteOperations;
         * threading follows the same main-thread rule as the no-user batch delete.
         */
        public static void deleteLocalNewsList(final Context context,
                final TabType tabType, final ArrayList<WrapperNewsInfo> removeList,
                final String openId) {
            if (removeList == null || removeList.isEmpty()) {
                AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo tab = " + tabType.toString() + "removeList is null");
                return;
            }

            Runnable deleteNewsTask = new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo tab = "
                            + tabType.toString() + "removeList = " + removeList.toString());
                    ContentResolver resolver = context.getContentResolver();
                    Uri uri = ProviderUris.HISTORY_NEWS_URI;
                    ContentProviderClient client = resolver.acquireContentProviderClient(uri);
                    try {
                        switch (tabType) {
                            case HISTORY:
                                client.applyBatch(buildDeleteOperations(removeList,
                                            ProviderUris.HISTORY_NEWS_URI, openId, tabType));
                                break;
                            case SHARE:
                                client.applyBatch(buildDeleteOperations(removeList,
                                        ProviderUris.SHARE_NEWS_URI, openId, tabType));
                                break;
                            case LIKE:
                                client.applyBatch(buildDeleteOperations(removeList,
                                        ProviderUris.LIKE_NEWS_URI, openId, tabType));
                                break;
                            case COLLECTION:
                                client.applyBatch(buildDeleteOperations(removeList,
                                        ProviderUris.COLLECTION_NEWS_URI, openId, tabType));
                                break;
                            default:
                                break;
                        }
                    } catch (OperationApplicationException e) {
                        AppLog.errorWithThrowable(TAG, "deleteNewsInfo OperationApplicationException!", e);
                    } catch (RemoteException e) {
                        AppLog.errorWithThrowable(TAG, "deleteNewsInfo RemoteException!", e);
                    }
                    client.release();
                }
            };
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                HeavyWorkerThread.getInstance().execute(deleteNewsTask);
            } else {
                deleteNewsTask.run();
            }
        }

        /**
         * Deletes one item's local row by the item's own openId and its newsId, which for HISTORY
         * and COLLECTION playlets is the playlet id. It runs on the worker when called from the
         * main thread and inline otherwise.
         */
        public static void deleteLocalNewsInfo(final Context context, final TabType tabType,
                final NewsCollectionInfo info) {
            if (info == null) {
                AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo tab = " + tabType.toString() + "news is null");
                return;
            }

            Runnable deleteNewsTask = new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo tab = " + tabType.toString()
                            + "news = " + info.toString());
                    ContentResolver resolver = context.getContentResolver();
                    String newsId = info.getNewsArticlrNo();
                    if (info.isPlayletType()
                            && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                        if (info.getPlayletBean() == null) {
                            AppLog.error(TAG, "[mine] Normal deleteNewsInfo playlet but playletbean = null Normal insertNewsInfo tab = " + tabType.toString());
                            return;
                        }
                        newsId = info.getPlayletBean().getPlayletId();
                        if (TextUtils.isEmpty(newsId)) {
                            AppLog.error(TAG, "[mine] Normal deleteNewsInfo playlet playletId = null Normal insertNewsInfo tab = " + tabType.toString());
                            return;
                        }
                    }
                    switch (tabType) {
                        case HISTORY:
                            resolver.delete(ProviderUris.HISTORY_NEWS_URI, "openId=? and newsId=?",
                                        new String[]{info.getOpenId(), newsId});
                            break;
                        case SHARE:
                            resolver.delete(ProviderUris.SHARE_NEWS_URI, "openId=? and newsId=?",
                                        new String[]{info.getOpenId(), newsId});
                            break;
                        case LIKE:
                            resolver.delete(ProviderUris.LIKE_NEWS_URI, "openId=? and newsId=?",
                                        new String[]{info.getOpenId(), newsId});
                            break;
                        case COLLECTION:
                            resolver.delete(ProviderUris.COLLECTION_NEWS_URI, "openId=? and newsId=?",
                                        new String[]{info.getOpenId(), newsId});
                            break;
                        default:
                            break;
                    }
                }
            };
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                HeavyWorkerThread.getInstance().execute(deleteNewsTask);
            } else {
                deleteNewsTask.run();
            }
        }

        /**
         * Passing no selection empties the whole tab table for every openId; this runs
         * synchronously on the caller's thread.
         */
        public static void clearNewsCollectionInfo(final Context context, final TabType tabType) {
            AppLog.debugLegacy(TAG, "[mine] Normal clearNewsCollectionInfo tab = "
                    + tabType.toString());
            ContentResolver resolver = context.getContentResolver();
            switch (tabType) {
                case HISTORY:
                    resolver.delete(ProviderUris.HISTORY_NEWS_URI, null, null);
                    break;
                case SHARE:
                    resolver.delete(ProviderUris.SHARE_NEWS_URI, null, null);
                    break;
                case LIKE:
                    resolver.delete(ProviderUris.LIKE_NEWS_URI, null, null);
                    break;
                case COLLECTION:
                    resolver.delete(ProviderUris.COLLECTION_NEWS_URI, null, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queue of changes the server did not confirm, kept in the UPLOAD_ tables. Each row's
     * newsIsAdd is 1 for a pending add and 0 for a pending remove, and the two list readers split
     * the queue on that flag.
     */
    public static class FailedNewsStore {
        private static void appendNeedAddNews (ArrayList newsInfos, Object object) {
            if (object instanceof NewsCollectionInfo) {
                newsInfos.add((WrapperNewsInfo)object);
            }
        }

        private static void appendNeedRemoveNews (ArrayList newsInfos, Object object) {
            if (object instanceof NewsCollectionInfo) {
                newsInfos.add((WrapperNewsInfo)object);
            }
        }

        /**
         * Returns the queued adds for openId, oldest first, by selecting newsIsAdd = "1"; never
         * null, and exceptions are logged and swallowed.
         */
        public static ArrayList<WrapperNewsInfo> getNeedAddNewsList(final Context context,
                final TabType tabType, final String openId) {
            AppLog.debugLegacy(TAG, "[mine] Failed getNeedAddNewsCollectionInfoList tab = "
                    + tabType.toString());
            ContentResolver resolver = context.getContentResolver();
            ArrayList<WrapperNewsInfo> newsInfos = new ArrayList<>();
            Cursor cursor = null;
            try {
                switch (tabType) {
                    case HISTORY:
                        cursor = resolver.query(ProviderUris.UPLOAD_HISTORY_NEWS_URI, null,
                                WHERE_NEWS_UID_ISADD, new String[]{openId, NEWS_IS_ADD},
                                NEWS_COLLECT_TIME_ASC);
                        break;
                    case SHARE:
                        cursor = resolver.query(ProviderUris.UPLOAD_SHARE_NEWS_URI, null,
                                WHERE_NEWS_UID_ISADD, new String[]{openId, NEWS_IS_ADD},
                                NEWS_COLLECT_TIME_ASC);
                        break;
                    case LIKE:
                        cursor = resolver.query(ProviderUris.UPLOAD_LIKE_NEWS_URI, null,
                                WHERE_NEWS_UID_ISADD, new String[]{openId, NEWS_IS_ADD},
                                NEWS_COLLECT_TIME_ASC);
                        break;
                    case COLLECTION:
                        cursor = resolver.query(ProviderUris.UPLOAD_COLLECTION_NEWS_URI, null,
                                WHERE_NEWS_UID_ISADD, new String[]{openId, NEWS_IS_ADD},
                                NEWS_COLLECT_TIME_ASC);
                        break;
                    default:
                        break;
                }

                if (cursor != null && cursor.getCount() > 0) {
                    NewsMineHelper.buildNewsListFromCursor(cursor, false, false)
                            .forEach(item -> {
                                appendNeedAddNews(newsInfos, item);
                            });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "[mine] Failed getNeedAddNewsCollectionInfoList tab = "
                        + tabType.toString() + " Exception = ", e);
            } finally {
                BaseUtils.closeQuietly(cursor);
            }
            return newsInfos;
        }

        /**
         * Returns the queued removes for openId, oldest first, by selecting newsIsAdd = "0"; never
         * null, and exceptions are logged and swallowed.
         */
        public static ArrayList<WrapperNewsInfo> getNeedRemoveNewsList(final Context context,
                final TabType tabType, final String openId) {
            AppLog.debugLegacy(TAG, "[mine] Failed getNeedRemoveNewsCollectionInfoList tab = "
                    + tabType.toString());
            ContentResolver resolver = context.getContentResolver();
            ArrayList<WrapperNewsInfo> newsInfos = new ArrayList<>();
            Cursor cursor = null;
            try {
                switch (tabType) {
                    case HISTORY:
                        cursor = resolver.query(ProviderUris.UPLOAD_HISTORY_NEWS_URI, null,
                                WHERE_NEWS_UID_ISADD, new String[]{openId, NEWS_NOT_ADD},
                                NEWS_COLLECT_TIME_ASC);
                        break;
                    case SHARE:
                        cursor = resolver.query(ProviderUris.UPLOAD_SHARE_NEWS_URI, null,
                                WHERE_NEWS_UID_ISADD, new String[]{openId, NEWS_NOT_ADD},
                                NEWS_COLLECT_TIME_ASC);
                        break;
                    case LIKE:
                        cursor = resolver.query(ProviderUris.UPLOAD_LIKE_NEWS_URI, null,
                                WHERE_NEWS_UID_ISADD, new String[]{openId, NEWS_NOT_ADD},
                                NEWS_COLLECT_TIME_ASC);
                        break;
                    case COLLECTION:
                        cursor = resolver.query(ProviderUris.UPLOAD_COLLECTION_NEWS_URI, null,
                                WHERE_NEWS_UID_ISADD, new String[]{openId, NEWS_NOT_ADD},
                                NEWS_COLLECT_TIME_ASC);
                        break;
                    default:
                        break;
                }

                if (cursor != null && cursor.getCount() > 0) {
                    NewsMineHelper.buildNewsListFromCursor(cursor, false, false)
                            .forEach(item -> {
                                appendNeedRemoveNews(newsInfos, item);
                            });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "[mine] Failed getNeedRemoveNewsCollectionInfoList tab = "
                        + tabType.toString() + " Exception = ", e);
            } finally {
                BaseUtils.closeQuietly(cursor);
            }
            return newsInfos;
        }

        /**
         * Queues one item for retry; isAdd true records it as a pending add, false as a pending
         * remove. Unlike the other writers, the work always goes to HeavyWorkerThread, even when
         * called off the main thread, so the row may not exist yet when this method returns.
         */
        public static void insertFailedNewsInfo(final Context context, final TabType tabType,
                final NewsCollectionInfo info, final boolean isAdd) {
            if (info == null || context == null) {
                AppLog.debugLegacy(TAG, "[mine] Failed insertNewsInfo tab = "
                        + tabType.toString() + "news is null, context = "
                        + context);
                return;
            }
            AppLog.debugLegacy(TAG, "[mine] Failed insertNewsInfo tab = "
                    + tabType.toString() + " isAdd = " + isAdd
                    + "news = " + info.toString());

            Runnable insertFailedNews = new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        AppLog.debugLegacy(TAG, "[mine] Failed run: context is null!!!");
                        return;
                    }
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues newsInfo = NewsMineHelper.toContentValues(info);
                    newsInfo.put(NEWS_UID, info.getOpenId());
                    String newsId = info.getNewsArticlrNo();
                    if (info.isPlayletType()
                            && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                        if (info.getPlayletBean() == null) {
                            AppLog.error(TAG, "[mine] Failed insertNewsInfo playlet but playletbean = null "
                                    + "Failed insertNewsInfo tab = " + tabType.toString());
                            return;
                        }
                        newsId = info.getPlayletBean().getPlayletId();
                        if (TextUtils.isEmpty(newsId)) {
                            AppLog.error(TAG, "[mine] Failed insertNewsInfo playlet playletId = null "
                                    + "Failed insertNewsInfo tab = " + tabType.toString());
                            return;
                        }
                    }
                    // isAdd is stored as 1 or 0, the values that NEWS_IS_ADD and NEWS_NOT_ADD
                    // select in the list readers.
                    newsInfo.put(NEWS_ISADD, isAdd ? 1 : 0);
                    newsInfo.put(NEWS_ID, newsId);
                    Cursor cursor = null;
                    try {
                        switch (tabType) {
                            case HISTORY:
                                // As in the local upsert, the lookup keys on the stored newsId,
                                // the playlet id for playlets. A repeated failure updates the
                                // existing row, which overwrites its isAdd direction.
                                cursor = resolver.query(ProviderUris.UPLOAD_HISTORY_NEWS_URI, null,
                                        WHERE_NEWS_ID, new String[]{info.getOpenId(), newsId},null);
                                if (cursor != null) {
                                    if (cursor.getCount() > 0) {
                                        resolver.update(ProviderUris.UPLOAD_HISTORY_NEWS_URI,
                                                newsInfo, WHERE_NEWS_ID,
                                                new String[]{info.getOpenId(), newsId});
                                    } else if (cursor.getCount() == 0) {
                                        resolver.insert(ProviderUris.UPLOAD_HISTORY_NEWS_URI, newsInfo);
                                    }
                                }
                                break;
                            case SHARE:
                                cursor = resolver.query(ProviderUris.UPLOAD_SHARE_NEWS_URI, null,
                                        WHERE_NEWS_ID,new String[]{info.getOpenId(), info.getNewsArticlrNo()}, null);
                                if (cursor != null) {
                                    if (cursor.getCount() > 0) {
                                        resolver.update(ProviderUris.UPLOAD_SHARE_NEWS_URI,
                                                newsInfo, WHERE_NEWS_ID,
                                                new String[]{info.getOpenId(), info.getNewsArticlrNo()});
                                    } else if (cursor.getCount() == 0) {
                                        resolver.insert(ProviderUris.UPLOAD_SHARE_NEWS_URI, newsInfo);
                                    }
                                }
                                break;
                            case LIKE:
                                cursor = resolver.query(ProviderUris.UPLOAD_LIKE_NEWS_URI, null,
                                        WHERE_NEWS_ID,new String[]{info.getOpenId(), info.getNewsArticlrNo()}, null);
                                if (cursor != null) {
                                    if (cursor.getCount() > 0) {
                                        resolver.update(ProviderUris.UPLOAD_LIKE_NEWS_URI,
                                                newsInfo, WHERE_NEWS_ID,
                                                new String[]{info.getOpenId(), info.getNewsArticlrNo()});
                                    } else if (cursor.getCount() == 0) {
                                        resolver.insert(ProviderUris.UPLOAD_LIKE_NEWS_URI, newsInfo);
                                    }
                                }
                                break;
                            case COLLECTION:
                                cursor = resolver.query(ProviderUris.UPLOAD_COLLECTION_NEWS_URI, null,
                                        WHERE_NEWS_ID,new String[]{info.getOpenId(), newsId}, null);
                                if (cursor != null) {
                                    if (cursor.getCount() > 0) {
                                        resolver.update(ProviderUris.UPLOAD_COLLECTION_NEWS_URI,
                                                newsInfo, WHERE_NEWS_ID,
                                                new String[]{info.getOpenId(), newsId});
                                    } else if (cursor.getCount() == 0) {
                                        resolver.insert(ProviderUris.UPLOAD_COLLECTION_NEWS_URI, newsInfo);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG, "[mine] Failed insertNewsInfo tab = "
                                + tabType.toString() + "Exception = ", e);
                    } finally {
                        BaseUtils.closeQuietly(cursor);
                    }
                }
            };
            // The worker is used unconditionally here, unlike the delete helpers that run inline
            // when called off the main thread.
            HeavyWorkerThread.getInstance().execute(insertFailedNews);
        }

        /**
         * The batch targets the UPLOAD_ tables that hold the queued retries.
         */
        public static void deleteFailedNewsList(final Context context,
                final TabType tabType, final ArrayList<WrapperNewsInfo> removeList,
                final String openId) {
            if (removeList == null || removeList.isEmpty()) {
                AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo tab = " + tabType.toString() + "removeList is null");
                return;
            }

            Runnable deleteNewsTask = new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG, "[mine] Normal deleteNewsInfo tab = "
                            + tabType.toString() + "removeList = " + removeList.toString());
                    ContentResolver resolver = context.getContentResolver();
                    Uri uri = ProviderUris.HISTORY_NEWS_URI;
                    // As in the other batch deletes, the client comes from HISTORY_NEWS_URI while
                    // the operations target the UPLOAD_ URIs.
                    ContentProviderClient client = resolver.acquireContentProviderClient(uri);
                    try {
                        switch (tabType) {
                            case HISTORY:
                                client.applyBatch(buildDeleteOperations(removeList,
                                        ProviderUris.UPLOAD_HISTORY_NEWS_URI, openId, tabType));
                                break;
                            case SHARE:
                                client.applyBatch(buildDeleteOperations(removeList,
                                        ProviderUris.UPLOAD_SHARE_NEWS_URI, openId, tabType));
                                break;
                            case LIKE:
                                client.applyBatch(buildDeleteOperations(removeList,
                                        ProviderUris.UPLOAD_LIKE_NEWS_URI, openId, tabType));
                                break;
                            case COLLECTION:
                                client.applyBatch(buildDeleteOperations(removeList,
                                        ProviderUris.UPLOAD_COLLECTION_NEWS_URI, openId, tabType));
                                break;
                            default:
                                break;
                        }
                    } catch (OperationApplicationException e) {
                        AppLog.errorWithThrowable(TAG, "deleteNewsInfo OperationApplicationException!", e);
                    } catch (RemoteException e) {
                        AppLog.errorWithThrowable(TAG, "deleteNewsInfo RemoteException!", e);
                    }
                    client.release();
                }
            };
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                HeavyWorkerThread.getInstance().execute(deleteNewsTask);
            } else {
                deleteNewsTask.run();
            }
        }

        /**
         * Removes one item from the tab's retry queue, keyed the same way as the local delete,
         * whether the queued entry was an add or a remove.
         */
        public static void deleteFailedNewsInfo(final Context context, final TabType tabType,
                final NewsCollectionInfo info) {
            if (info == null) {
                AppLog.debugLegacy(TAG, "[mine] Failed deleteNewsInfo tab = " + tabType.toString() + "news is null");
                return;
            }

            Runnable deleteNewsTask = new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG, "[mine] Failed deleteNewsInfo tab = " + tabType.toString()
                            + "news = " + info.toString());
                    ContentResolver resolver = context.getContentResolver();
                    String newsId = info.getNewsArticlrNo();
                    if (info.isPlayletType()
                            && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                        if (info.getPlayletBean() == null) {
                            AppLog.error(TAG, "[mine] Failed deleteNewsInfo playlet but playletbean = null Normal insertNewsInfo tab = " + tabType.toString());
                            return;
                        }
                        newsId = info.getPlayletBean().getPlayletId();
                        if (TextUtils.isEmpty(newsId)) {
                            AppLog.error(TAG, "[mine] Failed deleteNewsInfo playlet playletId = null Normal insertNewsInfo tab = " + tabType.toString());
                            return;
                        }
                    }
                    // The delete matches openId and newsId only, so it ignores the row's newsIsAdd
                    // value.
                    switch (tabType) {
                        case HISTORY:
                            resolver.delete(ProviderUris.UPLOAD_HISTORY_NEWS_URI, "openId=? and newsId=?",
                                    new String[]{info.getOpenId(), newsId});
                            break;
                        case SHARE:
                            resolver.delete(ProviderUris.UPLOAD_SHARE_NEWS_URI, "openId=? and newsId=?",
                                    new String[]{info.getOpenId(), newsId});
                            break;
                        case LIKE:
                            resolver.delete(ProviderUris.UPLOAD_LIKE_NEWS_URI, "openId=? and newsId=?",
                                    new String[]{info.getOpenId(), newsId});
                            break;
                        case COLLECTION:
                            resolver.delete(ProviderUris.UPLOAD_COLLECTION_NEWS_URI, "openId=? and newsId=?",
                                    new String[]{info.getOpenId(), newsId});
                            break;
                        default:
                            break;
                    }
                }
            };
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                HeavyWorkerThread.getInstance().execute(deleteNewsTask);
            } else {
                deleteNewsTask.run();
            }
        }
    }

    private static final String TAG = "NewsMineUtils";
    /**
     * Values of the newsIsAdd column as bound in selections: "0" for a queued remove, "1" for a
     * queued add.
     */
    private static final String NEWS_NOT_ADD = "0";
    private static final String NEWS_IS_ADD = "1";
    /**
     * Column names shared by the tables; openId holds the account, newsId the article number or
     * playlet id, and newsIsAdd is written only by insertFailedNewsInfo.
     */
    private static final String NEWS_UID = "openId";
    private static final String NEWS_ID = "newsId";
    private static final String NEWS_ISADD = "newsIsAdd";
    private static final String NEWS_UID_SELECTION = "openId=?";
    /**
     * Sort order used by the account and retry reads, oldest item first; the no-user reads pass
     * none.
     */
    private static final String NEWS_COLLECT_TIME_ASC = "newsCollectTime ASC";
    private static final String WHERE_NEWS_UID_ISADD = "openId=? and newsIsAdd=?";
    /**
     * Used for both lookups and updates; its newsId argument is the article number, or the
     * playlet id in the upserts.
     */
    private static final String WHERE_NEWS_ID = "openId=? AND newsId =?";

    /**
     * Receives the outcome of one server operation. The task and callback classes call onSuccess
     * or onFailure with the task's own type and info, and call neither when the reply body is
     * empty.
     */
    public interface NewsOperationCallback {
        void onFailure(TabType tabType, NewsCollectionInfo info);
        void onSuccess(TabType tabType, NewsCollectionInfo info);
    }

    /**
     * Builds one delete per item matching both openId and newsId. For HISTORY and COLLECTION
     * playlets newsId is the playlet id when the bean is present, otherwise the article number;
     * items with an empty key are skipped. Example: openId "u1" and an item with article number
     * "a9" give the selection openId=? and newsId=? with arguments "u1" and "a9". A null or empty
     * list returns an empty list.
     */
    public static ArrayList<ContentProviderOperation> buildDeleteOperations(
                ArrayList<WrapperNewsInfo> removeList, Uri uri, String openId, TabType tabType) {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        if (removeList != null && !removeList.isEmpty()) {
            for (WrapperNewsInfo newsInfo : removeList) {
                String newsId = newsInfo.getNewsArticlrNo();
                if (newsInfo.isPlayletType()
                        && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                    if (newsInfo.getPlayletBean() != null) {
                        newsId = newsInfo.getPlayletBean().getPlayletId();
                    }
                }
                if (!TextUtils.isEmpty(newsId)) {
                    // An empty openId binds the string "*"; as a bound argument it is compared
                    // literally, not as a wildcard.
                    ContentProviderOperation operation = ContentProviderOperation
                            .newDelete(uri)
                            .withSelection("openId=? and newsId=?",
                            new String[]{(TextUtils.isEmpty(openId) ? "*" : openId), newsId})
                            .build();
                    operationList.add(operation);
                }
            }
        }
        return operationList;
    }

    /**
     * Server type code for a tab in batch requests: HISTORY 1, LIKE 2, SHARE 3, COLLECTION 4, and
     * -1 for anything else.
     */
    private static int getTabCode(TabType tabType) {
        switch (tabType) {
            case HISTORY:
                return 1;
            case SHARE:
                return 3;
            case LIKE:
                return 2;
            case COLLECTION:
                return 4;
            default:
                break;
        }
        return -1;
    }

    /**
     * Both add helpers return at once; the request is built and sent on HeavyWorkerThread.
     */
    private static void addCollection(TabType tabType, NewsCollectionInfo info,
                    NewsOperationCallback callback) {
        HeavyWorkerThread.getInstance().execute(new AddCollectionTask(info, tabType, callback));
    }

    private static void addHistoryOrShareOrLike(TabType tabType, NewsCollectionInfo info,
                                    NewsOperationCallback callback) {
        HeavyWorkerThread.getInstance().execute(new AddHistoryOrShareOrLikeTask(info, tabType, callback));
    }

    /**
     * Routes a non-null item to the favourites task for COLLECTION and to the shared history,
     * share and like task for the other tabs. A null item is logged and dropped without calling
     * the callback.
     */
    private static void dispatchAddNews (TabType tabType, NewsCollectionInfo info,
                    NewsOperationCallback callback) {
        if (info == null) {
            AppLog.debugLegacy(TAG, "[mine] addNews news is null, tab = " + tabType.toString());
            return;
        }

        if (tabType == TabType.COLLECTION) {
            addCollection(tabType, info, callback);
        } else {
            addHistoryOrShareOrLike(tabType, info, callback);
        }
    }
    private static void removeCollection(TabType tabType, NewsCollectionInfo info,
                    NewsOperationCallback callback) {
        HeavyWorkerThread.getInstance().execute(new RemoveCollectionTask(info, tabType, callback));
    }

    private static void removeHistoryOrShareOrLike(TabType tabType, NewsCollectionInfo info,
                                       NewsOperationCallback callback) {
        HeavyWorkerThread.getInstance().execute(new RemoveHistoryOrShareOrLikeTask(info, tabType, callback));
    }

    /**
     * Counterpart of dispatchAddNews for removal: COLLECTION uses RemoveCollectionTask and the
     * other tabs RemoveHistoryOrShareOrLikeTask; a null item is dropped without a callback.
     */
    private static void dispatchRemoveNews (TabType tabType, NewsCollectionInfo info,
                                            NewsOperationCallback callback) {
        if (info == null) {
            AppLog.debugLegacy(TAG, "[mine] removeNews news is null, tab = " + tabType.toString());
            return;
        }

        if (tabType == TabType.COLLECTION) {
            removeCollection(tabType, info, callback);
        } else {
            removeHistoryOrShareOrLike(tabType, info, callback);
        }
    }

    /**
     * Removes the listed items from a tab. Signed out, only the no-user rows for the list are
     * deleted. Signed in, it clears the shared collected or liked state for COLLECTION or LIKE,
     * then asks the server to batch-delete the tab for the user. Only a successful reply removes
     * the items from the local and retry tables; any other outcome queues each item as a pending
     * remove.
     */
    public static void removeAllNews (final Context context,
            final TabType tabType, final ArrayList<WrapperNewsInfo> list) {
        if (list == null || list.isEmpty()) {
            AppLog.debugLegacy(TAG, "[mine] remove allnews is null, tab = " + tabType.toString());
            return;
        }

        String openId = AccountManager.getInstance().getOpenId();
        // The server path needs both the login flag and a non-empty openId; failing either falls
        // back to the no-user table.
        if (!AccountManager.getInstance().isLogin() || TextUtils.isEmpty(openId)) {
            AppLog.debugLegacy(TAG, "[mine] removeAllNewsWithCurrentTime news without openid tab = "
                    + tabType.toString());
            NoUserNewsStore.deleteNewsList(context, tabType, list);
            return;
        }

        AppLog.debugLegacy(TAG, "[mine] remove allnews with  tab = " + tabType.toString());
        // These clears happen before the request is sent and are not undone if it fails.
        if (tabType == TabType.COLLECTION) {
            CollectedNewsManager.getInstance().clearCollectedNewsToOtherProcess();
        } else if (tabType == TabType.LIKE) {
            ThumbNewsManager.getInstance().clearThumbNewsToOtherProcess();
        }

        // The request names only the user, the tab code and the current time, not the individual
        // items in list.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("uid", openId);
            // Example: for LIKE the request carries type 2, for COLLECTION type 4.
            jsonParams.put("type", getTabCode(tabType));
            jsonParams.put("createTime", System.currentTimeMillis());
            jsonParams.put("vivoToken", AccountManager.getInstance().getvivoToken());
            jsonParams.put("featureValues", "18");
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "removeAllNewsWithCurrentTime error!", e);
        }

        // The callback captures context, tabType, list and openId, so the same items are cleaned
        // up or queued when the reply arrives.
        RequestCallback2 callBack = new RequestCallback2() {
            @Override
            public void onSusscess(String result, int returnCode, Object value) {
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.optBoolean("success");
                    int code = jsonObject.optInt("code");
                    // Success depends on the "success" flag, so a reply without it counts as
                    // failure. Each of the two deletions runs inline or on the worker according to
                    // the thread the reply arrives on.
                    if (success) {
                        NewsLocalStore.deleteLocalNewsList(context, tabType, list, openId);
                        FailedNewsStore.deleteFailedNewsList(context, tabType, list, openId);
                        if (tabType == TabType.LIKE) {
                            for (WrapperNewsInfo newsInfo : list) {
                                // Each liked item posts its article number followed by "|-1" to
                                // the bus, for example "a9|-1" for article number "a9".
                                LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).decreaseLikeTimes().post(
                                        newsInfo.getNewsArticlrNo() + "|-1");
                            }
                        }
                    } else {
                        // Each item is queued with isAdd false so it waits as a pending remove;
                        // code 50001 additionally prompts a password check.
                        for (WrapperNewsInfo newsInfo : list) {
                            FailedNewsStore.insertFailedNewsInfo(context, tabType, newsInfo, false);
                        }
                        if (code == 50001) {
                            AccountManager.getInstance().verifyPasswordInfo(AppForegroundMonitor.getInstance().getTopActivity());
                        }
                    }
                } catch (JSONException e) {
                    AppLog.debugLegacy(TAG, "[mine] removeCollection news exception Exception = "
                            + e + ", tab = " + tabType.toString());
                    for (WrapperNewsInfo newsInfo : list) {
                        FailedNewsStore.insertFailedNewsInfo(context, tabType, newsInfo, false);
                    }
                }
            }

            @Override
            public void onError(String message, Object value) {
                // A transport error queues every item as a pending remove, with no password check.
                for (WrapperNewsInfo newsInfo : list) {
                    FailedNewsStore.insertFailedNewsInfo(context, tabType, newsInfo, false);
                }
            }
        };
        // null is passed as the value object; the callback does not use it.
        HttpUtils2.postJsonString("https://feeds.example/articlecore/user/batch/delete.do", callBack,
                jsonParams.toString(), null);
    }

    /**
     * After sign-in, moves items recorded while signed out to the account, on HeavyWorkerThread.
     * Tabs are processed in the order HISTORY, COLLECTION, SHARE, LIKE; each item gets the current
     * openId and is sent through dispatchAddNews. On success it is written to the local table, on
     * failure queued as a pending add, and in both cases its no-user row is deleted.
     */
    public static void uploadNoUserNews(final Context context) {
        AppLog.debugLegacy(TAG, "[mine] uploadNoUserNews");
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String openId = AccountManager.getInstance().getOpenId();
                // With no openId the method does nothing, and the no-user rows stay for a later
                // call.
                if (TextUtils.isEmpty(openId)) {
                    return;
                }

                // i counts dispatched items across all four tabs. The check i <= 20 lets the
                // values 0 to 20 through, so at most 21 items are sent per run; reaching the limit
                // returns from run and leaves the remaining rows in place.
                int i = 0;
                ArrayList<WrapperNewsInfo> historyNewsList = NoUserNewsStore.getNewsCollectionInfoList(context, TabType.HISTORY);
                if (historyNewsList.size() > 0) {
                    for (WrapperNewsInfo newsInfo : historyNewsList) {
                        if (i <= 20) {
                            // A double-column item in HISTORY, SHARE or LIKE is deleted from the
                            // no-user table without being uploaded, and the return then ends this
                            // run.
                            if (newsInfo.isDoubleColumnType()) {
                                NoUserNewsStore.deleteNewsInfo(context, TabType.HISTORY, newsInfo);
                                AppLog.debugLegacy(TAG, "DoubleColumnSDK has been async collection and return with type = "
                                        + newsInfo.getOxygenType());
                                return;
                            }
                            i++;
                            AppLog.debugLegacy(TAG, "[mine] NoUser.getNewsCollectionInfoList HISTORY news = "
                                    + newsInfo.toString());
                            // setOpenId changes the item itself, so the openId is in place when
                            // the task reads it on the worker and when the callbacks store it.
                            newsInfo.setOpenId(openId);
                            dispatchAddNews(TabType.HISTORY, newsInfo, new NewsOperationCallback() {
                                @Override
                                public void onFailure(TabType tabType, NewsCollectionInfo info) {
                                    // The no-user row is deleted on failure too, since the item
                                    // now waits in the retry queue under the account.
                                    FailedNewsStore.insertFailedNewsInfo(context, tabType, info, true);
                                    NoUserNewsStore.deleteNewsInfo(context, tabType, newsInfo);
                                }

                                @Override
                                public void onSuccess(TabType tabType, NewsCollectionInfo info) {
                                    NewsLocalStore.insertLocalNewsInfo(context, tabType, newsInfo);
                                    NoUserNewsStore.deleteNewsInfo(context, tabType, newsInfo);
                                }
                            });
                        } else {
                            return;
                        }
                    }
                }

                ArrayList<WrapperNewsInfo> collectionNewsList = NoUserNewsStore.getNewsCollectionInfoList(context, TabType.COLLECTION);
                if (collectionNewsList.size() > 0) {
                    for (WrapperNewsInfo newsInfo : collectionNewsList) {
                        // COLLECTION items have no double-column check and go through
                        // dispatchAddNews whenever the shared counter allows.
                        if (i <= 20) {
                            i++;
                            AppLog.debugLegacy(TAG, "[mine] NoUser.getNewsCollectionInfoList COLLECTION news = "
                                    + newsInfo.toString());
                            newsInfo.setOpenId(openId);
                            dispatchAddNews(TabType.COLLECTION, newsInfo, new NewsOperationCallback() {
                                @Override
                                public void onFailure(TabType tabType, NewsCollectionInfo info) {
                                    FailedNewsStore.insertFailedNewsInfo(context, tabType, info, true);
                                    NoUserNewsStore.deleteNewsInfo(context, tabType, newsInfo);
                                }

                                @Override
                                public void onSuccess(TabType tabType, NewsCollectionInfo info) {
                                    NewsLocalStore.insertLocalNewsInfo(context, tabType, newsInfo);
                                    NoUserNewsStore.deleteNewsInfo(context, tabType, newsInfo);
                                }
                            });
                        } else {
                            return;
                        }
                    }
                }

                ArrayList<WrapperNewsInfo> shareNewsList = NoUserNewsStore.getNewsCollectionInfoList(context, TabType.SHARE);
                if (shareNewsList.size() > 0) {
                    for (WrapperNewsInfo newsInfo : shareNewsList) {
                        if (i <= 20) {
                            if (newsInfo.isDoubleColumnType()) {
                                NoUserNewsStore.deleteNewsInfo(context, TabType.SHARE, newsInfo);
                                AppLog.debugLegacy(TAG, "DoubleColumnSDK has been async share and return with type = "
                                        + newsInfo.getOxygenType());
                                return;
                            }
                            i++;
                            AppLog.debugLegacy(TAG, "[mine] NoUser.getNewsCollectionInfoList SHARE news = "
                                    + newsInfo.toString());
                            newsInfo.setOpenId(openId);
                            dispatchAddNews(TabType.SHARE, newsInfo, new NewsOperationCallback() {
                                @Override
                                public void onFailure(TabType tabType, NewsCollectionInfo info) {
                                    FailedNewsStore.insertFailedNewsInfo(context, tabType, info, true);
                                    NoUserNewsStore.deleteNewsInfo(context, tabType, newsInfo);
                                }

                                @Override
                                public void onSuccess(TabType tabType, NewsCollectionInfo info) {
                                    NewsLocalStore.insertLocalNewsInfo(context, tabType, newsInfo);
                                    NoUserNewsStore.deleteNewsInfo(context, tabType, newsInfo);
                                }
                            });
                        } else {
                            return;
                        }
                    }
                }

                ArrayList<WrapperNewsInfo> likeNewsList = NoUserNewsStore.getNewsCollectionInfoList(context, TabType.LIKE);
                if (likeNewsList.size() > 0) {
                    for (WrapperNewsInfo newsInfo : likeNewsList) {
                        if (i <= 20) {
                            if (newsInfo.isDoubleColumnType()) {
                                NoUserNewsStore.deleteNewsInfo(context, TabType.LIKE, newsInfo);
                                AppLog.debugLegacy(TAG, "DoubleColumnSDK has been async like and return with type = "
                                        + newsInfo.getOxygenType());
                                return;
                            }
                            i++;
                            AppLog.debugLegacy(TAG, "[mine] NoUser.getNewsCollectionInfoList LIKE news = "
                                    + newsInfo.toString());
                            newsInfo.setOpenId(openId);
                            dispatchAddNews(TabType.LIKE, newsInfo, new NewsOperationCallback() {
                                @Override
                                public void onFailure(TabType tabType, NewsCollectionInfo info) {
                                    FailedNewsStore.insertFailedNewsInfo(context, tabType, info, true);
                                    NoUserNewsStore.deleteNewsInfo(context, tabType, newsInfo);
                                }

                                @Override
                                public void onSuccess(TabType tabType, NewsCollectionInfo info) {
                                    NewsLocalStore.insertLocalNewsInfo(context, tabType, newsInfo);
                                    NoUserNewsStore.deleteNewsInfo(context, tabType, newsInfo);
                                }
                            });
                        } else {
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes one item from a tab. Items without an article number are ignored. Signed out, the
     * item's openId is cleared and only its no-user row is deleted, with no request. Signed in,
     * the remote remove runs first; success deletes the local row and any queued retry, failure
     * queues the item as a pending remove.
     */
    public static void removeNews(final Context context,
            final TabType tabType, final NewsCollectionInfo info) {
        if (info == null || TextUtils.isEmpty(info.getNewsArticlrNo())) {
            AppLog.debugLegacy(TAG, "[mine] remove news is null, tab = " + tabType.toString());
            return;
        }
        // The collection time is set to now; the history, share and like remove sends it as
        // createTime.
        info.setCollectionTime(System.currentTimeMillis());
        String openId = AccountManager.getInstance().getOpenId();
        if (!AccountManager.getInstance().isLogin() || TextUtils.isEmpty(openId)) {
            info.setOpenId("");
            AppLog.debugLegacy(TAG, "[mine] remove news without openid tab = " + tabType.toString());
            NoUserNewsStore.deleteNewsInfo(context, tabType, info);
            return;
        }

        AppLog.debugLegacy(TAG, "[mine] remove news with  tab = " + tabType.toString());
        info.setOpenId(openId);
        // The callbacks receive the same info object, with openId and collection time already set.
        dispatchRemoveNews(tabType, info, new NewsOperationCallback() {
            @Override
            public void onFailure(TabType tabType, NewsCollectionInfo info) {
                // Failure leaves the local row in place and queues the remove with isAdd false.
                FailedNewsStore.insertFailedNewsInfo(context, tabType, info, false);
            }

            @Override
            public void onSuccess(TabType tabType, NewsCollectionInfo info) {
                // Local and retry rows are both deleted, so no queued entry for this item remains.
                NewsLocalStore.deleteLocalNewsInfo(context, tabType, info);
                FailedNewsStore.deleteFailedNewsInfo(context, tabType, info);
            }
        });
    }
}
