package com.vivo.mirafen.news.utils;

import com.vivo.mirafen.util.FontSizeUtils;

/**
 * Constants shared by the news lists and the detail page.
 */
public class NewsConstant {
    // Values of a news item's "label" field
    public static final String NEWS_LABEL_HOT = "热点";
    public static final String NEWS_LABEL_TOP = "置顶";
    public static final String NEWS_LABEL_DISLIKE = "不感兴趣";

    // Font scale of each system font size level (from the system property, or the default levels)
    public static final float[] sSysFontLevel = FontSizeUtils.getLevelScales();

    private NewsConstant() {
    }
}
