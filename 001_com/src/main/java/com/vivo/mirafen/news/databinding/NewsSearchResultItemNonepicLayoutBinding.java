/*
 * Binds the search result item that has no picture and exposes five TextViews and the ImageView
 * zalvaTra under a LinearLayout root. inflate builds the view tree and hands its root to bind.
 * bind resolves the six children in a fixed order and either builds the binding or throws, naming
 * the first one that is absent. The public fields are final, so the view references stay fixed
 * once bind returns.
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

public final class NewsSearchResultItemNonepicLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView newsComments;

    /**
     * Resolved from the view with id news_feedback; the field name and the id differ, so a search
     * of the layout for the field's name will not find this view.
     */
    public final ImageView zalvaTra;

    public final TextView newsLabel;

    public final TextView newsSearchResultNonePicFrom;

    public final TextView newsSearchResultNonePicTime;

    public final TextView newsSearchResultNonePicTitle;

    private NewsSearchResultItemNonepicLayoutBinding(LinearLayout rootView, TextView newsComments,
            ImageView zalvaTra, TextView newsLabel, TextView newsSearchResultNonePicFrom,
            TextView newsSearchResultNonePicTime, TextView newsSearchResultNonePicTitle) {
        this.rootView = rootView;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsLabel = newsLabel;
        this.newsSearchResultNonePicFrom = newsSearchResultNonePicFrom;
        this.newsSearchResultNonePicTime = newsSearchResultNonePicTime;
        this.newsSearchResultNonePicTitle = newsSearchResultNonePicTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsSearchResultItemNonepicLayoutBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsSearchResultItemNonepicLayoutBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation; the explicit addView
        // attaches it afterwards when requested, and a null parent at that point throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.news_search_result_item_nonepic_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsSearchResultItemNonepicLayoutBinding bind(View rootView) {
        String missingId;
        // Lookups proceed newsComments, zalvaTra, newsLabel, then the from, time and title views;
        // the first null result ends the block and skips the rest.
        missingId: {
            TextView newsComments = (TextView) rootView.findViewById(R.id.news_comments);
            if (newsComments == null) {
                missingId = "newsComments";
                break missingId;
            }

            ImageView zalvaTra = (ImageView) rootView.findViewById(R.id.news_feedback);
            if (zalvaTra == null) {
                // The reported name is the field name, not the id, so a layout lacking
                // news_feedback produces "Missing required view with ID: zalvaTra".
                missingId = "zalvaTra";
                break missingId;
            }

            TextView newsLabel = (TextView) rootView.findViewById(R.id.news_label);
            if (newsLabel == null) {
                missingId = "newsLabel";
                break missingId;
            }

            TextView newsSearchResultNonePicFrom = (TextView) rootView.findViewById(R.id.news_search_result_none_pic_from);
            if (newsSearchResultNonePicFrom == null) {
                missingId = "newsSearchResultNonePicFrom";
                break missingId;
            }

            TextView newsSearchResultNonePicTime = (TextView) rootView.findViewById(R.id.news_search_result_none_pic_time);
            if (newsSearchResultNonePicTime == null) {
                missingId = "newsSearchResultNonePicTime";
                break missingId;
            }

            TextView newsSearchResultNonePicTitle = (TextView) rootView.findViewById(R.id.news_search_result_none_pic_title);
            if (newsSearchResultNonePicTitle == null) {
                missingId = "newsSearchResultNonePicTitle";
                break missingId;
            }

            // The cast of rootView to LinearLayout throws ClassCastException if a root of another
            // layout type is passed to bind.
            return new NewsSearchResultItemNonepicLayoutBinding((LinearLayout) rootView, newsComments,
                    zalvaTra, newsLabel, newsSearchResultNonePicFrom,
                    newsSearchResultNonePicTime, newsSearchResultNonePicTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
