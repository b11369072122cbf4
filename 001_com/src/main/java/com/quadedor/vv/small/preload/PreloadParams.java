/*
 * Immutable preload options built in two steps. The Builder takes the four required values in its
 * constructor and the optional tab position and cold-start flag through chained setters, then
 * build() copies all six into final fields.
 */
package com.quadedor.vv.small.preload;

/**
 * What to preload ahead of opening the recommend list: stream, request type and tab, and whether
 * this is the cold start.
 */
public class PreloadParams {
    public final boolean useSlidingWindow;
    public final int streamType;
    public final int requestType;
    /** Who asked for the preload, for the logs. */
    public final String from;
    public final int tabPosition;
    public final boolean coldStart;

    private PreloadParams(Builder builder) {
        this.useSlidingWindow = builder.useSlidingWindow;
        this.streamType = builder.streamType;
        this.requestType = builder.requestType;
        this.from = builder.from;
        this.tabPosition = builder.tabPosition;
        this.coldStart = builder.coldStart;
    }

    public static class Builder {
        private final boolean useSlidingWindow;
        private final int streamType;
        private final int requestType;
        private final String from;
        /**
         * When not set, these default to tab 0 and not cold start.
         */
        private int tabPosition;
        private boolean coldStart;

        /**
         * These four values cannot be changed after construction. from is kept as given and may be
         * null.
         */
        public Builder(boolean useSlidingWindow, int streamType, int requestType, String from) {
            this.useSlidingWindow = useSlidingWindow;
            this.streamType = streamType;
            this.requestType = requestType;
            this.from = from;
        }

        public Builder setTabPosition(int tabPosition) {
            this.tabPosition = tabPosition;
            return this;
        }

        public Builder setColdStart(boolean coldStart) {
            this.coldStart = coldStart;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so the builder can be
         * changed and built again.
         */
        public PreloadParams build() {
            return new PreloadParams(this);
        }
    }
}
