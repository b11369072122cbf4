/*
 * Presenter for the search card screen that holds the activity as its view, runs history and
 * operation-status database work on HeavyWorkerThread, and drives the activity directly for the
 * keyboard, re-search, suggestions and navigation. The search-history methods write, read and
 * delete rows of a content provider keyed by the historyText column, and loadHistoryRecords hands
 * the newest-first list back to the activity. detachView clears the activity reference; each
 * method that touches the view checks it first, and background tasks check it when they run, so
 * work queued before detaching does nothing once the view is gone. Download requests are resolved
 * against a snapshot of the shared SearchDataManager results.
 */
package search.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import app.card.CardDataManager;
import app.card.presenter.CommonCardListPresenter;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import card.CardRecommendInfo;

import com.vivo.mirafen.appletstore.cardrecommand.CardsDetailActivity;
import com.vivo.hiboard.appletstore.search.SearchCardActivity;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCardPresenter extends CommonCardListPresenter {
    private String logTag = "Mirafen.SearchCardActivityPresenter";
    private SearchCardActivity activity;
    public SearchCardPresenter(SearchCardActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCardStatusChanged(String packageName, int status) {
    }

    @Override
    public void onFileReady(String filePath, String flag) {
    }

    @Override
    public void onFileInfoReceived(String fileName, String filePath, long cardType) {
    }

    @Override
    public void onCardInfoReceived(int cardType, String packageName, int status, String version, String filePath, String versionCode, int opType, long imeiNum) {
        // Card info callbacks can arrive after detachView, so a missing view ends the handling
        // without re-searching or reporting.
        if(activity == null){
            return;
        }

        activity.hideKeyboard();
        // 重新搜索
        activity.search(activity.getKeyword(), false);
        // Reports the card with its package name as type and its numeric card type as card_id,
        // sent under a fixed event id.
        Map<String, String> addParam = new HashMap<>();
        addParam.put("type", packageName);
        addParam.put("card_id", String.valueOf(cardType));
        BigDataReporter.getInstance().reportEntrance(1, 0, "045|007|01|035", addParam);
    }

    @Override
    public void onOperationStatusChanged(long id, int staus, int justBind, String packageName, int oldStatus, int type) {
    }

    @Override
    public void onOperationInfoReceived(long id, int status, String packageName, String version, int versionCode, String name) {
    }

    @Override
    public void startDownload(int type, int id, CardRecommendInfo recommendInfo) {
        // A copy is taken so a concurrent clear or refill of the shared results cannot change the
        // list while it is indexed; type is used as the position in that list.
        List<CardRecommendInfo> resultList = SearchDataManager.getInstance().getResultsCopy();
        // A null list or a position at or beyond the size, for example type 3 with 3 results, logs
        // and skips the download.
        if (resultList == null || type >= resultList.size()) {
            AppLog.debugLegacy(logTag,"startDownloadCard ,searchResultList size is 0");
            return;
        }
        // The info passed in is not used; the card at that position in the current results is
        // forwarded to the parent instead.
        CardRecommendInfo info = resultList.get(type);
        super.startDownload(type, id, info);
    }

    @Override
    public String getCardTypeName(int position) {
        return null;
    }

    /**
     * 保存最新一条搜索历史记录
     *
     * @param text 搜索词
     */
    public void saveHistoryRecord(String text) {
        final String historyText = text;
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The check happens on the worker thread when the task runs, so a save queued
                // before detachView is dropped.
                if(activity == null) {return;}
                ContentResolver contentResolver = activity.getContentResolver();
                ContentValues contentValues = new ContentValues();
                Cursor cursor = null;
                try {
                    // Any existing rows with the same text are deleted before the insert, so the
                    // term is stored once as a fresh row rather than duplicated.
                    cursor = contentResolver.query(ProviderUris.CARD_SEARCH_HISTORY_URI, new String[]{"historyText"}, "historyText=?", new String[]{historyText}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        contentResolver.delete(ProviderUris.CARD_SEARCH_HISTORY_URI, "historyText=?", new String[]{historyText});
                    }
                    contentValues.put("historyText", historyText);
                    contentResolver.insert(ProviderUris.CARD_SEARCH_HISTORY_URI, contentValues);
                } catch (Exception e) {
                    // Provider failures are only logged; the history is left as it was after
                    // whichever step failed.
                    AppLog.errorWithThrowable(logTag, "init last alert time fail", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        });

    }

    /**
     * 从数据库中加载搜索记录
     */
    public void loadHistoryRecords() {
        AppLog.debugLegacy(logTag,"checkHistoricRecordsDB");
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The reference is captured once so the null check and the later calls use the
                // same activity even if detachView runs meanwhile; the later activity != null
                // checks skip delivery when the presenter has been detached by then.
                final SearchCardActivity view = activity;
                if(view == null) {return;}
                ContentResolver contentResolver = view.getContentResolver();
                Cursor cursor = null;
                ArrayList<String> tmpHistoricList = new ArrayList<>();
                try {
                    // Sorting by _id descending returns the most recently inserted terms first,
                    // which pairs with saveHistoryRecord re-inserting a reused term as a new row.
                    cursor = contentResolver.query(ProviderUris.CARD_SEARCH_HISTORY_URI,
                            new String[]{"historyText"}, null, null,
                            "_id DESC");

                    if (cursor != null && cursor.getCount() > 0) {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                        // missing, which the catch below turns into delivering the empty list.
                        int columnIndex = cursor.getColumnIndexOrThrow("historyText");
                        while (cursor.moveToNext()) {
                            final String text = cursor.getString(columnIndex);
                            tmpHistoricList.add(text);
                            AppLog.debugLegacy(logTag,"check historyText:" + text);
                        }
                    }
                    // The list is delivered even when empty or when the query fails, so the view,
                    // while still attached, always receives a value.
                    if (activity != null) view.setHistoricList(tmpHistoricList);
                } catch (Exception e) {
                    if (activity != null) view.setHistoricList(tmpHistoricList);
                    AppLog.errorWithThrowable(logTag, "init last alert time fail", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * 删除数据库中特定搜索记录
     *
     * @param text 需要删除的搜索词
     */
    public void deleteHistoryRecord(String text) {
        AppLog.debugLegacy(logTag,"deleteHistoricRecordsDB text:" + text);
        final String deletedText = text;
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Like the save, the delete is skipped if the view was detached before the task
                // ran; a text with no matching row deletes nothing.
                if(activity == null) {return;}
                ContentResolver contentResolver = activity.getContentResolver();
                try {
                    contentResolver.delete(ProviderUris.CARD_SEARCH_HISTORY_URI, "historyText=?", new String[]{deletedText});
                } catch (Exception e) {
                    AppLog.errorWithThrowable(logTag, "init last alert time fail", e);
                }
            }
        });

    }

    /**
     * 关闭当前 activity
     */
    public void closeActivity() {
        if(activity == null) {return;}
        activity.finish();
    }

    /**
     * 加载推荐卡片列表
     */
    public void loadUnsubscribedCards() {
        if(activity == null) {return;}
        // Runs on the calling thread, unlike the history methods, and passes on only cards whose
        // opType is 0, in the order CardDataManager returns them.
        ArrayList<CardRecommendInfo> list = new ArrayList<>();
        //获取全量的卡片数据
        List<CardRecommendInfo> recommendCards = CardDataManager.getInstance().getRecommendCards();
        //添加未订阅的卡片
        for(CardRecommendInfo card : recommendCards){
            if(card.getOpType() == 0){
                list.add(card);
            }
        }
        activity.setSuggestionList(list);
    }

    /**
     * 分离 view 层
     */
    public void detachView() {
        // After this, queued background tasks and later calls see a null view and return without
        // touching the activity.
        activity=null;
    }

    /**
     * 读取运营卡位状态
     */
    public void loadOperationStatus() {
        Runnable readOperationDbData = new Runnable() {
            @Override
            public void run() {
                // Uses the application's content resolver rather than the activity, so the read
                // does not depend on the view being attached.
                Cursor operationCursor = null;
                try {
                    operationCursor = BaseModuleApplication.getApplication().getContentResolver().query(
                            ProviderUris.OPERATION_CARD_URI, null, null, null, null);
                    if (operationCursor != null && operationCursor.getCount() > 0) {
                        // Only the first row is read even when the cursor holds several.
                        operationCursor.moveToFirst();
                        final int cardType = operationCursor
                                .getColumnIndexOrThrow("cardType");
                        final int cardDownloadStatus = operationCursor
                                .getColumnIndexOrThrow("cardDownloadStatus");
                        final int opTypeIndex = operationCursor
                                .getColumnIndexOrThrow("opType");
                        int opCardType = operationCursor.getInt(cardType);
                        int downloadStaus = operationCursor.getInt(cardDownloadStatus);
                        int opType = operationCursor.getInt(opTypeIndex);
                        // Status 0 or 2 is copied into CardDataManager unless opType is 3; for
                        // example a row with cardDownloadStatus 2 and opType 1 sets that card's
                        // status to 2, while status 1 or opType 3 leaves it unchanged.
                        if ((downloadStaus == 0) && (opType != 3)) {
                            CardDataManager.getInstance().setCardItemStatus(opCardType, 0);
                        } else if ((downloadStaus == 2) && (opType != 3)) {
                            CardDataManager.getInstance().setCardItemStatus(opCardType, 2);
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged at debug level and leave card statuses as they were.
                    AppLog.debugLegacyWithThrowable(logTag, "readOperationDbData error", e);
                } finally {
                    BaseUtils.closeQuietly(operationCursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(readOperationDbData);
    }

    /**
     * 启动卡片详情页面
     *
     * @param type        卡片类型
     * @param source      卡片来源
     * @param status      卡片状态
     * @param recommendId 作为 extra_card_permanent 传入
     */
    public void startCardDetail(int type, int source, int status, int recommendId) {
        if(activity == null) {return;}
        // A missing target activity is caught and logged, so the search screen stays open.
        try {
            Intent intent = new Intent();
            intent.setClass(BaseModuleApplication.getApplication(),CardsDetailActivity.class);
            intent.putExtra("extra_card_status", status);
            intent.putExtra("extra_card_permanent", recommendId);
            intent.putExtra("extra_enter_from", source);
            intent.putExtra("extra_card_type", type);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(logTag, "search suggestions start activity error", e);
        }
    }
}
