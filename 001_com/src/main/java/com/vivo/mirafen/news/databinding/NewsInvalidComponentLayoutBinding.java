/*
 * Wraps the inflated news_invalid_component_layout, whose root is a single TextView, so callers
 * get a typed handle to it; both inflate overloads end in bind, which casts the view and wraps it.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.news.R;

public final class NewsInvalidComponentLayoutBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private NewsInvalidComponentLayoutBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsInvalidComponentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsInvalidComponentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params; attaching is
        // done separately by addView below, so the view is never added twice.
        View root = inflater.inflate(R.layout.news_invalid_component_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsInvalidComponentLayoutBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A view that is not a TextView fails here with ClassCastException, because the layout
        // root is expected to be one.
        return new NewsInvalidComponentLayoutBinding((TextView) rootView);
    }
}
