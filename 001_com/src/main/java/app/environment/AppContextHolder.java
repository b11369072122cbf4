/*
 * Holds the Application for static access and passes its SDK config to the SdkManager singleton.
 * getAppContext returns null until init has run.
 */
package app.environment;

import android.app.Application;
import android.content.Context;

import com.vivo.feed.util.receiver.AppInstallReceiver;

public class AppContextHolder {

    private static Application sContext;

    public static Context getAppContext() {
        return sContext;
    }

    public static void init(Application context, SdkConfig2 sdkConfig) {
        sContext = context;
        SdkManager.getInstance().applyConfig(sdkConfig);
    }

    /**
     * Registration and unregistration go through the shared AppInstallReceiver instance.
     */
    public static void registerInstallReceiver() {
        AppInstallReceiver.getInstance().register();
    }

    public static void unregisterInstallReceiver() {
        AppInstallReceiver.getInstance().unregister();
    }
}
