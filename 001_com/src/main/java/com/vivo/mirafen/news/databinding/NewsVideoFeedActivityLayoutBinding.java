/*
 * Binds the news_video_feed_activity_layout resource, whose FrameLayout root holds a title view, a
 * FrameLayout named mirafenNewsLayout, a TabLayout and a ViewPager. The inflate methods inflate
 * the layout and pass it to bind, which finds the four children, throws if one is absent, and only
 * then builds the instance. Because the fields are final and checked, callers can use them
 * directly without null tests.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.ViewPager;

public final class NewsVideoFeedActivityLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final BbkTitleView bbkTitle;
    public final FrameLayout mirafenNewsLayout;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * The argument order matches bind's call; passing the root in any slot other than the first
     * would misassign fields of differing types only at compile time, so the types guard this
     * order.
     */
    private NewsVideoFeedActivityLayoutBinding(FrameLayout frameLayout, BbkTitleView bbkTitleView, FrameLayout frameLayout2, TabLayout tabLayout, ViewPager viewPager) {
        this.rootView = frameLayout;
        this.bbkTitle = bbkTitleView;
        this.mirafenNewsLayout = frameLayout2;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public FrameLayout getRootView() {
        return this.rootView;
    }

    public static NewsVideoFeedActivityLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing viewGroup with attachToRoot false lets the root receive parent-specific layout
     * params; it is attached only when z is true, which needs a non-null viewGroup.
     */
    public static NewsVideoFeedActivityLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_video_feed_activity_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups run bbk_title, mirafen_news_layout, tab_layout, view_pager; the first null ends the
     * chain, e.g. a layout without tab_layout yields "Missing required view with ID: tabLayout"
     * even if view_pager is also absent.
     */
    public static NewsVideoFeedActivityLayoutBinding bind(View view) {
        String str;
        BbkTitleView bbkTitleView = (BbkTitleView) view.findViewById(R.id.bbk_title);
        if (bbkTitleView != null) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.mirafen_news_layout);
            if (frameLayout != null) {
                TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
                if (tabLayout != null) {
                    ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
                    if (viewPager != null) {
                        // The root must be a FrameLayout; otherwise this cast throws a
                        // ClassCastException.
                        return new NewsVideoFeedActivityLayoutBinding((FrameLayout) view, bbkTitleView, frameLayout, tabLayout, viewPager);
                    }
                    str = "viewPager";
                } else {
                    str = "tabLayout";
                }
            } else {
                str = "mirafenNewsLayout";
            }
        } else {
            str = "bbkTitle";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
