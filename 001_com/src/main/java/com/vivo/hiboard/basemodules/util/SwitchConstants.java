package com.vivo.hiboard.basemodules.util;

import android.net.Uri;

import com.vivo.mirafen.basemodules.util.MirafenSettingUris;

/**
 * Values of the board's on/off settings in "mirafen_setting_prefs" (on is 0, as the setting
 * provider stores it) and the Uri whose observers reload them.
 */
public final class SwitchConstants {
    public static final int SWITCH_ON = MirafenSettingUris.TYPE_DEFAULT;
    public static final int SWITCH_OFF = MirafenSettingUris.TYPE_SECOND;
    public static final Uri SWITCH_URI = MirafenSettingUris.settingUri;

    private SwitchConstants() {
    }
}
