/*
 * Applies pushed JSON commands to UME recommendation cards and keeps RecommandCardDataManager,
 * UmeCardDataManager and the listener in step. onDataReceived forwards non-empty payloads to
 * onPenetration, which wraps the work in a Runnable that either runs now or is parked in the
 * inherited pendingTask while frozen; onLifeCycle(1) only clears that flag. The task drops the
 * message when the jovi status is 2 or 3, when the norsabex switch is off, or when the payload's
 * openId differs from the signed-in account's. It then dispatches on the action string "0" to "4",
 * and adding a new card or actions "2" to "4" first remove every other UME display card.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.AppLog;
import app.log4.LogUtil2;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.UmeInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;

import news.cards.RecommandCardDataManager;
import news.cards.UmeCardDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class UmeCardModel extends CardModelBase {
    private static final String TAG = "UmeCardModel";

    /**
     * Receives the add, update and remove calls. The constructor also hands it to
     * UmeCardDataManager, and the code calls it without a null check.
     */
    private CardModelListener listener = null;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public UmeCardModel(CardModelListener listener) {
        LogUtil2.debug(TAG, "UmeCardModel");
        this.listener = listener;
        // Registers the same listener with UmeCardDataManager as its card data change listener.
        UmeCardDataManager.Companion.getInstance().setCardDataChangeListener(listener);
    }

    /**
     * Returns the first UmeInfo whose schema and card id both match, checking getCardList before
     * getDisplayCards, or null when neither list has one.
     */
    private RecommandCardInfo findUmeCard(String schema, String cardId) {
        List<RecommandCardInfo> allCards = RecommandCardDataManager.getInstance().getCardList();
        for (RecommandCardInfo info : allCards) {
            if (info instanceof UmeInfo) {
                if (TextUtils.equals(info.getSchema(), schema) && TextUtils.equals(info.getRecommendCardId(), cardId)) {
                    return info;
                }
            }
        }

        List<RecommandCardInfo> displayCards = RecommandCardDataManager.getInstance().getDisplayCards();
        for (RecommandCardInfo info : displayCards) {
            if (info instanceof UmeInfo) {
                if (TextUtils.equals(info.getSchema(), schema) && TextUtils.equals(info.getRecommendCardId(), cardId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list of the UME UmeInfo cards found among the display cards only. Callers
     * remove cards while looping over it, and this does not disturb the loop because the list is a
     * separate copy.
     */
    private ArrayList<RecommandCardInfo> getUmeCards() {
        List<RecommandCardInfo> displayCards = RecommandCardDataManager.getInstance().getDisplayCards();
        ArrayList<RecommandCardInfo> umeCardList = new ArrayList<>();
        for (RecommandCardInfo info : displayCards) {
            if (info instanceof UmeInfo) {
                if (TextUtils.equals(info.getSchema(), "UME")) {
                    umeCardList.add(info);
                }
            }
        }
        return umeCardList;
    }

    /**
     * Takes the card out of the card list, the listener and UmeCardDataManager, in that order; an
     * id with no match does nothing.
     */
    private void removeUmeCard(String cardId) {
        RecommandCardInfo cardInfo = findUmeCard("UME", cardId);
        if (cardInfo != null) {
            LogUtil2.debug(TAG, "removeUmeCardInfo cardInfo: " + cardInfo.getRecommendCardId());
            RecommandCardDataManager.getInstance().removeFromCardList(cardInfo);
            listener.removeCard(cardInfo);
            // The cast holds because findUmeCard returns only UmeInfo instances.
            UmeCardDataManager.Companion.getInstance().removeCard((UmeInfo) cardInfo);
        }
    }

    /**
     * Does nothing, because UME content arrives only as pushed data.
     */
    @Override
    public void loadData(String data, int requestId) {
    }

    @Override
    public void onDataReceived(String data) {
        if (TextUtils.isEmpty(data)) return;
        onPenetration(data);
    }

    @Override
    public void onPenetration(final String data) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AppLog.debugLongLegacy(TAG, "penetrationData data: " + data);
                // Jovi status 2 or 3 drops the message before any parsing.
                if (RecommandCardDataManager.getInstance().getJoviStatus() == 2 ||
                        RecommandCardDataManager.getInstance().getJoviStatus() == 3) {
                    LogUtil2.debug(TAG, "penetrationData: jovi dit not got authorization");
                    return;
                }

                // Drops the message when the norsabex switch reported by CpAccountBindManager is
                // off.
                if (!CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex")) {
                    LogUtil2.debug(TAG, "penetrationData hanglv card switch close");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    String cardId = obj.optString("cardId");
                    // getString throws when openId is missing, and likewise action below, which
                    // ends the task in the catch. cardId uses optString and may be empty.
                    if (!TextUtils.equals(obj.getString("openId"), AccountManager.getInstance().getOpenId())) {
                        LogUtil2.debug(TAG, "openId is diff!");
                        return;
                    }
                    String action = obj.getString("action");
                    LogUtil2.debug(TAG, "action is " + action);
                    // Action "0" needs the hybrid engine; the other actions do not check it.
                    if (TextUtils.equals("0", action)) {
                        if (!HybridVersionHelper.isHybridCardAvailable(BaseModuleApplication.getApplication())) {
                            LogUtil2.debug(TAG, "hybrid engine not available");
                            return;
                        }
                        RecommandCardInfo info = findUmeCard("UME", cardId);
                        // When the card already exists, a new UmeInfo built from the payload
                        // replaces it through updateCard, and other UME cards are left alone on
                        // this path.
                        if (info != null) {
                            LogUtil2.debug(TAG, "penetrationData update");
                            RecommandCardInfo cardInfo = new UmeInfo("UME", obj);
                            listener.updateCard(cardInfo);
                            UmeCardDataManager.Companion.getInstance().updateCard((UmeInfo) cardInfo);
                        } else {
                            LogUtil2.debug(TAG, "penetrationData add");
                            // For a new card, every other UME display card is removed first. For
                            // example, with A and B on display and payload cardId C, A and B are
                            // removed and C is added.
                            ArrayList<RecommandCardInfo> umeCards = getUmeCards();
                            for (RecommandCardInfo cardInfo1 : umeCards) {
                                if (!TextUtils.equals(cardInfo1.getRecommendCardId(), cardId)) {
                                    removeUmeCard(cardInfo1.getRecommendCardId());
                                }
                            }
                            RecommandCardInfo card = new UmeInfo("UME", obj);
                            // UmeCardDataManager gets the card before addCardIfAbsent runs, so it
                            // is updated even when the listener is not told.
                            UmeCardDataManager.Companion.getInstance().addCard((UmeInfo) card);
                            if (RecommandCardDataManager.getInstance().addCardIfAbsent(card)) {
                                listener.addCard(card);
                            }
                        }
                    } else if (TextUtils.equals("1", action)) {
                        LogUtil2.debug(TAG, "penetrationData: remove cardInfo");
                        // Removes the named card and then every remaining UME display card, so
                        // action "1" clears all UME cards whatever the cardId.
                        removeUmeCard(cardId);
                        List<RecommandCardInfo> umeCards = getUmeCards();
                        for (RecommandCardInfo info : umeCards) {
                            removeUmeCard(info.getRecommendCardId());
                        }
                    } else if (TextUtils.equals("2", action)) {
                        // For action "2", with A and B on display and cardId B, A is removed, and
                        // B is updated in UmeCardDataManager and sent to the listener with update
                        // type "2".
                        LogUtil2.debug(TAG, "penetrationData update");
                        UmeInfo umeInfo = new UmeInfo("UME", obj);
                        ArrayList<RecommandCardInfo> umeCards = getUmeCards();
                        for (RecommandCardInfo cardInfo1 : umeCards) {
                            if (!(TextUtils.equals(cardInfo1.getRecommendCardId(), cardId))) {
                                removeUmeCard(cardInfo1.getRecommendCardId());
                            }
                        }
                        UmeCardDataManager.Companion.getInstance().updateCard(umeInfo);
                        umeInfo.setUpdateType("2");
                        listener.updateCard(umeInfo);
                    } else if (TextUtils.equals("3", action)) {
                        // Actions "3" and "4" prune the other UME cards the same way, then set or
                        // clear the top mark in UmeCardDataManager and send a plain update.
                        LogUtil2.debug(TAG, "penetrationData top");
                        UmeInfo umeInfo = new UmeInfo("UME", obj);
                        ArrayList<RecommandCardInfo> umeCards = getUmeCards();
                        for (RecommandCardInfo cardInfo1 : umeCards) {
                            if (!(TextUtils.equals(cardInfo1.getRecommendCardId(), cardId))) {
                                removeUmeCard(cardInfo1.getRecommendCardId());
                            }
                        }
                        UmeCardDataManager.Companion.getInstance().setTop(umeInfo);
                        listener.updateCard(umeInfo);
                    } else if (TextUtils.equals("4", action)) {
                        LogUtil2.debug(TAG, "penetrationData cancel top");
                        UmeInfo umeInfo = new UmeInfo("UME", obj);
                        ArrayList<RecommandCardInfo> umeCards = getUmeCards();
                        for (RecommandCardInfo cardInfo1 : umeCards) {
                            if (!(TextUtils.equals(cardInfo1.getRecommendCardId(), cardId))) {
                                removeUmeCard(cardInfo1.getRecommendCardId());
                            }
                        }
                        UmeCardDataManager.Companion.getInstance().cancelTop(umeInfo);
                        listener.updateCard(umeInfo);
                    }
                } catch (Exception e) {
                    // Parse errors and missing required fields end up here, and only a log line
                    // results.
                    LogUtil2.errorWithThrowable(TAG, "penetrationData parse error, ", e);
                }
            }
        };
        // While frozen, keep the task to run it later
        if (frozen) {
            // Only one task is held, so a later message while frozen replaces the one stored
            // earlier.
            pendingTask = task;
            runOnMainThread = Looper.getMainLooper() == Looper.myLooper() ? true : false;
        } else {
            task.run();
        }
    }

    @Override
    public void onLifeCycle(int state) {
        // Only state 1 has an effect, and it only clears the frozen flag.
        if (state == 1) frozen = false;
    }


    @Override
    public void onPackageChanged(String pkgName) {

    }
}
