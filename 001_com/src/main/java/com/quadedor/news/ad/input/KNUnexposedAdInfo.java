/*
 * Describes a cached ad not yet shown: its ids, position, bid price, ext info and supplier dspId.
 */
package com.quadedor.news.ad.input;

import androidx.annotation.Keep;

import com.quadedor.news.base.ad.KNAdsItem;

@Keep
public class KNUnexposedAdInfo {
    public Long adId;
    public String positionId;
    public String adUuid;
    public Long bidPrice;
    public KNAdsItem.ExtMapInfo ext;
    public Integer subcode;
    //dspId 供应商的id
    public int dspId;
}
