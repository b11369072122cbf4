package util;

import android.content.pm.PackageManager;

import appcontext.AppContextHolder;

/** Whether this device has a system web view that pages can be shown in. */
public class WebViewSupport {

    public static boolean isSupported() {
        android.content.Context context = AppContextHolder.getContext();
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}
