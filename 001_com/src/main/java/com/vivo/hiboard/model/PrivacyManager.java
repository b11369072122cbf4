package com.vivo.hiboard.model;

import android.provider.Settings;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

/** State of the board's lock-screen privacy. */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    /** The lock-screen switch as the system holds it: MiraFenSettingProvider.BOOLEAN_TRUE when on. */
    public int getStatus() {
        return Settings.Global.getInt(MiraFenApplication.getApplication().getContentResolver(),
                "keyguard_mirafen_show_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
    }
}
