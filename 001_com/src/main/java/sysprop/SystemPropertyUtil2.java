/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get, and turns a
 * few of them into yes/no checks by exact string comparison.
 */
package sysprop;

import app.util2.Logger;

public class SystemPropertyUtil2 {
    public static String getSystemProperty(String str) {
        String str2;
        try {
            Class<?> clsForName = Class.forName("android.os.SystemProperties");
            // get is static, so the receiver passed to invoke is ignored; any failure, including a
            // missing class, yields an empty string.
            str2 = (String) clsForName.getDeclaredMethod("get", String.class).invoke(clsForName, str);
        } catch (Exception e) {
            Logger.debug("ABE_SYSTEM_PROPERTY", "getSystemProperties, e = " + e);
            str2 = "";
        }
        return str2;
    }

    public static String getSystemProperty(String str, String str2) {
        try {
            Class<?> clsForName = Class.forName("android.os.SystemProperties");
            // The default is returned only when the reflective call throws; a successful lookup
            // replaces it, even with an empty string.
            str2 = (String) clsForName.getDeclaredMethod("get", String.class).invoke(clsForName, str);
        } catch (Exception e) {
            Logger.debug("ABE_SYSTEM_PROPERTY", "getSystemProperties e = " + e);
        }
        return str2;
    }

    public static boolean isPrivLogEnabled() {
        return "yes".equals(getSystemProperty("vivo.assistant.privlog.ctrl"));
    }

    public static boolean isRailway12306Mode() {
        // Mode and enabled read the same property: "2" means mode and "1" means enabled, so one
        // value cannot satisfy both.
        return "2".equals(getSystemProperty("persist.assistant.test.railway_12306", "0"));
    }

    public static boolean isRailway12306Enabled() {
        return "1".equals(getSystemProperty("persist.assistant.test.railway_12306", "0"));
    }

    public static boolean isRooted() {
        return "1".equals(getSystemProperty("persist.sys.is_root"));
    }
}
