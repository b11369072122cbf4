package com.quadedor.vv.small;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadedor.vv.ad.config.KxkAdConfigManager;

import app.host.HostConfigHolder;
import tabconfig.TabConfigManager;

/**
 * Shared state of the short-video pages.
 */
public class SmallVideoManager {
    private static final String PREFS = "vv_small_video";
    private static final String KEY_FOLLOW_POP_STATUS = "follow_pop_status";

    private static final SmallVideoManager INSTANCE = new SmallVideoManager();

    public static SmallVideoManager getInstance() {
        return INSTANCE;
    }

    /** How far the follow-channel guide has gone (0 = never shown); kept across launches. */
    public int getFollowPopViewStatue(Activity activity) {
        SharedPreferences sp = prefs(activity);
        return sp == null ? 0 : sp.getInt(KEY_FOLLOW_POP_STATUS, 0);
    }

    public void changeFollowPopViewStatue(Activity activity, int status) {
        SharedPreferences sp = prefs(activity);
        if (sp != null) {
            sp.edit().putInt(KEY_FOLLOW_POP_STATUS, status).apply();
        }
    }

    /** Name of the hot rank tab of a list type, from the hot rank tab config. */
    public String getHotRankTitle(int listType) {
        return TabConfigManager.getInstance().getTitle(listType);
    }

    /** Quick app platform version code, as the host reports it. */
    public int getQuickAppPVersion() {
        return HostConfigHolder.getHostConfig().getQuickAppPVersion();
    }

    /** Quick app platform version name, as the host reports it. */
    public String getQuickAppPVersionName() {
        return HostConfigHolder.getHostConfig().getQuickAppPVersionName();
    }

    /** The host's ad switch (1 = ads on), sent with every ad request. */
    public int getOStatus() {
        return HostConfigHolder.getHostConfig().getAdStatus();
    }

    /** Same switch as {@link #getOStatus()}, under the name of the media ad requests. */
    public int isOStatusOpen() {
        return getOStatus();
    }

    /** The host's third-party ad switch (0 = off). */
    public int getThirdAdSwitch() {
        return HostConfigHolder.getHostConfig().getThirdAdSwitch();
    }

    /** Seconds an image ad stays on screen, from the short-video ad config. */
    public int getImageAdPlayTime() {
        return KxkAdConfigManager.getInstance().getImageAdPlayTime();
    }

    /** The host names no partner source: 0 counts as unset for the callers. */
    public int getPartnerSource() {
        return 0;
    }

    /** The host passes no DMP tags; null leaves them out of the request. */
    public String getDmpTags() {
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
