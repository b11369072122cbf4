/*
 * Limits frame callbacks to roughly one per display refresh interval.
 */
package app.animation5;

public class FrameThrottle {

    private final int intervalMillis;
    private long lastFrameTime;

    public FrameThrottle() {
        lastFrameTime = -1;
        // Example: a refresh rate of 60 gives (int) 16.67 = 16 ms.
        intervalMillis = (int) (1000.0F / app.display.DisplayUtils.getRefreshRate());
    }

    public boolean shouldUpdate() {
        long currentTime = System.currentTimeMillis();
        if (currentTime > lastFrameTime) {
            // Stores the next allowed time, so true comes back only once the clock passes now plus
            // the interval.
            lastFrameTime = currentTime + intervalMillis;
            return true;
        } else {
            return false;
        }
    }
}
