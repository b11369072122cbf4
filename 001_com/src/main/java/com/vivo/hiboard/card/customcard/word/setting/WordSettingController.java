package com.vivo.hiboard.card.customcard.word.setting;

import android.content.ContentValues;
import android.database.Cursor;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;

import lexicon.update.LexiconListener;
import lexicon.update.LexiconUpgradePresenter;

/**
 * The word setting screen's controller: lexicon download, upgrade and switch are done by
 * LexiconUpgradePresenter; this class gives them the names the screen calls.
 */
public class WordSettingController extends LexiconUpgradePresenter {
    private final WordSettingActivity activity;

    public WordSettingController(WordSettingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void load() {
        loadLexiconStates();
    }

    public void register() {
        registerListeners();
    }

    public void refreshState() {
        checkUpgrade();
    }

    public boolean isUpgrade() {
        return isUpgrading();
    }

    public void confirmDownload() {
        continueDownloadOnMobile();
    }

    public void confirmNetworkSwitch() {
        clearLexiconNotification();
    }

    /**
     * Switches to a lexicon that is already downloaded, at the version its row holds.
     */
    public void switchLexicon(int lexiconType, String lexiconName, LexiconListener listener) {
        int version = 0;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(ProviderUris.LEXICON_URI, new String[]{"version"},
                    "type=?", new String[]{String.valueOf(lexiconType)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                version = cursor.getInt(0);
            }
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        switchToLexicon(lexiconType, version, listener);
    }

    /**
     * Turns the word card (card type 5) on or off in the cards table.
     */
    public void setEnabled(boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("enable", enabled ? 1 : 0);
        activity.getContentResolver().update(ProviderUris.CARDS_URI, values, "type=?", new String[]{String.valueOf(5)});
    }
}
