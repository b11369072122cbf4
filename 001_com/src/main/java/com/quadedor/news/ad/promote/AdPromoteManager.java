/*
 * Decides whether ad items get the swipe-promotion overlay by combining a JSON config from
 * StrategyConfigManager with a per-day show counter kept through SpUtils. loadConfig copies the
 * parsed config into fields, and the getters substitute defaults where a field is zero.
 * shouldShowPromote and canShowPromote both go through hasRemainingShows, which runs
 * checkDailyReset first so each new day starts from zero, and recordShow increments the same
 * counter. inflateSlideView inflates the overlay from a ViewStub only when canShowPromote passes.
 */
package com.quadedor.news.ad.promote;

import android.view.View;
import android.view.ViewStub;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.DateUtils2;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.bundle.R;

import app.ad.config.AdItemHelper;

/**
 * 控制广告滑动推广视图展示的单例：读取下发配置，并统计当日展示次数。
 */
public class AdPromoteManager {

    /**
     * Assigned once under the class lock in getInstance; volatile lets the unlocked first check
     * see a fully constructed instance.
     */
    private static volatile AdPromoteManager instance;

    private boolean enabled;//AB实验开关
    private int minSlideAngle;//最小滑动角度，默认-45
    private int maxSlideAngle;//最大滑动角度，默认45
    private int dailyShowTimes;//单天最大展示次数
    private int slideAnimTimes;//每次展示上滑动画的次数

    private AdPromoteManager() {
    }

    public static AdPromoteManager getInstance() {
        if (instance == null) {
            synchronized (AdPromoteManager.class) {
                if (instance == null) {
                    instance = new AdPromoteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Until this runs with a parsable config, every field stays false or zero, so isEnabled
     * returns false. A null parse result leaves earlier values untouched. Zero angles or counts
     * are stored as they are and replaced by the getters' defaults.
     */
    public void loadConfig() {
        KNAdPromoteConfig societyConfig = JsonUtils2.fromJsonClass(StrategyConfigManager.getInstance().getAdDoublePromoteConfig(), KNAdPromoteConfig.class);
        if (societyConfig != null) {
            this.enabled = 1 == societyConfig.abSwitch;
            int min = societyConfig.miniSlideAngle;
            // Only the lower bound is checked here: -120 becomes -45, while -60 is kept.
            if (min < -90) {
                min = -45;
            }
            this.minSlideAngle = min;
            int max = societyConfig.maxSlideAngle;
            // Mirror of the minimum check: 120 becomes 45, while 60 is kept.
            if (max > 90) {
                max = 45;
            }
            this.maxSlideAngle = max;
            this.dailyShowTimes = societyConfig.dailyShowTimes;
            this.slideAnimTimes = societyConfig.slideAnimTimes;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getMinSlideAngle() {
        return this.minSlideAngle == 0 ? -45 : this.minSlideAngle;
    }

    public int getMaxSlideAngle() {
        return this.maxSlideAngle == 0 ? 45 : this.maxSlideAngle;
    }

    public int getDailyShowTimes() {
        // A zero (unset) limit means 3 shows per day.
        return this.dailyShowTimes == 0 ? 3 : this.dailyShowTimes;
    }

    /**
     * 判断该广告是否满足展示滑动推广的条件
     */
    public boolean shouldShowPromote(KNAdsItem adsItem) {
        // Only ads whose industry style has atmosphereId 4 qualify. An ad that the slide view has
        // already marked isPromoteShowed is rejected, so the same item is not offered again.
        if (adsItem == null
                || adsItem.industryStyle == null
                || adsItem.industryStyle.atmosphereId != 4) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        if (adsItem.isPromoteShowed) {
            return false;
        }
        if (!hasRemainingShows()) {
            return false;
        }
        // The result of getSponsorSourceName is negated, so the promotion passes only when it
        // returns false.
        return !AdItemHelper.getSponsorSourceName(adsItem);
    }

    /**
     * 仅校验开关与当日剩余展示次数
     */
    public boolean canShowPromote() {
        if (!isEnabled()) {
            return false;
        }
        if (!hasRemainingShows()) {
            return false;
        }
        return true;
    }

    private static final String KEY_LAST_SLIDE_SHOW_DATE = "key_kn_ad_last_slide_show_date";
    private static final String KEY_SLIDE_SHOW_COUNT = "key_kn_ad_slide_show_count";

    /**
     * Example with the default limit of 3: a stored count of 2 gives 2 < 3, which is true; after
     * recordShow raises it to 3 this is false until the next day's reset.
     */
    private boolean hasRemainingShows() {
        checkDailyReset();
        return SpUtils.getInt2(KEY_SLIDE_SHOW_COUNT, 0) < getDailyShowTimes();
    }

    /**
     * 每次展示进行递增
     */
    public void recordShow() {
        // The reset runs first so that the first show of a new day counts from 0 instead of adding
        // onto the previous day's count.
        checkDailyReset();
        SpUtils.putInt(KEY_SLIDE_SHOW_COUNT, SpUtils.getInt2(KEY_SLIDE_SHOW_COUNT, 0) + 1);
    }

    /**
     * Checks the stored timestamp with DateUtils2.isToday. On a new day it stores the current time
     * and zeros the count, so the count belongs to the day whose timestamp is stored.
     */
    private void checkDailyReset() {
        long lastDate = SpUtils.getLong2(KEY_LAST_SLIDE_SHOW_DATE, 0L);
        long now = System.currentTimeMillis();
        if (!DateUtils2.isToday(lastDate)) {
            SpUtils.putLong(KEY_LAST_SLIDE_SHOW_DATE, now);
            SpUtils.putInt(KEY_SLIDE_SHOW_COUNT, 0);
        }
    }

    /**
     * Returns null when the gate fails, when itemView is null, when the item layout has no stub
     * with this id, or when the inflated root is not a KNAdPromoteSlideView.
     */
    public KNAdPromoteSlideView inflateSlideView(View itemView) {
        if (!canShowPromote()) {
            return null;
        }
        if (itemView == null) {
            return null;
        }
        ViewStub stub = itemView.findViewById(R.id.kn_ad_promote_slide_view_container);
        View inflated = stub != null ? stub.inflate() : null;
        if (inflated instanceof KNAdPromoteSlideView) {
            return (KNAdPromoteSlideView) inflated;
        }
        return null;
    }

    public int getRemainingSlideAnimTimes() {
        // The configured count minus the first play, used as a Lottie repeat count. For example, 3
        // gives 2 repeats, and a zero or negative config falls back to 2.
        return slideAnimTimes > 0 ? slideAnimTimes - 1 : 2;
    }

}
