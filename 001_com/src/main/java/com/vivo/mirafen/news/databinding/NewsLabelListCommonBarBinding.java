/*
 * Gives typed access to the news_label_list_common_bar layout, a ConstraintLayout bar with source,
 * label and update text fields and an image view under the news_feedback id. It can be inflated on
 * its own, or used nested: NewsLabelListBigImageItemBinding.bind passes its included bar view to
 * this bind. bind resolves the four children in order and throws naming the first missing id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsLabelListCommonBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the view with id news_feedback; the field name does not follow that id.
     */
    @NonNull
    public final ImageView zalvaTra;

    @NonNull
    public final SmartTextView newsFrom;

    @NonNull
    public final SmartTextView newsLabel;

    @NonNull
    public final SmartTextView newsUpdate;

    private NewsLabelListCommonBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView zalvaTra, @NonNull SmartTextView newsFrom,
            @NonNull SmartTextView newsLabel, @NonNull SmartTextView newsUpdate) {
        this.rootView = rootView;
        this.zalvaTra = zalvaTra;
        this.newsFrom = newsFrom;
        this.newsLabel = newsLabel;
        this.newsUpdate = newsUpdate;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsLabelListCommonBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsLabelListCommonBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_label_list_common_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsLabelListCommonBarBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        // The order is news_feedback, news_from, news_label, news_update; when called from the big
        // image item, a failure here comes before that item checks its own remaining views.
        missingId: {
            id = R.id.news_feedback;
            ImageView zalvaTra = ViewBindings.findChildViewById(rootView, id);
            if (zalvaTra == null) {
                break missingId;
            }

            id = R.id.news_from;
            SmartTextView newsFrom = ViewBindings.findChildViewById(rootView, id);
            if (newsFrom == null) {
                break missingId;
            }

            id = R.id.news_label;
            SmartTextView newsLabel = ViewBindings.findChildViewById(rootView, id);
            if (newsLabel == null) {
                break missingId;
            }

            id = R.id.news_update;
            SmartTextView newsUpdate = ViewBindings.findChildViewById(rootView, id);
            if (newsUpdate == null) {
                break missingId;
            }

            // The cast requires the bar's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, after all four lookups succeed.
            return new NewsLabelListCommonBarBinding((ConstraintLayout) rootView, zalvaTra,
                    newsFrom, newsLabel, newsUpdate);
        }
        // The message resolves id to its resource name, so a bar without news_label reports a name
        // ending in id/news_label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
