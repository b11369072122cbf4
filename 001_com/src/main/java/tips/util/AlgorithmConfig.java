package tips.util;

import android.content.Context;

/**
 * Builds SharedPreferences keys that are scoped to the calling app's package and version, so a
 * flag such as "module shown" is read back only by the same app version that wrote it.
 */
public final class AlgorithmConfig {
    private AlgorithmConfig() {
    }

    public static String buildSpKey(Context context, int type) {
        String packageName = LibUtil.getPackageName();
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return "sp_key_" + type + "_" + packageName + "_" + LibUtil.getVersionCode();
    }
}
