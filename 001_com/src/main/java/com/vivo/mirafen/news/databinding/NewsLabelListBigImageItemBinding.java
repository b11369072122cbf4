/*
 * Gives typed access to the news_label_list_big_image_item layout, a ConstraintLayout list item
 * with an image, title, video icon, video info text and a divider view, plus an included common
 * bar. bind resolves the common bar first and hands its contents to
 * NewsLabelListCommonBarBinding.bind. It then looks up the remaining five children in order. A
 * missing id ends construction with a NullPointerException naming that id, and the nested binding
 * can throw its own error for ids inside the bar.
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

public final class NewsLabelListBigImageItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding rather than a view; reach the bar's root through commonBar.getRoot() and
     * its children through its fields.
     */
    @NonNull
    public final NewsLabelListCommonBarBinding commonBar;

    @NonNull
    public final ImageView newsImage;

    @NonNull
    public final SmartTextView newsTitle;

    @NonNull
    public final ImageView newsVideoIcon;

    @NonNull
    public final SmartTextView newsVideoInfo;

    /**
     * Typed as plain View, so any view class under the view_line id is accepted.
     */
    @NonNull
    public final View viewLine;

    private NewsLabelListBigImageItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull NewsLabelListCommonBarBinding commonBar, @NonNull ImageView newsImage,
            @NonNull SmartTextView newsTitle, @NonNull ImageView newsVideoIcon,
            @NonNull SmartTextView newsVideoInfo, @NonNull View viewLine) {
        this.rootView = rootView;
        this.commonBar = commonBar;
        this.newsImage = newsImage;
        this.newsTitle = newsTitle;
        this.newsVideoIcon = newsVideoIcon;
        this.newsVideoInfo = newsVideoInfo;
        this.viewLine = viewLine;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsLabelListBigImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsLabelListBigImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached during inflation; addView below attaches it only when asked.
        View root = inflater.inflate(R.layout.news_label_list_big_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsLabelListBigImageItemBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        missingId: {
            id = R.id.common_bar;
            // The included bar is first found as a plain View under common_bar; its own children
            // are resolved by the nested bind below.
            View commonBar = ViewBindings.findChildViewById(rootView, id);
            if (commonBar == null) {
                break missingId;
            }
            // Called before news_image is checked, so a bar missing one of its own views throws
            // from the nested bind with that view's id, even if later ids here are also missing.
            NewsLabelListCommonBarBinding binding_commonBar = NewsLabelListCommonBarBinding.bind(commonBar);

            id = R.id.news_image;
            ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
            if (newsImage == null) {
                break missingId;
            }

            id = R.id.news_title;
            SmartTextView newsTitle = ViewBindings.findChildViewById(rootView, id);
            if (newsTitle == null) {
                break missingId;
            }

            id = R.id.news_video_icon;
            ImageView newsVideoIcon = ViewBindings.findChildViewById(rootView, id);
            if (newsVideoIcon == null) {
                break missingId;
            }

            id = R.id.news_video_info;
            SmartTextView newsVideoInfo = ViewBindings.findChildViewById(rootView, id);
            if (newsVideoInfo == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // binding_commonBar is stored instead of the raw bar view, so callers use the typed
            // fields of the nested binding.
            return new NewsLabelListBigImageItemBinding((ConstraintLayout) rootView,
                    binding_commonBar, newsImage, newsTitle, newsVideoIcon, newsVideoInfo, viewLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
