package x7;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.SystemProperties;

/**
 * Whether the device runs the maker's own ROM: that ROM sets its OS version property.
 */
public class VivoRomChecker {

    public static boolean isVivoRom() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.vivo.os.version", ""));
    }
}
