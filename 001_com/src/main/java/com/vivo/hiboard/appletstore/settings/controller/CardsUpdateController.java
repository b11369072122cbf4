package com.vivo.hiboard.appletstore.settings.controller;

import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandManager;
import com.vivo.hiboard.appletstore.settings.CardUpdateItem;
import com.vivo.hiboard.appletstore.settings.CardsUpdateActivity;
import com.vivo.hiboard.basemodules.log.Logger;

import org.json.JSONObject;

import java.util.List;

import app.card.CardDataManager;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import utils.ToastUtils2;

/**
 * Updates the cards of the update page: each card is fetched the way the store downloads a card
 * (its file info, then the file) and installed over the old version.
 */
public class CardsUpdateController implements RequestCallback2 {
    private static final String TAG = "CardsUpdateController";
    private final CardsUpdateActivity activity;

    public CardsUpdateController(CardsUpdateActivity activity) {
        this.activity = activity;
        // The page shows the list the manager keeps; this asks the store for the current one.
        CardRecommandManager.getInstance().requestUpdateCards();
    }

    /** The cards' total size; shown on the "update all" button unless it is counted for an update. */
    public int calculateCardsSize(List<CardUpdateItem> cards, boolean forUpdate) {
        int size = 0;
        for (CardUpdateItem item : cards) {
            size += item.getCardSize();
        }
        if (!forUpdate) {
            activity.showTotalSize(size);
        }
        return size;
    }

    /** cardId -1 updates every card of the list. */
    public void startUpdate(int cardId, boolean byUser) {
        Logger.debug(TAG, "startUpdate cardId: " + cardId + ", byUser: " + byUser);
        for (CardUpdateItem item : CardRecommandManager.getInstance().getUpdateCardList()) {
            if (cardId == -1 || item.getCardType() == cardId) {
                updateCard(item.getCardType());
            }
        }
    }

    public void updateCard(int cardType) {
        for (CardUpdateItem item : CardRecommandManager.getInstance().getUpdateCardList()) {
            if (item.getCardType() == cardType) {
                Logger.debug(TAG, "updateCard: " + cardType);
                HttpUtils2.postFormDataAsync(item.getDownloadUrl(), this, null, item, 1);
                return;
            }
        }
    }

    @Override
    public void onError(String error, Object object) {
        Logger.warn(TAG, "update card error: " + error);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showToast(activity, activity.getString(R.string.cards_update_download_progress_error));
            }
        });
    }

    @Override
    public void onSusscess(String data, int type, Object object) {
        CardUpdateItem item = (CardUpdateItem) object;
        if (type == 1) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.getInt("code") == 0) {
                    JSONObject file = obj.getJSONObject("data");
                    HttpUtils2.downloadFile(file.optString("cardUrl"), file.optString("cardMd5"),
                            Long.parseLong(file.optString("cardSize", "0")), ".applet", this, item);
                } else {
                    onError(obj.optString("msg"), item);
                }
            } catch (Exception e) {
                onError(e.toString(), item);
            }
        } else if (type == 2) {
            // data is the downloaded file's path
            CardDataManager.getInstance().installCard(item, data);
            CardRecommandManager.getInstance().onCardUpdated(item.getCardType());
        }
    }
}
