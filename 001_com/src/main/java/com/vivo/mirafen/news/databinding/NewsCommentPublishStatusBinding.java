/*
 * Binds the news_comment_publish_status layout: a ConstraintLayout root with one SmartTextView,
 * tv_status. With a single required child, bind needs no labeled block. It looks up tv_status,
 * throws with its resource name if it is absent, and casts the root only after the child is found.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsCommentPublishStatusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SmartTextView tvStatus;

    private NewsCommentPublishStatusBinding(@NonNull ConstraintLayout rootView,
            @NonNull SmartTextView tvStatus) {
        this.rootView = rootView;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentPublishStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentPublishStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; addView below does, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.news_comment_publish_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentPublishStatusBinding bind(@NonNull View rootView) {
        int id = R.id.tv_status;
        SmartTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvStatus == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reached only when tv_status exists; a root that is not a ConstraintLayout throws
        // ClassCastException here.
        return new NewsCommentPublishStatusBinding((ConstraintLayout) rootView, tvStatus);
    }
}
