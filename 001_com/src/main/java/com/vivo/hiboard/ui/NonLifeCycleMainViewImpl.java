/*
 * Embeds the main view in a launcher without lifecycle notifications, the fallback MainView picks
 * when neither the feature flag nor the launcher flag is set. It ignores visibility changes and
 * queues a card-icon load after each card refresh.
 */
package com.vivo.hiboard.ui;

import android.view.View;

import com.vivo.hiboard.common.log.HiLogger;

/**
 * 非LifeCycle模式桌面嵌入
 */
public class NonLifeCycleMainViewImpl extends DependentMainViewImpl {

    private CardManager mPresenter;
    private MainView mMainView;
    private boolean mFirstCardsLoaded = false;

    public NonLifeCycleMainViewImpl(MainView mainView, CardManager presenter) {
        super(mainView, presenter);
        this.mMainView = mainView;
        this.mPresenter = presenter;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
    }

    @Override
    public void onCardsRefreshed() {
        super.onCardsRefreshed();
        // Posting defers the icon load until after the current pass on the view's thread.
        mMainView.post(new Runnable() {
            @Override
            public void run() {
                HiLogger.debug("NonLifeCycleMainViewImpl", "start first cards_update_load_icon");
                mPresenter.loadCardIcons();
            }
        });
    }
}
