package com.vivo.hiboard.basemodules.util;

import android.preference.Preference;

/** Preference helpers of the older settings pages. */
public class PreferenceUtils {
    /** Shows a tip line under the preference, in place of a separate summary category. */
    public static void setTips(Preference preference, String tips) {
        if (preference != null) {
            preference.setSummary(tips);
        }
    }
}
