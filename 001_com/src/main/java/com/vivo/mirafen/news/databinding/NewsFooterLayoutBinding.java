/*
 * Binds the news_footer_layout tree, a LinearLayout root holding an inner LinearLayout and a
 * ProgressLayout. The inflate overloads create the tree detached, optionally add it to a parent,
 * and defer to bind. bind must find both children before it constructs the binding, so a returned
 * binding always has every field set.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;

public final class NewsFooterLayoutBinding implements ViewBinding {
    public final LinearLayout progressLayout;
    public final ProgressLayout progressbarFooterLayout;
    private final LinearLayout rootView;

    private NewsFooterLayoutBinding(LinearLayout rootView, LinearLayout progressLayout, ProgressLayout progressbarFooterLayout) {
        this.rootView = rootView;
        this.progressLayout = progressLayout;
        this.progressbarFooterLayout = progressbarFooterLayout;
    }

    @Override // androidx.g.a_2
    public LinearLayout getRoot() {
        // Always returns the root that bind was given.
        return this.rootView;
    }

    public static NewsFooterLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsFooterLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false regardless of the flag, and attachment is done by addView below.
        // Passing true with a null parent throws there.
        View inflate = layoutInflater.inflate(R.layout.news_footer_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsFooterLayoutBinding bind(View view) {
        String str;
        // progressLayout is found first. If the root itself carries progress_layout, findViewById
        // returns the root, and both references point to one object.
        LinearLayout progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        if (progressLayout != null) {
            ProgressLayout progressbarFooterLayout = (ProgressLayout) view.findViewById(R.id.progressbar_footer_layout);
            if (progressbarFooterLayout != null) {
                // ClassCastException results if the view passed in is not a LinearLayout.
                return new NewsFooterLayoutBinding((LinearLayout) view, progressLayout, progressbarFooterLayout);
            }
            str = "progressbarFooterLayout";
        } else {
            str = "progressLayout";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
