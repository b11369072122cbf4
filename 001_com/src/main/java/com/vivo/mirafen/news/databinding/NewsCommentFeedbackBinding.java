/*
 * Ties the news_comment_feedback layout to typed fields. inflate builds the view tree and hands
 * its root to bind, which finds the two arrow images and the list view and stops at the first one
 * that is absent. The root must be a ConfigChangedLinearLayout, and contentView is that same root
 * object, so getRoot() and contentView return one view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.configuration.ConfigChangedLinearLayout;

public final class NewsCommentFeedbackBinding implements ViewBinding {
    @NonNull
    private final ConfigChangedLinearLayout rootView;

    @NonNull
    public final ConfigChangedLinearLayout contentView;

    @NonNull
    public final ImageView feedbackBottomArrow;

    @NonNull
    public final ImageView feedbackTopArrow;

    @NonNull
    public final ListView listView;

    private NewsCommentFeedbackBinding(@NonNull ConfigChangedLinearLayout rootView,
            @NonNull ConfigChangedLinearLayout contentView,
            @NonNull ImageView feedbackBottomArrow, @NonNull ImageView feedbackTopArrow,
            @NonNull ListView listView) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.feedbackBottomArrow = feedbackBottomArrow;
        this.feedbackTopArrow = feedbackTopArrow;
        this.listView = listView;
    }

    @Override
    @NonNull
    public ConfigChangedLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it. Attaching is
        // left to the addView below, so when attachToParent is true the parent must be non-null.
        View root = inflater.inflate(R.layout.news_comment_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id in id. A break out of this labeled block therefore
        // leaves the id of the first missing view, and the exception below names that view.
        missingId: {
            // The root is cast before any lookup, so a root of another type throws
            // ClassCastException here rather than the missing-view error.
            ConfigChangedLinearLayout contentView = (ConfigChangedLinearLayout) rootView;

            id = R.id.feedback_bottom_arrow;
            ImageView feedbackBottomArrow = ViewBindings.findChildViewById(rootView, id);
            if (feedbackBottomArrow == null) {
                break missingId;
            }

            id = R.id.feedback_top_arrow;
            ImageView feedbackTopArrow = ViewBindings.findChildViewById(rootView, id);
            if (feedbackTopArrow == null) {
                break missingId;
            }

            id = R.id.list_view;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            return new NewsCommentFeedbackBinding((ConfigChangedLinearLayout) rootView, contentView,
                    feedbackBottomArrow, feedbackTopArrow, listView);
        }
        // getResourceName gives the full resource name, for example one ending in id/list_view
        // when the list is absent, so the message shows the layout id rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
