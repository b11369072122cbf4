/*
 * Wraps the news_comment_list_item_child_reply_container layout, whose root LinearLayout is itself
 * the child reply container. bind therefore does no child lookups, and rootView and
 * childReplyContainer hold the same view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.news.R;

public final class NewsCommentListItemChildReplyContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout childReplyContainer;

    private NewsCommentListItemChildReplyContainerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout childReplyContainer) {
        this.rootView = rootView;
        this.childReplyContainer = childReplyContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentListItemChildReplyContainerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentListItemChildReplyContainerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, which requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.news_comment_list_item_child_reply_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentListItemChildReplyContainerBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missing-id path, so a null root is reported directly
        // with the message "rootView". A root that is not a LinearLayout fails at the cast with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout childReplyContainer = (LinearLayout) rootView;
        return new NewsCommentListItemChildReplyContainerBinding((LinearLayout) rootView, childReplyContainer);
    }
}
