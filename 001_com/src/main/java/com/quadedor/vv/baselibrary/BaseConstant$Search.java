/*
 * String keys for search parameters (keyword, tab index, tab hiding, page source, game-card entry
 * flag), held as constants so every reader and writer uses the same key text.
 */
package com.quadedor.vv.baselibrary;

import androidx.annotation.Keep;

@Keep
public class BaseConstant$Search {
    /**
     * 搜索关键字
     */
    public static final String SEARCH_KEY = "searchKey";
    /**
     * 搜索tab索引
     */
    public static final String SEARCH_TAB_POSITION = "searchTabIndex";
    /**
     * 搜索是否隐藏tab
     */
    public static final String SEARCH_IS_HIDE_TAB = "searchIsHideTab";
    public static final String SEARCH_PAGE_FROM = "search_page_from";
    /**
     * 搜索区分游戏卡跳转到搜索 还是搜索入口进入搜索
     */
    public static final String SEARCH_NEED_GAME_CARD = "searchNeedGameCard";
}
