/*
 * Holds one app-wide list of cards that have a newer version in the store. requestUpdateCards
 * fills it from the store's reply, and onCardUpdated shrinks it after an install. Both end in
 * notifyCardsUpdate, which posts to the main thread and calls each registered listener there, even
 * when the reply arrives on another thread. A listener stays registered until
 * removeCardsUpdateListener is called with it.
 */
package com.vivo.hiboard.appletstore.cardrecommand;

import android.os.Handler;
import android.os.Looper;

import com.vivo.hiboard.appletstore.settings.CardUpdateItem;
import com.vivo.hiboard.basemodules.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.card3.CardStoreUtils;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import card.CardRecommendInfo;

/**
 * Keeps the cards that have an update in the store and tells the update pages when that list
 * changes. The list is one object for its whole life, so pages holding it see every change.
 */
public class CardRecommandManager {
    private static final String TAG = "CardRecommandManager";
    private static final CardRecommandManager INSTANCE = new CardRecommandManager();
    /**
     * Copy-on-write, so the network callback can change the contents while other threads iterate;
     * each loop over it walks a snapshot.
     */
    private final List<CardUpdateItem> updateCardList = new CopyOnWriteArrayList<>();
    private final List<CardUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread changed
     * the list.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CardRecommandManager getInstance() {
        return INSTANCE;
    }

    public List<CardUpdateItem> getUpdateCardList() {
        return updateCardList;
    }

    public void addCardsUpdateListener(CardUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeCardsUpdateListener(CardUpdateListener listener) {
        updateListeners.remove(listener);
    }

    /**
     * Asks the store which of the downloaded cards have a newer version, with the same
     * type:versionCode:refreshDuration:downloadStatus entries the background card update sends.
     */
    public void requestUpdateCards() {
        List<CardRecommendInfo> infos = CardStoreUtils.queryDownloadedCards();
        StringBuilder sb = new StringBuilder();
        // Entries are joined with commas and no trailing comma, so two cards give a string like
        // 3:12:60:1,7:4:30:0. No downloaded cards give an empty string.
        for (int i = 0; i < infos.size(); i++) {
            CardRecommendInfo info = infos.get(i);
            sb.append(info.getCardType()).append(":").append(info.getVersionCode()).append(":")
                    .append(info.getRefreshDuration()).append(":").append(info.getDownloadStatus());
            if (i != infos.size() - 1) {
                sb.append(",");
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("params", sb.toString());
        Logger.debug(TAG, "request update cards, params: " + sb);
        HttpUtils2.postFormData("https://api.example/card/update/v1?", new RequestCallback2() {
            @Override
            public void onError(String tag, Object errorMessage) {
                Logger.warn(TAG, "request update cards error: " + tag);
            }

            @Override
            public void onSusscess(String json, int resultCode, Object message) {
                // The reply is parsed into a local list first, so a malformed reply returns before
                // the shared list is touched and the old entries stay.
                List<CardUpdateItem> items = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject(json).optJSONArray("data");
                    // A reply with no data array yields no items, which empties the list and still
                    // notifies the listeners.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        items.add(new CardUpdateItem(data.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "parse update cards error", e);
                    return;
                }
                updateCardList.clear();
                updateCardList.addAll(items);
                notifyCardsUpdate();
            }
        }, params, null);
    }

    /** A card brought to its new version leaves the list. */
    public void onCardUpdated(int cardType) {
        // Every entry of that type is removed. Removing inside the loop is allowed because the
        // iterator reads a snapshot.
        for (CardUpdateItem item : updateCardList) {
            if (item.getCardType() == cardType) {
                updateCardList.remove(item);
            }
        }
        // Listeners are told even when no entry matched.
        notifyCardsUpdate();
    }

    private void notifyCardsUpdate() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CardUpdateListener listener : updateListeners) {
                    listener.update();
                }
            }
        });
    }
}
