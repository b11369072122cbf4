package com.quadedor.news.base.ad;

/**
 * Constants of the news feed ads.
 */
public class KNAdConstants {

    /**
     * How a double-column feed asks for ads, chosen from the ad config's ads-before-request count
     * and cover exposure: TYPE_1 (1 ad, 100), TYPE_2 (2 ads, 100), TYPE_3 (1 ad, 1), TYPE_4
     * (2 ads, 1); any other mix is DEFAULT.
     */
    public enum DoubleLineReqType {
        REQUEST_DOUBLE_AD_DEFAULT,
        REQUEST_DOUBLE_AD_TYPE_1,
        REQUEST_DOUBLE_AD_TYPE_2,
        REQUEST_DOUBLE_AD_TYPE_3,
        REQUEST_DOUBLE_AD_TYPE_4
    }
}
