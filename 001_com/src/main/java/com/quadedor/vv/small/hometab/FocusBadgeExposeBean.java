/*
 * Gson model for a focus-badge exposure, mapping badge type, red-dot count and first-level tab
 * onto snake_case JSON keys.
 */
package com.quadedor.vv.small.hometab;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FocusBadgeExposeBean {

    //气泡类型
    @SerializedName("badge_type")
    public String type;
    //气泡数字
    @SerializedName("reddot_num")
    public String num;
    //一级页面的Tab
    @SerializedName("first_page_tab")
    public String firstPageTab;

}
