package util;

/**
 * Where the account code runs: OEM means a phone of another brand, where the account server is
 * told the request comes from an external app.
 */
public final class EnvironmentInfo {
    private static volatile EnvironmentInfo sInstance;

    public final boolean isOem;

    private EnvironmentInfo() {
        isOem = !AccountSdkConfig.isVivoPhone();
    }

    public static EnvironmentInfo getInstance() {
        if (sInstance == null) {
            synchronized (EnvironmentInfo.class) {
                if (sInstance == null) {
                    sInstance = new EnvironmentInfo();
                }
            }
        }
        return sInstance;
    }

    /**
     * A system property, or the default when it is missing or cannot be read.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            return value == null ? defaultValue : value.toString();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return defaultValue;
        }
    }
}
