// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a track format (fields only).
package com.google.android.exoplayer2;

public final class Format {
    public String sampleMimeType;
    public int width = -1;
    public int height = -1;
    public float frameRate = -1f;
    public int channelCount = -1;
    public int sampleRate = -1;
    public int bitrate = -1;
}
