/*
 * Binds the news item tip layout: a LinearLayout root holding an inner LinearLayout, a refresh
 * text, a refresh image and a tips text. bind, reached directly or through inflate, is the single
 * point that builds the holder. It rejects a tree missing any of the four children by throwing a
 * NullPointerException that names the field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsViewStubNewsItemTipBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Resolved by its own id, separately from rootView, which is simply the view passed to bind.
     */
    public final LinearLayout linearViewStub;

    public final TextView newsItemTipRefreshText;

    public final ImageView newsItemTipRefreshView;

    public final TextView refreshTips;

    private NewsViewStubNewsItemTipBinding(LinearLayout rootView, LinearLayout linearViewStub,
            TextView newsItemTipRefreshText, ImageView newsItemTipRefreshView,
            TextView refreshTips) {
        this.rootView = rootView;
        this.linearViewStub = linearViewStub;
        this.newsItemTipRefreshText = newsItemTipRefreshText;
        this.newsItemTipRefreshView = newsItemTipRefreshView;
        this.refreshTips = refreshTips;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsViewStubNewsItemTipBinding inflate(LayoutInflater inflater) {
        // Shortcut for inflating a detached root with no parent.
        return inflate(inflater, null, false);
    }

    public static NewsViewStubNewsItemTipBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated without attaching, so the addView below is the only attachment
        // point; passing true with a null parent throws there.
        View root = inflater.inflate(R.layout.news_view_stub_news_item_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsViewStubNewsItemTipBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        // The order of checks decides which name is reported: if both the refresh image and the
        // tips text are absent, missingId ends as newsItemTipRefreshView because the first break
        // skips the rest.
        missingId: {
            missingId = "linearViewStub";
            LinearLayout linearViewStub = (LinearLayout) view.findViewById(R.id.linear_view_stub);
            if (linearViewStub == null) {
                break missingId;
            }

            missingId = "newsItemTipRefreshText";
            TextView newsItemTipRefreshText = (TextView) view.findViewById(R.id.news_item_tip_refresh_text);
            if (newsItemTipRefreshText == null) {
                break missingId;
            }

            missingId = "newsItemTipRefreshView";
            ImageView newsItemTipRefreshView = (ImageView) view.findViewById(R.id.news_item_tip_refresh_view);
            if (newsItemTipRefreshView == null) {
                break missingId;
            }

            missingId = "refreshTips";
            TextView refreshTips = (TextView) view.findViewById(R.id.refresh_tips);
            if (refreshTips == null) {
                break missingId;
            }

            return new NewsViewStubNewsItemTipBinding((LinearLayout) view, linearViewStub,
                    newsItemTipRefreshText, newsItemTipRefreshView, refreshTips);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
