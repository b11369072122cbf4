/*
 * Gson model for a home-tab channel exposure: the constants are the tab codes, and the constructor
 * takes the code that Gson writes under first_page_tab.
 */
package com.quadedor.vv.small.hometab;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HomeTabChannelExposeBean {

    //Tab是关注
    public static final String HOME_TAB_FOLLOW_EXPOSE = "1";
    //Tab是推荐
    public static final String HOME_TAB_RECOMMEND_EXPOSE = "2";
    //Tab是运营频道
    public static final String HOME_TAB_OPERATION_EXPOSE = "3";
    //Tab是主频道
    public static final String HOME_TAB_MAIN_FILM_EXPOSE = "4";

    //一级页面的Tab，1：关注，2：推荐
    @SerializedName("first_page_tab")
    public String firstPageTab;

    public HomeTabChannelExposeBean(String firstPageTab) {
        this.firstPageTab = firstPageTab;
    }
}
