/*
 * Binds a list row with a ConstraintLayout root: an image, a video icon, a duration label and a
 * title. inflate creates the tree and calls bind, which finds the four children by id in that
 * order. bind either returns a holder with all of them or throws naming the first id that came
 * back null.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.hiboard.news.R;

public final class NewsFeedGuessLikeListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivVideoIcon;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so a holder exists only after bind has found every view; nothing here changes
     * visibility of the video icon or duration.
     */
    private NewsFeedGuessLikeListItemBinding(@NonNull
    ConstraintLayout rootView, @NonNull
    ImageView ivImage, @NonNull
    ImageView ivVideoIcon, @NonNull
    TextView tvDuration, @NonNull
    TextView tvTitle) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.ivVideoIcon = ivVideoIcon;
        this.tvDuration = tvDuration;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsFeedGuessLikeListItemBinding inflate(@NonNull
    LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsFeedGuessLikeListItemBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so root is the layout root itself; attachToParent true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.news_feed_guess_like_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsFeedGuessLikeListItemBinding bind(@NonNull
    View rootView) {
        // Looks up each required child; the first missing one breaks out with its id set.
        int id;
        missingId: {
            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.iv_video_icon;
            ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoIcon == null) {
                break missingId;
            }

            // With the image and video icon found but no tv_duration, the break leaves id at
            // R.id.tv_duration and tv_title is never searched.
            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new NewsFeedGuessLikeListItemBinding((ConstraintLayout) rootView, ivImage,
                    ivVideoIcon, tvDuration, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
