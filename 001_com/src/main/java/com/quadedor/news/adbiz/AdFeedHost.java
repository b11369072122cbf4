/*
 * Lets ad code query a feed's refresh count, scene key, adapter, layout manager, loading and
 * scrolling state, and fake-data flag, and ask the feed to refresh.
 */
package com.quadedor.news.adbiz;

import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.view.KNNewsStaggeredGridLayoutManager;

public interface AdFeedHost {

    int getRefreshCount();

    boolean isFakeData();

    String getSceneKey();

    KNNewsAdapter getAdapter();

    boolean isLoading();

    boolean isScrolling();

    KNNewsStaggeredGridLayoutManager getLayoutManager();

    void refresh();
}
