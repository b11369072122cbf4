/*
 * Binds the news_item_threepic_layout row, a RelativeLayout, to sixteen public view fields. These
 * are three CustomRoundAndBorderImageView fields, the ConstraintLayout bound at three_icon_group,
 * the text and divider views named as in the other row bindings, and three ViewStubs. inflate
 * builds the tree and passes the root to bind. bind finds each ID in field order and constructs
 * the binding only if all are present; otherwise it throws a NullPointerException with the first
 * missing field's name. The fields are final and set only by the private constructor, so binding a
 * different view means calling bind again.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsItemThreepicLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * firstIcon, secondIcon and threeIcon are separate required lookups. The layout must keep all
     * three IDs for bind to succeed.
     */
    public final CustomRoundAndBorderImageView firstIcon;

    /**
     * A LinearLayout here but a ConstraintLayout in the small-picture binding under the same
     * ll_content ID. Changing the layout tag requires changing this type, or the lookup throws
     * ClassCastException.
     */
    public final LinearLayout llContent;

    public final TextView newsComments;

    /**
     * Resolved from R.id.news_feedback. On failure the message names zalvaTra.
     */
    public final ImageView zalvaTra;

    public final TextView newsFrom;

    public final TextView newsLabel;

    public final TextView newsTitle;

    public final TextView newsUpdate;

    public final TextView refreshTips;

    public final CustomRoundAndBorderImageView secondIcon;

    public final CustomRoundAndBorderImageView threeIcon;

    /**
     * Bound as a ConstraintLayout. Its lookup fails with ClassCastException if the XML uses
     * another container type at three_icon_group.
     */
    public final ConstraintLayout threeIconGroup;

    public final View viewLine;

    /**
     * Keeps the ViewStub itself. After the stub is inflated it leaves its parent, and the inflated
     * view is what its inflate call returns.
     */
    public final ViewStub viewStubReadTips;

    public final ViewStub viewStubTopLoading;

    public final ViewStub viewStubTopPreferenceLoading;

    private NewsItemThreepicLayoutBinding(RelativeLayout rootView, CustomRoundAndBorderImageView firstIcon,
            LinearLayout llContent, TextView newsComments, ImageView zalvaTra, TextView newsFrom,
            TextView newsLabel, TextView newsTitle, TextView newsUpdate, TextView refreshTips,
            CustomRoundAndBorderImageView secondIcon, CustomRoundAndBorderImageView threeIcon,
            ConstraintLayout threeIconGroup, View viewLine, ViewStub viewStubReadTips, ViewStub viewStubTopLoading,
            ViewStub viewStubTopPreferenceLoading) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.llContent = llContent;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsFrom = newsFrom;
        this.newsLabel = newsLabel;
        this.newsTitle = newsTitle;
        this.newsUpdate = newsUpdate;
        this.refreshTips = refreshTips;
        this.secondIcon = secondIcon;
        this.threeIcon = threeIcon;
        this.threeIconGroup = threeIconGroup;
        this.viewLine = viewLine;
        this.viewStubReadTips = viewStubReadTips;
        this.viewStubTopLoading = viewStubTopLoading;
        this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsItemThreepicLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsItemThreepicLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that LayoutInflater returns the inflated root, not the parent.
        // The parent still supplies layout params, and addView attaches the root only when
        // attachToParent is true; a null parent there throws a NullPointerException.
        View root = inflater.inflate(R.layout.news_item_threepic_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout that contains all sixteen IDs in its subtree. Otherwise
     * bind throws either the NullPointerException below or, at the cast, ClassCastException.
     */
    public static NewsItemThreepicLayoutBinding bind(View rootView) {
        // The first missing view breaks out of the block with its field name.
        String missingId;
        // For example, if three_icon is missing, the ten lookups before it succeed and the break
        // leaves missingId at "threeIcon". The call then throws "Missing required view with ID:
        // threeIcon" without checking threeIconGroup or the stubs.
        missingId: {
            missingId = "firstIcon";
            CustomRoundAndBorderImageView firstIcon = rootView.findViewById(R.id.first_icon);
            if (firstIcon == null) {
                break missingId;
            }

            missingId = "llContent";
            LinearLayout llContent = rootView.findViewById(R.id.ll_content);
            if (llContent == null) {
                break missingId;
            }

            missingId = "newsComments";
            TextView newsComments = rootView.findViewById(R.id.news_comments);
            if (newsComments == null) {
                break missingId;
            }

            missingId = "zalvaTra";
            ImageView zalvaTra = rootView.findViewById(R.id.news_feedback);
            if (zalvaTra == null) {
                break missingId;
            }

            missingId = "newsFrom";
            TextView newsFrom = rootView.findViewById(R.id.news_from);
            if (newsFrom == null) {
                break missingId;
            }

            missingId = "newsLabel";
            TextView newsLabel = rootView.findViewById(R.id.news_label);
            if (newsLabel == null) {
                break missingId;
            }

            missingId = "newsTitle";
            TextView newsTitle = rootView.findViewById(R.id.news_title);
            if (newsTitle == null) {
                break missingId;
            }

            missingId = "newsUpdate";
            TextView newsUpdate = rootView.findViewById(R.id.news_update);
            if (newsUpdate == null) {
                break missingId;
            }

            missingId = "refreshTips";
            TextView refreshTips = rootView.findViewById(R.id.refresh_tips);
            if (refreshTips == null) {
                break missingId;
            }

            missingId = "secondIcon";
            CustomRoundAndBorderImageView secondIcon = rootView.findViewById(R.id.second_icon);
            if (secondIcon == null) {
                break missingId;
            }

            missingId = "threeIcon";
            CustomRoundAndBorderImageView threeIcon = rootView.findViewById(R.id.three_icon);
            if (threeIcon == null) {
                break missingId;
            }

            missingId = "threeIconGroup";
            ConstraintLayout threeIconGroup = rootView.findViewById(R.id.three_icon_group);
            if (threeIconGroup == null) {
                break missingId;
            }

            missingId = "viewLine";
            View viewLine = rootView.findViewById(R.id.view_line);
            if (viewLine == null) {
                break missingId;
            }

            missingId = "viewStubReadTips";
            ViewStub viewStubReadTips = rootView.findViewById(R.id.view_stub_read_tips);
            if (viewStubReadTips == null) {
                break missingId;
            }

            missingId = "viewStubTopLoading";
            ViewStub viewStubTopLoading = rootView.findViewById(R.id.view_stub_top_loading);
            if (viewStubTopLoading == null) {
                break missingId;
            }

            missingId = "viewStubTopPreferenceLoading";
            ViewStub viewStubTopPreferenceLoading = rootView.findViewById(R.id.view_stub_top_preference_loading);
            if (viewStubTopPreferenceLoading == null) {
                break missingId;
            }

            // The cast comes after all lookups. Arguments follow the constructor's order, and the
            // many neighbouring TextView and ViewStub parameters would still compile if swapped.
            return new NewsItemThreepicLayoutBinding((RelativeLayout) rootView, firstIcon, llContent, newsComments,
                    zalvaTra, newsFrom, newsLabel, newsTitle, newsUpdate, refreshTips, secondIcon, threeIcon,
                    threeIconGroup, viewLine, viewStubReadTips, viewStubTopLoading, viewStubTopPreferenceLoading);
        }
        // Only a break reaches this throw. It carries the field name recorded just before the
        // failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
