/*
 * Wraps a NewsLastReadTipsView root together with its close button and text view, found once by
 * bind. inflate builds the tree from news_last_read_tips_view and passes the root to bind. bind
 * throws a NullPointerException naming closeButton or newsLastReadText if either is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.NewsLastReadTipsView;

public final class NewsLastReadTipsViewBinding implements ViewBinding {

    private final NewsLastReadTipsView rootView;

    public final ImageView closeButton;

    public final TextView newsLastReadText;

    private NewsLastReadTipsViewBinding(NewsLastReadTipsView rootView, ImageView closeButton,
                                        TextView newsLastReadText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.newsLastReadText = newsLastReadText;
    }

    @Override
    public NewsLastReadTipsView getRoot() {
        return rootView;
    }

    public static NewsLastReadTipsViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsLastReadTipsViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        // Attaching happens through addView below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.news_last_read_tips_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsLastReadTipsViewBinding bind(View rootView) {
        // Every child view is required; the field name of the first missing one is reported.
        String missingView;
        // closeButton is checked before newsLastReadText, so when both are missing the message
        // names only closeButton.
        missingId: {
            missingView = "closeButton";
            ImageView closeButton = rootView.findViewById(R.id.close_button);
            if (closeButton == null) {
                break missingId;
            }

            missingView = "newsLastReadText";
            TextView newsLastReadText = rootView.findViewById(R.id.news_last_read_text);
            if (newsLastReadText == null) {
                break missingId;
            }

            // The root must be a NewsLastReadTipsView; a root of any other class passes both
            // lookups and then fails this cast with ClassCastException.
            return new NewsLastReadTipsViewBinding((NewsLastReadTipsView) rootView, closeButton,
                    newsLastReadText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
