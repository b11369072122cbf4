package utils;

/** Whether the detail page may show its float once a video starts playing (on unless turned off). */
public class FloatDisplayConfig {

    private static final FloatDisplayConfig INSTANCE = new FloatDisplayConfig();

    private volatile boolean showFloat = true;

    public static FloatDisplayConfig getInstance() {
        return INSTANCE;
    }

    public void setShowFloat(boolean show) {
        showFloat = show;
    }

    public boolean shouldShowFloat() {
        return showFloat;
    }
}
