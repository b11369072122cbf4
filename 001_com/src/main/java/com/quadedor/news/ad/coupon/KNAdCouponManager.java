/*
 * Decides whether a coupon ad may be shown, using a per-day set of ad keys kept in
 * SharedPreferences-backed storage through SpUtils. The singleton loads the saved record as JSON
 * and drops it if it was not created today. Both public methods first replace the record if the
 * day has changed. isCanShowCoupon accepts only responses that have a coupon of type 26 or 22 and
 * that pass the frequency check. recordShownCoupon adds the ad's key and writes the whole record
 * back to storage.
 */
package com.quadedor.news.ad.coupon;

import com.quadedor.news.base.ad.AdItemUtils;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import app.log4.LogUtil2;

/**
 * @Description : 广告卡券管理类，用于判断当前卡券能不能展示
 *
 * 按天记录已展示的卡券，已展示过的卡券可继续展示，
 * 新卡券仅在当日已展示数量小于频控阈值时展示
 */
public class KNAdCouponManager {

    // 当日已展示卡券记录
    private ShownCouponRecord couponRecord = null;

    private KNAdCouponManager() {
        // 读取已展示卡券广告信息
        String couponAdStr = SpUtils.getString2("key_kn_is_showed_coupon_ad", null);
        if (StringUtils2.isEmpty(couponAdStr)) {
            couponRecord = new ShownCouponRecord();
        } else {
            couponRecord =
                    JsonUtils2.fromJsonClass(couponAdStr, ShownCouponRecord.class);
        }
        // 跨天记录清空
        if (couponRecord == null || !couponRecord.isCreatedToday()) {
            couponRecord = new ShownCouponRecord();
        }
    }

    /**
     * The field is volatile so that the double-checked locking in getInstance never exposes an
     * instance that is only partly built.
     */
    private static volatile KNAdCouponManager instance;

    public static KNAdCouponManager getInstance() {
        if (instance == null) {
            synchronized (KNAdCouponManager.class) {
                if (instance == null) {
                    instance = new KNAdCouponManager();
                }
            }
        }
        return instance;
    }

    /**
     * 记录当前已展示的新的卡券广告
     * @param contentAd 广告信息
     */
    public void recordShownCoupon(KNAdsItem contentAd) {
        // Replacing a stale record before adding means the first coupon shown on a new day starts
        // a new set. The new record is saved only by the addShownAd call that follows.
        resetRecordIfStale();
        couponRecord.addShownAd(contentAd);
    }

    private void resetRecordIfStale() {
        if (couponRecord == null || !couponRecord.isCreatedToday()) {
            couponRecord = new ShownCouponRecord();
        }
    }

    /**
     * 需要满足两个条件之一才能在列表页展示
     * 1.如果该卡片不是已展示过的，已展示卡券卡片数需小于频控阈值
     * 2.已展示过的，可以继续展示
     */
    public boolean isCanShowCoupon(KNAdsItem contentAd, NativeResponseCoupon responseV2) {
        if (responseV2 == null) {
            LogUtil2.info("KNAdCouponManager", " isCanShowCoupon responseV2 is null!");
            return false;
        }
        LogUtil2.debug("KNAdCouponManager", " isCanShowCoupon hasCoupon: " + responseV2.hasCoupon()
                + "   getCouponType: " + responseV2.getCouponType());
        resetRecordIfStale();
        // Every condition must hold: the response has a coupon, its type is 26 or 22, and the
        // frequency check passes. A null contentAd fails the frequency check.
        return responseV2.hasCoupon() && (responseV2.getCouponType() == 26
                || responseV2.getCouponType() == 22)
                && couponRecord != null
                && couponRecord.isCanShowByFrequency(contentAd);
    }

    /**
     * Instances are converted to and from JSON by JsonUtils2, so these two fields make up the
     * stored format.
     */
    public static class ShownCouponRecord {
        private final Date createTime;
        private final HashSet<String> showedAdLabels; // 已展示的卡片标记

        public ShownCouponRecord() {
            createTime = Calendar.getInstance().getTime();
            // 已展示的卡片标记
            showedAdLabels = new HashSet<>();
        }

        /**
         * 记录当前已展示的新的卡券广告
         * @param contentAd 广告信息
         */
        public void addShownAd(KNAdsItem contentAd) {
            if (this.showedAdLabels == null) {
                return;
            }
            // Adding a key that is already in the set leaves it unchanged, but the whole record is
            // still written back to storage.
            this.showedAdLabels.add(AdItemUtils.getAdKey(contentAd));
            SpUtils.putString("key_kn_is_showed_coupon_ad", JsonUtils2.toJson(this));
        }

        /**
         * 根据频控判断当前是否可展示卡券广告
         * @param contentAd 卡券广告
         * @return true可展示，false不可展示
         */
        public boolean isCanShowByFrequency(KNAdsItem contentAd) {
            if (contentAd == null) {
                return false;
            }
            if (this.showedAdLabels == null) {
                return false;
            }
            LogUtil2.info("KNAdCouponManager",
                    " isCanShowCouponByFrequency getAdUniqueLabel: " + AdItemUtils.getAdKey(contentAd)
                    + "  showedAdS.size(): " + showedAdLabels.size()
                    + "   getCouponAdFrequency: " + StrategyConfigManager.getInstance().getCouponAdFrequency());
            // Say the frequency is 3. With stored keys {a,b,c}, ad a returns true and a new ad d
            // returns false. With {a,b}, d returns true.
            return showedAdLabels.contains(AdItemUtils.getAdKey(contentAd))
                    || showedAdLabels.size() < StrategyConfigManager.getInstance().getCouponAdFrequency();
        }

        /**
         * Compares year, month and day in the default time zone, so a record created just before
         * midnight counts as stale right after it.
         */
        public boolean isCreatedToday() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(createTime);

            Calendar nowCal = Calendar.getInstance();
            return cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
                    && cal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
                    && cal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH);
        }
    }
}
