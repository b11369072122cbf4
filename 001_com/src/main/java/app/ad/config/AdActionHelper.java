/*
 * Turns an ad item into the objects other code consumes: a report holder with the report point
 * fields, and a download description built from the ad's app info. Both button-text methods read
 * only the first entry of flowButtons. getButtonText adds a localized fallback on top of
 * getFlowButtonText, while buildAppDownloadParams stores the raw first-button text, which may be
 * null.
 */
package app.ad.config;

import android.text.TextUtils;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.bundle.R;

import java.util.List;

import app.store.AdItemData;
import app.store.AdItemHolder;

/**
 * @apiNote 广告服务
 **/
public class AdActionHelper {

    /**
     * 包装上报点信息
     * @param ads AdItem
     * @param count 上报点
     * @param label 上报点
     * @param enable 是否需要上报
     * @return AdItemHolder
     */
    public static AdItemHolder buildReportParams(KNAdsItem ads, int count,
                                                 String label, boolean enable) {
        // Copies the arguments as given with no checks, so a null ad or label goes into the holder
        // unchanged.
        AdItemHolder holder = new AdItemHolder();
        holder.enabled = enable;
        holder.count = count;
        holder.label = label;
        holder.adItem = ads;
        return holder;
    }

    /**
     * 获取信息流按钮文案
     * @param ad 广告
     * @return 第一个按钮的文案，没有则为null
     */
    public static String getFlowButtonText(KNAdsItem ad) {
        String buttonText = null;
        // Only index 0 is read; a null list, an empty list or a null first entry all give null.
        if (ad != null && ad.flowButtons != null && ad.flowButtons.size() > 0) {
            if (ad.flowButtons.get(0) != null) {
                buttonText = ad.flowButtons.get(0).text;
            }
        }

        return buttonText;
    }

    /**
     * 包装安装信息
     * @param ads AdItem
     * @return AdItemData
     */
    public static AdItemData buildAppDownloadParams(KNAdsItem ads, String from) {
        // Returns null instead of a partial record when there is no app info, so callers must
        // check the result.
        if (ads == null || ads.appInfo == null) {
            return null;
        }
        AdItemData data = new AdItemData();
        data.appName = ads.appInfo.name;
        data.downloadUrl = ads.appInfo.downloadUrl;
        data.packageName = ads.appInfo.appPackage;
        // Scales size by 1024, e.g. 300 becomes 307200; the long literal makes the multiplication
        // long-valued.
        data.totalSize = ads.appInfo.size * 1024L;
        // The identifier reuses the package name.
        data.identifier = ads.appInfo.appPackage;
        data.iconUrl = ads.appInfo.iconUrl;
        data.channelTicket = ads.appInfo.channelTicket;
        data.buttonText = getFlowButtonText(ads);
        data.type = "installable_ad";
        data.from = from;
        return data;
    }

    /**
     * 获取按钮文案，为空时使用默认文案
     * @param item 广告
     * @return 按钮文案
     */
    public static String getButtonText(KNAdsItem item) {
        String text = getFlowButtonText(item);
        // An empty string counts like null here, so a blank first button also gets the default
        // text.
        if (TextUtils.isEmpty(text)) {
            text = ResourceUtils.getStringSafe(R.string.kn_ad_string_look_detail);
        }
        return text;
    }

}
