/*
 * Ties the news_comment_feedback_item layout to typed fields: a LinearLayout root holding a
 * divider view and a SmartTextView. inflate builds the tree and passes it to bind, which looks up
 * divider and then tv_text and throws naming the first one it cannot find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsCommentFeedbackItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final SmartTextView tvText;

    private NewsCommentFeedbackItemBinding(@NonNull LinearLayout rootView,
            @NonNull View divider, @NonNull SmartTextView tvText) {
        this.rootView = rootView;
        this.divider = divider;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentFeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand below, so the inflater never attaches, and a true flag
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.news_comment_feedback_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentFeedbackItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out of the block keeps the failing id for the
        // message. If both children are absent, only divider is reported because it is checked
        // first.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tv_text;
            SmartTextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a root that is not a
            // LinearLayout but has both children throws ClassCastException here.
            return new NewsCommentFeedbackItemBinding((LinearLayout) rootView, divider, tvText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
