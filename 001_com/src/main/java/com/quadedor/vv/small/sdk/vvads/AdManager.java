package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.small.SmallVideoSettings;

/**
 * Rules the short-video pages apply to the ads placed in the video list.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * A video frame cover only fits an ad that plays a video; for any other ad the cover is
     * hidden. Items that are no ad keep their cover.
     */
    public boolean shouldHideCover(AdsItem ad) {
        return ad != null && (ad.video == null || TextUtils.isEmpty(ad.video.videoUrl));
    }

    /** An ad with no video to play is shown as an image ad. */
    public boolean isImageAd(AdsItem ad) {
        return ad != null && (ad.video == null || TextUtils.isEmpty(ad.video.videoUrl));
    }

    /**
     * An image ad plays without sound when its music was turned off or the host's image ad music
     * switch is not 1.
     */
    public boolean isMuteAd(AdsItem ad, int imageAdMusicSwitch) {
        return isImageAd(ad) && (ad.imageSetAdMusicOff || imageAdMusicSwitch != 1);
    }

    /** The item at the index, or null when the list is null or the index is outside it. */
    public static <T> T getPageItem(java.util.List<T> items, int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * Bidding tokens of the ad positions, from the bidding SDKs. No bidding SDK is bundled, so
     * requests carry none.
     */
    public static String getBiddingJson(String positionIds) {
        return null;
    }

    /** Video types 3, 6 and 57 are the ad items of the list (see OnlineVideo#isAdsType). */
    public boolean isAdTypeEnabled(int type) {
        return type == 3 || type == 6 || type == 57;
    }

    /**
     * Marks an ad request with the page it is made for. The page flag travels as the request's
     * session id, so the server can tell apart requests of two pages open at once. An empty flag
     * leaves the input unchanged.
     */
    public static void setPageFlag(AdsInput input, String pageFlag) {
        if (input == null || TextUtils.isEmpty(pageFlag)) {
            return;
        }
        input.sessionId = pageFlag;
    }

    /**
     * Fields every ad request of a channel starts with: the channel as the request source, the
     * app's source id and the personalised parameter json. Callers overwrite single fields
     * afterwards.
     */
    public static void initAdsInput(AdsInput input, String channel) {
        if (input == null) {
            return;
        }
        if (!TextUtils.isEmpty(channel)) {
            input.source = channel;
        }
        input.fromId = AdSourceUtils.getFromId();
        input.parameterJson = SmallVideoSettings.getInstance().getParameterJson();
    }

    /**
     * Fields every ad request of a scene shares: the scene key as the extended scene (kept when
     * the key is empty), the app's source id and the personalised parameter json.
     */
    public static void fillAdsInput(AdsInput input, String scene) {
        if (input == null) {
            return;
        }
        if (!TextUtils.isEmpty(scene)) {
            input.extScene = scene;
        }
        input.fromId = AdSourceUtils.getFromId();
        input.parameterJson = SmallVideoSettings.getInstance().getParameterJson();
    }
}
