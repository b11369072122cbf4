/*
 * Binds the three required child views of the news_view_patch_top_small_layout layout to typed
 * final fields under a RelativeLayout root: a countdown view, a back image and a title text.
 * Callers either inflate the layout through an inflate overload, which inflates detached and then
 * binds, or pass an already inflated root to bind. bind looks each view up by id and throws if any
 * is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.patchad.view.countdown.NewsPatchAdCountdownView;

public final class NewsViewPatchTopSmallLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final NewsPatchAdCountdownView countdownView;

    @NonNull
    public final ImageView ivPatchBack;

    @NonNull
    public final TextView tvTitle;

    private NewsViewPatchTopSmallLayoutBinding(@NonNull RelativeLayout rootView,
                                               @NonNull NewsPatchAdCountdownView countdownView, @NonNull ImageView ivPatchBack,
                                               @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.countdownView = countdownView;
        this.ivPatchBack = ivPatchBack;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsViewPatchTopSmallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsViewPatchTopSmallLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when the caller asks to attach, so the inflated
        // root is what comes back and is added by hand below; parent is still passed so the root's
        // layout params are generated from it.
        View root = inflater.inflate(R.layout.news_view_patch_top_small_layout, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsViewPatchTopSmallLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        missingId: {
            id = R.id.countdownView;
            NewsPatchAdCountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
            if (countdownView == null) {
                break missingId;
            }

            id = R.id.iv_patch_back;
            ImageView ivPatchBack = ViewBindings.findChildViewById(rootView, id);
            if (ivPatchBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; a root of any other type
            // would throw ClassCastException here.
            return new NewsViewPatchTopSmallLayoutBinding((RelativeLayout) rootView, countdownView,
                    ivPatchBack, tvTitle);
        }
        // Turns the numeric id into its resource name, in the form package:id/entry, so the
        // exception message names the missing view rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
