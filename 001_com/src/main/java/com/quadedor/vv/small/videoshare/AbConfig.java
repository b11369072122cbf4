package com.quadedor.vv.small.videoshare;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;

/**
 * The server's switches of the video cache sharing: whether other apps may take the cached
 * videos (gray value consumeCacheShareVideo, on at 1) and the extra packages allowed to
 * (cacheShareVideoPackageList, comma separated).
 */
public class AbConfig {

    public static boolean canConsumeCacheShareVideo() {
        return ConfigReader.getGrayValue(KxkGrayConfig.consumeCacheShareVideo) == 1;
    }

    /** The packages of the server's list; null when it sends none. */
    public static String[] getWhiteListPackages() {
        String list = ConfigReader.getGrayConfigString(KxkGrayConfig.cacheShareVideoPackageList, "");
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        String[] packages = list.split(",");
        for (int i = 0; i < packages.length; i++) {
            packages[i] = packages[i].trim();
        }
        return packages;
    }
}
