// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a transfer listener.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
