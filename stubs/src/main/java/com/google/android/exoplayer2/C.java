// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// constants.
package com.google.android.exoplayer2;

public final class C {
    private C() {}
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int LENGTH_UNSET = -1;
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_RTSP = 3;
    public static final int TYPE_OTHER = 4;
}
