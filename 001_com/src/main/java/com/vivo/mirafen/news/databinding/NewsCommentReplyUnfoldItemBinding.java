/*
 * Binds the news_comment_reply_unfold_item layout, whose root is a single SmartTextView with no
 * children. tvUnfold and getRoot() therefore return the same view, and bind makes no lookups.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsCommentReplyUnfoldItemBinding implements ViewBinding {
    @NonNull
    private final SmartTextView rootView;

    @NonNull
    public final SmartTextView tvUnfold;

    private NewsCommentReplyUnfoldItemBinding(@NonNull SmartTextView rootView,
            @NonNull SmartTextView tvUnfold) {
        this.rootView = rootView;
        this.tvUnfold = tvUnfold;
    }

    @Override
    @NonNull
    public SmartTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentReplyUnfoldItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentReplyUnfoldItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below rather than by the inflater, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.news_comment_reply_unfold_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentReplyUnfoldItemBinding bind(@NonNull View rootView) {
        // Without child lookups there is no missing-id message. A null root throws with the text
        // "rootView", and a root of any other view type fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        SmartTextView tvUnfold = (SmartTextView) rootView;
        return new NewsCommentReplyUnfoldItemBinding((SmartTextView) rootView, tvUnfold);
    }
}
