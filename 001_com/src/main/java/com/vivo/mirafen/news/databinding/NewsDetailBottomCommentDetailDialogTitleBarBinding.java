/*
 * Binds the news_detail_bottom_comment_detail_dialog_title_bar layout: a LinearLayout root holding
 * a close ImageView, a RelativeLayout title area, a SmartTextView title and a line view. inflate
 * builds the tree and hands it to bind. bind looks up the four children in a fixed order and
 * builds the binding only when every one is present; otherwise it throws naming the first missing
 * id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsDetailBottomCommentDetailDialogTitleBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBottomCommentClose;

    @NonNull
    public final RelativeLayout rlBottomCommentTitle;

    @NonNull
    public final SmartTextView tvTitle;

    @NonNull
    public final View viewLine;

    private NewsDetailBottomCommentDetailDialogTitleBarBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivBottomCommentClose,
            @NonNull RelativeLayout rlBottomCommentTitle,
            @NonNull SmartTextView tvTitle, @NonNull View viewLine) {
        this.rootView = rootView;
        this.ivBottomCommentClose = ivBottomCommentClose;
        this.rlBottomCommentTitle = rlBottomCommentTitle;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsDetailBottomCommentDetailDialogTitleBarBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsDetailBottomCommentDetailDialogTitleBarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so a true attachToParent with
        // a null parent fails there.
        View root = inflater.inflate(R.layout.news_detail_bottom_comment_detail_dialog_title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsDetailBottomCommentDetailDialogTitleBarBinding bind(@NonNull View rootView) {

        int id;
        // The checks run in the order iv_bottom_comment_close, rl_bottom_comment_title, tv_title,
        // view_line, and id is set before each. If tv_title and view_line are both absent, for
        // example, the message names tv_title.
        missingId: {
            id = R.id.iv_bottom_comment_close;
            ImageView ivBottomCommentClose = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomCommentClose == null) {
                break missingId;
            }

            id = R.id.rl_bottom_comment_title;
            RelativeLayout rlBottomCommentTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlBottomCommentTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            SmartTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is cast only after all four children are found, so a root that is not a
            // LinearLayout throws ClassCastException here rather than a missing-view error.
            return new NewsDetailBottomCommentDetailDialogTitleBarBinding((LinearLayout) rootView,
                    ivBottomCommentClose, rlBottomCommentTitle, tvTitle, viewLine);
        }
        // id still holds the id of the failing lookup, and its full resource name is added to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
