package com.vivo.playersdk.player.custom;

/**
 * The player's adaptive track selection: it keeps the selector's settings (a low first chunk,
 * the format index to start with, the minimum buffered duration before switching up) and the
 * selection model the app hands in; setting the model to null makes the next source start its
 * adaptive selection from scratch.
 */
public class CustomTrackSelection {

    private final boolean firstChunkLow;
    private final int initFormat;
    private final long minDuration;
    private Object trackSelectModel;

    public CustomTrackSelection(boolean firstChunkLow, int initFormat, long minDuration) {
        this.firstChunkLow = firstChunkLow;
        this.initFormat = initFormat;
        this.minDuration = minDuration;
    }

    public void setTrackSelectModel(Object trackSelectModel) {
        this.trackSelectModel = trackSelectModel;
    }

    /**
     * Makes the track selections of CustomTrackSelector; it holds the one selection of its player.
     */
    public static class CustomFactory {

        private final CustomTrackSelection trackSelection;

        public CustomFactory(boolean firstChunkLow, int initFormat, long minDuration) {
            trackSelection = new CustomTrackSelection(firstChunkLow, initFormat, minDuration);
        }

        public CustomTrackSelection getTrackSelection() {
            return trackSelection;
        }
    }
}
