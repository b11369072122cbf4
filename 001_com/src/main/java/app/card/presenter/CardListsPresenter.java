/*
 * Backs the card list screen: it reports card button clicks, starts downloads for items of the
 * public card list, and copies one card's download status from the operation-card content provider
 * into CardDataManager on a worker thread. pageType and category are fixed in the constructor and
 * choose which report event is sent and which extra field it carries. Most file and operation
 * callbacks are left empty, and getCardTypeName returns null. cardList is refreshed from
 * CardDataManager on each startDownload rather than being held from construction.
 */
package app.card.presenter;

import android.database.Cursor;
import android.net.Uri;

import app.card.CardDataManager;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import card.CardRecommendInfo;

import com.vivo.mirafen.appletstore.cardrecommand.CardListsActivity;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.RequestCallback2;

/**
 * Presenter of CardListsActivity: reports button clicks and starts card downloads.
 */
public class CardListsPresenter extends CommonCardListPresenter implements RequestCallback2 {
    private final String tag = "CardListsActivityPresenter";
    private CardListsActivity activity;
    /**
     * Replaced on every startDownload call with the current public card list.
     */
    private List<CardRecommendInfo> cardList;
    /**
     * Picks the click report in onCardInfoReceived: 2 sends the category event, 0 sends page "1",
     * any other value sends page "2".
     */
    private int pageType;
    private String category;


    public CardListsPresenter(CardListsActivity activity, int pageType, String category) {
        this.activity = activity;
        this.pageType = pageType;
        this.category = category;
    }

    @Override
    public void onCardStatusChanged(String cardId, int pageState) {
    }

    @Override
    public void onFileReady(String url, String pkgName) {
        // do nothing

    }

    @Override
    public void onFileInfoReceived(String fileUrl, String title, long fileId) {
        // do nothing

    }

    @Override
    public void onCardInfoReceived(int cardId, String button, int listPos,
                                   String position, String index, String src,
                                   int className, long opId) {
        Map<String, String> params = new HashMap<>();
        params.put("card_id", String.valueOf(cardId));
        params.put("listpos", String.valueOf(listPos));
        params.put("button", button);
        // Example: pageType 2 with category "games" sends card_id, listpos, button and category
        // under "047|001|01|035"; pageType 1 sends the same first three fields plus page "2" under
        // "046|002|01|035".
        if (pageType == 2) {
            params.put("category", category);
            DataReporter.getInstance().reportEntrance(1, 1,
                    "047|001|01|035", params);
        } else {
            if (pageType == 0) {
                params.put("page", "1");
            } else {
                params.put("page", "2");
            }
            DataReporter.getInstance().reportEntrance(1, 1,
                    "046|002|01|035", params);
        }

    }

    @Override
    public String getCardTypeName(int cardType) {
        // Returns null for every card type on this screen.
        return null;
    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onOperationStatusChanged(long operationId, int operationType, int layoutType, String position, int originColumns, int originRows) {
        // do nothing

    }

    @Override
    public void onOperationInfoReceived(long operationId, int loadingType, String topicId, String attachedJson, int operationType, String title) {
        // do nothing

    }

    @Override
    public void startDownload(int position, int cardId, CardRecommendInfo cardRecommandInfo) {
        AppLog.debugLegacy(tag, "startDownload card, position: " + position);

        // The cardRecommandInfo argument is not used; the item passed on is the one found at
        // position in the freshly read public card list.
        cardList = CardDataManager.getInstance().getPublicCards();
        // A null list or a position at or past the list size makes the call do nothing.
        if (cardList != null && position < cardList.size()) {
            AppLog.debugLegacy(tag, "startDownload card, position: " + position + "  innerPosition:" + cardId + "  opType:" + cardList.get(position).getOpType());
            super.startDownload(position, cardId, cardList.get(position));
        }
    }

    public void readOperationDb() {
        // The provider query runs on HeavyWorkerThread, so the caller of readOperationDb returns
        // before the status is updated.
        Runnable readOperationDataRunnable = new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = BaseModuleApplication.getApplication().getContentResolver().query(Uri.parse("content://com.vivo.mirafen/operationcard"), null, null, null, null);
                    // Only the first row of the cursor is read; an empty or null cursor leaves
                    // every card status unchanged.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // getColumnIndexOrThrow throws when a column is missing; the catch below
                        // logs it and no status is written.
                        int cardTypeIndex = cursor.getColumnIndexOrThrow("cardType");
                        int cardDowningStatusIndex = cursor.getColumnIndexOrThrow("cardDownloadStatus");
                        int opTypeIndex = cursor.getColumnIndexOrThrow("opType");
                        int cardType = cursor.getInt(cardTypeIndex);
                        int downloadStatus = cursor.getInt(cardDowningStatusIndex);
                        int opType = cursor.getInt(opTypeIndex);
                        // Only download statuses 0 and 2 are copied into CardDataManager for the
                        // row's cardType, and rows with opType 3 are skipped whatever their
                        // status.
                        if (downloadStatus == 0 && opType != 3) {
                            CardDataManager.getInstance().setCardItemStatus(cardType, 0);
                        } else if (downloadStatus == 2 && opType != 3) {
                            CardDataManager.getInstance().setCardItemStatus(cardType, 2);
                        }
                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(tag, "readOperationDbData error", e);
                } finally {
                    // The finally block hands the cursor to closeQuietly on every path, including
                    // after a thrown query or column error.
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(readOperationDataRunnable);
    }

}
