/*
 * Binds a search recommendation item: a FrameLayout root containing one TextView that bind finds
 * by id. Both inflate overloads funnel into bind, so a binding returned from any entry point holds
 * a non-null text view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsSearchRecommendItemLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView newsSearchRecommendText;

    private NewsSearchRecommendItemLayoutBinding(FrameLayout rootView,
            TextView newsSearchRecommendText) {
        this.rootView = rootView;
        this.newsSearchRecommendText = newsSearchRecommendText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static NewsSearchRecommendItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsSearchRecommendItemLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only informs layout params during inflation; a requested attach
        // goes through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.news_search_recommend_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsSearchRecommendItemLayoutBinding bind(View rootView) {
        String missingId;
        // A missing news_search_recommend_text breaks out with missingId set, which produces
        // "Missing required view with ID: newsSearchRecommendText".
        missingId: {
            TextView newsSearchRecommendText = (TextView) rootView.findViewById(R.id.news_search_recommend_text);
            if (newsSearchRecommendText == null) {
                missingId = "newsSearchRecommendText";
                break missingId;
            }

            // The cast throws ClassCastException when bind receives a root that is not a
            // FrameLayout.
            return new NewsSearchRecommendItemLayoutBinding((FrameLayout) rootView,
                    newsSearchRecommendText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
