/*
 * Wraps a layout whose root is a NestedScrollView and binds no child views; inflate passes the new
 * root to bind, which only checks it for null and casts it.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.news.R;

public final class NewsDetailScrollErrorLayoutBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    private NewsDetailScrollErrorLayoutBinding(@NonNull
    NestedScrollView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsDetailScrollErrorLayoutBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsDetailScrollErrorLayoutBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the return value is the new root; a parent, if given, only
        // shapes its layout params, and attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.news_detail_scroll_error_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsDetailScrollErrorLayoutBinding bind(@NonNull
    View rootView) {
        // With no children to look up, this null check is the only validation bind performs before
        // the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is any other type.
        return new NewsDetailScrollErrorLayoutBinding((NestedScrollView) rootView);
    }
}
