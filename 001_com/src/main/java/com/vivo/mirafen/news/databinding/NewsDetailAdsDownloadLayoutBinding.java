/*
 * Holds typed references into the news_detail_ads_download_layout view tree: the root
 * LinearLayout, an inner install bar and an AnimButton. Both inflate overloads build the tree and
 * hand it to bind. A tree inflated elsewhere can be passed to bind directly. bind finds both
 * children before the private constructor runs, so an instance exists only when every public field
 * is non-null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.vivowidget.AnimButton;

public final class NewsDetailAdsDownloadLayoutBinding implements ViewBinding {
    public final LinearLayout newsDetailInstallBar;
    public final AnimButton newsDetailTvForAdInstallOrCheck;
    private final LinearLayout rootView;

    private NewsDetailAdsDownloadLayoutBinding(LinearLayout rootView, LinearLayout newsDetailInstallBar, AnimButton newsDetailTvForAdInstallOrCheck) {
        this.rootView = rootView;
        this.newsDetailInstallBar = newsDetailInstallBar;
        this.newsDetailTvForAdInstallOrCheck = newsDetailTvForAdInstallOrCheck;
    }

    @Override // androidx.g.a_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NewsDetailAdsDownloadLayoutBinding inflate(LayoutInflater layoutInflater) {
        // A null parent means no container supplies layout params, and nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    public static NewsDetailAdsDownloadLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false here, so a non-null viewGroup only supplies layout params. The
        // explicit addView below does the attaching, and it throws if attachToParent is true while
        // viewGroup is null.
        View inflate = layoutInflater.inflate(R.layout.news_detail_ads_download_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsDetailAdsDownloadLayoutBinding bind(View view) {
        String str;
        // Children are looked up in a fixed order, and the first one missing ends the search. If
        // the install bar is absent, the button is never queried and the message reads "Missing
        // required view with ID: newsDetailInstallBar".
        LinearLayout newsDetailInstallBar = (LinearLayout) view.findViewById(R.id.news_detail_install_bar);
        if (newsDetailInstallBar != null) {
            AnimButton newsDetailTvForAdInstallOrCheck = (AnimButton) view.findViewById(R.id.news_detail_tv_for_ad_install_or_check);
            if (newsDetailTvForAdInstallOrCheck != null) {
                // The root cast throws ClassCastException when the given view is not a
                // LinearLayout.
                return new NewsDetailAdsDownloadLayoutBinding((LinearLayout) view, newsDetailInstallBar, newsDetailTvForAdInstallOrCheck);
            }
            str = "newsDetailTvForAdInstallOrCheck";
        } else {
            str = "newsDetailInstallBar";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
