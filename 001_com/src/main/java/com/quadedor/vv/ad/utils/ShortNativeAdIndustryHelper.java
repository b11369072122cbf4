/*
 * Chooses fallback imagery and orientation for short native ads. An industry label maps to an
 * image path, and getCoverImageUrl walks a fixed order of URL sources, using the passed category
 * image only for the entertainment industry. getImageOrientation reports 0 for unknown, 1 for
 * landscape or square and 2 for portrait. All methods are static and read only the categoryImages
 * map, which is filled once when the class loads.
 */
package com.quadedor.vv.ad.utils;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdShortVideoScene;
import com.quadedor.vv.ad.model.AdsItem;

import java.util.HashMap;
import java.util.Map;

import utils.ListUtils;
import utils.StringUtils2;

public class ShortNativeAdIndustryHelper {

    /**
     * A null or unmatched industry gets a null lookup, so the call returns the recommend image,
     * the same path as the 热门推荐 entry.
     */
    public static String getCategoryImage(String outsideIndustry) {
        String imageName = categoryImages.get(outsideIndustry);
        if (StringUtils2.isEmpty(imageName)) {
            imageName = "native/recommend.webp";
        }
        return imageName;
    }

    /**
     * Order: video preview, the first comma-separated fileUrl entry, the first fileUrls item, the
     * category image (entertainment only), then source avatar, rpk icon, app icon and logo, else
     * "".
     */
    public static String getCoverImageUrl(AdsItem data, boolean isEntertainment, String categoryImage) {
        if (data == null) {
            return "";
        }
        if (data.video != null && !StringUtils2.isEmpty(data.video.previewImgUrl)) {
            return data.video.previewImgUrl;
        }
        if (data.materials != null && !StringUtils2.isEmpty(data.materials.fileUrl)) {
            // A fileUrl of "," splits to an empty array, so the length check skips it and the
            // chain falls through to fileUrls.
            String[] splitUrls = data.materials.fileUrl.split(",");
            if (splitUrls.length > 0) {
                return splitUrls[0];
            }
        }
        if (data.materials != null && !ListUtils.isEmpty(data.materials.fileUrls)) {
            return data.materials.fileUrls.get(0);
        }
        if (isEntertainment) {
            return categoryImage;
        }
        if (!TextUtils.isEmpty(data.sourceAvatar)) {
            return data.sourceAvatar;
        }
        if (data.rpkApp != null && !TextUtils.isEmpty(data.rpkApp.iconUrl)) {
            return data.rpkApp.iconUrl;
        }
        if (data.appInfo != null && !TextUtils.isEmpty(data.appInfo.iconUrl)) {
            return data.appInfo.iconUrl;
        }
        return !TextUtils.isEmpty(data.adLogo) ? data.adLogo : "";
    }

    public static boolean isEntertainmentScene(AdsItem data) {
        if (data != null && data.shortVideoScene != null) {
            return isEntertainmentIndustry(data.shortVideoScene.outsideIndustry);
        }
        return false;
    }

    public static boolean isEntertainmentIndustry(String outsideIndustry) {
        return "娱乐影视".equals(outsideIndustry);
    }

    /**
     * The width and height come from the video when it has a preview image, otherwise from "w*h"
     * dimensions, and only when fileUrls is empty. For example, "720*1280" gives w=720 and h=1280,
     * so the result is 2 (portrait).
     */
    public static int getImageOrientation(AdsItem data) {
        if (data == null) {
            return 0;
        } else if (data.video == null || StringUtils2.isEmpty(data.video.previewImgUrl)) {
            if (data.materials != null && !TextUtils.isEmpty(data.materials.dimensions)
                && data.materials.dimensions.contains("*") && ListUtils.isEmpty(data.materials.fileUrls)) {
                // Because the string contains "*" and the limit is -1, the array always has at
                // least two entries, so wh[1] exists.
                String[] wh = data.materials.dimensions.split("\\*", -1);
                int w = StringUtils2.parseInt(wh[0]);
                int h = StringUtils2.parseInt(wh[1]);
                return h <= w ? 1 : 2;
            } else {
                return 0;
            }
        } else {
            return data.video.height <= data.video.width ? 1 : 2;
        }
    }

    /**
     * The keys must equal the outsideIndustry text exactly, and the video.webp key matches the
     * literal in isEntertainmentIndustry.
     */
    private static final Map<String, String> categoryImages = new HashMap<String, String>() {{
        put("娱乐影视", "native/video.webp");
        put("电商好物", "native/commerce.webp");
        put("系统工具", "native/tool.webp");
        put("热门游戏", "native/game.webp");
        put("教育服务", "native/edu.webp");
        put("综合服务", "native/complex.webp");
        put("医疗服务", "native/medical.webp");
        put("生活服务", "native/life.webp");
        put("社交交友", "native/chat.webp");
        put("金融保险", "native/finance.webp");
        put("房产家居", "native/home.webp");
        put("交通服务", "native/traffic.webp");
        put("旅游住宿", "native/travel.webp");
        put("软件应用", "native/software.webp");
        put("汽车服务", "native/car.webp");
        put("热门推荐", "native/recommend.webp");
    }};
}
