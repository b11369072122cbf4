/*
 * Ad setup response: an int show flag plus the ad config list, which Gson fills from either the
 * adConfigList or the adConfig JSON key.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.config.KxkAdConfig;

import java.util.List;

@Keep
public class AdsInitOutput {
    /**
     * 是否展示广告
     */
    public int isShowAd;
    /**
     * 媒体列表
     */
    @SerializedName(value = "adConfigList", alternate = { "adConfig" })
    public List<KxkAdConfig> adConfigList;
}
