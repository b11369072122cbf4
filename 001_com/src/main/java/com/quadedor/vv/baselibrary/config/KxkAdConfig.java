/*
 * Plain holder of ad settings as public fields; only frequency carries a Gson name mapping.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KxkAdConfig {
    public int scene;
    public int isShowAd;
    public String positionIds; // 请求用到的posids
    public int firstAdPosition;
    public String hostEntrance; // 宿主广告统一上报入口

    public int reqFrom;// 标记这条ad_config-data是哪个场景加载的
    public int firstRefreshAdLoc; // 标记这条ad_config-data是手动刷新的首条返回数据
    public String channel;
    // 标记两个广告请求eCPM受否该对齐价格
    public int firstRefreshAdRePos;
    public int normalRefreshAdRePos;
    /**
     * Gson fills this from either the JSON key frequency or frequencyCount, and always writes it
     * back as frequency.
     */
    @SerializedName(alternate ="frequencyCount",value ="frequency")
    public int frequency;

}
