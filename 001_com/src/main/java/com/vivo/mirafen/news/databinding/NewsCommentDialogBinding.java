/*
 * Holds the views of the news_comment_dialog layout under a LinearLayout root: an edit text, an
 * input ConstraintLayout, two text views and a view named viewOutside. Instances come only from
 * inflate or bind. bind fetches the five children by id in order. It either builds the binding
 * with all of them or throws a NullPointerException naming the first id it could not find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartEditText;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

/**
 * pop up 评论输入框
 */
public final class NewsCommentDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * 文字输入框
     */
    @NonNull
    public final SmartEditText editText;

    /**
     * bind finds each child by searching the whole tree under the root. How the views are nested,
     * such as whether this layout holds the edit text, does not affect binding.
     */
    @NonNull
    public final ConstraintLayout inputLayout;

    /**
     * 原文
     */
    @NonNull
    public final SmartTextView tvOriginal;

    /**
     * 发布
     */
    @NonNull
    public final SmartTextView tvPublish;

    /**
     * A plain View, so any view type carrying this id satisfies the lookup.
     */
    @NonNull
    public final View viewOutside;

    private NewsCommentDialogBinding(@NonNull LinearLayout rootView,
            @NonNull SmartEditText editText, @NonNull ConstraintLayout inputLayout,
            @NonNull SmartTextView tvOriginal, @NonNull SmartTextView tvPublish,
            @NonNull View viewOutside) {
        this.rootView = rootView;
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.tvOriginal = tvOriginal;
        this.tvPublish = tvPublish;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so layout attributes on the root element are not turned into
     * layout params until the root is added to a container.
     */
    @NonNull
    public static NewsCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attaching is done by addView below, so the
        // view handed to bind is this layout's root rather than the parent.
        View root = inflater.inflate(R.layout.news_comment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks out of this block with id still set to the failed lookup.
        // Success returns from inside, so the lines after the block run only on failure.
        missingId: {
            id = R.id.edit_text;
            SmartEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.input_layout;
            ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.tv_original;
            SmartTextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginal == null) {
                break missingId;
            }

            id = R.id.tv_publish;
            SmartTextView tvPublish = ViewBindings.findChildViewById(rootView, id);
            if (tvPublish == null) {
                break missingId;
            }

            id = R.id.view_outside;
            View viewOutside = ViewBindings.findChildViewById(rootView, id);
            if (viewOutside == null) {
                break missingId;
            }

            // The root is cast to LinearLayout after all five lookups succeed, so a root of
            // another type throws ClassCastException only at this point.
            return new NewsCommentDialogBinding((LinearLayout) rootView, editText, inputLayout,
                    tvOriginal, tvPublish, viewOutside);
        }
        // getResourceName gives the id's full name, such as one ending in id/tv_publish. The
        // message thus names the exact view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
