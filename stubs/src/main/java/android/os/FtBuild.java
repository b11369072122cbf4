// Stand-in for a vivo ROM framework class (android.os.FtBuild; absent from android-all): ROM build facts. No vivo
// ROM here: the versions read the vivo system properties when present, else answer "no ROM version" (0 / "0.0"),
// the names answer "" (unknown).
package android.os;

public final class FtBuild {
    private FtBuild() { }

    private static String prop(String key) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, "");
            return v == null ? "" : ((String) v).trim();
        } catch (Throwable t) {
            return "";
        }
    }

    private static float number(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Character.isDigit(c) || (c == '.' && sb.indexOf(".") < 0)) sb.append(c);
            else if (sb.length() > 0) break;
        }
        try { return sb.length() == 0 ? 0f : Float.parseFloat(sb.toString()); } catch (NumberFormatException e) { return 0f; }
    }

    /** The ROM version (e.g. 13.0 from "rom_13.0"), 0 when not a vivo ROM. */
    public static float getRomVersion() { return number(prop("ro.vivo.rom.version")); }

    /** The OS version as a decimal string, "0.0" when not a vivo ROM. */
    public static String getOsVersion() {
        String v = prop("ro.vivo.os.version");
        return v.isEmpty() ? "0.0" : v;
    }

    public static String getOsName() { return prop("ro.vivo.os.name"); }

    /** The OS version the device first shipped with; "" when unknown. */
    public static String getFirstOsVersion() { return prop("ro.vivo.first.os.version"); }

    public static String getProductName() { return prop("ro.vivo.product.model"); }

    public static String getProductSeries() { return prop("ro.vivo.product.series"); }
}
