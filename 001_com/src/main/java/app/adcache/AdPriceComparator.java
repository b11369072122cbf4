/*
 * Orders cached view items by their ad's payEcpm, highest first, and treats any null item, video
 * or ad as equal.
 */
package app.adcache;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;

import java.util.Comparator;

/**
 * 广告eCpm比较器Comparator
 */
public class AdPriceComparator implements Comparator<KNNewsBaseViewInfo> {
    @Override
    public int compare(KNNewsBaseViewInfo cacheViewInfo, KNNewsBaseViewInfo cacheViewInfo2) {
        if (cacheViewInfo == null || cacheViewInfo2 == null) {
            return 0;
        }

        if (cacheViewInfo.onlineVideo == null || cacheViewInfo2.onlineVideo == null) {
            return 0;
        }

        KNAdsItem adItem1 = cacheViewInfo.onlineVideo.getAd();
        KNAdsItem adItem2 = cacheViewInfo2.onlineVideo.getAd();
        if (adItem1 == null || adItem2 == null) {
            return 0;
        }

        // 按payEcpm从高到低排序
        if (adItem2.payEcpm > adItem1.payEcpm) {
            // Returns 1 when the second item pays more, so it sorts ahead; example: payEcpm 5 vs 8
            // gives 1 and the item with 8 comes first.
            return 1;
        } else if (adItem2.payEcpm < adItem1.payEcpm) {
            return -1;
        }
        return 0;
    }
}
