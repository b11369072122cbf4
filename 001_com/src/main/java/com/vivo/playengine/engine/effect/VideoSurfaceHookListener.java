package com.vivo.playengine.engine.effect;

import android.view.Surface;

/**
 * Lets the player's surface be swapped: the player hands in the surface it is about to render to
 * and renders to the one returned.
 */
public interface VideoSurfaceHookListener {
    Surface onSurfaceHook(Surface surface);
}
