/*
 * Turns feed video items into player beans for playback. toPlayerBean chooses its source by item
 * kind: ad items take URI, id and size from the ad's video block plus a landscape flag, while
 * other items take them from the double-column dynamic getters. toSimplePlayerBean copies a
 * regular item's play fields directly, and castPlayerBean narrows an untyped bean.
 */
package player2;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.quadedor.news.base.ad.AdItemUtils;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.UriUtils;
import com.quadedor.news.player.model.KNPlayerBean;

/**
 * 生成PlayerBean对象
 */
public class PlayerBeanMapper {

    /**
     * 生成播放器播放bean
     */
    public static KNPlayerBean toPlayerBean(KNVideo data) {
        KNPlayerBean playerBean = new KNPlayerBean();
        // Null comes back for a null item, an ad item with no ad, or an ad with no video block, so
        // callers must check the result.
        if (data == null) {
            return null;
        }
        if (data.isAdsType()) {
            KNAdsItem adsItem = data.getAd();
            if (adsItem == null) {
                return null;
            }
            KNAdsItem.Video videoData = adsItem.video;
            if (videoData == null) {
                return null;
            }
            playerBean.videoUri = UriUtils.parseUri(videoData.videoUrl);
            playerBean.videoId = videoData.videoId;
            playerBean.videoWidth = videoData.width;
            playerBean.videoHeight = videoData.height;
            playerBean.isHorizontalAd = AdItemUtils.isLandscape(adsItem);
        } else {
            playerBean.videoId = data.getDoubleColumnDynamicId();
            playerBean.videoUri = UriUtils.parseUri(data.getDoubleColumnDynamicCoverUrl());
            playerBean.videoWidth = data.getDoubleColumnDynamicWidth();
            playerBean.videoHeight = data.getDoubleColumnDynamicHeight();
        }
        return playerBean;
    }

    /**
     * Unlike toPlayerBean, this never returns null and reads no ad fields, and item must be
     * non-null.
     */
    public static KNPlayerBean toSimplePlayerBean(@NonNull KNVideo item) {
        KNPlayerBean bean = new KNPlayerBean();
        bean.videoType = item.videoType;
        bean.title = item.getTitle();
        bean.videoId = item.videoId;
        bean.videoUri = Uri.parse(item.getPlayUrl());
        bean.videoTime = item.getDuration();
        bean.ugcReqId = item.ugcReqId;
        bean.videoWidth = item.playWidth;
        bean.videoHeight = item.playHeight;
        bean.hostEntrance = item.hostEntrance;
        bean.isImageSet = item.isImageSet;
        return bean;
    }

    /**
     * 安全转型，避免类型强转时抛出类型不匹配异常
     */
    public static KNPlayerBean castPlayerBean(Object playBean) {
        // Returns null for null or any other type instead of throwing ClassCastException.
        return playBean instanceof KNPlayerBean ? (KNPlayerBean) playBean : null;
    }
}
