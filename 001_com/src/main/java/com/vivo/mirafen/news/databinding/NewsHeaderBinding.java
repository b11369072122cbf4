/*
 * Holds a LinearLayout root and the one ProgressLayout found inside the news_header tree. The
 * inflate overloads create the tree and defer to bind. bind either finds that ProgressLayout and
 * returns a binding or throws a NullPointerException naming progressbarFooterLayout.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;

public final class NewsHeaderBinding implements ViewBinding {
    public final ProgressLayout progressbarFooterLayout;
    private final LinearLayout rootView;

    private NewsHeaderBinding(LinearLayout rootView, ProgressLayout progressbarFooterLayout) {
        this.rootView = rootView;
        this.progressbarFooterLayout = progressbarFooterLayout;
    }

    @Override // androidx.g.a_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NewsHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, then added only when attachToParent is true. A null viewGroup with
        // true throws at addView.
        View inflate = layoutInflater.inflate(R.layout.news_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsHeaderBinding bind(View view) {
        String str;
        ProgressLayout progressbarFooterLayout = (ProgressLayout) view.findViewById(R.id.progressbar_footer_layout);
        // With a single required child there is one failure path, and it falls straight through to
        // the throw.
        if (progressbarFooterLayout != null) {
            // The cast throws ClassCastException when the view is not a LinearLayout.
            return new NewsHeaderBinding((LinearLayout) view, progressbarFooterLayout);
        }
        str = "progressbarFooterLayout";
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
