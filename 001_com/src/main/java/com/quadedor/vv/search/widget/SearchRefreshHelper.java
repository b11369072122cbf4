package com.quadedor.vv.search.widget;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;

/**
 * Pull-to-refresh of a search result page: a pull on the page's refresh layout asks the page to
 * load again (from 4, the pull-to-refresh path); the page ends the spinner when its request is
 * answered.
 */
public class SearchRefreshHelper {

    /** Request origin of a pull-to-refresh. */
    public static final int FROM_PULL_REFRESH = 4;

    /** The page being refreshed. */
    public interface Callback {
        /** Load the page again; from says what asked for it. */
        void reloadPage(int from);
    }

    private final SwipeToLoadLayout refreshLayout;
    /** The header the layout shows while pulled. */
    private final VSmartRefreshHeader header;

    public SearchRefreshHelper(SwipeToLoadLayout refreshLayout, VSmartRefreshHeader header) {
        this.refreshLayout = refreshLayout;
        this.header = header;
    }

    /** A pull on the layout now reloads the page. */
    public void attach(Callback callback) {
        refreshLayout.setOnRefreshListener(new SwipeToLoadLayout.OnRefreshListener() {
            @Override
            public void onRefreshTriggered(int trigger) {
                if (callback != null) {
                    callback.reloadPage(FROM_PULL_REFRESH);
                }
            }
        });
    }

    /** Where the header rests, below the page's tab bar, in px. */
    public void setHeaderOffset(int offset) {
        refreshLayout.setHeaderInitialPosition(offset);
    }

    /** Ends a running refresh (the spinner slides back); nothing happens without one. */
    public void stopLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefresh(false, null);
        }
    }

    /** The page's request was answered: the refresh, if any, ends. */
    public void finishLoading() {
        stopLoading();
    }

    /** Puts the layout back to its resting state at once. */
    public void reset() {
        refreshLayout.resetForced();
    }

    public VSmartRefreshHeader getHeader() {
        return header;
    }
}
