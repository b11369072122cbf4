/*
 * Binds the refresh guide layout, whose root is a NewsRefreshGuideView, and exposes its single
 * guide TextView. inflate inflates the layout and hands the root to bind, which looks the text
 * view up by id and throws at once if it is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.NewsRefreshGuideView;

public final class NewsRefreshGuideViewBinding implements ViewBinding {
    private final NewsRefreshGuideView rootView;

    public final TextView newsRefreshGuide;

    private NewsRefreshGuideViewBinding(NewsRefreshGuideView rootView, TextView newsRefreshGuide) {
        this.rootView = rootView;
        this.newsRefreshGuide = newsRefreshGuide;
    }

    @Override
    public NewsRefreshGuideView getRoot() {
        return rootView;
    }

    public static NewsRefreshGuideViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsRefreshGuideViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches manually, so the parent only supplies layout
        // params here; a true attachToParent with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.news_refresh_guide_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsRefreshGuideViewBinding bind(View rootView) {
        String missingId;
        // If news_refresh_guide is missing, the block is left with missingId set to
        // "newsRefreshGuide", which skips the return and reaches the throw below.
        missingId: {
            TextView newsRefreshGuide = (TextView) rootView.findViewById(R.id.news_refresh_guide);
            if (newsRefreshGuide == null) {
                missingId = "newsRefreshGuide";
                break missingId;
            }

            // The root cast throws ClassCastException if the view passed to bind is not a
            // NewsRefreshGuideView.
            return new NewsRefreshGuideViewBinding((NewsRefreshGuideView) rootView, newsRefreshGuide
                    );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
