// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// makes renderers (the stand-in player renders nothing).
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
