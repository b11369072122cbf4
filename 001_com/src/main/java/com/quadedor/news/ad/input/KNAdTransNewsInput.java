/*
 * Carries a request id, the entry point, an ad request string and two flags that default to 0.
 */
package com.quadedor.news.ad.input;

import androidx.annotation.Keep;

@Keep
public class KNAdTransNewsInput {
    public String reqId;
    public String hostEntrance;//从何进入
    public String exportAdMaterialRequest;//广告信息
    public int needAdMix=0;//是否需要广告混排
    public int needRequestAd=0;//是否需要请求广告
}
