/*
 * Extends the stock DefaultTrackSelector to build one CustomTrackSelection.CustomFactory from the
 * player's start settings and expose it through a getter.
 */
package com.vivo.playersdk.player.custom;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Track selector whose selections come from a CustomTrackSelection.CustomFactory built from the
 * player's settings.
 */
public class CustomTrackSelector extends DefaultTrackSelector {

    private final CustomTrackSelection.CustomFactory trackSelectionFactory;

    public CustomTrackSelector(Context context, boolean firstChunkLow, int initFormat, long minDuration) {
        super(context);
        // The three settings pass straight to the factory, which builds a single
        // CustomTrackSelection with final fields, so every caller of the getter shares that one
        // selection, whose settings never change.
        trackSelectionFactory = new CustomTrackSelection.CustomFactory(firstChunkLow, initFormat, minDuration);
    }

    public CustomTrackSelection.CustomFactory getTrackSelectionFactory() {
        return trackSelectionFactory;
    }
}
