package utils;

/**
 * Display state of the device that pages adapt to: whether the status bar is hidden (the host
 * shows the pages full screen). Set by the host, false until then.
 */
public class DeviceUtils {

    private static volatile boolean statusBarHidden;

    private DeviceUtils() {
    }

    public static void setStatusBarHidden(boolean hidden) {
        statusBarHidden = hidden;
    }

    public static boolean isStatusBarHidden() {
        return statusBarHidden;
    }
}
