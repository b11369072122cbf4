/*
 * Mutable holder that carries one ad item reference between callers.
 */
package app.content;

import com.quadedor.news.base.ad.KNAdsItem;

/**
 * 存储广告项
 */
public class AdItemHolder {

    public KNAdsItem adItem;
}
