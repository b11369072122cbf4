/*
 * Wraps a layout with no bound children and keeps only its LinearLayout root. Inflating goes
 * through bind, which just checks for null and casts the view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsNewsDetailComprehensivePannelAppLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    private NewsNewsDetailComprehensivePannelAppLayoutBinding(LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @Override // androidx.g.a_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NewsNewsDetailComprehensivePannelAppLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false. When z is true, the view is added afterwards with addView, which
     * requires a non-null parent.
     */
    public static NewsNewsDetailComprehensivePannelAppLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_news_detail_comprehensive_pannel_app_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsNewsDetailComprehensivePannelAppLayoutBinding bind(View view) {
        // With no child ids to search, null input is rejected here with the message "rootView". A
        // root of any other class fails at the cast.
        if (view != null) {
            return new NewsNewsDetailComprehensivePannelAppLayoutBinding((LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
