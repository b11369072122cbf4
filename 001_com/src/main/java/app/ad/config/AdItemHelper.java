/*
 * Static helpers that turn a KNAdsItem into display values and flags for ad cards. The image,
 * title, source name and preview URL each come from the first non-empty of several item fields,
 * falling back to an empty string, null or a bundled string. Other methods test numeric item
 * fields such as biddingAd, dspId, adStyle and fileFlag, or format counts in units of ten
 * thousand. Unlock state and request wrappers come from HostManager, and the wrappers are null
 * when the host is disabled. No state is kept between calls.
 */
package app.ad.config;

import android.text.TextUtils;

import app.ad.condition.UgcActionDismissWrapper;
import app.log4.HostManager;
import com.quadedor.news.base.UnlockMainSourceConstants;
import com.quadedor.news.base.ad.AdItemUtils;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.unlock.UgcSdkUnlockInfo;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.bundle.R;

import java.util.Locale;

public class AdItemHelper {

    /**
     * Zero and negative counts print as 0, and counts up to 9999 print unchanged. Larger counts
     * are shown in ten-thousands with one decimal in the default locale, so 123456 becomes 12.3
     * inside the resource text. Anything from 9999000 up is capped at 999.9.
     */
    public static String formatCount(long count) {
        if (count <= 0) {
            return String.valueOf(0);
        }

        if (count < 10000) {
            return String.valueOf(count);
        }

        if (count >= 9999000) {
            return ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_num_ten_thousand, 999.9);
        }

