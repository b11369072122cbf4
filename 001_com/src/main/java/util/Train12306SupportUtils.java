/*
 * Decides how much of the railway ticket feature a device supports by reading two online flags
 * from Settings.Secure and by checking minimum versions of several installed packages through
 * CommonUtils2.isVersionSupported. getSupport12306Level combines the flags with
 * isAllAppSupport12306 and, as a last resort, isCoreAppSupport12306 into a level from 0 to 3. A
 * ROM version of 15 or higher switches which system UI key is checked and makes the AI engine
 * version mandatory. getFlipContext separately builds a context bound to display 1.
 */
package util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;

import app.util2.Logger;

public class Train12306SupportUtils {

    /**
     * Both flags default to online when unset. Railway flag off gives 2 if the crgecent flag is
     * on, else 0. Railway on with all apps supported gives 3, or 1 with crgecent off. Railway on
     * without full support gives 2 with crgecent on, else 1 or 0 from the core check. For example,
     * both settings unset and all apps up to date gives 3. context must be non-null.
     */
    public static int getSupport12306Level(Context context, float romVersion) {
        int railwayOnline = Settings.Secure.getInt(context.getContentResolver(), "mt_12306_is_online", 1) == 1 ? 1 : 0;
        int crgecentOnline = Settings.Secure.getInt(context.getContentResolver(), "mt_crgecent_is_online", 1) == 1 ? 1 : 0;
        if (railwayOnline == 0) {
            Logger.debug("FtDeviceUtils", "isAllowApp: 12306 is offline");
            if (crgecentOnline != 0) {
                return 2;
            }
            return 0;
        } else if (isAllAppSupport12306(context, romVersion)) {
            return crgecentOnline != 0 ? 3 : 1;
        } else if (crgecentOnline != 0) {
            return 2;
        } else {
            return isCoreAppSupport12306(context, romVersion) ? 1 : 0;
        }
    }

    /**
     * Every listed package must meet its minimum; the AI engine counts only when romVersion is 15
     * or more, and the system UI key and minimum change at that same threshold (notification
     * version 6 versus 12306 version 1).
     */
    public static boolean isAllAppSupport12306(Context context, float romVersion) {
        boolean miraFenSupported = CommonUtils2.isVersionSupported(context, "com.vivo.mirafen", "vivo.assistant.support.data.version", 2);
        boolean privoTiaSupported = isPrivoTiaSupported(context);
        boolean zoneClockSupported = CommonUtils2.isVersionSupported(context, "com.vivo.doubletimezoneclock", "vivo.assistant.support.data.version", 2);
        boolean systemUiSupported = romVersion >= 15.0d ? CommonUtils2.isVersionSupported(context, "com.android.systemui", "superx_notification_version", 6) : CommonUtils2.isVersionSupported(context, "com.android.systemui", "superx_12306_version", 1);
        boolean aiEngineSupported = CommonUtils2.isVersionSupported(context, "com.vivo.aiengine", "aiengine.order.donate.version", 4);
        boolean assistantSupported = CommonUtils2.isVersionSupported(context, "com.vivo.assistant", "vivo.assistant.support.railway", 2);
        boolean allSupported = miraFenSupported && privoTiaSupported && zoneClockSupported && systemUiSupported && (aiEngineSupported || !(romVersion >= 15.0f)) && assistantSupported;
        Logger.debug("FtDeviceUtils", "isAllowApp: miraFenVersion = " + miraFenSupported + ", privoTiaVersion = " + privoTiaSupported + ", zoneClickVersion = " + zoneClockSupported + ", systemUIVersion = " + systemUiSupported + ", aieUIVersion = " + aiEngineSupported + ", assistantUIVersion = " + assistantSupported + "，isAllAppSupport12306 = " + allSupported + ", romVersion = " + romVersion);
        return allSupported;
    }

    /**
     * This is a narrower fallback that needs mirafen 3 (the full check needs only 2), assistant 2,
     * and AI engine 4 on ROM 15 and later. It always returns false when running inside one of the
     * packages listed in isSuperXApp.
     */
    public static boolean isCoreAppSupport12306(Context context, float romVersion) {
        boolean superXApp = isSuperXApp(context);
        if (superXApp) {
            Logger.debug("FtDeviceUtils", "isCoreAppSupport12306: isSuperXApp = " + superXApp);
            return false;
        }
        boolean miraFenSupported = CommonUtils2.isVersionSupported(context, "com.vivo.mirafen", "vivo.assistant.support.data.version", 3);
        boolean assistantSupported = CommonUtils2.isVersionSupported(context, "com.vivo.assistant", "vivo.assistant.support.railway", 2);
        boolean aiEngineSupported = CommonUtils2.isVersionSupported(context, "com.vivo.aiengine", "aiengine.order.donate.version", 4);
        boolean coreSupported = miraFenSupported && (aiEngineSupported || !(romVersion >= 15.0f)) && assistantSupported;
        Logger.debug("FtDeviceUtils", "isCoreAppSupport12306: miraFenVersion = " + miraFenSupported + ", assistantUIVersion = " + assistantSupported + ", aieUIVersion = " + aiEngineSupported);
        return coreSupported;
    }

    /**
     * When CommonUtils2.isPrivotiaSupported is false the privotia package is not required and this
     * returns true; otherwise its data version must be at least 2.
     */
    private static boolean isPrivoTiaSupported(Context context) {
        if (!CommonUtils2.isPrivotiaSupported()) {
            return true;
        }
        return CommonUtils2.isVersionSupported(context, "com.vivo.privotia", "vivo.assistant.support.data.version", 2);
    }

    /**
     * Compares the running package name with four fixed package names; TextUtils.equals returns
     * false for a null name.
     */
    public static boolean isSuperXApp(Context context) {
        String packageName = context.getPackageName();
        return TextUtils.equals(packageName, "com.vivo.doubletimezoneclock") || TextUtils.equals(packageName, "com.vivo.privotia") || TextUtils.equals(packageName, "com.android.systemui") || TextUtils.equals(packageName, "com.vivo.gamecube");
    }

    /**
     * Requires higher minimum versions than isAllAppSupport12306 (mirafen 5, assistant 4, system
     * UI 9 or 2) to show network state. The AI engine is not checked here.
     */
    public static boolean isSupport12306NetState(Context context, float romVersion) {
        boolean miraFenSupported = CommonUtils2.isVersionSupported(context, "com.vivo.mirafen", "vivo.assistant.support.data.version", 5);
        boolean assistantSupported = CommonUtils2.isVersionSupported(context, "com.vivo.assistant", "vivo.assistant.support.railway", 4);
        boolean systemUiSupported = romVersion >= 15.0f ? CommonUtils2.isVersionSupported(context, "com.android.systemui", "superx_notification_version", 9) : CommonUtils2.isVersionSupported(context, "com.android.systemui", "superx_12306_version", 2);
        Logger.debug("FtDeviceUtils", "isSupport12306NetState: miraFenVersion = " + miraFenSupported + ", assistantUIVersion = " + assistantSupported + ", aieUIVersion = " + systemUiSupported);
        return miraFenSupported && systemUiSupported && assistantSupported;
    }

    /**
     * Looks up the display with id 1 and wraps the context for it; a null context is returned as
     * null.
     */
    public static Context getFlipContext(Context context) {
        if (context != null) {
            Display display = ((DisplayManager) context.getSystemService(DisplayManager.class)).getDisplay(1);
            if (display != null) {
                return context.createDisplayContext(display);
            }
        }
        // Falls back to the given context when display 1 is not available
        Logger.debug("FtDeviceUtils", "getFlipContext is ApplicationContext");
        return context;
    }
}
