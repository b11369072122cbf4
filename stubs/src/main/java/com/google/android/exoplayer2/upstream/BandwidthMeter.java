// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// bandwidth meter and its listener.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

public interface BandwidthMeter {
    long getBitrateEstimate();
    void addEventListener(Handler eventHandler, EventListener eventListener);
    void removeEventListener(EventListener eventListener);

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate);
    }
}
