/*
 * Stateless static helpers that classify an AdsItem by its fileFlag, adStyle, biddingAd, dspId and
 * video fields. They also pick display text and image URLs through fixed fallback chains and build
 * the news_ext_param map for ad requests. Lock and unlock answers come from
 * AdRenderExportInstance, AdSdkSettings and AdConfigManager, so results follow whatever those
 * report at call time. Many predicates build on each other: isAnySpecialAd ORs the fileFlag 5/10
 * checks with isBiddingVideoAd, and the fileFlag 2/3 helpers narrow isNoVideoMaterialAd, which
 * also decides whether getDurationSeconds caps a duration.
 */
package com.quadedor.vv.ad.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.constants.UgcSdkAdConstants;
import com.quadedor.vv.ad.model.AdRequestParams;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdImageInfo;
import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import s7.AdSdkSettings;
import app.util.AppUtils2;
import com.quadedor.vv.netlibrary.JsonUtils;
import utils.ResourceUtils;
import utils.StringUtils2;

public class UgcSdkUnifyAdUtils {

    /**
     * Returns null for null materials or an empty fileUrl. Otherwise it returns one entry per
     * non-empty comma-separated segment, so "a,,b" gives two entries and "," gives an empty list.
     */
    public static List<KxkAdImageInfo> buildImageInfoList(AdsItem.Materials materials) {
        if (materials == null) return null;
        if (StringUtils2.isEmpty(materials.fileUrl)) {
            return null;
        }
        List<KxkAdImageInfo> result = new ArrayList<>();
        String[] fileUrls = materials.fileUrl.split(",");
        for (int i = 0; i < fileUrls.length; i++) {
            if (!StringUtils2.isEmpty(fileUrls[i])) {
                KxkAdImageInfo imageInfo = new KxkAdImageInfo();
                imageInfo.sourceUrl = fileUrls[i];
                result.add(imageInfo);
            }
        }
        return result;
    }

    /**
     * Returns null when the settings disable the parameter. Otherwise the map has exactly three
     * keys: isunlock from the export instance, lock_status "1" or "0", and extData encoded as
     * JSON.
     */
    public static HashMap<String, String> buildNewsExtMap(KxkAdNewsExtData extData) {
        if (AdSdkSettings.isNewsExtParamDisabled()) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        String newsExt = JsonUtils.encode(extData);
        String isUnlock = getNoUnlockOptions2();
        int lockStatus = getLockStatus();
        result.put("isunlock", isUnlock);
        result.put("lock_status", String.valueOf(lockStatus));
        result.put("news_ext_param", newsExt);
        return result;
    }

    // 将请求参数中携带的ugc sdk参数写入news_ext_param
    public static void putNewsExtParam(HashMap<String, String> map, AdRequestParams requestParams) {
        if (map != null && requestParams != null) {
            Map<String, Object> extras = requestParams.extras;
            if (extras != null) {
                // The value replaces news_ext_param only when it is a non-empty String; other
                // types and empty text leave the map unchanged.
                Object value = extras.get("key_ugc_sdk_ad_need_param");
                if (value instanceof String) {
                    String param = (String) value;
                    if (!TextUtils.isEmpty(param)) {
                        map.put("news_ext_param", param);
                    }
                }
            }
        }
    }

    public static int getLockStatus() {
        return isUnlocked() ? 1 : 0;
    }

    public static String getNoUnlockOptions2() {
        return AdRenderExportInstance.getInstance().getNoUnlockOptions();
    }

    /**
     * Six-elements mode wins: true gives 3 even when the no-six-element setting is on; that
     * setting alone gives 2, otherwise 1.
     */
    @UgcSdkAdConstants.UgcAdSdkMode
    public static int getSdkMode(boolean isSixElementsEnabled) {
        if (isSixElementsEnabled) {
            return 3;
        }
        if (AdSdkSettings.isNoSixElementMode()) {
            return 2;
        }
        return 1;
    }

    public static boolean isUnlocked() {
        return AdRenderExportInstance.getInstance().getUnLockStatus() == 1;
    }

    public static boolean isDspBiddingAd(AdsItem data) {
        if (data == null) return false;
        if (data.biddingAd != 1) return false;
        // Both conditions are required: a bidding ad from any other dspId returns false.
        return data.dspId == 40002;
    }

    public static boolean isSpecialFileFlagAd(AdsItem data) {
        if (data == null) return false;
        // fileFlag 10 or 5 is the shared gate for the special-flag checks; after it, the
        // supported-mode test decides by adStyle.
        if (data.fileFlag == 10 || data.fileFlag == 5) {
            return UgcSdkAdConstants.isSupportedMode(data.adStyle);
        }
        return false;
    }

