// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the shared video cache folder under the app's cache dir.
package com.vivo.playersdk.common;

import android.content.Context;

import java.io.File;

public final class PlayerShareCacheUtils {
    private PlayerShareCacheUtils() {}
    public static File getCacheRootDir(Context context) {
        File dir = new File(context.getCacheDir(), "video-cache");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
    // The shared cache folder of the given package, under shared storage; the caller creates it.
    public static File getCacheRootDir(String packageName) {
        return new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/data/" + packageName + "/cache/video-cache");
    }
}
