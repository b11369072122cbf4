/*
 * Binds the two children of the news_comment_detail_original_text layout, an article image and a
 * text view, under a LinearLayout root. Both inflate overloads inflate the layout and then pass
 * its root to bind, which finds the two children by id in order. bind either returns a binding
 * holding both children or throws, naming the first id it could not find.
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
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

/**
 * 原文
 */
public final class NewsCommentDetailOriginalTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomRoundAndBorderImageView ivArticle;

    @NonNull
    public final SmartTextView tvOriginalText;

    /**
     * Private. bind is the only caller, and it calls only after both lookups returned non-null.
     */
    private NewsCommentDetailOriginalTextBinding(@NonNull LinearLayout rootView,
            @NonNull CustomRoundAndBorderImageView ivArticle,
            @NonNull SmartTextView tvOriginalText) {
        this.rootView = rootView;
        this.ivArticle = ivArticle;
        this.tvOriginalText = tvOriginalText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentDetailOriginalTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentDetailOriginalTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root that bind needs, and the
        // parent only supplies layout params. The parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.news_comment_detail_original_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentDetailOriginalTextBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it on the id that failed. For
        // example, if iv_article is found but tv_original_text is not, the message names
        // tv_original_text.
        missingId: {
            id = R.id.iv_article;
            CustomRoundAndBorderImageView ivArticle = ViewBindings.findChildViewById(rootView, id);
            if (ivArticle == null) {
                break missingId;
            }

            id = R.id.tv_original_text;
            SmartTextView tvOriginalText = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both lookups succeed. A root of another
            // type fails here with ClassCastException.
            return new NewsCommentDetailOriginalTextBinding((LinearLayout) rootView, ivArticle,
                    tvOriginalText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
