/*
 * Binds the tab bar layout and exposes three NewsTabView tabs, named home, my and video, plus an
 * inner LinearLayout, all beneath a LinearLayout root. Both inflate overloads inflate the layout
 * and delegate to bind. bind resolves the four children by id and builds the binding only when all
 * are present. Otherwise it throws NullPointerException naming the first missing field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.NewsTabView;

public final class NewsTabLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final NewsTabView newsTabHome;

    /**
     * Found by id news_tab_layout; if the root itself carried that id, findViewById would return
     * the root, and this field and getRoot() would then be the same view.
     */
    public final LinearLayout newsTabLayout;

    public final NewsTabView newsTabMy;

    public final NewsTabView newsTabVideo;

    private NewsTabLayoutBinding(LinearLayout rootView, NewsTabView newsTabHome,
            LinearLayout newsTabLayout, NewsTabView newsTabMy, NewsTabView newsTabVideo) {
        this.rootView = rootView;
        this.newsTabHome = newsTabHome;
        this.newsTabLayout = newsTabLayout;
        this.newsTabMy = newsTabMy;
        this.newsTabVideo = newsTabVideo;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsTabLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsTabLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent shape layout params without attaching; a requested attach
        // is done by addView and requires a non-null parent.
        View root = inflater.inflate(R.layout.news_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsTabLayoutBinding bind(View rootView) {
        String missingId;
        // Views are resolved in the order home, layout, my, video, and the first one missing is
        // the one named, e.g. "Missing required view with ID: newsTabHome".
        missingId: {
            NewsTabView newsTabHome = (NewsTabView) rootView.findViewById(R.id.news_tab_home);
            if (newsTabHome == null) {
                missingId = "newsTabHome";
                break missingId;
            }

            LinearLayout newsTabLayout = (LinearLayout) rootView.findViewById(R.id.news_tab_layout);
            if (newsTabLayout == null) {
                missingId = "newsTabLayout";
                break missingId;
            }

            NewsTabView newsTabMy = (NewsTabView) rootView.findViewById(R.id.news_tab_my);
            if (newsTabMy == null) {
                missingId = "newsTabMy";
                break missingId;
            }

            NewsTabView newsTabVideo = (NewsTabView) rootView.findViewById(R.id.news_tab_video);
            if (newsTabVideo == null) {
                missingId = "newsTabVideo";
                break missingId;
            }

            // The root cast throws ClassCastException if bind is handed a root that is not a
            // LinearLayout.
            return new NewsTabLayoutBinding((LinearLayout) rootView, newsTabHome, newsTabLayout,
                    newsTabMy, newsTabVideo);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
