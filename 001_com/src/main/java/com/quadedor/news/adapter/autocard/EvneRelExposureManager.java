/*
 * Decides whether a brand carousel card, whose entry is type 4, may be requested, and keeps a
 * daily exposure count for each scene in shared preferences. The count and its timestamp are
 * stored under keys made by putting the scene in front of fixed suffixes. getValidExposeCount
 * accepts a count only if its timestamp is today and otherwise resets it. shouldShowEvneRel
 * compares that count with the configured cap. The view holder raises the count through
 * updateExposeRecord after each ad exposure, and that method writes on a background thread. One
 * instance is created lazily through a holder class.
 */
package com.quadedor.news.adapter.autocard;

import app.log4.LogUtil2;

import com.quadedor.news.ad.config.KNBrandAConfigOutput;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.CarouselCard;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DateUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.List;

public class EvneRelExposureManager {
    private EvneRelExposureManager() {
    }

    /**
     * A missing key reads as 0, the same as a fresh scene.
     */
    private int getExposeCount(String scene) {
        return SpUtils.getInt2(scene + "kn_brand_ad_expose_count", 0);
    }

    private long getExposeTime(String scene) {
        return SpUtils.getLong2(scene + "kn_brand_ad_expose_time", 0);
    }

    /**
     * Scans the list in order and returns a type for the first item that is a type 5 video whose
     * carousel has a type 4 first entry. That type is CARD_TYPE_BRAND when the carousel has more
     * than one entry and CARD_TYPE_BRAND_SINGLE_NEW when it has exactly one. Items that fail any
     * check are skipped. A null or empty list, or a list with no match, gives CARD_TYPE_NONE.
     */
    public int getEvneRelCardType(List<KNNewsBaseViewInfo> dataList) {
        if (CollectionUtils.isCollectionEmpty(dataList)) {
            return AutoCardConstants.CARD_TYPE_NONE;
        }
        for (KNNewsBaseViewInfo data : dataList) {
            if (data != null && data.itemType == 5) {
                KNVideo onlineVideo = data.onlineVideo;
                if (onlineVideo == null) {
                    continue;
                }
                CarouselCard carouselCard = onlineVideo.carouselCard;
                if (carouselCard != null && !CollectionUtils.isCollectionEmpty(carouselCard.carouselInfoList)) {
                    if (carouselCard.carouselInfoList.size() > 1) {
                        CarouselInfoBO carouselInfoBO = carouselCard.carouselInfoList.get(0);
                        if (carouselInfoBO == null || carouselInfoBO.type != 4) {
                            continue;
                        }
                        return AutoCardConstants.CARD_TYPE_BRAND;
                    } else if (carouselCard.carouselInfoList.size() == 1) {
                        //品牌广告，发现品牌广告卡为单子卡模式
                        CarouselInfoBO carouselInfoBO = carouselCard.carouselInfoList.get(0);
                        if (carouselInfoBO == null || carouselInfoBO.type != 4) {
                            continue;
                        }
                        return AutoCardConstants.CARD_TYPE_BRAND_SINGLE_NEW;
                    }
                }
            }
        }
        return AutoCardConstants.CARD_TYPE_NONE;
    }

    /**
     * A count from an earlier day, or one with no timestamp, is dropped: the stored record is
     * reset to zero and 0 is returned. For example, a count of 3 stamped yesterday yields 0, while
     * the same count stamped this morning yields 3.
     */
    public int getValidExposeCount(String scene) {
        int exposeCount = getExposeCount(scene);
        long exposeTime = getExposeTime(scene);
        if (exposeTime > 0 && DateUtils2.isToday(exposeTime)) {
            return exposeCount;
        } else {
            updateExposeRecord(scene, 0, 0);
        }
        return 0;
    }

    /**
     * Unlike getEvneRelCardType, only a carousel with exactly one entry counts here; a multi-entry
     * carousel returns false even when its first entry is type 4.
     */
    public boolean isEvneRelCard(KNNewsBaseViewInfo info) {
        if (info == null) {
            return false;
        }
        if (info.itemType != 5) {
            return false;
        }
        KNVideo onlineVideo = info.onlineVideo;
        if (onlineVideo == null) {
            return false;
        }
        CarouselCard carouselCard = onlineVideo.carouselCard;
        if (carouselCard == null) {
            return false;
        }
        if (CollectionUtils.isCollectionEmpty(carouselCard.carouselInfoList)) {
            return false;
        }
        if (carouselCard.carouselInfoList.size() > 1) {
            //非品牌广告
            return false;
        }
        CarouselInfoBO carouselInfoBO = carouselCard.carouselInfoList.get(0);
        if (carouselInfoBO == null) {
            return false;
        }
        return carouselInfoBO.type == 4;
    }

    /**
     * A null config or a cap of 0 turns the card off. Otherwise the card passes while today's
     * count is below the cap: with a cap of 2, a count of 1 passes and a count of 2 fails. The
     * strategy switch has the final say.
     */
    public boolean shouldShowEvneRel(KNBrandAConfigOutput brandConfigOutput) {
        if (brandConfigOutput == null) {
            return false;
        }
        if (brandConfigOutput.evneRelExposureTimes == 0) {
            return false;
        }
        int exposeCount = getValidExposeCount(brandConfigOutput.scene);
        if (exposeCount >= brandConfigOutput.evneRelExposureTimes) {
            return false;
        }
        return StrategyConfigManager.getInstance().isKnRequestEvneRel();
    }

    public static EvneRelExposureManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The write runs on a background thread, so this returns before the values are stored. The
     * stored timestamp is what later makes getValidExposeCount keep or reset the count.
     */
    public void updateExposeRecord(String scene, int adExposeCount, long exposeMills) {
        LogUtil2.debug("KNAutoCardEvneRelManager", "updateEvneRelExpose count:" + adExposeCount + " exposeMills:" + exposeMills);
        ThreadUtils2.runInBackground(() -> saveExposeRecord(scene, adExposeCount, exposeMills));
    }

    private static void saveExposeRecord(String scene, int adExposeCount, long exposeMills) {
        SpUtils.putInt(scene + "kn_brand_ad_expose_count", adExposeCount);
        SpUtils.putLong(scene + "kn_brand_ad_expose_time", exposeMills);
    }


    /**
     * The instance is built when getInstance first loads this class, and class loading makes that
     * one-time creation thread-safe.
     */
    private static class SingletonHolder {
        private static final EvneRelExposureManager instance = new EvneRelExposureManager();

        static EvneRelExposureManager getInstance() {
            return instance;
        }
    }
}
