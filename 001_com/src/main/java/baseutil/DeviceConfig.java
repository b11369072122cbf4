package baseutil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's environment values (device and build keys) handed over at init through
 * VExportConfig; read back by key.
 */
public class DeviceConfig {
    private static volatile Map<String, String> config = Collections.emptyMap();

    public static void setConfig(Map<String, String> envConfig) {
        config = envConfig == null ? Collections.<String, String>emptyMap() : new HashMap<>(envConfig);
    }

    public static String get(String key, String defaultValue) {
        String value = config.get(key);
        return value == null ? defaultValue : value;
    }
}
