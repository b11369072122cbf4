package feature;

/**
 * Process-wide switch for an optional feature. It starts switched off; release drops the instance,
 * so the next use starts from that default again.
 */
public class FeatureManager {

    private static volatile FeatureManager sInstance;

    private volatile boolean enabled;

    public static FeatureManager getInstance() {
        if (sInstance == null) {
            synchronized (FeatureManager.class) {
                if (sInstance == null) {
                    sInstance = new FeatureManager();
                }
            }
        }
        return sInstance;
    }

    public static void release() {
        synchronized (FeatureManager.class) {
            sInstance = null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