    public static boolean isSpecialFlagStyle56Ad(AdsItem data) {
        if (data == null) return false;
        if (data.fileFlag == 10 || data.fileFlag == 5) {
            if (data.adStyle == 5
                || data.adStyle == 6) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialFlagStyle8Ad(AdsItem data) {
        if (data == null) return false;
        if (data.fileFlag == 10 || data.fileFlag == 5) {
            return data.adStyle == 8;
        }
        return false;
    }

    public static boolean isBiddingAd(AdsItem data) {
        if (data == null) return false;
        return data.biddingAd == 1;
    }

    public static boolean isSupportedStyleAd(AdsItem data) {
        if (data == null) return false;
        return data.adStyle == 5 || data.adStyle == 6 || data.adStyle == 2 || data.adStyle == 4;
    }

    public static boolean isAnySpecialAd(AdsItem data) {
        return isSpecialFileFlagAd(data) || isSpecialFlagImageAd(data)
            || isSpecialFlagStyle56Ad(data) || isSpecialFlagStyle8Ad(data)
            || isBiddingVideoAd(data);
    }

    public static boolean isNoVideoMaterialAd(AdsItem data) {
        if (data == null) return false;
        // A bidding ad counts as no-video-material when it has no video object or an empty video
        // URL, whatever its fileFlag.
        if (isBiddingAd(data) && (data.video == null || TextUtils.isEmpty(data.video.videoUrl))) {
            return true;
        }
        return data.fileFlag == 1 || data.fileFlag == 2 || data.fileFlag == 3 || data.fileFlag == 4
            || data.fileFlag == 11 || data.fileFlag == 13 || data.fileFlag == 65;
    }

    public static boolean isNonSpecialFlagAd(AdsItem data) {
        // Narrows isNoVideoMaterialAd by dropping fileFlag 2 and 3, including bidding ads without
        // video that carry those flags.
        return data != null && isNoVideoMaterialAd(data) && data.fileFlag != 3 && data.fileFlag != 2;
    }

    public static boolean isFileFlag2Ad(AdsItem data) {
        return data != null && isNoVideoMaterialAd(data) && data.fileFlag == 2;
    }

    public static boolean isSpecialFlag3Ad(AdsItem data) {
        return data != null && isNoVideoMaterialAd(data) && data.fileFlag == 3;
    }

    public static boolean isSpecialFlagImageAd(AdsItem data) {
        if (data == null) return false;
        if (data.fileFlag == 10 || data.fileFlag == 5) {
            return data.adStyle == 2;
        }
        return false;
    }

    /**
     * Needs biddingAd 1, fileFlag 66 and a non-empty video URL; a matching ad without a URL
     * returns false.
     */
    public static boolean isBiddingVideoAd(AdsItem data) {
        if (data == null) return false;
        if (data.biddingAd == 1 && data.fileFlag == 66) {
            return data.video != null && !TextUtils.isEmpty(data.video.videoUrl);
        }
        return false;
    }

    public static boolean isUnlockEnabled() {
        return AdSdkSettings.isFullUnlockMode() || AdSdkSettings.isPartUnlockMode();
    }

    public static boolean isLockedMode() {
        return !isUnlockEnabled();
    }

    public static boolean isSixElementsEnabled() {
        return SheetLifecycleHelper.isSixElementsEnabled();
    }

    public static boolean canShowUnlockAd(Context context, AdsItem ad) {
        return isUnlockAdEligible(context, ad)
            && AdConfigManager.getInstance().isUnlockAdShowEnabled();
    }

    /**
     * The checks run in order, and the first failing one returns false. A download-style ad is
     * eligible only if its package is not installed, or if it has no appInfo. Any other ad needs
     * adStyle 1.
     */
    public static boolean isUnlockAdEligible(Context context, AdsItem ad) {
        if (!AdConfigManager.getInstance().isUnlockAdEnabled()) return false;
        if (ad == null) return false;
        if (ad.isPlayletAd) return false;
        if (isBiddingAd(ad)) return false;
        if (ad.isNativeAd == 1) return false;
        // 下载类广告需额外检查是否已安装，已安装则不可解锁
        if (ad.isDownloadStyleAd()) {
            if (ad.appInfo != null) {
                return !AppUtils2.isAppInstalled(context, ad.appInfo.appPackage);
            }
            return true;
        }
        return ad.adStyle == 1;
    }

    public static boolean isHorizontalAd(AdsItem data) {
        if (data == null) return false;
        String dimensions = data.materials != null ? data.materials.dimensions : null;
        // split("\\*") drops trailing empty strings, so "720*" has length 1 and falls through to
        // the video size.
        if (!TextUtils.isEmpty(dimensions) && dimensions.contains("*")
            && dimensions.split("\\*").length > 1) {
            String[] wh = dimensions.split("\\*");
            int w = StringUtils2.parseInt(wh[0]);
            int h = StringUtils2.parseInt(wh[1]);
            // For example, "1280*720" gives h=720 <= w=1280, so the ad is horizontal; a square
            // size also counts as horizontal.
            return h <= w;
        }
        if (data.video != null) {
            return data.video.height <= data.video.width;
        }
        return false;
    }

    public static boolean isVerticalAd(AdsItem data) {
        // A null item returns false here and also from isHorizontalAd, so it is neither horizontal
        // nor vertical.
        return hasItem(data) && !isHorizontalAd(data);
    }

    public static boolean hasItem(AdsItem data) {
        return data != null;
    }

    /**
     * The input must not be null, since toCharArray is called on it directly.
     */
    public static String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 替换全角空格
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 0xff00 && c[i] < 0xff5f) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }


