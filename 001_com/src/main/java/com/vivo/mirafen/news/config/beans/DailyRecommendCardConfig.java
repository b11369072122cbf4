/*
 * Settings filled from JSON by Gson; the JSON key imageColor fills colorString.
 */
package com.vivo.mirafen.news.config.beans;

import com.google.gson.annotations.SerializedName;

public class DailyRecommendCardConfig {
    @SerializedName("interval")
    public int interval;
    @SerializedName("adjustFloatHeight")
    public boolean adjustFloatHeight;
    //图片颜色
    @SerializedName("imageColor")
    public String colorString;

    /**
     * Gson calls this no-arg constructor, so keys absent from the JSON keep these defaults: 4,
     * true and an empty string.
     */
    public DailyRecommendCardConfig(){
        interval = 4;
        adjustFloatHeight = true;
        colorString = "";
    }
}
