/*
 * Decides whether an ad goes through the immersive ad SDK and routes clicks to that SDK's jump
 * utility. isAdEnabledForItem checks for a null item, a bidding ad and jump type 0 from
 * StrategyConfigManager. canShowAd also requires mode five, then adds download-style and adStyle
 * checks. The click methods forward to ImmersiveJumpUtil, and ad clicks pass the dismiss callback
 * only in mode three.
 */
package app.ad.config;

import android.content.Context;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;

import java.util.HashMap;

/**
 * @apiNote 沉浸式广告
 **/
public class ImmersiveAdHelper {

    /**
     * 判断是否应该加载沉浸式广告SDK
     * @param item 广告
     * @return 是否应该加载沉浸式广告SDK，true表示应该加载
     */
    public static boolean canShowAd(KNAdsItem item) {
        // The mode is checked first, so outside mode five the item is not looked at.
        boolean isModeFive = ModeFlags.isModeFive();
        if (!isModeFive) {
            return false;
        }

        if (item == null) {
            return false;
        }

        // 如果是bidding广告则不应该使用mode5
        if (item.biddingAd == 1) {
            return false;
        }

        // 直接下载样式的下载类广告不使用
        if (item.isDownloadStyleAd() && item.dldStyle == 1) {
            return false;
        }

        // 跳转类型为0时不使用
        int jumpType = StrategyConfigManager.getInstance().getImmersiveJumpType(item);
        if (jumpType == 0) {
            return false;
        }

        int adStyle = item.adStyle;
        // Only styles 1, 2 and 5 pass; e.g. adStyle 3 returns false even when every earlier check
        // passed.
        return (adStyle == 1
                || adStyle == 2
                || adStyle == 5);
    }

    /**
     * 判断是否应该加载沉浸式广告SDK
     * @param item 广告
     * @return 是否应该加载沉浸式广告SDK，true表示应该加载，
     */
    public static boolean isAdEnabledForItem(KNAdsItem item) {
        // Unlike canShowAd, this ignores the mode, the download style and adStyle.
        if (item == null) {
            return false;
        }

        // 如果是bidding广告则不应该使用mode5
        if (item.biddingAd == 1) {
            return false;
        }

        // 跳转类型为0时不使用
        int jumpType = StrategyConfigManager.getInstance().getImmersiveJumpType(item);
        if (jumpType == 0) {
            return false;
        }

        return true;
    }

    /**
     * 用户点击广告处理
     * @param context   上下文对象
     * @param nextUrl   click的落地页
     * @param extParam  透传参数
     */
    public static void dealAdClick(Context context, String nextUrl,
                                   IActionDismiss actionDismiss, String extParam) {
        HashMap<String, String> params = new HashMap<String, String>();
        // extParam is stored as given, even when null, under news_ext_param.
        params.put("news_ext_param", extParam);
        if (ModeFlags.isModeThree()) {
            ImmersiveJumpUtil.dealAdClick(context, nextUrl, null, actionDismiss, null, params);
        } else {
            ImmersiveJumpUtil.dealAdClick(context, nextUrl, null, null, null, params);
        }
    }

    /**
     * 用户点击广告按钮处理
     * @param context   上下文对象
     * @param nextUrl   点击按钮的落地页
     */
    public static void dealButtonClick(Context context, String nextUrl, IActionDismiss actionDismiss) {
        // The dismiss callback is passed here in every mode, unlike in dealAdClick.
        ImmersiveJumpUtil.dealButtonClick(context, nextUrl, null, actionDismiss, null);
    }
}
