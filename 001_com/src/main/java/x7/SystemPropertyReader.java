package x7;

import com.vivo.network.okhttp3.vivo.utils.SystemProperties;

/**
 * Reads system properties, with a default when a property is unset.
 */
public class SystemPropertyReader {

    public static String getString(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }
}
