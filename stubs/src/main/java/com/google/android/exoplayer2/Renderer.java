// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a renderer (none are made here).
package com.google.android.exoplayer2;

public interface Renderer {
}
