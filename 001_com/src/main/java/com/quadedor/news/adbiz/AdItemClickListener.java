/*
 * Listener for ad item clicks and ad shows; both methods default to doing nothing, and a click
 * carries the item's view info, position, index string, ad item and two long-press listeners.
 */
package com.quadedor.news.adbiz;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.ThrottledClickListener;

public interface AdItemClickListener {

    default void onAdClick(KNNewsBaseViewInfo baseViewInfo, int position, String index
            , KNAdsItem knAdsItem
            , ThrottledClickListener throttledLongPressListener
            , ViewUtils.OnLongPressListener longPressListener) {

    }

    default void onAdShow(KNAdsItem adsItem) {

    }

}
