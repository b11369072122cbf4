// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// seek tolerances.
package com.google.android.exoplayer2;

public final class SeekParameters {
    public static final SeekParameters DEFAULT = new SeekParameters(0, 0);
    public final long toleranceBeforeUs;
    public final long toleranceAfterUs;
    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) { this.toleranceBeforeUs = toleranceBeforeUs; this.toleranceAfterUs = toleranceAfterUs; }
}
