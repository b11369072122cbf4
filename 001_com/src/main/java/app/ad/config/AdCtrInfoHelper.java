/*
 * Spreads one ad's CTR data over a refreshed video list. A first pass finds the first ad-type item
 * whose ad has ext and serializes that ext to JSON. A second pass runs only when such an item was
 * found: it gives each ad or UGC native ad the JSON of its own ext and every other item the shared
 * string. UGC native ads count as ads only in the second pass.
 */
package app.ad.config;

import android.text.TextUtils;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;

import java.util.List;

/**
 * 广告和非广告CTR信息处理类
 */
public class AdCtrInfoHelper {
    /**
     * 列表中有带CTR信息的广告时，把该广告的CTR信息填充至非广告资讯上，
     * 广告资讯使用自身的CTR信息
     * @param videos 视频列表
     */
    public static void fillCtrInfo(List<KNVideo> videos) {
        if (CollectionUtils.isCollectionEmpty(videos)) {
            return;
        }

        // 拿到广告CTR信息
        String ctrInfo = null;
        // After the loop this holds the type of the matched item, or of the last item when no
        // match broke the loop; in that case ctrInfo stays null and the second pass is skipped.
        boolean isAd = false;
        for (KNVideo item : videos) {
            isAd = item.isAdsType();
            if (isAd && item.getAd() != null && item.getAd().ext != null) {
                ctrInfo = JsonUtils2.toJson(item.getAd().ext);
                break;
            }
        }

        // 当前刷新列表有广告且广告CTR信息有效
        if (isAd && !TextUtils.isEmpty(ctrInfo)) {
            for (KNVideo item : videos) {
                // 广告使用自身的CTR信息
                if (item.isUgcNativeAd || item.isAdsType()) {
                    KNAdsItem ad = item.getAd();
                    // An ad without ext keeps whatever ctrInfo it already had.
                    if (ad != null && ad.ext != null) {
                        item.ctrInfo = JsonUtils2.toJson(ad.ext);
                    }
                } else {
                    // 把广告的CTR信息填充至非广告资讯上
                    item.ctrInfo = ctrInfo;
                }
            }
        }
    }
}
