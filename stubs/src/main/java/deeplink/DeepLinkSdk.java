// Stand-in for the warm-up deep link SDK (package deeplink; a vendor SDK not served by any
// registry). The real SDK keeps the target app's process warm and calls methods in it; this
// stand-in opens links with ACTION_VIEW in the configured package, answers warm-up with whether
// that package is installed, and answers remote method calls with no result (null bundle).
package deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

public final class DeepLinkSdk {

    /** Told whether the target app could be warmed up. */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /** Receives the answer of a method called in the target app; null when there is none. */
    public interface MethodCallback {
        void onResult(Bundle data);
    }

    private static final String TAG = "DeepLinkSdk";

    private final WarmUpConfig config;

    private DeepLinkSdk(WarmUpConfig config) {
        this.config = config;
    }

    public static DeepLinkSdk create(WarmUpConfig.Builder builder) {
        return new DeepLinkSdk(builder.build());
    }

    private void log(String msg) {
        if (config.logger != null) {
            config.logger.log(TAG, msg);
        }
    }

    private boolean isTargetInstalled() {
        Context context = config.context;
        if (context == null || config.packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(config.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Warms the target app up and reports the outcome. */
    public void setResultCallback(ResultCallback callback) {
        boolean success = isTargetInstalled();
        log("warm up " + config.packageName + ": " + success);
        if (callback != null) {
            callback.onResult(success);
        }
    }

    /** Nothing is loaded ahead in this stand-in; the url is only logged. */
    public void preloadUrl(String url) {
        log("preloadUrl " + url);
    }

    /** Opens the link in the target app. */
    public void handleDeepLink(String url) {
        Context context = config.context;
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(config.packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            log("handleDeepLink failed: " + e);
        }
    }

    public void callMethod(String method, Map<String, String> args, MethodCallback callback) {
        invokeMethod(method, args, callback);
    }

    public void invokeMethod(String method, Map<String, String> args, MethodCallback callback) {
        log("invokeMethod " + method + " has no target process");
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
