/*
 * Reads an Android system property by reflection on the hidden SystemProperties class, and returns
 * def when the lookup or the call throws.
 */
package app.animation2;

public class SystemPropertyReader {
    public static String getProperty(String key, String def) {
        String str = def;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            str = (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, key, str);
        } catch (Exception e) {

        }
        return str;
    }
}
