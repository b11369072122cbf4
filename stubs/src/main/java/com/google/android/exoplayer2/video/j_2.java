// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// obfuscated name of VideoSize (c, d, e, f = width, height, rotation, pixel ratio).
package com.google.android.exoplayer2.video;

public class j_2 {
    public final int c;
    public final int d;
    public final int e;
    public final float f;
    public j_2(int width, int height, int rotation, float ratio) { c = width; d = height; e = rotation; f = ratio; }
}
