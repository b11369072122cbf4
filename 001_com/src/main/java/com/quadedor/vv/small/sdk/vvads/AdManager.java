package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.net.input.AdMaterialRequest;
import com.quadedor.vv.online.net.input.AdPlayInfo;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.small.SmallVideoSettings;

import java.util.ArrayList;
import java.util.List;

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

    /** Whether the video type is an ad (types 3, 6 and 57, as isAdTypeEnabled). */
    public boolean isAdVideo(int type) {
        return isAdTypeEnabled(type);
    }

    /** Type 57 is the image-set ad of the list (the ad type besides the video ad 3 and the insert card 6). */
    public boolean isImageSetType(int type) {
        return type == 57;
    }

    /** An image-set ad is an ad with no video to play (see isImageAd). */
    public boolean isImageSetAd(AdsItem ad) {
        return isImageAd(ad);
    }

    /** An ad with no video to play (or no ad) has nothing to preload. */
    public boolean shouldSkipPreload(AdsItem ad) {
        return ad == null || isImageAd(ad);
    }

    /**
     * A feed-style ad plays a video in the list like the videos around it; an ad with no video
     * (an image or banner ad, see isImageAd) is not one.
     */
    public boolean isFeedAd(AdsItem ad) {
        return ad != null && !isImageAd(ad);
    }

    /** An item carries ad data to show. */
    public boolean isAdEnabled(AdsItem ad) {
        return ad != null;
    }

    /**
     * An ad whose duration is given in milliseconds: an image ad, whose duration is its show
     * time (a video ad's duration is its video length in seconds).
     */
    public boolean isMillisDurationAd(AdsItem ad) {
        return isImageAd(ad);
    }

    private static volatile int sPageFrom;

    /** The page (page from) the feed ads are requested for. */
    public static void setPageFrom(int pageFrom) {
        sPageFrom = pageFrom;
    }

    public static int getPageFrom() {
        return sPageFrom;
    }

    /** Type 6 is the ad card inserted between the videos (插播卡). */
    public boolean isInsertAdType(int type) {
        return type == 6;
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

    /** How many of the last placed ads a mix ad request reports. */
    private static final int MAX_LAST_AD_POSITIONS = 10;
    /** Pages at which the last ads were placed, oldest first. */
    private static final List<Integer> sLastAdPositions = new ArrayList<>();

    /**
     * Records that an ad (a fetched or a backup one) was placed for the page at the position, so
     * the next mix ad request can report where the last ads went.
     */
    public static void addAdItem(int position, List<?> items, AdsItem ad) {
        if (ad == null) {
            return;
        }
        synchronized (sLastAdPositions) {
            sLastAdPositions.add(position);
            while (sLastAdPositions.size() > MAX_LAST_AD_POSITIONS) {
                sLastAdPositions.remove(0);
            }
        }
    }

    /**
     * A new recommend list request of a tab starts: the positions of the last ads belong to the
     * list it replaces, so they are forgotten.
     */
    public static void onRequestStart(int tabPosition) {
        synchronized (sLastAdPositions) {
            sLastAdPositions.clear();
        }
    }

    /**
     * Fills a mix ad request made while the page at currentPosition shows: the export material
     * request (sent as json) with the play counters, the first page an ad may take, the pages of
     * the last ads, the page id as location, the app's source id and the personalised parameter
     * json.
     */
    public static void prepareAdsInput(AdsInput input, String pageId, int currentPosition,
            List<?> items, AdPlayInfo adPlayInfo, int firstTopIndex) {
        if (input == null) {
            return;
        }
        AdMaterialRequest material = new AdMaterialRequest();
        material.adPlayInfo = adPlayInfo != null ? adPlayInfo.clone() : null;
        material.topIndex = firstTopIndex;
        material.location = pageId;
        material.fromId = AdSourceUtils.getFromId();
        material.parameterJson = SmallVideoSettings.getInstance().getParameterJson();
        material.firstAccessTime = input.firstAccessTime;
        material.pushScene = input.pushScene;
        synchronized (sLastAdPositions) {
            material.lastContentPosition = new ArrayList<>(sLastAdPositions);
        }
        input.exportAdMaterialRequest = JsonUtils.encode(material);
    }
}
