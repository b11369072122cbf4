/*
 * Process-wide singleton that forwards samples and estimate reads to the PercentileBandwidthMeter
 * created in its constructor.
 */
package bandwidth;

public class BandwidthMeter2 {

    private static volatile BandwidthMeter2 sInstance;

    /**
     * Public and non-final, so it can be replaced; both methods check it for null, and
     * getBitrateEstimate returns 0 when it is unset.
     */
    public BandwidthEstimator estimator;

    /**
     * 采用内置估算器
     * PercentileBandwidthMeter
     */
    private BandwidthMeter2() {
        estimator = new PercentileBandwidthMeter();
    }

    public static BandwidthMeter2 getInstance() {
        if (sInstance == null) {
            synchronized (BandwidthMeter2.class) {
                if (sInstance == null) {
                    sInstance = new BandwidthMeter2();
                }
            }
        }
        return sInstance;
    }

    public long getBitrateEstimate() {
        if (estimator != null) {
            return estimator.getBitrateEstimate();
        } else {
            return 0;
        }
    }

    public void addSample(BandwidthEstimator.BandwidthSample sample) {
        if (estimator != null) {
            estimator.addSample(sample);
        }
    }
}
