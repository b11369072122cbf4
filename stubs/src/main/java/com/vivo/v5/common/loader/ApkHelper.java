// Stand-in for com.vivo.v5.common.loader.ApkHelper of the vivo V5 web view SDK (not served by any registry):
// no separately installed V5 core apk exists off-device, so nothing is installed and there is nothing to grant.
package com.vivo.v5.common.loader;

public final class ApkHelper {
    private ApkHelper() {}

    public static boolean isInstalled() { return false; }

    public static void grantPermissions() {}
}
