/*
 * Holds typed access to the news_top_news_header_layout tree: a RelativeLayout root with one
 * ClickableImageView close button, so callers reach the button through a field instead of a
 * lookup. Both inflate overloads end in bind, which does the one lookup and either builds the
 * holder or throws.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageView;

public final class NewsTopNewsHeaderLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ClickableImageView btnClose;

    private NewsTopNewsHeaderLayoutBinding(RelativeLayout rootView, ClickableImageView btnClose) {
        this.rootView = rootView;
        this.btnClose = btnClose;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsTopNewsHeaderLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsTopNewsHeaderLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false still lets the inflater give the root layout
        // params from parent; the view is added by hand below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.news_top_news_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsTopNewsHeaderLayoutBinding bind(View rootView) {
        String missingId;
        missingId: {
            ClickableImageView btnClose = rootView.findViewById(R.id.btn_close);
            if (btnClose == null) {
                missingId = "btnClose";
                break missingId;
            }

            // The cast throws ClassCastException if the view passed in is not a RelativeLayout,
            // even when btn_close was found.
            return new NewsTopNewsHeaderLayoutBinding((RelativeLayout) rootView, btnClose);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
