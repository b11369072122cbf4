/*
 * Gives typed references to every view of one item in the news_user_cellection_recycler_item
 * layout: a checkbox, title, source and comment-count texts, an image inside its frame, a text
 * container, a video duration label, an empty-state text and a divider. Callers either inflate the
 * layout here or pass an already inflated root to bind. Both paths end in bind, which resolves all
 * eleven child views once, in a fixed order, and either returns a holder whose fields are all
 * non-null or throws naming the first child it could not find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsUserCellectionRecyclerItemBinding implements ViewBinding {
    /**
     * Root of the item, kept private and exposed through getRoot with its concrete RelativeLayout
     * type rather than the plain View the interface declares.
     */
    private final RelativeLayout rootView;

    public final View divider;

    public final TextView emptyText;

    public final CheckBox itemCheckbox;

    public final RelativeLayout newsCollectionItemLayout;

    public final TextView newsCommentCount;

    public final TextView newsFrom;

    public final ImageView newsImage;

    public final FrameLayout newsImageContent;

    public final LinearLayout newsTextContent;

    public final TextView newsTitle;

    public final TextView videoNewsDuration;

    /**
     * Private, so instances come only from bind, which has already checked each argument against
     * null before calling this.
     */
    private NewsUserCellectionRecyclerItemBinding(RelativeLayout rootView, View divider,
            TextView emptyText, CheckBox itemCheckbox, RelativeLayout newsCollectionItemLayout,
            TextView newsCommentCount, TextView newsFrom, ImageView newsImage,
            FrameLayout newsImageContent, LinearLayout newsTextContent, TextView newsTitle,
            TextView videoNewsDuration) {
        this.rootView = rootView;
        this.divider = divider;
        this.emptyText = emptyText;
        this.itemCheckbox = itemCheckbox;
        this.newsCollectionItemLayout = newsCollectionItemLayout;
        this.newsCommentCount = newsCommentCount;
        this.newsFrom = newsFrom;
        this.newsImage = newsImage;
        this.newsImageContent = newsImageContent;
        this.newsTextContent = newsTextContent;
        this.newsTitle = newsTitle;
        this.videoNewsDuration = videoNewsDuration;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static NewsUserCellectionRecyclerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsUserCellectionRecyclerItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so the inflater does not add the view itself; the optional
        // addView below does it, and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.news_user_cellection_recycler_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsUserCellectionRecyclerItemBinding bind(View rootView) {
        // Holds the field name of the first lookup that fails; breaking out of the labeled block
        // skips the constructor call and falls through to the throw.
        String missingId;
        missingId: {
            // findViewById searches rootView and its descendants. Checks run in field order, so if
            // both divider and news_title are absent the message names divider only.
            View divider = rootView.findViewById(R.id.divider);
            if (divider == null) {
                missingId = "divider";
                break missingId;
            }

            TextView emptyText = rootView.findViewById(R.id.empty_text);
            if (emptyText == null) {
                missingId = "emptyText";
                break missingId;
            }

            CheckBox itemCheckbox = rootView.findViewById(R.id.item_checkbox);
            if (itemCheckbox == null) {
                missingId = "itemCheckbox";
                break missingId;
            }

            // This child is looked up by id under the root and is a separate field from rootView,
            // which stays private.
            RelativeLayout newsCollectionItemLayout = rootView.findViewById(R.id.news_collection_item_layout);
            if (newsCollectionItemLayout == null) {
                missingId = "newsCollectionItemLayout";
                break missingId;
            }

            TextView newsCommentCount = rootView.findViewById(R.id.news_comment_count);
            if (newsCommentCount == null) {
                missingId = "newsCommentCount";
                break missingId;
            }

            TextView newsFrom = rootView.findViewById(R.id.news_from);
            if (newsFrom == null) {
                missingId = "newsFrom";
                break missingId;
            }

            ImageView newsImage = rootView.findViewById(R.id.news_image);
            if (newsImage == null) {
                missingId = "newsImage";
                break missingId;
            }

            FrameLayout newsImageContent = rootView.findViewById(R.id.news_image_content);
            if (newsImageContent == null) {
                missingId = "newsImageContent";
                break missingId;
            }

            LinearLayout newsTextContent = rootView.findViewById(R.id.news_text_content);
            if (newsTextContent == null) {
                missingId = "newsTextContent";
                break missingId;
            }

            TextView newsTitle = rootView.findViewById(R.id.news_title);
            if (newsTitle == null) {
                missingId = "newsTitle";
                break missingId;
            }

            TextView videoNewsDuration = rootView.findViewById(R.id.video_news_duration);
            if (videoNewsDuration == null) {
                missingId = "videoNewsDuration";
                break missingId;
            }

            // The cast throws ClassCastException if the root passed in is not a RelativeLayout,
            // even when every child was found.
            return new NewsUserCellectionRecyclerItemBinding((RelativeLayout) rootView, divider,
                    emptyText, itemCheckbox, newsCollectionItemLayout, newsCommentCount, newsFrom,
                    newsImage, newsImageContent, newsTextContent, newsTitle, videoNewsDuration);
        }
        // The message carries the field name, not the resource name, e.g. "Missing required view
        // with ID: emptyText" when empty_text is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
