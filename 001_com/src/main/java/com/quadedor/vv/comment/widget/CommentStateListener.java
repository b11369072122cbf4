package com.quadedor.vv.comment.widget;

import android.view.View;

/**
 * Told which state view CommentStateView shows: on binding, and each time the state changes.
 */
public interface CommentStateListener {
    void onStateBound(View stateView, int status);

    void onLoadingView(View stateView);

    void onForbiddenView(View stateView);

    void onNoCommentView(View stateView);

    void onNetErrorView(View stateView);

    void onDefaultView(View stateView);
}
