// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a transfer listener (the fork lets it suspend transfers).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
    /** vivo fork: true while this listener (the player's bandwidth meter) holds transfers back. */
    default boolean getSuspendTransfer() { return false; }
}
