/*
 * Binds a search history list item: a RelativeLayout root that holds an arrow ImageView and a
 * history TextView. Both inflate overloads inflate the item layout and pass its root to bind. bind
 * looks up the arrow first and then the text, returns a binding only when both are present, and
 * throws otherwise.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsSearchHistoryItemLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView newsSearchHistoryArrow;

    public final TextView newsSearchHistoryText;

    private NewsSearchHistoryItemLayoutBinding(RelativeLayout rootView,
            ImageView newsSearchHistoryArrow, TextView newsSearchHistoryText) {
        this.rootView = rootView;
        this.newsSearchHistoryArrow = newsSearchHistoryArrow;
        this.newsSearchHistoryText = newsSearchHistoryText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsSearchHistoryItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsSearchHistoryItemLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with false so the parent only contributes layout params; when attachment is
        // requested it happens through addView, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.news_search_history_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsSearchHistoryItemLayoutBinding bind(View rootView) {
        String missingId;
        // Lookups run in field order and stop at the first miss, so when both views are absent the
        // message names newsSearchHistoryArrow and never newsSearchHistoryText.
        missingId: {
            ImageView newsSearchHistoryArrow = (ImageView) rootView.findViewById(R.id.news_search_history_arrow);
            if (newsSearchHistoryArrow == null) {
                missingId = "newsSearchHistoryArrow";
                break missingId;
            }

            TextView newsSearchHistoryText = (TextView) rootView.findViewById(R.id.news_search_history_text);
            if (newsSearchHistoryText == null) {
                missingId = "newsSearchHistoryText";
                break missingId;
            }

            // The root cast throws ClassCastException if the supplied view is not a
            // RelativeLayout.
            return new NewsSearchHistoryItemLayoutBinding((RelativeLayout) rootView,
                    newsSearchHistoryArrow, newsSearchHistoryText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
