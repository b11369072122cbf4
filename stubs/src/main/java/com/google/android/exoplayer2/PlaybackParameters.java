// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// speed, pitch and volume of playback.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f, 1f);
    public final float speed;
    public final float pitch;
    public final float volume;
    public PlaybackParameters(float speed, float pitch) { this(speed, pitch, 1f); }
    public PlaybackParameters(float speed, float pitch, float volume) { this.speed = speed; this.pitch = pitch; this.volume = volume; }
}
