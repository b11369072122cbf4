package devswitch;

import android.content.Context;
import android.provider.Settings;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

/**
 * On/off switch of the developer kit bridge. The kit app keeps it in the system settings; it is
 * read on first use and again on each sync request from the kit. Off when the setting is absent.
 */
public final class DevKitSwitch {
    private static final String KEY_SWITCH = "mirafen_devkit_switch";

    private static volatile Boolean sOn;

    private DevKitSwitch() {
    }

    public static boolean isOn() {
        if (sOn == null) {
            sync(BaseModuleApplication.getApplication());
        }
        return sOn;
    }

    public static void sync(Context context) {
        sOn = context != null && Settings.System.getInt(context.getContentResolver(), KEY_SWITCH, 0) == 1;
    }
}
