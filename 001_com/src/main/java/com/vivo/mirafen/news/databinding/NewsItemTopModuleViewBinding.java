/*
 * Holds the three required child views of the top-news entry layout, found once by bind and
 * exposed as final fields alongside the LinearLayout root. inflate builds the tree from the layout
 * resource and delegates to bind. bind fails with a NullPointerException naming the first missing
 * field, checked in the order llTopNew, newsLabel, tvTopNewsTitle.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsItemTopModuleViewBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout llTopNew;

    public final TextView newsLabel;

    public final TextView tvTopNewsTitle;

    private NewsItemTopModuleViewBinding(LinearLayout rootView,
                                         LinearLayout llTopNew,
                                         TextView newsLabel,
                                         TextView tvTopNewsTitle) {
        this.rootView = rootView;
        this.llTopNew = llTopNew;
        this.newsLabel = newsLabel;
        this.tvTopNewsTitle = tvTopNewsTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsItemTopModuleViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsItemTopModuleViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                       boolean attachToParent) {
        // The inflater does not attach; addView below does. So attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.news_item_top_module_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsItemTopModuleViewBinding bind(View rootView) {
        // Every child view is required; the field name of the first missing one is reported.
        String missingView;
        // missingView is updated ahead of each lookup, so the throw reports the field whose search
        // broke out. Example: with tv_top_news_title absent, the message ends in tvTopNewsTitle.
        missingId: {
            missingView = "llTopNew";
            LinearLayout llTopNew = rootView.findViewById(R.id.ll_top_new);
            if (llTopNew == null) {
                break missingId;
            }

            missingView = "newsLabel";
            TextView newsLabel = rootView.findViewById(R.id.news_label);
            if (newsLabel == null) {
                break missingId;
            }

            missingView = "tvTopNewsTitle";
            TextView tvTopNewsTitle = rootView.findViewById(R.id.tv_top_news_title);
            if (tvTopNewsTitle == null) {
                break missingId;
            }

            // The inflated root must be a LinearLayout; otherwise a ClassCastException is thrown
            // after all three lookups succeed.
            return new NewsItemTopModuleViewBinding((LinearLayout) rootView, llTopNew, newsLabel,
                    tvTopNewsTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
