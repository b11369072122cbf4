/*
 * Gives typed access to a divider view and a reply-all text view inside the
 * news_comment_detail_reply_all layout, whose root is a LinearLayout. Every instance is created
 * through bind, either on an existing view or right after inflate. bind builds a binding only when
 * both children are present, and otherwise throws, naming the missing id.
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

/**
 * Immutable: all three references are set once, in the private constructor.
 */
public final class NewsCommentDetailReplyAllBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final SmartTextView tvReplyAll;

    private NewsCommentDetailReplyAllBinding(@NonNull LinearLayout rootView,
            @NonNull View divider, @NonNull SmartTextView tvReplyAll) {
        this.rootView = rootView;
        this.divider = divider;
        this.tvReplyAll = tvReplyAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentDetailReplyAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentDetailReplyAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to produce layout params, and attaching is left to the addView
        // call below. That way the returned view is this layout's root, which bind needs.
        View root = inflater.inflate(R.layout.news_comment_detail_reply_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentDetailReplyAllBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in declaration order. The first one that returns null breaks out with id
        // still set to it, and later ids are never checked.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tv_reply_all;
            SmartTextView tvReplyAll = ViewBindings.findChildViewById(rootView, id);
            if (tvReplyAll == null) {
                break missingId;
            }

            return new NewsCommentDetailReplyAllBinding((LinearLayout) rootView, divider,
                    tvReplyAll);
        }
        // Runs only when a lookup failed, because success returns from inside the labeled block.
        // It turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