    public static String formatPlayCount(long playCount) {
        // 播放数<=0时自动兜底为0
        if (playCount <= 0) {
            return String.valueOf(0);
        }
        if (playCount < 10000L) {
            return String.valueOf(playCount);
        } else if (playCount >= 9999000L) {
            return ResourceUtils.getFormattedString(R.string.kxk_ad_render_num_ten_thousand,
                999.9);
        } else {
            // One decimal in the default locale, so for example 123456 becomes "12.3" before it is
            // put into the ten-thousand template.
            return ResourceUtils.getFormattedString(R.string.kxk_ad_render_num_ten_thousand,
                String.format(Locale.getDefault(),
                    "%.1f", playCount / 10000.0F));
        }
    }

    public static String getPreviewImageUrl(AdsItem itemData) {
        if (itemData == null) return null;
        String imageUrl = null;
        // A special ad with a video returns its preview URL even when that URL is null, without
        // trying materials.
        if (isAnySpecialAd(itemData) && itemData.video != null) {
            return itemData.video.previewImgUrl;
        }

        if (itemData.materials != null && itemData.materials.fileUrl != null) {
            // An empty fileUrl splits to [""], so the method returns "" rather than null.
            String[] pics = itemData.materials.fileUrl.split(",");
            if (pics.length > 0) {
                imageUrl = pics[0];
            }
        }
        return imageUrl;
    }

    public static String getVideoUrl(AdsItem videoData) {
        if (videoData == null) return null;
        if (videoData.video == null) return null;
        return videoData.video.videoUrl;
    }

    public static String getMaterialId(AdsItem itemData) {
        if (itemData == null) return "";
        if (itemData.materials != null && !TextUtils.isEmpty(itemData.materials.uuid)) {
            return itemData.materials.uuid;
        }
        if (itemData.video != null) {
            return itemData.video.videoId;
        }
        return "";
    }

    /**
     * A null item returns "" even when isGroup is true. A group returns the placeholder, and an
     * item that matches none of the sources returns "", not the placeholder.
     */
    public static String getAvatarUrl(AdsItem itemData, boolean isGroup, String placeHolder) {
        if (itemData == null) return "";
        String avatarUrl = placeHolder;
        if (isGroup) return avatarUrl;
        if (!TextUtils.isEmpty(itemData.sourceAvatar)) {
            avatarUrl = itemData.sourceAvatar;
        } else if (itemData.rpkApp != null && !TextUtils.isEmpty(itemData.rpkApp.iconUrl)) {
            avatarUrl = itemData.rpkApp.iconUrl;
        } else if (itemData.appInfo != null && !TextUtils.isEmpty(itemData.appInfo.iconUrl)) {
            avatarUrl = itemData.appInfo.iconUrl;
        } else if (!TextUtils.isEmpty(itemData.adLogo)) {
            avatarUrl = itemData.adLogo;
        } else if (itemData.materials != null && itemData.materials.fileUrls != null
            && itemData.materials.fileUrls.size() > 0) {
            avatarUrl = itemData.materials.fileUrls.get(0);
        } else if (itemData.materials != null && !StringUtils2.isEmpty(itemData.materials.fileUrl)) {
            String[] pics = itemData.materials.fileUrl.split(",");
            if (pics.length > 0) {
                avatarUrl = pics[0];
            } else {
                avatarUrl = "";
            }
        } else if (itemData.video != null && !StringUtils2.isEmpty(itemData.video.previewImgUrl)) {
            avatarUrl = itemData.video.previewImgUrl;
        } else {
            avatarUrl = "";
        }
        return avatarUrl;
    }

