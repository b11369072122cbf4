// Stand-in for com.vivo.v5.BuildInfo of the vivo V5 web view SDK (not served by any registry): no SDK or core version is known.
package com.vivo.v5;

public final class BuildInfo {
    private BuildInfo() {}

    public static int getSdkVerCode() { return 0; }

    public static String getSdkVerNumber() { return ""; }

    public static int getCoreVerCode() { return 0; }

    public static String getCoreVerNumber() { return ""; }
}
