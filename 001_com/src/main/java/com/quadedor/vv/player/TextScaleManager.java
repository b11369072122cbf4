package com.quadedor.vv.player;

import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The text views of the player whose size follows the player's text scale; held weakly.
 */
public class TextScaleManager {

    private static final TextScaleManager INSTANCE = new TextScaleManager();

    private final Set<TextView> mViews = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static TextScaleManager getInstance() {
        return INSTANCE;
    }

    public void register(TextView view) {
        if (view != null) {
            mViews.add(view);
        }
    }
}
