package ac;

/**
 * Whether the video home page may be slid sideways (to the neighbouring host page); off by default.
 */
public class SlideControl {

    private static volatile boolean slideEnabled;

    public static void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    public static boolean isSlideEnabled() {
        return slideEnabled;
    }
}
