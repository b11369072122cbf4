package da;

import com.vivo.network.okhttp3.vivo.utils.SystemProperties;

/**
 * System facts the font code reads: system properties, and whether the ROM draws fake bold.
 */
public class DisplayUtils {

    public static String getSystemProperty(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    /** The ROM's own fake-bold drawing; a device without the vendor font engine has none. */
    public static boolean isFakeBoldSupported() {
        return false;
    }

    /** The device id last read from the video preferences; null before. */
    private static volatile String sImei;

    public static void updateImei(String imei) {
        sImei = imei;
    }

    public static String getImei() {
        return sImei;
    }
}
