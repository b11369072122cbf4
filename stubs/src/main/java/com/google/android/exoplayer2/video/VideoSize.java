// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// video size.
package com.google.android.exoplayer2.video;

public class VideoSize {
    public static final VideoSize UNKNOWN = new VideoSize(0, 0);
    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    public final float pixelWidthHeightRatio;
    public VideoSize(int width, int height) { this(width, height, 0, 1f); }
    public VideoSize(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width; this.height = height; this.unappliedRotationDegrees = unappliedRotationDegrees; this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
