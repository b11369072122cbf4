// Stand-in for a vivo ROM framework class (android.util.FtFeature; absent from android-all): the ROM feature
// switches. No vivo ROM here: every feature is absent and every attribute answers its default.
package android.util;

public final class FtFeature {
    private FtFeature() { }

    public static boolean isFeatureSupport(String feature) { return false; }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) { return defaultValue; }
}
