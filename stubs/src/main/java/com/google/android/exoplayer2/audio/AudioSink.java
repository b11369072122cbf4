// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the audio sink type.
package com.google.android.exoplayer2.audio;

public interface AudioSink {
}
