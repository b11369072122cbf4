package com.vivo.mirafen.basemodules.util;

import com.vivo.mirafen.news.utils.NewsConstant;

/**
 * The news labels the news card and the more-news list tell apart: the hot label, the top label and
 * the dislike label, in the order the feed's own duplicate filter checks them.
 */
public final class NewsConstants {
    public static final String labelFirst = NewsConstant.NEWS_LABEL_HOT;
    public static final String labelSecond = NewsConstant.NEWS_LABEL_TOP;
    public static final String labelThird = NewsConstant.NEWS_LABEL_DISLIKE;

    private NewsConstants() {
    }
}
