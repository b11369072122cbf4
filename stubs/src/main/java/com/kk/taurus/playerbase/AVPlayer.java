// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the player facade's one static the tree calls: a per-view mark whether the screen is kept on while that view plays.
package com.kk.taurus.playerbase;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class AVPlayer {
    private static final Map<View, Boolean> SCREEN_ON_TAGS = new WeakHashMap<>();

    private AVPlayer() { }

    public static void setTagScreenOnWhilePlaying(View view, boolean screenOn) {
        if (view == null) return;
        synchronized (SCREEN_ON_TAGS) { SCREEN_ON_TAGS.put(view, screenOn); }
    }

    /** True unless the view was marked false. */
    public static boolean isTagScreenOnWhilePlaying(View view) {
        synchronized (SCREEN_ON_TAGS) {
            Boolean b = view == null ? null : SCREEN_ON_TAGS.get(view);
            return b == null || b;
        }
    }
}
