/*
 * Static helpers for the UGC SDK small-video pages: a clamped percentage, checks on pageFrom
 * codes, a check for the detail activity, and a scene-based config refresh. refreshConfigForScene
 * asks UgcConfigManager whether the scene needs new config and, if so, resets playback tracking
 * and starts several config fetches.
 */
package com.quadedor.vv.small.ugcsdk;

import android.content.Context;
import android.text.TextUtils;

import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.config.AdsConfigFetcher;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.PlayerTracker;
import com.quadedor.vv.online.config.HotRankTabFetcher;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.config.UgcGrayConfigFetcher;
import com.quadedor.vv.small.survey.SurveyDataManager;

/**
 * @dess Ugc Sdk工具类
 */
public class UgcSdkUtils {

    /**
     * Returns b as a whole percentage of a, using integer division and clamping to 0..100; a of 0
     * returns 0. For example, a=200 and b=50 give 25, b=300 gives 150, which clamps to 100, and a
     * negative b gives 0.
     */
    public static long percentOf(long a, long b) {
        if (a == 0) {
            return 0;
        }
        long result = (b * 100) / a;
        result = Math.max(result, 0);
        result = Math.min(result, 100);
        return result;
    }

    public static boolean isPageFrom114Or115(int pageFrom) {
        return 114 == pageFrom
                || 115 == pageFrom;
    }

    public static boolean isPageFrom117Or118(int pageFrom) {
        return 117 == pageFrom
                || 118 == pageFrom;
    }

    /**
     * Codes 121 and 109 are always partner pages. Code 100 also needs a browserCardParam with
     * recType 4 or 29 and a partnerSource whose text is "99". Any other code, or a null param,
     * returns false.
     */
    public static boolean isPartnerCardPage(FragmentParam fragmentParam) {
        if (fragmentParam == null) {
            return false;
        }
        if (fragmentParam.pageFrom == 121) {
            return true;
        }
        if (fragmentParam.pageFrom == 109) {
            return true;
        }
        if (fragmentParam.pageFrom == 100) {
            BrowserExtraParam param = fragmentParam.browserCardParam;
            if (param == null) {
                return false;
            }
            int recType = param.recType;
            if (recType == 4 || recType == 29) {
                return TextUtils.equals(String.valueOf(param.partnerSource), "99");
            }
            return false;
        }
        return false;
    }

    public static boolean isPageFrom600Or601(int pageFrom) {
        return 600 == pageFrom
                || 601 == pageFrom;
    }

    public static boolean isPageFrom639(int pocketPage) {
        return 639 == pocketPage;
    }

    /**
     * All three conditions must hold: a non-null context, isDetail true and a
     * UgcSdkSmallMainDetailActivity context.
     */
    public static boolean isDetailActivityContext(Context context, boolean isDetail) {
        if (context == null) {
            return false;
        }
        if (!isDetail) {
            return false;
        }

        if (!(context instanceof UgcSdkSmallMainDetailActivity)) {
            return false;
        }
        return true;
    }

    /** Asks for the config of the scene (same as refreshConfigForScene). */
    public static void requestConfig(ConfigRequestScene scene) {
        refreshConfigForScene(scene);
    }

    /**
     * Each scene asks its own UgcConfigManager check; any other scene leaves isNeedRefresh false
     * and nothing happens.
     */
    public static void refreshConfigForScene(ConfigRequestScene pConfigRequestScene) {
        boolean isNeedRefresh = false;
        switch (pConfigRequestScene) {
            case PLAY_VIDEO:
                isNeedRefresh = UgcConfigManager.getInstance().shouldRequestConfig();
                break;
            case ENTER_NEWS_LIST:
                isNeedRefresh = UgcConfigManager.getInstance().shouldRequestMirafenConfig();
                break;
            default:
                break;
        }
        if (isNeedRefresh) {
            // Playback cache and tracking are cleared before the gray-strategy, hot-rank, ad and
            // questionnaire configs are fetched again.
            PlayerTracker.clearPlaybackCache();
            PlayerTracker.resetTracking();
            UgcGrayConfigFetcher.fetchGrayStrategyConfig();
            HotRankTabFetcher.fetchConfig();
            AdsConfigFetcher.fetchAdConfig();
            AdConfigManager.getInstance().reset();
            SurveyDataManager.getInstance().fetchQuestionnaires();
        }
    }

    public enum ConfigRequestScene {
        PLAY_VIDEO,
        ENTER_NEWS_LIST
    }
}
