/*
 * A Gson payload for game cards in search results, with three constructors for the field sets of
 * different events. Each constructor sets searchWord and leaves every field it does not take null.
 * The static constants list the click-area values, and Gson's default rules skip static fields, so
 * they are not written to the JSON.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchResultGameReportBean {
    /**
     * Values for gameClickArea, already Strings so they can be assigned directly.
     */
    public static final String SEARCH_RESULT_CLICK_AREA_BTN = "1";
    public static final String SEARCH_RESULT_CLICK_AREA_OTHER = "2";
    /**
     * Values for clickSixArea, held as ints while that field is a String, so they need converting;
     * for example, String.valueOf(SEARCH_GAME_SIX_ELEMENT_CLICK_AREA_PRIVACY) gives "4".
     */
    public static final int SEARCH_GAME_SIX_ELEMENT_CLICK_AREA_DEVELOPER = 1;
    public static final int SEARCH_GAME_SIX_ELEMENT_CLICK_AREA_VERSION = 2;
    public static final int SEARCH_GAME_SIX_ELEMENT_CLICK_AREA_FUNCTION = 3;
    public static final int SEARCH_GAME_SIX_ELEMENT_CLICK_AREA_PRIVACY = 4;
    public static final int SEARCH_GAME_SIX_ELEMENT_CLICK_AREA_PERMISSION = 5;
    // 搜索词
    @SerializedName("search_word")
    public String searchWord;
    // 游戏包名
    @SerializedName("app_pkg")
    public String appPkg;

    // 游戏referrer
    @SerializedName("game_referrer")
    public String gameReferrer;

    // 游戏name
    @SerializedName("app_name")
    public String appName;

    // 游戏卡片点击区域
    @SerializedName("game_click_area")
    public String gameClickArea;

    // 游戏卡片在页面的位置
    @SerializedName("game_pos")
    public String gamePos;

    // 游戏六要素条目点击区域,具体值参照本类的常量
    @SerializedName("click_six_area")
    public String clickSixArea;

    public SearchResultGameReportBean(String searchWord) {
        this.searchWord = searchWord;
    }

    public SearchResultGameReportBean(String searchWord, String appName, String gamePos) {
        this.searchWord = searchWord;
        this.appName = appName;
        this.gamePos = gamePos;
    }

    public SearchResultGameReportBean(String searchWord, String appPkg, String gameReferrer, String gameClickArea) {
        this.searchWord = searchWord;
        this.appPkg = appPkg;
        this.gameReferrer = gameReferrer;
        this.gameClickArea = gameClickArea;
    }
}