    /** The ad's id (its uuid), null without an ad. */
    public static String getAdId(AdsItem adItem) {
        return adItem == null ? null : adItem.adUuid;
    }

    /**
     * Joins the non-empty parts in order: uuid "u1" with token "t9" gives "u1t9"; with neither
     * part the result is "".
     */
    public static String getAdIdentifier(AdsItem adItem) {
        if (adItem == null) {
            return "";
        }
        // 将uuid和token拼接
        String uuidAndToken = "";
        if (!StringUtils2.isEmpty(adItem.adUuid)) {
            uuidAndToken += adItem.adUuid;
        }
        if (!StringUtils2.isEmpty(adItem.token)) {
            uuidAndToken += adItem.token;
        }
        if (!StringUtils2.isEmpty(uuidAndToken)) {
            return uuidAndToken.trim();
        }
        return uuidAndToken;
    }

    /**
     * Without an item, with dspId 1, or with empty adText, the result is the tag string alone.
     * Otherwise the tag is appended unless adText already ends with it.
     */
    public static String getAdTextWithTag(AdsItem itemData) {
        String adText = ResourceUtils.getString(R.string.kxk_ad_render_text_tag);
        if (itemData != null) {
            int source = itemData.dspId;
            String mAdTitle = itemData.adText;
            if (source != 1 && !TextUtils.isEmpty(mAdTitle)) {
                if (mAdTitle.endsWith(adText)) {
                    adText = mAdTitle;
                } else {
                    adText = mAdTitle + adText;
                }
            }
        }
        return adText;
    }

    /**
     * A group returns the placeholder before the null check, so a null item with isGroup true
     * still yields the placeholder. The video title takes priority over the materials title.
     */
    public static String getAdTitle(AdsItem itemData, boolean isGroup, String placeHolder) {
        if (isGroup) {
            return placeHolder;
        }
        String adTitle = "";

        if (itemData == null) {
            return adTitle;
        }

        if (itemData.video != null && !TextUtils.isEmpty(itemData.video.title)) {
            adTitle += (itemData.video.title);
        } else if (itemData.materials != null && !TextUtils.isEmpty(itemData.materials.title)) {
            adTitle += (itemData.materials.title);
        }
        return adTitle;
    }

    /**
     * When isGroup is false, itemData must be non-null because its fields are read without a
     * check. If no source, app or advertiser name is set, the default resource string is returned.
     */
    public static String getSourceName(AdsItem itemData, boolean isGroup, String placeHolder) {
        String sourceName = ResourceUtils.getString(R.string.kxk_ad_render_small_immersive_ads_reset);
        if (isGroup) {
            return TextUtils.isEmpty(placeHolder) ? sourceName : placeHolder;
        }
        if (!TextUtils.isEmpty(itemData.source)) {
            sourceName = itemData.source;
        } else if (itemData.appInfo != null && !TextUtils.isEmpty(itemData.appInfo.name)) {
            sourceName = itemData.appInfo.name;
        } else if (itemData.rpkApp != null && !TextUtils.isEmpty(itemData.rpkApp.name)) {
            sourceName = itemData.rpkApp.name;
        } else if (!TextUtils.isEmpty(itemData.advertiserName)) {
            sourceName = itemData.advertiserName;
        }
        return sourceName;
    }

    /**
     * Truncates to whole seconds. No-video-material ads are never capped; for others, with a
     * configured max of 30 seconds, 45000 ms gives 30 and 12500 ms gives 12. A null item is not a
     * no-video-material ad, so it takes the capped path.
     */
    public static int getDurationSeconds(long durationMs, AdsItem adItem) {
        if (durationMs == 0) {
            return 0;
        }
        if (isNoVideoMaterialAd(adItem)) {
            return (int) (durationMs / 1000);
        }
        int maxSeconds = AdConfigManager.getInstance().getMaxUnlockSeconds();
        int maxDurationMs = maxSeconds * 1000;
        if (maxDurationMs <= durationMs) {
            return maxDurationMs / 1000;
        } else {
            return (int) (durationMs / 1000);
        }
    }

    public static int getRewardDurationConfig() {
        return AdConfigManager.getInstance().getRewardDuration();
    }

    public static int getRewardCountConfig() {
        return AdConfigManager.getInstance().getRewardCount();
    }

    public enum DismissType {
        AD_VIDEO,
        ENDING_CARD,
        AD_BIG_PIC,
        AD_SMALL_PIC,
        AD_GROUP_PIC,
    }

    public enum DismissReason {
        SKIP_AD,
        COUNT_FINISH,
        CLICK_AD,
        MEDIA_ERROR,
        CLICK_CLOSE,
    }
}
