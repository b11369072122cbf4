package speed;

/** The speed a video plays at while it is long-pressed. */
public class LongClickSpeedHelper {
    private static final float LONG_CLICK_SPEED = 2.0f;

    public static float getSpeed() {
        return LONG_CLICK_SPEED;
    }
}
