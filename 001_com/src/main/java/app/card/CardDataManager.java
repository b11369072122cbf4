/*
 * Keeps the card store's two paged lists, public category cards and recommended cards, in static
 * lists, and mirrors each card's install state between those lists and the cards content provider.
 * requestPublicCards and requestRecommendCards record the page, send the ids already shown and
 * already downloaded, and set a loading flag. The matching callback clears page one's list, parses
 * the JSON, calls notifyListeners and posts state events on the event bus. Parsing reads each
 * card's stored row through loadCardState, and a disabled card is deleted from the provider, after
 * which the remaining order indexes are compacted. Deletes and the privacy, status and insert
 * writes run as HeavyWorkerThread tasks, while setCardItemStatus updates the recommend, public and
 * search lists in memory and notifies listeners.
 */
package app.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.card3.CardStoreUtils;

import app.event.AppletCardUpdateMessage;
import app.event.AppletFocusState;
import app.event.AppletRadiusState;
import app.event.AppletRetryState;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;

import app.log.AppLog;

import app.threading.HeavyWorkerThread;

import card.CardRecommendInfo;

import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.model.config.ViewClick;
import com.vivo.mirafen.model.dynamic.vipc.VipcHandler;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;

import eventbus.EventBus2;

import search.ui.SearchDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * card列表数据管理器
 */
@SuppressLint("SecDev_Quality_DR_43")
public class CardDataManager extends UpdateDispatcher{
    /**
     * Singleton filled lazily by getInstance; it is public, so callers can also read it directly.
     */
    public static CardDataManager instance;
    /**
     * Description from the latest public page response, replaced on every parse; optString leaves
     * it empty when the field is absent.
     */
    private String description;
    /**
     * Public category cards gathered across pages, appended by parsePublicData; it is cleared when
     * page 1 is requested and again when page 1 arrives.
     */
    private static List<CardRecommendInfo> publicCards = new ArrayList<>();
    /**
     * Recommendation entries gathered across pages; it mixes plain cards with group and operation
     * entries, which are told apart by opType.
     */
    private static List<CardRecommendInfo> recommendCards = new ArrayList<>();
    /**
     * Starts true so that the first page can be asked for; each parse then sets it true only when
     * pageCount and pageIndex are both nonzero and differ.
     */
    private boolean hasNextPublicPage = true;
    private String imageUrl;
    /**
     * Page of the latest public request; the success callback checks it for 1 to decide whether to
     * replace the list or append to it.
     */
    private int currentPublicPage = 1;
    /**
     * Set right after a public request is posted and cleared in both callback branches.
     */
    private boolean publicLoading = false;
    private boolean hasNextRecommendPage = true;
    /**
     * Page of the latest recommend request; the callback compares it with 1 to clear the list and
     * to post the focus event.
     */
    private int currentRecommendPage = 1;
    private boolean recommendLoading = false;
    /**
     * Widget and static card count from the widget service, refreshed on the worker thread by both
     * refresh methods; it is 0 when no service is registered.
     */
    private int cardCount = 0;
    /** The store activity currently showing the lists; weak so a finished activity can go. */
    private java.lang.ref.WeakReference<Activity> attachedActivity;
    /** Why the card lists change next (1: the card store opened or was re-entered). */
    private int changeSourceReason = 0;

    /**
     * Handles replies to requestPublicCards; both branches clear publicLoading before anything
     * else.
     */
    private RequestCallback2 publicCallback = new RequestCallback2() {
        @Override
        public void onError(String meg, Object o) {
            AppLog.error("CardDataManager", "onPublicError");
            publicLoading = false;
            // Radius state 2 marks the failed load; the cards already in the list stay as they
            // are.
            EventBus2.getDefault().post(new AppletRadiusState(2));
        }

        @Override
        public void onSusscess(String msg, int currentPage, Object o) {
            AppLog.debugLongLegacy("CardDataManager","onPublicSuccess currentPage:" + currentPublicPage + " data" + msg);
            publicLoading = false;
            // Page 1 replaces the list, while any later page appends to the cards already there.
            if (currentPublicPage == 1) {
                publicCards.clear();
            }
            parsePublicData(msg, publicCards);
            // Listeners are notified before the state event, so they see the new list first.
            notifyListeners();
            // Posts 0 when at least one card survived parsing and 1 when the list is empty; the
            // check covers the whole gathered list, not only this page.
            if (publicCards != null && publicCards.size() > 0) {
                EventBus2.getDefault().post(new AppletRadiusState(0));
            } else {
                EventBus2.getDefault().post(new AppletRadiusState(1));
            }
        }
    };
    /**
     * Handles replies to requestRecommendCards: it reports failures to the two reporters and posts
     * retry and focus events for the page.
     */
    private RequestCallback2 recommendCallback = new RequestCallback2() {
        @Override
        public void onError(String msg, Object o) {
            AppLog.error("CardDataManager", "onRecommandError meg:" + msg);
            recommendLoading = false;
            // Retry state 2 and focus false are posted before reporting, so the page reacts even
            // if reporting takes time.
            EventBus2.getDefault().post(new AppletRetryState(2));
            EventBus2.getDefault().post(new AppletFocusState(false));
            String errorMsg = "error msg: " + msg;
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(12, 3, 1, 1,
                    "CardRecommandList, onError \n" + errorMsg);
            event.setExtra(msg);
            FFPMReporter.getInstance().reportEventForServerInternal(event);
            Map<String, String> error = new HashMap<>();
            // error_code is 2 when the network manager reports a connection and 1 when it does
            // not.
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                error.put("error_code", "2");
            } else {
                error.put("error_code", "1");
            }
            DataReporter.getInstance().reportEvent(0, "00046|035", error);
        }

