/*
 * Pull-to-refresh header for the more-news list that can recolor its progress indicator with
 * news-specific colors instead of the system ones; both constructors only pass through to the base
 * header.
 */
package com.vivo.mirafen.card.staticcard.customcard.news.morenews;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.vivo.mirafen.news.R;

public class MoreNewsClassicsHeader extends VClassicsHeader {
    /**
     * Instantiates a new Classics header.
     *
     * @param context the context
     */
    public MoreNewsClassicsHeader(Context context) {
        super(context);
    }

    /**
     * Does nothing when the base header has no progress view; otherwise turns off system-color
     * following and sets the loading color from a resource and the arrow color from the theme icon
     * color of the host color.
     */
    public void setNewsProgressBarColor() {
        if (mProgressView != null) {
            int loadingColor = getContext().getColor(R.color.kn_news_load_circle);
            int arrowColor = ThemeColorUtils.getThemeIconColor(HostColorUtils.getHostColor(),
                    false);
            mProgressView.setFollowSystemColor(false);
            mProgressView.setLoadingColor(loadingColor, arrowColor);
        }
    }

    /**
     * Instantiates a new Classics header.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MoreNewsClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
