/*
 * Contract for bandwidth estimators: callers feed samples of bytes moved over elapsed milliseconds
 * and read back a bitrate estimate.
 */
package bandwidth;

public interface BandwidthEstimator {

    public static class BandwidthSample {
        public long elapsedMs;
        public long bytes;

        public BandwidthSample(long elapsedMs, long bytes) {
            this.elapsedMs = elapsedMs;
            this.bytes = bytes;
        }
    }

    public long getBitrateEstimate();

    public void addSample(BandwidthEstimator.BandwidthSample sample);

}