        @Override
        public void onSusscess(String msg, int currentPage, Object o) {
            AppLog.debugLegacy("CardDataManager", "onRecommandSuccess currentPage:" + currentRecommendPage);
            recommendLoading = false;
            // Page 1 replaces the list; later pages append.
            if (currentRecommendPage == 1) {
                recommendCards.clear();
            }
            // Retry state 0 goes out before parsing, so an empty result below can follow it with
            // state 1.
            EventBus2.getDefault().post(new AppletRetryState(0));
            parseRecommendData(msg, recommendCards, o);
            notifyListeners();
            // Fires when the whole gathered list is still empty after parsing, which includes a
            // page whose items were all filtered out.
            if ((recommendCards == null)
                    || (recommendCards != null && recommendCards.size() == 0)) {
                String strmsg = "data: " + msg;
                FFPMReporter.getInstance().reportEventForServerInternal(
                        new FFPMReporter.FFPMEvent(12, 3, 1, 1,
                                "CardRecommandList: get card list success but got " +
                                        "empty data \n" + strmsg)
                );
                EventBus2.getDefault().post(new AppletRetryState(1));
            }
            // Focus true is posted only for the first page, matching the focus false sent on
            // error.
            if (currentRecommendPage == 1) {
                EventBus2.getDefault().post(new AppletFocusState(true));
            }
        }
    };
    /**
     * Private, so that the only instance comes from getInstance.
     */
    private CardDataManager() {

    }

    /**
     * Reads the paging fields, image url and description, then turns each data item into a card.
     * Invalid cards are skipped, and a card whose stored row is disabled is removed from the
     * provider instead of shown. A JSONException ends the parse, and the cards added before it
     * stay in the list.
     */
    private void parsePublicData(String msg, List<CardRecommendInfo> cards) {

        try {
            JSONObject object = new JSONObject(msg);
            int pageCount = object.optInt("pageCount");
            int pageIndex = object.optInt("pageIndex");
            imageUrl = object.optString("imageUrl");
            description = object.optString("description");
            // Example: pageCount 3 and pageIndex 2 give true; 3 and 3 give false; missing fields
            // read as 0 through optInt and also give false.
            if (pageCount != pageIndex && pageCount != 0 && pageIndex != 0) {
                hasNextPublicPage = true;
            } else {
                hasNextPublicPage = false;
            }
            JSONArray array = object.optJSONArray("data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    CardRecommendInfo card = new CardRecommendInfo(item);
                    if (!card.isValid()) {
                        AppLog.warn("CardDataManager", "got an invalid card info, discard it, info: " + card.toString());
                        continue;
                    }
                    // The disabled flag comes from the stored row, so the state must be loaded
                    // before the check below.
                    loadCardState(card);
                    if (card.getDisabledFlag() == 1) {
                        AppLog.warn("CardDataManager", "got an disabled card ,discard it,info:" + card.toString());
                        // Removal is queued on the worker thread; the card is simply not added
                        // here.
                        removeCardFromDb(card.getCardType());
                    } else {
                        // A non-empty local name for the card replaces the title sent by the
                        // server.
                        String title = BaseUtils.getCardNameByCardId(card.getCardType(), card.getRpkName(), BaseModuleApplication.getApplication());
                        if (!TextUtils.isEmpty(title)) {
                            card.setTitle(title);
                        }
                        cards.add(card);
                        AppLog.debugLegacy("CardDataManager", "get card public:type==" + item + "\n\n");
                    }
                }
            } else {
                AppLog.error("CardDataManager", "public no card available");
            }
        } catch (JSONException e) {
            AppLog.errorWithThrowable("CardDataManager", "parse public info error, ", e);
        }
    }

    /**
     * Same paging rule as the public parse, but every item goes through handleRecommendInfo, which
     * decides whether it is added whole, split into its cross cards or dropped. An empty data
     * array is reported with exception_id 1 and a JSON error with exception_id 2; neither case
     * throws.
     */
    private void parseRecommendData(String msg, List<CardRecommendInfo> cards, Object o) {
        try {
            JSONObject object = new JSONObject(msg);
            int pageCount = object.optInt("pageCount");
            int pageIndex = object.optInt("pageIndex");
            if (pageCount != pageIndex && pageCount != 0 && pageIndex != 0) {
                hasNextRecommendPage = true;
            } else {
                hasNextRecommendPage = false;
            }
            JSONArray array = object.optJSONArray("data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    CardRecommendInfo card = new CardRecommendInfo(item, true);
                    // Local title and introduction are looked up before placement, so split cross
                    // cards get them too only if they carry their own names.
                    String title = BaseUtils.getCardNameByCardId(card.getCardType(), card.getRpkName(), BaseModuleApplication.getApplication());
                    String text = BaseUtils.getCardIntroduction(card.getCardType(), BaseModuleApplication.getApplication());
                    if (!TextUtils.isEmpty(title)) {
                        card.setTitle(title);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        card.setIntroduce(text);
                    }
                    handleRecommendInfo(card, cards, o);
                    AppLog.debugLegacy("CardDataManager", "get card recommend:type==" + item
                            + "\n\n\n");

                }
            } else {
                Map<String, String> param = new HashMap<>();
                param.put("exception_id", "1");
                DataReporter.getInstance().reportEvent(0, "00047|035", param);
                AppLog.error("CardDataManager", "no card available,hasNextPage:" + hasNextRecommendPage);
            }
        } catch (JSONException e) {
            Map<String, String> param = new HashMap<>();
            param.put("exception_id", "2");
            DataReporter.getInstance().reportEvent(0, "00047|035", param);
            AppLog.error("CardDataManager", "parse error" + e.toString());
        }
    }

    /**
     * Creates the single instance on first call; later calls return it unchanged.
     */
    public static CardDataManager getInstance() {
        if (instance == null) {
            synchronized (CardDataManager.class) {
                if (instance == null) {
                    instance = new CardDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the service registered as widgetService for its combined widget and static card count;
     * returns 0 when no such service is registered. Both callers run it inside HeavyWorkerThread
     * tasks.
     */
    @WorkerThread
    private int getWidgetCardCount() {
        IWidgetCardModuleService service = (IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService");
        if (null == service) {
            return 0;
        }

        return service.getWidgetAndStaticCardCount();
    }

    /**
     * Places one parsed recommendation entry by its opType: 0 plain card, 1 a group shown by its
     * first card, 2 and 3 groups that may be split, 4 operation entries. Any other opType is
     * dropped. o is the callback's object and is read as a comma-separated list of ids already
     * added.
     */
    private void handleRecommendInfo(CardRecommendInfo card, List<CardRecommendInfo> cards, Object o) {
        AppLog.debugLegacy("CardDataManager", "handleRecommendInfo type:" + card.getOpType() + "   title:" + card.getTitle() + "\n\n");
        switch (card.getOpType()) {
            // A plain card is subject to the same validity and disabled checks as public cards; a
            // disabled one is also removed from the provider.
            case 0:
                if (!card.isValid()) {
                    AppLog.warn("CardDataManager", "handleRecommendInfo got an invalid card info, discard it, info: " + card.toString());
                    break;
                }
                loadCardState(card);
                if (card.getDisabledFlag() == 1) {
                    AppLog.warn("CardDataManager", "handleRecommendInfo got an disabled card ,discard it,info:" + card.toString());
                    removeCardFromDb(card.getCardType());
                    break;
                }
                cards.add(card);
                break;
            case 2:
            case 3:
                if (card.getCrossCards() != null && card.getCrossCards().size() > 0) {
                    AppLog.debugLegacy("CardDataManager", "handleRecommendInfo op size:" + card.getCrossCards().size());
                    // With more than two cross cards and no non-plain entry among the last three
                    // list items, the group is added whole; otherwise each cross card not already
                    // added is appended on its own. Example: list opTypes [0,0,0] and four cross
                    // cards add the group as one entry.
                    if (card.getCrossCards().size() > 2 && !isIntervalCardNearEnd(cards)) {
                        cards.add(card);
                    } else {
                        for (CardRecommendInfo info : card.getCrossCards()) {
                            if (!isCardAdded(o, info.getCardType())) {
                                cards.add(info);
                            }
                        }
                    }
                } else {
                    break;
                }
                break;
            case 4:
                // An operation entry is shown only if its op info exists, is enabled and not
                // closed, and no non-plain entry sits among the last three items.
                if (card.getOpInfo() != null && card.getOpInfo().isEnabled() && !isIntervalCardNearEnd(cards)
                        && !card.getOpInfo().isClosed()) {
                    cards.add(card);
                    break;
                }
                break;
            // 卡组
            case 1:
                // Only the first cross card is used. When a non-plain entry is near the end it
                // becomes a plain card, which keeps two special entries apart; otherwise it takes
                // opType 1 with the group's activity name and op id.
                if (card.getCrossCards() != null && card.getCrossCards().size() > 0) {
                    CardRecommendInfo int1Card = card.getCrossCards().get(0);
                    if (isIntervalCardNearEnd(cards)) {
                        int1Card.setOpType(0);
                    } else {
                        int1Card.setOpType(1);
                        int1Card.setActivityName(card.getActivityName());
                        int1Card.setOpId(card.getOpId());
                    }
                    // 普通卡片如果用户已经添加到桌面了，就不展示
                    if (int1Card.getOpType() == 1 ||
                            (int1Card.getOpType() == 0
                                    && !isCardAdded(o, int1Card.getCardType()))) {
                        cards.add(int1Card);
                    }
                }
                break;
        }
    }

    /**
     * Walks back from the end and returns true when a non-plain entry appears among the last three
     * items. Example: opTypes [0,4,0,0] check index 3, then 2, then find 4 at index 1 and return
     * true; [4,0,0,0] reaches a fourth item with i at 3 and returns false. An empty list or fewer
     * than three plain items also return false.
     */
    private boolean isIntervalCardNearEnd(List<CardRecommendInfo> cards) {
        int count = cards.size() - 1;
        int i = 0;

        for (int j = count; j >= 0; j--) {
            if (i > 2) {
                AppLog.debugLegacy("CardDataManager", "interval count more than two return false");
                return false;
            }

            if (cards.get(j).getOpType() != 0) {
                AppLog.debugLegacy("CardDataManager", "interval count less than three return true count:"
                        + (i + 1));
                return true;
            }

            i++;
        }

        return false;
    }

    /**
     * Splits o.toString() on commas and compares each parsed id with type. Example: "5,12" with
     * type 12 returns true. A part that is not a number is logged and compared as -1.
     */
    private boolean isCardAdded(Object o, int type) {
        AppLog.debugLegacy("CardDataManager", "exitCardObject:" + o.toString() + "  cardId:" + type);
        String[] exitCardsId = o.toString().split(",");
        if (exitCardsId != null && exitCardsId.length > 0) {
            for (int i = 0; i < exitCardsId.length; i++) {
                int id = -1;
                try {
                    id = Integer.parseInt(exitCardsId[i]);
                } catch (NumberFormatException e) {
                    AppLog.errorWithThrowable("CardDataManager", "is card added parseInt error", e);
                }

                if (id == type) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when the provider holds at least one row of this type; a null cursor, no rows or any
     * exception give false, and the cursor is always closed.
     */
    public boolean isCardExists(Context context, int cardType) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ProviderUris.CARDS_URI, new String[]{"title"}, "type=?",
                            new String[]{String.valueOf(cardType)}, null);
            if (null == cursor || cursor.getCount() <= 0) {
                return false;
            }
            cursor.moveToFirst();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
    }

    /**
     * Remembers the store activity that shows the lists.
     */
    /** Whether the page listing all recommendation cards is in front. */
    private volatile boolean recommendActivityShowing;

    public void setRecommendActivityShowing(boolean showing) {
        recommendActivityShowing = showing;
    }

    public boolean isRecommendActivityShowing() {
        return recommendActivityShowing;
    }

    /** The recommendation cards on display, as a copy for the recommendation page's list. */
    public List<com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo> getAfterHandleRecommendCardInfoList() {
        return new ArrayList<>(news.cards.RecommandCardDataManager.getInstance().getDisplayCards());
    }

    /** The "guess you like" cards (the pending ones), as a copy for the recommendation page. */
    public List<com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo> getGuessLikeRecommendCardInfoList() {
        return new ArrayList<>(news.cards.RecommandCardDataManager.getInstance().getPendingCards());
    }

    /**
     * Ignores a recommendation card shown through the hiboard card views: the card with the same
     * schema and id in the recommendation data is removed, which also puts it on the ignore list.
     */
    public void ignoreCard(com.vivo.hiboard.card.recommandcard.RecommandCardInfo info) {
        if (info == null) {
            return;
        }
        com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo card =
                news.cards.RecommandCardDataManager.getInstance().findCard(info.getSchema(), info.getCardId());
        if (card != null) {
            news.cards.RecommandCardDataManager.getInstance().removeCard(card);
        }
    }

    public void attachActivity(Activity activity) {
        attachedActivity = new java.lang.ref.WeakReference<>(activity);
    }

    /**
     * Records the reason of the next change to the card lists.
     */
    public void setChangeSourceReason(int reason) {
        changeSourceReason = reason;
    }

    public boolean isRecommendLoading() {
        return recommendLoading;
    }

    /**
     * Takes a snapshot of the recommend list on the calling thread, then on the worker thread
     * reads every stored card type, refreshes cardCount and marks matching snapshot cards. The
     * copy holds the same card objects, so the marks show in the live list too. A null activity
     * does nothing.
     */
    public void refreshCardStatusFromDb(Activity activity, Runnable onComplete) {
        if (null == activity) {
            return;
        }
        final List<CardRecommendInfo> recommendSnapshot = new ArrayList<>(recommendCards);
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The activity's content resolver is used from the worker thread; query failures
                // leave the type list empty, so no card gets marked.
                ContentResolver contentResolver = activity.getContentResolver();
                Cursor cursor = null;
                List<Integer> list = new ArrayList<>();
                try {
                    cursor = contentResolver.query(ProviderUris.CARDS_URI, new String[]{"type"}, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                            list.add(type);
                        }
                    }
                } catch (Exception e) {

                } finally {
                    BaseUtils.closeQuietly(cursor);
                }

                cardCount = getWidgetCardCount();

                for (CardRecommendInfo info : recommendSnapshot) {
                    if (list.contains(info.getCardType())) {
                        // Status 2 is the same value installCard sets when a card is installed.
                        info.setDownloadStatus(2);
                    }

                }

                if (null != onComplete) {
                    // No notifyListeners is called here; onComplete, run on the UI thread, is the
                    // only signal that the marks are done.
                    activity.runOnUiThread(onComplete);
                }
            }
        });
    }

    /**
     * Queues the delete, then compacts the remaining order indexes, then notifies observers of the
     * cards URI. The order matters: the reorder must see the row gone, and observers should see
     * the final indexes.
     */
    public void removeCardFromDb(int cardType) {
        AppLog.debugLegacy("CardDataManager", "removeCardFromDB type:" + cardType);
        Runnable setDeleteTask = () -> {
            ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
            resolver.delete(ProviderUris.CARDS_URI, "type=?",
                    new String[]{String.valueOf(cardType)});
            reorderCardsInDb(BaseModuleApplication.getApplication());
            resolver.notifyChange(ProviderUris.CARDS_URI, null);
        };
        HeavyWorkerThread.getInstance().execute(setDeleteTask);

    }

    /**
     * Asks for one page of a public category. existIds lists all downloaded card types and showIds
     * lists the cards already shown on earlier pages; page 1 clears the list first, so its showIds
     * is empty.
     */
    public void requestPublicCards(int pageIndex, int pageType, int typeId) {
        currentPublicPage = pageIndex;
        if (pageIndex == 1) {
            publicCards.clear();
        }

        Map<String, String> params = new HashMap<>();
        StringBuilder exitedCardIds = new StringBuilder();
        StringBuilder exitedPublicCardIDs = new StringBuilder();
        // The downloaded cards are joined as comma-separated types, for example "3,7,12", with no
        // trailing comma.
        List<CardRecommendInfo> res = CardStoreUtils.queryDownloadedCards();
        for (int i = 0; i < res.size(); i++) {
            exitedCardIds.append(res.get(i).getCardType());
            if (i != res.size() - 1) {
                exitedCardIds.append(",");
            }
        }

        for (int i = 0; i < publicCards.size(); i++) {
            exitedPublicCardIDs.append(publicCards.get(i).getCardType());
            if (i != publicCards.size() - 1) {
                exitedPublicCardIDs.append(",");
            }
        }

        if (pageType == 2) { // type==2时，用typeId传subtypeId
            params.put("categoryId", String.valueOf(typeId));
        }

        // topCategoryId is always sent, while categoryId is added only for page type 2.
        params.put("topCategoryId", String.valueOf(pageType));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("showIds", exitedPublicCardIDs.toString());
        params.put("existIds", exitedCardIds.toString());
        params.put("appVersion", String.valueOf(AppUtils2
                .getAppVersionCode(BaseModuleApplication.getApplication(), "com.vivo.mirafen")));
        AppLog.debugLegacy("CardDataManager", "requestCardPubLists,pageIndex==" + pageIndex
                + " showIds==" + exitedPublicCardIDs.toString() + " existedIds=="
                + exitedCardIds.toString() + "  appVersion:" + params.get("appVersion")
                + " topCategoryId: " + pageType + " categoryId: " + typeId);
        HttpUtils2.postFormData("https://cards.example/category/card/list/v1?",
                publicCallback, params, null);
        // The loading flag is set after the post is handed off, and both callback branches clear
        // it.
        publicLoading = true;
    }

    /**
     * Asks for one page of recommendations with the same existIds and showIds scheme as the public
     * request; page 1 clears the list first.
     */
    public void requestRecommendCards(int pageIndex) {
        currentRecommendPage = pageIndex;
        if (pageIndex == 1) {
            recommendCards.clear();
        }
        Map<String, String> params = new HashMap<>();
        StringBuilder exitedCardIds = new StringBuilder();
        StringBuilder exitedPublicCardIDs = new StringBuilder();

        List<CardRecommendInfo> res = CardStoreUtils.queryDownloadedCards();
        for (int i = 0; i < res.size(); i++) {
            exitedCardIds.append(res.get(i).getCardType());
            if (i != res.size() - 1) {
                exitedCardIds.append(",");
            }
        }
        // Only plain entries contribute to showIds, so group and operation entries never appear
        // there.
        for (int j = 0; j < recommendCards.size(); j++) {
            if (recommendCards.get(j).getOpType() != 0) {
                continue;
            }
            exitedPublicCardIDs.append(recommendCards.get(j).getCardType());
            if (j != recommendCards.size() - 1) {
                exitedPublicCardIDs.append(",");
            }
        }

        // 新闻开关为该状态时，21号卡片也算作已存在
        if (SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "news_switch_state")
                == MirafenSettingUris.TYPE_DEFAULT) {
            // Card 21 is appended after a separating comma, so it reaches the server as one more
            // existing id.
            exitedCardIds.append(",");
            exitedCardIds.append(String.valueOf(21));
        }

        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("showIds", exitedPublicCardIDs.toString());
        params.put("existIds", exitedCardIds.toString());
        params.put("appVersion", String.valueOf(AppUtils2
                .getAppVersionCode(BaseModuleApplication.getApplication(), "com.vivo.mirafen")));
        AppLog.debugLegacy("CardDataManager", "request card recommend,pageIndex==" + pageIndex
                + " showIds==" + exitedPublicCardIDs.toString() + " existedIds=="
                + exitedCardIds.toString() + "  appVersion:" + params
                .get("appVersion"));
        // The existing-id string also goes as the last argument; isCardAdded expects a
        // comma-separated id list of this shape.
        HttpUtils2.postFormData("https://cards.example/card/list/v2?", recommendCallback, params, exitedCardIds.toString());
        recommendLoading = true;
    }

    /**
     * Renumbers the non-permanent cards with a nonnegative orderIndex to 0, 1, 2 in their current
     * order. Example: stored indexes 0, 2 and 5 become 0, 1 and 2, and only the last two rows are
     * updated. It runs on the calling thread; errors are logged and the cursor is closed.
     */
    public void reorderCardsInDb(Context context) {
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(ProviderUris.CARDS_URI, null,
                    "orderIndex>= 0 and isPermanent=0", null,
                    "orderIndex");
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            int orderIndexColumn = cursor.getColumnIndexOrThrow("orderIndex");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            int newIndex = 0;
            int cardType;
            int oldIndex;

            while (cursor.moveToNext()) {
                cardType = cursor.getInt(typeColumn);
                oldIndex = cursor.getInt(orderIndexColumn);
                // Rows already at their new index are not written, which avoids needless provider
                // updates.
                if (newIndex != oldIndex) {
                    AppLog.debugLegacy("CardDataManager", "remove card new order:" + newIndex +
                            " old order:" + oldIndex);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("orderIndex", newIndex);
                    contentResolver.update(ProviderUris.CARDS_URI, contentValues,
                            "type=?", new String[]{String.valueOf(cardType)});
                }
                newIndex++;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("CardDataManager", "query db error", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }

    }

    /**
     * Sets one card type's status in every in-memory list, then notifies listeners once. Recommend
     * entries of opType 0 or 1 are updated on every match, and the cross cards of groups of opType
     * 2 or 3 are searched as well.
     */
    public void setCardItemStatus(int cardType, int status) {
        for (CardRecommendInfo info : recommendCards) {
            AppLog.debugLegacy("CardDataManager", "setRecommandListItemStatus, info: " + info);
            int opType = info.getOpType();
            if ((opType == 0 || opType == 1)
                    && cardType == info.getCardType()) {
                info.setDownloadStatus(status);
            }

            if (opType == 2 || opType == 3) {
                for (CardRecommendInfo item : info.getCrossCards()) {
                    if (item.getCardType() == cardType) {
                        item.setDownloadStatus(status);
                    }
                }
            }

        }

        // Public and search lists stop at the first match, since a type is expected only once
        // there.
        for (CardRecommendInfo info : publicCards) {
            AppLog.debugLegacy("CardDataManager", "setPublicListItemStatus, info: " + info);
            if (cardType == info.getCardType()) {
                info.setDownloadStatus(status);
                break;
            }
        }

        for (CardRecommendInfo info : SearchDataManager.getInstance().getResults()) {
            AppLog.debugLegacy("CardDataManager", "setSearchResultList, info: " + info);
            if (cardType == info.getCardType()) {
                info.setDownloadStatus(status);
                break;
            }
        }
        notifyListeners();
    }

    /**
     * Marks the card installed in memory first, then writes its full row through CardUtils2,
     * updates the operation table, applies the server privacy value and posts an update event with
     * the card's type and style. Only the memory step is synchronous in the shown code.
     */
    public void installCard(CardRecommendInfo cardRecommendInfo, String path) {
        setCardItemStatus(cardRecommendInfo.getCardType(), 2);
        CardUtils2.updateCardInfo(1, cardRecommendInfo.getCardType(), cardRecommendInfo.getTitle(),
                path, cardRecommendInfo.getRpkName(), 2,
                cardRecommendInfo.getVersionCode(), cardRecommendInfo.getVersionName(), 1,
                cardRecommendInfo.getHybridPath(), cardRecommendInfo.getCardStyle(), cardRecommendInfo.getServiceVersionCode(),
                cardRecommendInfo.getServiceId());
        updateOperationDownloadStatus(cardRecommendInfo.getCardType(), 2);
        updateCardPrivacy(cardRecommendInfo.getCardType(), cardRecommendInfo.getPrivacy());
        EventBus2.getDefault().post(new AppletCardUpdateMessage(cardRecommendInfo.getCardType(), cardRecommendInfo.getCardStyle()));
    }

    /**
     * Refreshes only cardCount, without a completion callback.
     */
    public void refreshCardStatus(Activity activity) {
        refreshCardStatusAsync(activity, null);
    }

    /**
     * Recounts widget cards on the worker thread and then runs the runnable on the activity's UI
     * thread; a null activity does nothing.
     */
    public void refreshCardStatusAsync(Activity activity, Runnable runnable) {
        if (null == activity) {
            return;
        }
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                cardCount = getWidgetCardCount();
                if (null != runnable) {
                    activity.runOnUiThread(runnable);
                }
            }
        };

        HeavyWorkerThread.getInstance().execute(thread);
    }

    /**
     * Queues a task that writes the privacy value only when the stored privacyChanged column is 1;
     * any other value, or a missing row, leaves the privacy value untouched.
     */
    public void updateCardPrivacy(int cardType, int isPrivacy) {
        AppLog.debugLegacy("CardDataManager", "updateCardPrivacyInfo cardType: " + cardType + " isPrivacy: " + isPrivacy);
        Runnable privacyTask = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put("privacy", isPrivacy);
                String where = "type=?";
                String[] selectionArgs = new String[]{String.valueOf(cardType)};
                Cursor cursor = null;
                try {
                    cursor = resolver.query(ProviderUris.CARDS_URI, new String[]{"privacyChanged"}, where, selectionArgs, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int privacyChanged = cursor.getInt(cursor.getColumnIndexOrThrow("privacyChanged"));
                        if (privacyChanged == 1) {
                            resolver.update(ProviderUris.CARDS_URI, cv, where, selectionArgs);
                        } else {
                            AppLog.debugLegacy("CardDataManager", "updateCardPrivacyInfo privacy switch has changed by user, cardType: " + cardType);
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("CardDataManager", "updateCardPrivacyInfo query privacy switch fail ", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };

        HeavyWorkerThread.getInstance().execute(privacyTask);
    }

    /**
     * Stores only the type and download status, without title or package name.
     */
    public boolean saveCardInfo(int cardType, int downloadStatus) {
        return updateCardInfo(cardType, downloadStatus, null, null);
    }

    /**
     * Queues an upsert by card type and returns false at once, since the write happens later on
     * the worker thread. An existing row has its type, status and, if given, title updated.
     * rpkName is not written by this method.
     */
    public boolean updateCardInfo(int cardType, int downloadStatus, String title, String rpkName) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put("type", cardType);
                cv.put("downloadStatus", downloadStatus);
                if (title != null) {
                    cv.put("title", title);
                }
                Cursor cursor = null;
                try {
                    cursor = resolver.query(ProviderUris.CARDS_URI, null,
                            "type=?", new String[]{String.valueOf(cardType)}, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            resolver.update(ProviderUris.CARDS_URI, cv, "type=?",
                                    new String[]{String.valueOf(cardType)});
                            return;
                        }
                        if (cursor.getCount() != 0) {
                            return;
                        }

                        // A new row goes after the highest non-permanent index. Example: the
                        // highest is 4, so the row gets 5; with no such row, -1 plus 1 gives 0.
                        int defaultIndex = -1;
                        Cursor orderCursor = null;
                        try {
                            orderCursor = resolver.query(ProviderUris.CARDS_URI, null,
                                    "isPermanent=? and orderIndex>=?",
                                    new String[]{String.valueOf(0),
                                            String.valueOf(0)}, "orderIndex DESC");
                            if (orderCursor != null && orderCursor.getCount() > 0) {
                                orderCursor.moveToFirst();
                                int orderIndexColumn = orderCursor.getColumnIndexOrThrow("orderIndex");
                                int typeCIndex = orderCursor.getColumnIndexOrThrow("type");
                                // If the top row already has this type, its index minus one is
                                // kept, so the increment below lands on that same index.
                                if (cardType == orderCursor.getInt(typeCIndex)) {
                                    defaultIndex = orderCursor.getInt(orderIndexColumn) - 1;
                                } else {
                                    defaultIndex = orderCursor.getInt(orderIndexColumn);
                                }
                            }
                        } catch (Exception e) {
                            AppLog.error("CardDataManager", "updateCardInfo error" + e.toString());
                        } finally {
                            BaseUtils.closeQuietly(orderCursor);
                        }
                        defaultIndex += 1;
                        cv.put("orderIndex", defaultIndex);
                        resolver.insert(ProviderUris.CARDS_URI, cv);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("CardDataManager", "update download status db error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(task);
        return false;
    }

    /**
     * Updates the download status in the operation card table only when a row for the type exists;
     * it never inserts one.
     */
    public void updateOperationDownloadStatus(int cardType, int status) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy("CardDataManager", "updateOperationDownloadStatus: cardType: " + cardType + " status: " + status);
                ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues cv = new ContentValues();
                Cursor cursor = null;
                cv.put("cardType", cardType);
                cv.put("cardDownloadStatus", status);
                try {
                    cursor = resolver.query(ProviderUris.OPERATION_CARD_URI, null,
                            "cardType=?", new String[]{String.valueOf(cardType)}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        resolver.update(ProviderUris.OPERATION_CARD_URI, cv,
                                "cardType=?", new String[]{String.valueOf(cardType)});
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("CardDataManager", "updateOperationDownloadStatus error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };

        HeavyWorkerThread.getInstance().execute(task);
    }

    /**
     * Returns a copy, so callers can iterate while the callbacks change the live list; the card
     * objects themselves are shared.
     */
    public List<CardRecommendInfo> getRecommendCards() {
        return new ArrayList<>(recommendCards);
    }

    /**
     * Reads the stored versionName on the calling thread; "unknow" is returned when no row exists
     * or the query fails.
     */
    public String getCardVersionName(int cardType) {
        ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
        Cursor cursor = null;
        String version = "unknow";
        try {
            cursor = resolver.query(ProviderUris.CARDS_URI, new String[]{"versionName"}, "type=?",
                    new String[]{String.valueOf(cardType)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                version = cursor.getString(cursor.getColumnIndexOrThrow("versionName"));
            }
        } catch (Exception e) {

        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return version;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Copies permanence, download status and the enable column from the card's stored row onto the
     * card; with no row or a failed query all three are 0. The query runs on the calling thread.
     */
    public void loadCardState(CardRecommendInfo card) {
        Cursor c = null;
        int permanent = 0;
        int downloadStatus = 0;
        int disabledFlag = 0;
        ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
        try {
            c = resolver.query(ProviderUris.CARDS_URI, new String[]{"downloadStatus",
                    "isPermanent", "enable"}, "type=?",
                    new String[]{String.valueOf(card.getCardType())}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                final int dbsIndex = c.getColumnIndexOrThrow("downloadStatus");
                final int isPermanentIndex = c.getColumnIndexOrThrow("isPermanent");
                final int disabledFlagIndex = c.getColumnIndexOrThrow("enable");
                downloadStatus = c.getInt(dbsIndex);
                permanent = c.getInt(isPermanentIndex);
                disabledFlag = c.getInt(disabledFlagIndex);
            }
        } catch (Exception e) {

        }finally {
            BaseUtils.closeQuietly(c);
        }
        // A type 21 card that already arrived with status 2 keeps it, even if the stored row says
        // otherwise.
        boolean isJrttState = (card.getCardType() == 21) && (card.getDownloadStatus() == 2);
        int status = isJrttState ? 2 : downloadStatus;
        // The isPermanent column is used as the card's priority.
        card.setPriority(permanent);
        card.setDownloadStatus(status);
        // The enable column becomes the disabled flag that parsing compares with 1.
        card.setDisabledFlag(disabledFlag);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A copy, like getRecommendCards.
     */
    public List<CardRecommendInfo> getPublicCards() {
        return new ArrayList<>(publicCards);
    }

    public boolean hasNextPublicPage() {
        return hasNextPublicPage;
    }


    public boolean hasNextRecommendPage() {
        return hasNextRecommendPage;
    }

    /**
     * Created on first use by getVipcHandler and then reused for every report.
     */
    private VipcHandler vipcHandler;

    /**
     * Synchronized so that concurrent first calls still share one handler.
     */
    private synchronized VipcHandler getVipcHandler() {
        if (vipcHandler == null) {
            vipcHandler = new VipcHandler();
        }
        return vipcHandler;
    }

    /**
     * Tells the assistant that a view of one of its dynamic cards was clicked. The VIPC call
     * blocks until the reply, so it runs on the worker thread.
     */
    public void reportClick(final ViewClick viewClick) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getVipcHandler().requestCardClick(viewClick);
            }
        });
    }

    /**
     * Tells the assistant that one of its dynamic cards opened a deep link itself; sent as the
     * card's common operation.
     */
    public void reportDeeplink(final ViewClick viewClick) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getVipcHandler().requestCardCommonOperation(viewClick);
            }
        });
    }
}
