package com.quadedor.vv.online.smallvideo;

/**
 * What the load-more footer of a detail pager asks of its page: whether loading more is allowed,
 * and the steps of a load-more it shows (started, completed), plus the source named in its text.
 */
public interface UgcPullAnimatorListener {
    boolean isLoadMoreEnabled();

    /** The footer started its loading step (the pager is loading more). */
    void onLoadMore();

    /** The load-more ended and the footer is going away. */
    void onCompleted();

    String getRefreshSource();
}
