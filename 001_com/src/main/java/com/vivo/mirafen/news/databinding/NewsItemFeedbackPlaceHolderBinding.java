/*
 * Gives typed access to the news_item_feedback_place_holder layout, a FrameLayout root with a
 * photoAdd ImageView and a photoPicker RatioImageView. Both inflate overloads inflate the layout
 * without attaching, optionally add it to parent, and then hand it to bind. bind resolves the two
 * children by id and either returns a binding holding them or throws naming the first id it could
 * not find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.ratio.RatioImageView;

public final class NewsItemFeedbackPlaceHolderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView photoAdd;

    @NonNull
    public final RatioImageView photoPicker;

    private NewsItemFeedbackPlaceHolderBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView photoAdd, @NonNull RatioImageView photoPicker) {
        this.rootView = rootView;
        this.photoAdd = photoAdd;
        this.photoPicker = photoPicker;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemFeedbackPlaceHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemFeedbackPlaceHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false lets the root take layout params from that
        // parent without being added; addView below does the attaching when requested.
        View root = inflater.inflate(R.layout.news_item_feedback_place_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemFeedbackPlaceHolderBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        // photo_add is looked up before photo_picker, so if both are absent the error names
        // photo_add.
        missingId: {
            id = R.id.photo_add;
            ImageView photoAdd = ViewBindings.findChildViewById(rootView, id);
            if (photoAdd == null) {
                break missingId;
            }

            id = R.id.photo_picker;
            RatioImageView photoPicker = ViewBindings.findChildViewById(rootView, id);
            if (photoPicker == null) {
                break missingId;
            }

            return new NewsItemFeedbackPlaceHolderBinding((FrameLayout) rootView, photoAdd,
                    photoPicker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