        return ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_num_ten_thousand, String.format(Locale.getDefault(), "%.1f", count / 10000f));
    }

    /**
     * A default ad always uses the given URL. Otherwise the first non-empty source wins in the
     * order checked below, ending with the video preview image or an empty string.
     */
    public static String resolveAdImageUrl(KNAdsItem adsItem, boolean isDefaultAd, String defaultAdImgUrl) {
        if (adsItem == null) {
            return "";
        }
        String imageUrl;
        if (isDefaultAd) {
            imageUrl = defaultAdImgUrl;
        } else if (!TextUtils.isEmpty(adsItem.sourceAvatar)) {
            imageUrl = adsItem.sourceAvatar;
        } else if (adsItem.rpkApp != null && !TextUtils.isEmpty(adsItem.rpkApp.iconUrl)) {
            imageUrl = adsItem.rpkApp.iconUrl;
        } else if (adsItem.appInfo != null && !TextUtils.isEmpty(adsItem.appInfo.iconUrl)) {
            imageUrl = adsItem.appInfo.iconUrl;
        } else if (!TextUtils.isEmpty(adsItem.adLogo)) {
            imageUrl = adsItem.adLogo;
        } else if (adsItem.materials != null && adsItem.materials.fileUrls != null && adsItem.materials.fileUrls.size() > 0) {
            imageUrl = adsItem.materials.fileUrls.get(0);
        } else if ((adsItem.materials != null && !StringUtils2.isEmpty(adsItem.materials.fileUrl))) {
            // fileUrl holds comma-separated URLs and only the first is used; a value of "," splits
            // into an empty array, hence the length check.
            String[] urls = adsItem.materials.fileUrl.split(",");
            imageUrl = urls.length > 0 ? urls[0] : "";
        } else if (adsItem.video == null || StringUtils2.isEmpty(adsItem.video.previewImgUrl)) {
            imageUrl = "";
        } else {
            imageUrl = adsItem.video.previewImgUrl;
        }
        return imageUrl;
    }


    /**
     * Returns the bundled tag alone for a null item, for dspId 1, or for empty ad text. Otherwise
     * it appends the tag unless the text already ends with it.
     */
    public static String getAdTextWithTag(KNAdsItem adsItem) {
        String tag = ResourceUtils.getStringSafe(R.string.kn_ad_string_text_tag);
        if (adsItem != null && adsItem.dspId != 1 && !TextUtils.isEmpty(adsItem.adText)) {
            String adText = adsItem.adText;
            // adText 末尾没有 tag 时拼接 tag
            int index = adText.lastIndexOf(tag);
            // Works as an ends-with test: the last occurrence of the tag must start exactly
            // tag-length characters before the end.
            boolean isCorrectTag = index >= 0 && index == adText.length() - tag.length();
            if (!isCorrectTag) {
                adText = adText + tag;
            }
            return adText;
        }
        return tag;
    }

    /**
     * A default ad uses the supplied source unless it is empty. Otherwise source, app name,
     * quick-app name and advertiser name are tried in turn, and the sponsored-story string remains
     * if all are empty. The item must be non-null unless isDefaultAd is true.
     */
    public static String resolveAdSourceName(KNAdsItem adsItem, boolean isDefaultAd, String defaultAdSource) {
        String sourceText = ResourceUtils.getStringSafe(R.string.kn_ad_string_name_string_sponsored_story);
        if (isDefaultAd) {
            sourceText = TextUtils.isEmpty(defaultAdSource) ? sourceText : defaultAdSource;
        } else if (!TextUtils.isEmpty(adsItem.source)) {
            sourceText = adsItem.source;
        } else if (adsItem.appInfo != null && !TextUtils.isEmpty(adsItem.appInfo.name)) {
            sourceText = adsItem.appInfo.name;
        } else if (adsItem.rpkApp != null && !TextUtils.isEmpty(adsItem.rpkApp.name)) {
            sourceText = adsItem.rpkApp.name;
        } else if (!TextUtils.isEmpty(adsItem.advertiserName)) {
            sourceText = adsItem.advertiserName;
        }

        return sourceText;
    }

    /**
     * The default title is returned before the null check, so a default ad gets defaultTitle even
     * for a null item. Otherwise the video title takes priority over the material title.
     */
    public static String resolveAdTitle(KNAdsItem adsItem, boolean isDefaultAd, String defaultTitle) {
        if (isDefaultAd) {
            return defaultTitle;
        }
        if (adsItem == null) {
            return "";
        }
        if (adsItem.video != null && !TextUtils.isEmpty(adsItem.video.title)) {
            return adsItem.video.title;
        }
        if (adsItem.materials != null && !TextUtils.isEmpty(adsItem.materials.title)) {
            return adsItem.materials.title;
        }
        return "";
    }

    public static String resolveAdAuthorName(KNAdsItem adsItem) {
        if (adsItem == null) {
            return null;
        }
        String adSource = getAdSourceFallback(adsItem);
        return adsItem.biddingAd == 1 ? adsItem.authorNickname : adSource;
    }

    public static boolean isUserUnlocked() {
        // A missing unlock info counts as status 0, so only an explicit 1 means unlocked.
        UgcSdkUnlockInfo unlockInfo = HostManager.getInstance().getUnlockInfo();
        return (unlockInfo != null ? unlockInfo.unLockStatus : 0) == 1;
    }

    /**
     * Uses the video preview when hasDownloadableVideo holds. Otherwise it returns the first
     * comma-separated material URL, or null.
     */
    public static String resolveAdPreviewUrl(KNAdsItem adsItem) {
        if (hasDownloadableVideo(adsItem) && adsItem.video != null) {
            return adsItem.video.previewImgUrl;
        }
        if (adsItem.materials != null && adsItem.materials.fileUrl != null) {
            String[] urls = adsItem.materials.fileUrl.split(",");
            if (urls.length > 0) {
                return urls[0];
            }
        }
        return null;
    }

    /**
     * Returns null whenever the host reports itself disabled, so callers must check the result.
     */
    public static UgcActionDismissWrapper createAdRequest(String simpleName) {
        if (HostManager.getInstance().getEnabled()) {
            return new UgcActionDismissWrapper(simpleName);
        }
        return null;
    }

    public static UgcActionDismissWrapper createAdRequestWithSource(String key, String defaultAction, @UnlockMainSourceConstants.UnlockMainSource int source, String targetId) {
        if (HostManager.getInstance().getEnabled()) {
            return new UgcActionDismissWrapper(key, defaultAction, source, targetId);
        }
        return null;
    }

    public static String getAdId(KNAdsItem adsItem) {
        if (adsItem == null) {
            return "";
        }
        if (adsItem.materials != null && !TextUtils.isEmpty(adsItem.materials.uuid)) {
            return adsItem.materials.uuid;
        }
        if (adsItem.video != null) {
            return adsItem.video.videoId;
        }
        return "";
    }

    public static String getAdVideoUrl(KNAdsItem adsItem) {
        if (adsItem != null && adsItem.video != null) {
            return adsItem.video.videoUrl;
        }
        return null;
    }

    public static int getUnlockFlag() {
        return isUserUnlocked() ? 1 : 0;
    }

    /**
     * 广告兜底展示文字
     */
    private static String getAdSourceFallback(KNAdsItem adsItem) {
        // Starts from the sponsored-story string and takes the first non-empty of source, app name
        // and ad text. This order differs from resolveAdSourceName, which tries advertiser names
        // instead of ad text.
        String adSource = ResourceUtils.getStringSafe(R.string.kn_ad_string_name_string_sponsored_story);

        if (!StringUtils2.isEmpty(adsItem.source)) {
            adSource = adsItem.source;
        } else if (adsItem.appInfo != null && !StringUtils2.isEmpty(adsItem.appInfo.name)) {
            adSource = adsItem.appInfo.name;
        } else if (!StringUtils2.isEmpty(adsItem.adText)) {
            adSource = adsItem.adText;
        }
        return adSource;
    }


    /**
     * 是否是竞价广告响应的广告
     */
    public static boolean getSponsorSourceName(KNAdsItem item) {
        if (item == null) {
            return false;
        }
        return item.biddingAd == 1;
    }

    /**
     * 是否是竞价广告
     */
    public static boolean isVideoBiddingAd(KNVideo knVideo) {
        if (knVideo == null) {
            return false;
        }
        KNAdsItem ad = knVideo.getAd();
        if (ad == null) {
            return false;
        }
        return ad.biddingAd == 1;
    }

    /**
     * 是否是竞价广告
     */
    public static boolean isDspBiddingAd(KNAdsItem item) {
        if (item == null) {
            return false;
        }

        if (item.biddingAd != 1) {
            return false;
        }
        // Needs both the bidding flag and dspId 40002; a non-bidding item with that dspId returns
        // false.
        return item.dspId == 40002;
    }

    /**
     * 是否特殊的广告展示样式
     */
    public static boolean isSpecialAdStyle(KNAdsItem adsItem) {
        if (adsItem == null) {
            return false;
        }

        return adsItem.adStyle == 5 || adsItem.adStyle == 6
                || adsItem.adStyle == 2
                || adsItem.adStyle == 4;
    }

    /**
     * 是不是可播放广告
     */
    public static boolean isPlayableAd(KNAdsItem item) {
        if (item == null) {
            return false;
        }
        // A bidding ad without a video URL counts as playable regardless of fileFlag. Every other
        // item is judged only by the fileFlag values listed.
        if (getSponsorSourceName(item) && (item.video == null || TextUtils.isEmpty(item.video.videoUrl))) {
            return true;
        }
        int fileFlag = item.fileFlag;
        return fileFlag == 1
                || fileFlag == 2
                || fileFlag == 3
                || fileFlag == 4
                || fileFlag == 11
                || fileFlag == 13
                || fileFlag == 65;
    }

    public static boolean isVideoStyleType(int videoStyle) {
        return videoStyle == 2 || videoStyle == 3;
    }

    /**
     * Returns false for items that AdItemUtils marks as needing preload, even when they carry a
     * video URL.
     */
    public static boolean hasDownloadableVideo(KNAdsItem adsItem) {
        if (adsItem == null) {
            return false;
        }
        if (AdItemUtils.needsPreload(adsItem)) {
            return false;
        }
        if (adsItem.video == null) {
            return false;
        }
        return !StringUtils2.isEmpty(adsItem.video.videoUrl);
    }

    /**
     * A landscape video ad; the feed lays these out with its horizontal cover and coupon views.
     */
    public static boolean isAdValid(KNAdsItem item) {
        return AdItemUtils.isLandscape(item);
    }
}
