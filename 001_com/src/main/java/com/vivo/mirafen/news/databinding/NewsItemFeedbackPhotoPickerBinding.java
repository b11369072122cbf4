/*
 * Gives typed access to the news_item_feedback_photo_picker layout: a FrameLayout root holding a
 * photoDelete ImageView and a photoPicker RatioImageView. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up each child by id in a fixed order and fails on the
 * first one it cannot find. A finished binding only holds the three view references.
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

public final class NewsItemFeedbackPhotoPickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView photoDelete;

    @NonNull
    public final RatioImageView photoPicker;

    private NewsItemFeedbackPhotoPickerBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView photoDelete, @NonNull RatioImageView photoPicker) {
        this.rootView = rootView;
        this.photoDelete = photoDelete;
        this.photoPicker = photoPicker;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemFeedbackPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemFeedbackPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root that parent's layout params
        // without adding it; the addView call below attaches it only when asked.
        View root = inflater.inflate(R.layout.news_item_feedback_photo_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemFeedbackPhotoPickerBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        // The ids are checked in order, photo_delete then photo_picker; id always holds the one
        // being looked up, so a break reports exactly which child was absent.
        missingId: {
            id = R.id.photo_delete;
            ImageView photoDelete = ViewBindings.findChildViewById(rootView, id);
            if (photoDelete == null) {
                break missingId;
            }

            id = R.id.photo_picker;
            RatioImageView photoPicker = ViewBindings.findChildViewById(rootView, id);
            if (photoPicker == null) {
                break missingId;
            }

            return new NewsItemFeedbackPhotoPickerBinding((FrameLayout) rootView, photoDelete,
                    photoPicker);
        }
        // getResourceName turns the numeric id into its full resource name, so a missing
        // photo_picker yields a message ending in id/photo_picker.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
