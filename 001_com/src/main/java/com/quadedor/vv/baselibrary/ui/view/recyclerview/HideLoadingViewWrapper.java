/*
 * A load-more wrapper whose onLoadMore shows loading, hides the view (GONE) when the subclass's
 * isLoadingVisible is false, then calls the listener with 403.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.view.View;

public abstract class HideLoadingViewWrapper extends DefaultLoadMoreWrapper {

    protected HideLoadingViewWrapper() {
        super(null, null);
    }


    @Override
    protected void onLoadMore(String currentPageId) {
        loadMoreView.onLoading(currentPageId);
        loadMoreView.setVisibility(isLoadingVisible() ? View.VISIBLE : View.GONE);
        loadMoreListener.onLoadMoreRequested(403);
    }

    /**
     * 是否显示 footer loading view
     */
    protected abstract boolean isLoadingVisible();


}
