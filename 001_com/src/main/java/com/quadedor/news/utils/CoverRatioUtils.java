/*
 * Chooses display ratios for video covers. The size comes from the first cover or, for ads, from a
 * "width*height" dimension string or the ad video's size. getCoverRatio only picks between 1.0 for
 * landscape or square covers and the 0.65 default. getVideoAspectRatio computes width divided by
 * height and clamps the result to the range 0.65 to 1.65.
 */
package com.quadedor.news.utils;

import android.text.TextUtils;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNCover;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.StringUtils2;

import java.util.List;

public class CoverRatioUtils {
    private static float DEFAULT_RATIO = 0.65F;
    private static float MAX_RATIO = 1.65F;
    private static float MIN_RATIO = 0.65F;

    /**
     * Only a first cover with both sides positive and width >= height yields 1.0; for example
     * 720x720 gives 1.0, and 540x960 gives 0.65.
     */
    public static float getCoverRatio(KNVideo onlineVideo) {
        float coverRatio = DEFAULT_RATIO;
        if (onlineVideo == null || CollectionUtils.isCollectionEmpty(onlineVideo.cover))
            return coverRatio;
        KNCover knCover = onlineVideo.cover.get(0);
        if (knCover == null)
            return coverRatio;
        if (knCover.width > 0 && knCover.height > 0 && knCover.width >= knCover.height)
            return 1.0F;
        return DEFAULT_RATIO;
    }

    public static float getVideoAspectRatio(KNVideo onlineVideo) {
        float aspectRatio = 0.65F;
        if (onlineVideo == null)
            return aspectRatio;
        // For ads, the dimension string takes precedence over the ad video's width and height.
        if (onlineVideo.isAdsType()) {
            KNAdsItem adsItem = onlineVideo.ad;
            if (adsItem == null)
                return 0.65F;
            String adsDimensions = null;
            if (adsItem.materials != null)
                adsDimensions = adsItem.materials.dimensions;
            int i;
            int j;
            // A string such as "*5" or "5*" keeps its empty part, so array always has at least
            // two elements.
            if (adsDimensions != null && !TextUtils.isEmpty(adsDimensions) && adsDimensions.contains("*")) {
                // dimensions are given as "width*height"
                String[] array = adsDimensions.split("\\*", -1);
                i = StringUtils2.toIntSafe(array[0]);
                j = StringUtils2.toIntSafe(array[1]);
            } else if (adsItem.video != null) {
                KNAdsItem.Video video = onlineVideo.ad.video;
                i = video.width;
                j = video.height;
            } else {
                i = 0;
                j = 0;
            }
            // Ads with an unknown or non-positive size fall back to the maximum 1.65, while non-ad
            // items fall back to 0.65.
            if (i <= 0 || j <= 0)
                return 1.65F;
            // For example "1280*720" gives 1.78, clamped down to 1.65, and "720*1280" gives
            // 0.5625, raised to 0.65.
            aspectRatio = (float) i / j;
            if (aspectRatio > MAX_RATIO)
                return MAX_RATIO;
            if (aspectRatio < MIN_RATIO)
                return MIN_RATIO;
        } else {
            List<KNCover> listCover = onlineVideo.cover;
            if (CollectionUtils.isCollectionEmpty(listCover))
                return 0.65F;
            KNCover knCover = listCover.get(0);
            if (knCover == null)
                return 0.65F;
            int j = knCover.width;
            int k = knCover.height;
            // For example a 720x960 cover gives 0.75, which lies inside the range and is returned
            // unchanged.
            if (j > 0 && k > 0) {
                aspectRatio = (float) j / k;
                if (aspectRatio > MAX_RATIO)
                    return MAX_RATIO;
                if (aspectRatio < MIN_RATIO)
                    return MIN_RATIO;
                return aspectRatio;
            }
            return 0.65F;
        }
        // Only ads whose ratio already lies inside the range reach this return; every non-ad path
        // returns earlier.
        return aspectRatio;
    }
}
