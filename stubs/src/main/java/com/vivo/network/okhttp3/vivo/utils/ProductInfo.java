// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): device and package facts for the SDK's server requests (from android.os.Build and the
// package manager; vivo-only properties are read as system properties, "" when absent).
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.os.Build;

public final class ProductInfo {
    private ProductInfo() { }

    public static String getShellCountry() { return SystemProperties.get("ro.product.country.region", ""); }
    public static String getVivoMobileSystemVersion() { return SystemProperties.get("ro.vivo.os.build.display.id", ""); }
    public static String getModelName() { return Build.MODEL == null ? "" : Build.MODEL; }

    public static String getMarketName() {
        String name = SystemProperties.get("ro.vivo.market.name", "");
        return name.isEmpty() ? getModelName() : name;
    }

    /** The package's version code, -1 when unknown. */
    public static int getPackageVersionCode(Context context) {
        if (context == null) return -1;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
