/*
 * Binds the tree inflated from news_feed_back_second_page_item_layout, a RelativeLayout root with
 * a content TextView and a plain View. Both inflate overloads defer to bind, which needs both
 * children present before constructing the binding. Otherwise it throws a NullPointerException
 * naming the first one missing.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class ZalvaTraSecondPageItemLayoutBinding implements ViewBinding {
    public final TextView feedBackSecondPageItemContent;
    private final RelativeLayout rootView;
    /**
     * Plain View, so no cast is applied and any widget type under view_line is accepted.
     */
    public final View viewLine;

    private ZalvaTraSecondPageItemLayoutBinding(RelativeLayout rootView, TextView feedBackSecondPageItemContent, View viewLine) {
        this.rootView = rootView;
        this.feedBackSecondPageItemContent = feedBackSecondPageItemContent;
        this.viewLine = viewLine;
    }

    @Override // androidx.g.a_2
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ZalvaTraSecondPageItemLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ZalvaTraSecondPageItemLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToRoot false, and the parent is used only for layout params. addView
        // below attaches it when asked and throws if the parent is null.
        View inflate = layoutInflater.inflate(R.layout.news_feed_back_second_page_item_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ZalvaTraSecondPageItemLayoutBinding bind(View view) {
        String str;
        // The content text is searched first. If it is missing, view_line is never looked up, and
        // the message ends in "feedBackSecondPageItemContent".
        TextView feedBackSecondPageItemContent = (TextView) view.findViewById(R.id.feed_back_second_page_item_content);
        if (feedBackSecondPageItemContent != null) {
            View viewLine = view.findViewById(R.id.view_line);
            if (viewLine != null) {
                // The root cast throws ClassCastException unless the view is a RelativeLayout.
                return new ZalvaTraSecondPageItemLayoutBinding((RelativeLayout) view, feedBackSecondPageItemContent, viewLine);
            }
            str = "viewLine";
        } else {
            str = "feedBackSecondPageItemContent";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
