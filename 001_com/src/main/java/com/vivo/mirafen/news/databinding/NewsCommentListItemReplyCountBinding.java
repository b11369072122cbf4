/*
 * Binds the news_comment_list_item_reply_count layout: a LinearLayout root, exposed both as the
 * root and as replyRoot, holding an arrow image and a tv_reply_all SmartTextView. inflate builds
 * the tree, and bind checks arrow, then casts the root, then checks tv_reply_all, throwing with
 * the name of the first missing id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsCommentListItemReplyCountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    /**
     * replyRoot is not looked up by id; it is the root view itself, so it and getRoot() return the
     * same object.
     */
    @NonNull
    public final LinearLayout replyRoot;

    @NonNull
    public final SmartTextView tvReplyAll;

    private NewsCommentListItemReplyCountBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView arrow, @NonNull LinearLayout replyRoot,
            @NonNull SmartTextView tvReplyAll) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.replyRoot = replyRoot;
        this.tvReplyAll = tvReplyAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentListItemReplyCountBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentListItemReplyCountBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView below does it, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.news_comment_list_item_reply_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentListItemReplyCountBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            // The cast sits between the two lookups. With arrow present and the wrong root type,
            // ClassCastException is thrown before tv_reply_all is checked; with arrow absent, the
            // missing-view error comes first.
            LinearLayout replyRoot = (LinearLayout) rootView;

            id = R.id.tv_reply_all;
            SmartTextView tvReplyAll = ViewBindings.findChildViewById(rootView, id);
            if (tvReplyAll == null) {
                break missingId;
            }

            return new NewsCommentListItemReplyCountBinding((LinearLayout) rootView, arrow,
                    replyRoot, tvReplyAll);
        }
        // id still holds the id whose lookup failed, either arrow or tv_reply_all, and its full
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
