/*
 * Holds ad slot settings as public fields with no defaults, so ints left unset read 0 and ids left
 * unset read null; toString prints every field on one line.
 */
package com.vivo.mirafen.news.config.beans;

import androidx.annotation.Keep;

@Keep
public class FindAdConfig {
    //广告位大于1个时 两个广告位广告的间隔
    public int adInterval;
    //第一个广告位的位置
    public int firstPosition;
    //第二个广告位的位置
    public int secondPosition;
    //第一次点击刷新拉取新闻列表请求广告数量
    public int adNumberBeforeReq;
    //发现页的第一个广告id
    public String firstAdId;
    //发现页的第二个广告id
    public String secondAdId;

    @Override
    public String toString(){
        return "UgcSdkConfigAdBean{" +
                "adInterval=" + adInterval +
                ", firstPosition=" + firstPosition +
                ", secondPosition=" + secondPosition +
                ", adNumberBeforeReq=" + adNumberBeforeReq +
                ", firstAdId='" + firstAdId +
                ", secondAdId='" + secondAdId +
                "}";
    }

}
