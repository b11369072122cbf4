/*
 * Holds the playlet ad settings and decides whether an ad item unlocks by click. isClickUnlockType
 * turns the clickAdStyle array into a list on its first call and then checks the item's adStyle
 * against that list.
 */
package com.quadedor.vv.small.detail.detailpage.view.playlet;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.AdsItem;

import utils.ListUtils;

import java.util.Arrays;
import java.util.List;

@Keep
public class KxkPlayletAdConfig {
    public String positionId;
    public int watchAdDuration;
    public int watchAdRewards;
    public int clickAdRewards;
    public int freeQuota;

    /**
     * 点击解锁方式的广告样式
     */
    public Integer[] clickAdStyle;
    public List<Integer> clickAdStyleList;

    /**
     * 这个广告是否是点击解锁方式的广告样式
     */
    public boolean isClickUnlockType(AdsItem adsItem) {
        if (clickAdStyle == null || clickAdStyle.length == 0 || adsItem == null) {
            return false;
        }

        // The list is built on the first call and cached. Assigning a new array to clickAdStyle
        // afterwards does not replace it.
        if (clickAdStyleList == null) {
            clickAdStyleList = Arrays.asList(clickAdStyle);
        }

        return !ListUtils.isEmpty(clickAdStyleList)
                && clickAdStyleList.contains(adsItem.adStyle);
    }
}
