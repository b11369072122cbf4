package com.vivo.mirafen.news.mine;

import com.vivo.mirafen.news.info.NewsInfo;

/**
 * A news item (article) of the "mine" lists (history, likes, comments), tagged with the list view
 * type it is shown with; collection items use com.vivo.mirafen.mine.WrapperNewsInfo instead.
 */
public class WrapperNewsInfo extends NewsInfo {
    private final int newsMineViewType;

    public WrapperNewsInfo(int newsMineViewType) {
        this.newsMineViewType = newsMineViewType;
    }

    public int getNewsMineViewType() {
        return newsMineViewType;
    }
}
