package com.quadedor.vv.player;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/**
 * The player's stored switch: whether a controller hands its render view to the engine again on
 * every bind (off by default: a view already bound stays).
 */
public class PrefsUtils {

    private static final String PREFS_NAME = "ugc_player_prefs";
    private static final String KEY_REBIND_VIEW = "rebind_play_view";
    private static final PrefsUtils INSTANCE = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_REBIND_VIEW, false);
    }
}
