/*
 * Binds the small-picture search result item and exposes nine children of its LinearLayout root as
 * final fields: a RelativeLayout icon container, two ImageViews, a rounded-border image view and
 * five TextViews. Both inflate overloads inflate the layout and delegate to bind. bind looks every
 * child up by id in declaration order, builds the binding only when all nine are found, and
 * otherwise throws, naming the first one that is absent. Because construction happens only after
 * every check passes, no field of a returned binding is null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsSearchResultItemSmallpicLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Looked up by icon_layout and cast to RelativeLayout, so a different view type under that id
     * fails with ClassCastException.
     */
    public final RelativeLayout iconLayout;

    public final TextView newsComments;

    /**
     * Comes from the id news_feedback, the same id the no-picture result item uses for its own
     * zalvaTra field.
     */
    public final ImageView zalvaTra;

    public final ImageView newsItemVideoPlayImageForSmallIcon;

    public final TextView newsLabel;

    public final TextView newsSearchResultSmallPicFrom;

    /**
     * Typed as CustomRoundAndBorderImageView; the cast in bind throws ClassCastException if the
     * view under news_search_result_small_pic_img is any other image view.
     */
    public final CustomRoundAndBorderImageView newsSearchResultSmallPicImg;

    public final TextView newsSearchResultSmallPicTime;

    public final TextView newsSearchResultSmallPicTitle;

    private NewsSearchResultItemSmallpicLayoutBinding(LinearLayout rootView,
            RelativeLayout iconLayout, TextView newsComments, ImageView zalvaTra,
            ImageView newsItemVideoPlayImageForSmallIcon, TextView newsLabel,
            TextView newsSearchResultSmallPicFrom,
            CustomRoundAndBorderImageView newsSearchResultSmallPicImg,
            TextView newsSearchResultSmallPicTime, TextView newsSearchResultSmallPicTitle) {
        this.rootView = rootView;
        this.iconLayout = iconLayout;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsItemVideoPlayImageForSmallIcon = newsItemVideoPlayImageForSmallIcon;
        this.newsLabel = newsLabel;
        this.newsSearchResultSmallPicFrom = newsSearchResultSmallPicFrom;
        this.newsSearchResultSmallPicImg = newsSearchResultSmallPicImg;
        this.newsSearchResultSmallPicTime = newsSearchResultSmallPicTime;
        this.newsSearchResultSmallPicTitle = newsSearchResultSmallPicTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsSearchResultItemSmallpicLayoutBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsSearchResultItemSmallpicLayoutBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only provides layout params; attachment, if
        // requested, follows through addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.news_search_result_item_smallpic_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsSearchResultItemSmallpicLayoutBinding bind(View rootView) {
        String missingId;
        // The nine lookups run from iconLayout to newsSearchResultSmallPicTitle and stop at the
        // first null, so the message always names exactly one field.
        missingId: {
            RelativeLayout iconLayout = (RelativeLayout) rootView.findViewById(R.id.icon_layout);
            if (iconLayout == null) {
                missingId = "iconLayout";
                break missingId;
            }

            TextView newsComments = (TextView) rootView.findViewById(R.id.news_comments);
            if (newsComments == null) {
                missingId = "newsComments";
                break missingId;
            }

            ImageView zalvaTra = (ImageView) rootView.findViewById(R.id.news_feedback);
            if (zalvaTra == null) {
                // The message uses the field name, so a layout without news_feedback reports
                // "Missing required view with ID: zalvaTra".
                missingId = "zalvaTra";
                break missingId;
            }

            ImageView newsItemVideoPlayImageForSmallIcon = (ImageView) rootView.findViewById(R.id.news_item_video_play_image_for_small_icon);
            if (newsItemVideoPlayImageForSmallIcon == null) {
                missingId = "newsItemVideoPlayImageForSmallIcon";
                break missingId;
            }

            TextView newsLabel = (TextView) rootView.findViewById(R.id.news_label);
            if (newsLabel == null) {
                missingId = "newsLabel";
                break missingId;
            }

            TextView newsSearchResultSmallPicFrom = (TextView) rootView.findViewById(R.id.news_search_result_small_pic_from);
            if (newsSearchResultSmallPicFrom == null) {
                missingId = "newsSearchResultSmallPicFrom";
                break missingId;
            }

            CustomRoundAndBorderImageView newsSearchResultSmallPicImg = (CustomRoundAndBorderImageView) rootView.findViewById(R.id.news_search_result_small_pic_img);
            if (newsSearchResultSmallPicImg == null) {
                missingId = "newsSearchResultSmallPicImg";
                break missingId;
            }

            TextView newsSearchResultSmallPicTime = (TextView) rootView.findViewById(R.id.news_search_result_small_pic_time);
            if (newsSearchResultSmallPicTime == null) {
                missingId = "newsSearchResultSmallPicTime";
                break missingId;
            }

            // The last check; only after it passes does control reach the return.
            TextView newsSearchResultSmallPicTitle = (TextView) rootView.findViewById(R.id.news_search_result_small_pic_title);
            if (newsSearchResultSmallPicTitle == null) {
                missingId = "newsSearchResultSmallPicTitle";
                break missingId;
            }

            // The root cast throws ClassCastException if the view passed to bind is not a
            // LinearLayout.
            return new NewsSearchResultItemSmallpicLayoutBinding((LinearLayout) rootView, iconLayout,
                    newsComments, zalvaTra, newsItemVideoPlayImageForSmallIcon, newsLabel,
                    newsSearchResultSmallPicFrom, newsSearchResultSmallPicImg,
                    newsSearchResultSmallPicTime, newsSearchResultSmallPicTitle);
        }
        // If both icon_layout and news_label are missing, the message names only iconLayout,
        // because that check runs first and breaks out of the block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
