/*
 * Configuration data object: display timings, a name, an AbTest block of server-driven switches,
 * and a free-form string map. Each field starts at a default, so a parser that leaves missing keys
 * untouched keeps these defaults. The static String constants are key names kept alongside the
 * numeric defaults.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;

@Keep
@SuppressFBWarnings({"UUF_UNUSED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class AdsConfigOutput {

    // Defaults copied into the instance fields below and into AbTest; for example,
    // START_PLAY_SMALLEST_TIME_OUT (3000) becomes kxkRecommendCacheTimeSmallest.
    public static final int DEFAULT_BARRAGE_SHOW_TIME = 1;
    public static final int DEFAULT_DOWNLOAD_BTN_SHOW_TIME = 1;
    public static final int DEFAULT_DOWN_LOAD_BTN_FILL_TIME = 3;
    public static final int DEFAULT_FLOAT_VIEW_SHOW_TIME = 5;
    public static final int DEFAULT_FULL_SCREEN_POSTERIOR_AD_COUNTDOWN = 30;
    public static final int DEFAULT_FULL_SCREEN_ENDING_CARD_COUNTDOWN = 3;
    public static final int DEFAULT_EDNING_CARD_COUNTDOWN = 5;
    public static final int DEFAULT_IMAGE_AD_TIME = 10;
    public static final int DEFAULT_LIGHT_INTERACTION_SHOW_TIME = 4;
    public static final int START_PLAY_SMALLEST_TIME_OUT = 3000;
    public static final String KEY_FULL_SCREEN_POSTERIOR_AD_COUNT_DOWN = "fullScreenPosteriorAdCountdown";
    public static final String KEY_FULL_SCREEN_IMAGE_AD_PLAY_TIME = "fullScreenImageAdPlayTime";
    public static final String KEY_FULL_SCREEN_ENDING_CARD_PLAY_TIME = "fullScreenEndingCardPlayTime";
    public static final String OTHER_INDUSTRY_BUTTON_COPY_WRITER = "otherIndustryButtonCopywriter";
    public static final String OTHER_INDUSTRY_AD_NAME = "otherIndustryAdName";
    public static final String NATIVE_FILMS_INDUSTRY_BUTTON_COPY_WRITER = "filmsIndustryButtonCopywriter";
    public static final String NATIVE_FILMS_INDUSTRY_AD_NAME = "filmsIndustryAdName";

    public int barrageShowTime = DEFAULT_BARRAGE_SHOW_TIME;
    public int downloadBtnShowTime = DEFAULT_DOWNLOAD_BTN_SHOW_TIME;
    public int downloadBtnFillTime = DEFAULT_DOWN_LOAD_BTN_FILL_TIME;
    public int floatViewShowTime = DEFAULT_FLOAT_VIEW_SHOW_TIME;
    public int imageAdPlayTime = DEFAULT_IMAGE_AD_TIME;
    // Takes 5 from DEFAULT_EDNING_CARD_COUNTDOWN, not the full-screen ending-card default of 3.
    public int endingCardPlayTime = DEFAULT_EDNING_CARD_COUNTDOWN;
    public String pName;
    // Has no initializer, unlike configMap, so it stays null until assigned and must be checked
    // before any flag inside it is read.
    public AbTest abtest;
    // Starts as an empty HashMap rather than null, so lookups on a fresh object return null values
    // instead of throwing.
    public Map<String, String> configMap = new HashMap<>();

    @Keep
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public static class AbTest {
        public int isOpenIndividuationPage = 1;
        public int isOpenSlideTipShow = 0;
        public int rcmdReply;
        public int isUseAutoActivation = 0;
        public int supportAggregateAdFlag = 0;
        public int fixRecTypeDefault = 1;
        public int copyFileSwitch = 1;
        public int isShowSixElements = 0;
        public int isMirafenSupportNativeAd = 0;

        /**
         * These are boxed Integer fields, unlike the int fields, so they can hold null if a parser
         * writes null. Unboxing such a value into an int throws NullPointerException.
         */
        public Integer mirafenNativeAdExpandTime = 3;
        public Integer mirafenNativeAdFillingTime = 5;
        public Integer mirafenNativeAdShowCardTime = -10;

        public int showSdkRisingHot;
        public int supportSdkAiHotRank;

        public int isSupportPlayable = 0;

        /**
         * Defaults to 4 via DEFAULT_LIGHT_INTERACTION_SHOW_TIME.
         */
        public int lightInteractionShowTime = DEFAULT_LIGHT_INTERACTION_SHOW_TIME;
        public int kxkNotPlayedRecommendCache = 1;
        public int kxkPlayCartonRecommendCache = 1;
        public int kxkRecommendCacheUseShareCache = 1;
        /**
         * Defaults to 3000 via START_PLAY_SMALLEST_TIME_OUT.
         */
        public int kxkRecommendCacheTimeSmallest = START_PLAY_SMALLEST_TIME_OUT;

        public int isSupportNativeAd = 0;

        public Integer nativeAdExpandTime = 3;
        public Integer nativeAdFillingTime = 5;
        /**
         * Same defaults as the mirafen trio above: 3, 5 and -10.
         */
        public Integer nativeAdShowCardTime = -10;
        public int isSupportFullScreenPosteriorAd = 0;
        public int isSupportFullScreenStreamAd = 0;

        public int supportFillFailedInsertOptimization = 0;

        public int couponShowTime = 1;
        public int couponCardShowTime = 3;
        public int couponAdFrequency = 0;

        //前贴抗抖动范围
        public int dynamicBufferRange = 0;

        public int isNewNativeAdStyle = 0; //前贴新信息流广告样式

        public int isNewImmersiveNativeAdStyle = 0; //前贴沉浸式新信息流广告样式

        /**
         * String fields in this block, including adAnchorConfig and the mix-bean fields below,
         * default to null when not set.
         */
        public String adAnchorConfig;
        public int supportAdAnchor;

        public int biddingAdDuplicateExpose = 1; //bidding广告曝光上报

        public int isMagazineNewNativeAdStyle = 0; //杂志页信息流

        public int needReportAdClickArea = 1;

        public int isForbidFullRegisterView;

        //直播信息流
        public int isNativeSupportLive = 0;

        //搜索广告
        public int searchAdHeight;
        /**
         * Along with searchAdHeight and searchAdBottomFont, this has no initializer and so
         * defaults to 0.
         */
        public int searchAdTopFont;
        public int searchAdBottomFont;

        /**
         * 天气首页集合返回原生广告混排 单个 bean 数据
         */
        public String weatherHomeNativeAdMixBean;

        public String weatherHomeNormalAdMixBean;

        public String normaAdMixBean;

        public String nativeAdMixBean;

        public String kxkAdPromoteConfig;

        public int kxkCacheLogFile;
    }

}
