/*
 * Reports the build version both as a name string and as a numeric code.
 */
package com.vivo.popcorn;

public class BuildInfo {

    private static String sVersion = "2.8.1.0";
    private static long nVersion = 20801000;

    public static long versionCode() {
        return nVersion;
    }

    public static String versionName() {
        return sVersion;
    }
}
