/*
 * Gives typed access to the news_item_float_double_video_single_card layout, a ConstraintLayout
 * card. It holds title, source, update, comment, search, label and duration text fields, a small
 * icon, a bottom bar, a guideline, a label spacer and an image view under the news_feedback id.
 * Both inflate overloads end in bind, which resolves the twelve child views one by one in a fixed
 * order. bind stops at the first missing id with a NullPointerException naming it; otherwise it
 * returns a binding that just holds the references.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsItemFloatDoubleVideoSingleCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomBar;

    /**
     * A Guideline is a ConstraintLayout helper used only for positioning other views; it draws
     * nothing itself.
     */
    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final Space labelSpace;

    @NonNull
    public final SmartTextView newsComments;

    /**
     * Bound to the view with id news_feedback, not to an id matching this field name.
     */
    @NonNull
    public final ImageView zalvaTra;

    @NonNull
    public final SmartTextView newsFrom;

    @NonNull
    public final SmartTextView newsItemVideoDuration;

    @NonNull
    public final SmartTextView newsLabel;

    @NonNull
    public final SmartTextView newsSearchs;

    @NonNull
    public final SmartTextView newsTitle;

    @NonNull
    public final SmartTextView newsUpdate;

    /**
     * Same object as rootView; bind assigns the root itself here rather than looking up a child.
     */
    @NonNull
    public final ConstraintLayout singleCardGroup;

    @NonNull
    public final CustomRoundAndBorderImageView smallIcon;

    private NewsItemFloatDoubleVideoSingleCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomBar, @NonNull Guideline guideLine,
            @NonNull Space labelSpace, @NonNull SmartTextView newsComments,
            @NonNull ImageView zalvaTra, @NonNull SmartTextView newsFrom,
            @NonNull SmartTextView newsItemVideoDuration, @NonNull SmartTextView newsLabel,
            @NonNull SmartTextView newsSearchs, @NonNull SmartTextView newsTitle,
            @NonNull SmartTextView newsUpdate, @NonNull ConstraintLayout singleCardGroup,
            @NonNull CustomRoundAndBorderImageView smallIcon) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.guideLine = guideLine;
        this.labelSpace = labelSpace;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsFrom = newsFrom;
        this.newsItemVideoDuration = newsItemVideoDuration;
        this.newsLabel = newsLabel;
        this.newsSearchs = newsSearchs;
        this.newsTitle = newsTitle;
        this.newsUpdate = newsUpdate;
        this.singleCardGroup = singleCardGroup;
        this.smallIcon = smallIcon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemFloatDoubleVideoSingleCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemFloatDoubleVideoSingleCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the caller's attachToParent choice is applied once, by the
        // addView call below; parent still supplies layout params.
        View root = inflater.inflate(R.layout.news_item_float_double_video_single_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemFloatDoubleVideoSingleCardBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        // Lookups run in the order below and id is rewritten before each one, so the thrown
        // message names the first missing view; for example, if news_title and small_icon are both
        // absent, only news_title is reported.
        missingId: {
            id = R.id.bottom_bar;
            ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.guide_line;
            // Guideline is itself a View subclass, so it is found with the same generic lookup as
            // the other children.
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.label_space;
            Space labelSpace = ViewBindings.findChildViewById(rootView, id);
            if (labelSpace == null) {
                break missingId;
            }

            id = R.id.news_comments;
            SmartTextView newsComments = ViewBindings.findChildViewById(rootView, id);
            if (newsComments == null) {
                break missingId;
            }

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

            id = R.id.news_item_video_duration;
            SmartTextView newsItemVideoDuration = ViewBindings.findChildViewById(rootView, id);
            if (newsItemVideoDuration == null) {
                break missingId;
            }

            id = R.id.news_label;
            SmartTextView newsLabel = ViewBindings.findChildViewById(rootView, id);
            if (newsLabel == null) {
                break missingId;
            }

            id = R.id.news_searchs;
            SmartTextView newsSearchs = ViewBindings.findChildViewById(rootView, id);
            if (newsSearchs == null) {
                break missingId;
            }

            id = R.id.news_title;
            SmartTextView newsTitle = ViewBindings.findChildViewById(rootView, id);
            if (newsTitle == null) {
                break missingId;
            }

            id = R.id.news_update;
            SmartTextView newsUpdate = ViewBindings.findChildViewById(rootView, id);
            if (newsUpdate == null) {
                break missingId;
            }

            // Sits among the lookups but performs none: it only casts the root, so the id check
            // order is unchanged, and a root that is not a ConstraintLayout fails here with
            // ClassCastException.
            ConstraintLayout singleCardGroup = (ConstraintLayout) rootView;

            id = R.id.small_icon;
            // The lookup is generic, so a view of another class under small_icon fails at this
            // assignment with ClassCastException rather than returning null.
            CustomRoundAndBorderImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
            if (smallIcon == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and again as singleCardGroup, so getRoot and
            // singleCardGroup return the same ConstraintLayout.
            return new NewsItemFloatDoubleVideoSingleCardBinding((ConstraintLayout) rootView,
                    bottomBar, guideLine, labelSpace, newsComments, zalvaTra, newsFrom,
                    newsItemVideoDuration, newsLabel, newsSearchs, newsTitle, newsUpdate,
                    singleCardGroup, smallIcon);
        }
        // Only reached through a break; getResourceName resolves the integer id to its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
