/*
 * Turns pushed JSON messages into a single recommendation card with schema ANT_FOREST and id
 * ANT_FOREST_NORMAL_CARD_ID, which it adds, updates or removes in RecommandCardDataManager while
 * telling the CardModelListener. onDataReceived forwards non-empty payloads to onPenetration, and
 * onPenetration wraps every check and the parsing in one Runnable. That task runs at once, or it
 * is parked in the inherited pendingTask while the inherited frozen flag is set; onLifeCycle(1)
 * only clears that flag. Before any parsing, the task passes a bind-switch check, an optional
 * settings check and an installed-app check, and any of them can drop the message.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Looper;
import android.text.TextUtils;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AntForestInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;

import news.cards.RecommandCardDataManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AntForestCardModel extends CardModelBase {
    private static final String TAG = "AntForestCardModel";

    /**
     * Receives the addCard, updateCard and removeCard calls. Only the constructor sets it, and the
     * code below calls it without a null check.
     */
    private CardModelListener listener = null;

    public AntForestCardModel(CardModelListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing, because card content arrives only through onDataReceived or onPenetration.
     */
    @Override
    public void loadData(String data, int requestId) {
    }

    @Override
    public void onDataReceived(String data) {
        // A null or empty payload stops here, so no task is ever built for it.
        if (TextUtils.isEmpty(data)) return;
        onPenetration(data);
    }

    @Override
    public void onPenetration(final String data) {
        // All the work sits in one Runnable so the frozen branch at the end can store it unchanged
        // instead of running it.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AppLog.debugLongLegacy(TAG, "penetrationData data: " + data);
                // A missing bind status counts as allowed, and only a status that is present with
                // its switch off drops the message. For example, null info goes on, while info
                // whose getSwitch() returns false returns here.
                if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest") != null ? !CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest").getSwitch() : false) {
                    AppLog.debugLegacy(TAG, "penetrationData ant forest card switch close");
                    return;
                }
                // Where isQualifiedWidget is true, both the AI-and-authorization setting and the
                // forest-and-charity setting must be on; elsewhere this check is skipped.
                if (SystemPropertyUtil2.isQualifiedWidget()) {
                    JoviAdviceSettingsDataManager jam = JoviAdviceSettingsDataManager.instance;
                    if (!jam.isAiAndAuthEnabled() || !jam.isForestAndCharityEnabled()) {
                        AppLog.debugLegacy(TAG, "penetrationData ant forest card os5.0 " + jam.isAiAndAuthEnabled());
                        return;
                    }
                }
                // Drops the message when the app with this package name is not installed, before
                // any JSON is parsed.
                if (!BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), "com.eg.android.AlipayGphone")) {
                    AppLog.debugLegacy(TAG, "penetrationData ali pay not installed!");
                    return;
                }
                // Any parse failure, in the outer or the inner JSON, is caught and logged below,
                // so a bad payload leaves the card list unchanged.
                try {
                    JSONObject obj = new JSONObject(data);
                    JSONObject cardData = obj.optJSONObject("cardData");
                    // The payload nests JSON inside a string: the outer object holds a cardData
                    // object and a data string, and that string is parsed again for action and
                    // data. A missing or empty data string ends the task here, but a missing
                    // cardData is not checked.
                    String dataStr = obj.optString("data");
                    if (TextUtils.isEmpty(dataStr)) {
                        AppLog.debugLegacy(TAG, "penetrationData dataStr is null!");
                        return;
                    }
                    AppLog.debugLegacy(TAG, "string: ");

                    JSONObject dataObj = new JSONObject(dataStr);
                    String action = dataObj.optString("action");
                    String params = dataObj.optString("data");
                    // Only the actions appear and disappear do anything; any other action string
                    // is ignored without a log line.
                    if (TextUtils.equals("appear", action)) {
                        if (!HybridVersionHelper.isHybridCardAvailable(BaseModuleApplication.getApplication())) {
                            AppLog.debugLegacy(TAG, "hybrid engine not available");
                            return;
                        }
                        // The lookup tries the full card list first and then the display cards,
                        // and a hit in either means update instead of add.
                        RecommandCardInfo existCard = findAntForestCard("ANT_FOREST", "ANT_FOREST_NORMAL_CARD_ID");
                        if (existCard != null) {
                            AppLog.debugLegacy(TAG, "penetrationData update");
                            // The update sends a freshly built card with the same schema and id,
                            // not the stored object.
                            RecommandCardInfo updateCard = createCardInfo(cardData, params, "ANT_FOREST_NORMAL_CARD_ID");
                            listener.updateCard(updateCard);
                        } else {
                            AppLog.debugLegacy(TAG, "penetrationData add");
                            RecommandCardInfo card = createCardInfo(cardData, params, "ANT_FOREST_NORMAL_CARD_ID");
                            // The listener hears about the new card only when addCardIfAbsent
                            // returns true.
                            if (RecommandCardDataManager.getInstance().addCardIfAbsent(card)) {
                                listener.addCard(card);
                            }
                        }
                    } else if (TextUtils.equals("disappear", action)) {
                        // Disappear needs no hybrid check and does nothing when no matching card
                        // is found.
                        removeAntForestCard("ANT_FOREST_NORMAL_CARD_ID");
                        AppLog.debugLegacy(TAG, "penetrationData: remove cardInfo");
                    }

                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "penetrationData parse error, ", e);
                }
            }
        };
        // While frozen, keep the task to run it later
        if (frozen) {
            AppLog.warn(TAG, "AntForestCardModel current is freeze state, change will be execute later");
            // Only one task is held, so a second message while frozen replaces the first one
            // stored here.
            pendingTask = task;
            // Records whether this call came from the main looper's thread, stored next to the
            // parked task.
            runOnMainThread = Looper.getMainLooper() == Looper.myLooper() ? true : false;
        } else {
            task.run();
        }
    }

    /**
     * Wraps the payload as {type: 2, cardData, params}. If put throws, the error is only logged
     * and the card is still built from whatever fields were set.
     */
    private RecommandCardInfo createCardInfo(JSONObject cardData, String params, String cardId) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", 2);
            object.put("cardData", cardData);
            object.put("params", params);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "createCardInfo json exception ", e);
        }
        RecommandCardInfo cardInfo = new AntForestInfo("ANT_FOREST", object);
        // findAntForestCard matches on this id, which lets later updates and removals find the
        // card again.
        cardInfo.setRecommendCardId(cardId);
        return cardInfo;
    }

    @Override
    public void onLifeCycle(int state) {
        // Only state 1 has an effect, and it only clears the frozen flag.
        if (state == 1) frozen = false;
    }


    @Override
    public void onPackageChanged(String pkgName) {

    }

    /**
     * Returns the first AntForestInfo whose schema and card id both match, searching getCardList
     * before getDisplayCards. Cards of other classes are skipped even when their schema matches,
     * and null comes back when neither list has a match.
     */
    private RecommandCardInfo findAntForestCard(String schema, String cardId) {
        List<RecommandCardInfo> allCards = RecommandCardDataManager.getInstance().getCardList();
        for (RecommandCardInfo info : allCards) {
            if (info instanceof AntForestInfo) {
                if (TextUtils.equals(info.getSchema(), schema) && TextUtils.equals(info.getRecommendCardId(), cardId)) {
                    return info;
                }
            }
        }

        List<RecommandCardInfo> displayCards = RecommandCardDataManager.getInstance().getDisplayCards();
        for (RecommandCardInfo info : displayCards) {
            if (info instanceof AntForestInfo) {
                if (TextUtils.equals(info.getSchema(), schema) && TextUtils.equals(info.getRecommendCardId(), cardId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Removes the found card from the card list and notifies the listener; with no match nothing
     * happens. The card goes to removeFromCardList even when it was found only among the display
     * cards.
     */
    private void removeAntForestCard(String cardId) {
        RecommandCardInfo cardInfo = findAntForestCard("ANT_FOREST", cardId);
        AppLog.debugLegacy(TAG, "removeAntForestCardInfo cardInfo: ");
        if (cardInfo != null) {
            RecommandCardDataManager.getInstance().removeFromCardList(cardInfo);
            listener.removeCard(cardInfo);
        }
    }
}
