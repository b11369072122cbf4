package com.quadedor.news.base.ad;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.news.base.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Small checks on one feed ad that the feed, cache and player code share.
 */
public class AdItemUtils {

    /**
     * The key that tells one ad from another: position id and ad uuid. Empty for no ad.
     */
    public static String getAdKey(KNAdsItem item) {
        if (item == null) {
            return "";
        }
        return item.positionId + "_" + item.adUuid;
    }

    /**
     * An image-set ad: it brings no playable video, only materials with an image.
     */
    public static boolean needsPreload(KNAdsItem item) {
        if (item == null || item.materials == null) {
            return false;
        }
        if (item.video != null && !TextUtils.isEmpty(item.video.videoUrl)) {
            return false;
        }
        return !TextUtils.isEmpty(item.materials.fileUrl)
                || (item.materials.fileUrls != null && !item.materials.fileUrls.isEmpty());
    }

    /**
     * A video ad wider than it is high.
     */
    public static boolean isLandscape(KNAdsItem item) {
        if (item == null || item.video == null) {
            return false;
        }
        return item.video.width > item.video.height;
    }

    /**
     * An app ad whose package is not on the device yet.
     */
    public static boolean needsInstall(Context context, KNAdsItem item) {
        if (context == null || item == null || item.appInfo == null
                || TextUtils.isEmpty(item.appInfo.appPackage)) {
            return false;
        }
        return !PackageUtils.isAppInstalled(context, item.appInfo.appPackage);
    }

    /**
     * The numbers of the material's dimensions (width first, then height), empty when the ad has
     * none.
     */
    public static int[] getMaterialSize(KNAdsItem item) {
        if (item == null || item.materials == null || TextUtils.isEmpty(item.materials.dimensions)) {
            return new int[0];
        }
        List<Integer> sizes = new ArrayList<>();
        for (String part : item.materials.dimensions.split("\\D+")) {
            if (part.isEmpty()) {
                continue;
            }
            try {
                sizes.add(Integer.parseInt(part));
            } catch (NumberFormatException e) {
                return new int[0];
            }
        }
        int[] result = new int[sizes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = sizes.get(i);
        }
        return result;
    }
}
