package com.quadedor.vv.baselibrary.ui.view;

import android.view.View;

/**
 * The error page a video page shows when loading failed; its refresh button calls the listener.
 */
public interface ErrorPage {

    View getView();

    /** Shows the state for the given code (no network, server error...). */
    void networkErrorOrNot(int code);

    void setOnRefreshListener(RefreshButtonListener listener);

    interface RefreshButtonListener {
        void onRefreshBtnClick();
    }
}
