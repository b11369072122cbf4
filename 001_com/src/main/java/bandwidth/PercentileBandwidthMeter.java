/*
 * Estimates bandwidth as the weighted median of per-sample bits per second, kept in a sliding
 * window whose total weight is capped at 2000 by default. Each sample is weighted by the square
 * root of its byte count. The estimate is updated only after 2000 ms or 512 KiB have been seen in
 * total; until then the initial value, -1 by default, is returned.
 */
package bandwidth;

import com.vivo.mediabase.LogEx;

public final class PercentileBandwidthMeter implements BandwidthEstimator {

    /**
     * The default maximum weight for the sliding window.
     */
    public static final int DEFAULT_MAX_WEIGHT = 2000;
    // Stats fed into the running sample.
    private final WeightedPercentile window;

    private long bitrateEstimate;
    /**
     * Running totals over all samples, not reset in this class; they only gate when the estimate
     * starts updating.
     */
    private long totalElapsedMs;
    private long totalBytes;


    public PercentileBandwidthMeter() {
        this(DEFAULT_MAX_WEIGHT, -1);
    }

    public PercentileBandwidthMeter(int maxWeight, long initialBitrateEstimate) {
        window =  new WeightedPercentile(maxWeight);
        bitrateEstimate = initialBitrateEstimate;
    }

    @Override
    public synchronized void addSample(BandwidthSample bs) {
        if (bs == null) return;
        totalElapsedMs += bs.elapsedMs;
        totalBytes += bs.bytes;
        // A zero-duration sample still counts toward the totals but adds nothing to the window.
        if (bs.elapsedMs > 0) {
            // bytes * 8 bits * 1000 ms / elapsed ms = bits per second
            float bitsPerSecond = bs.bytes * 8000L / bs.elapsedMs;
            //采用根号来降低对噪点和差点的敏感度
            int weight = (int) Math.sqrt(bs.bytes);
            // Example: 40000 bytes in 100 ms gives 40000*8000/100 = 3,200,000 bit/s with weight
            // sqrt(40000) = 200.
            window.addSample(weight, bitsPerSecond);
            if (totalElapsedMs >= 2000 || totalBytes >= 512*1024L) {
                // Example: with 100 weight at 1,000,000 bit/s and 200 weight at 3,200,000 bit/s,
                // half of 300 is 150, first reached at 3,200,000.
                bitrateEstimate = (long) window.getPercentile(0.5f);
            }
        }
        LogEx.i("DefaultBandwidthMeter", " bitrateEstimate = " + bitrateEstimate + "bit/s " +
                " speed = " + (bitrateEstimate / 8 / 1024) + "");
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }
}
