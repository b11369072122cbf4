/*
 * Binds the news_item_smallpic_layout row, rooted in a RelativeLayout, to seventeen public view
 * fields. They cover text views, a CustomRoundAndBorderImageView with a play icon and a duration
 * text, a bottom bar, a Guideline and three ViewStubs. inflate creates the tree and delegates to
 * bind. bind resolves the IDs one by one in field order and calls the private constructor only if
 * none is null, so an instance never holds a null field. The first absent ID stops binding with a
 * NullPointerException that names the field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsItemSmallpicLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as RelativeLayout. The cast in bind guarantees the type.
     */
    private final RelativeLayout rootView;

    public final LinearLayout bottomBar;

    /**
     * A Guideline is a ConstraintLayout helper that positions siblings and draws nothing. It is
     * still a required lookup, so removing it from the layout makes bind fail.
     */
    public final Guideline guideLine;

    /**
     * Declared ConstraintLayout here, while the three-picture binding binds the same ll_content ID
     * as a LinearLayout. Each binding's field type must match the tag in its own layout, or the
     * typed findViewById assignment throws ClassCastException.
     */
    public final ConstraintLayout llContent;

    public final TextView newsComments;

    /**
     * Looked up with R.id.news_feedback. A failed lookup reports the field name zalvaTra, not the
     * ID.
     */
    public final ImageView zalvaTra;

    public final TextView newsFrom;

    public final TextView newsItemVideoDuration;

    /**
     * Required by bind like every other field. Code may hide this view at display time, but
     * removing it from the XML makes every bind fail.
     */
    public final ImageView newsItemVideoPlayImageForSmallIcon;

    public final TextView newsLabel;

    public final TextView newsTitle;

    public final TextView newsUpdate;

    public final TextView refreshTips;

    /**
     * The typed lookup in bind succeeds only if the layout declares this class, or a subclass of
     * it, at small_icon.
     */
    public final CustomRoundAndBorderImageView smallIcon;

    public final View viewLine;

    /**
     * Holds the ViewStub object, which leaves the hierarchy once inflated. Inflated content is
     * reached through the view returned by the stub's inflate.
     */
    public final ViewStub viewStubReadTips;

    public final ViewStub viewStubTopLoading;

    public final ViewStub viewStubTopPreferenceLoading;

    private NewsItemSmallpicLayoutBinding(RelativeLayout rootView, LinearLayout bottomBar, Guideline guideLine,
            ConstraintLayout llContent, TextView newsComments, ImageView zalvaTra, TextView newsFrom,
            TextView newsItemVideoDuration, ImageView newsItemVideoPlayImageForSmallIcon, TextView newsLabel,
            TextView newsTitle, TextView newsUpdate, TextView refreshTips, CustomRoundAndBorderImageView smallIcon,
            View viewLine, ViewStub viewStubReadTips, ViewStub viewStubTopLoading,
            ViewStub viewStubTopPreferenceLoading) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.guideLine = guideLine;
        this.llContent = llContent;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsFrom = newsFrom;
        this.newsItemVideoDuration = newsItemVideoDuration;
        this.newsItemVideoPlayImageForSmallIcon = newsItemVideoPlayImageForSmallIcon;
        this.newsLabel = newsLabel;
        this.newsTitle = newsTitle;
        this.newsUpdate = newsUpdate;
        this.refreshTips = refreshTips;
        this.smallIcon = smallIcon;
        this.viewLine = viewLine;
        this.viewStubReadTips = viewStubReadTips;
        this.viewStubTopLoading = viewStubTopLoading;
        this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsItemSmallpicLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false, the root is only inflated and the caller, for example a list
     * adapter, must add it itself. With true, parent must be non-null or addView throws a
     * NullPointerException.
     */
    public static NewsItemSmallpicLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the inflated RelativeLayout and
        // never the parent. That is the view bind must receive.
        View root = inflater.inflate(R.layout.news_item_smallpic_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds all seventeen IDs, but the cast at the end also
     * requires rootView itself to be a RelativeLayout.
     */
    public static NewsItemSmallpicLayoutBinding bind(View rootView) {
        // The first missing view breaks out of the block with its field name.
        String missingId;
        // Seventeen checks in field order feed one throw. For example, if small_icon is missing,
        // the thirteen earlier lookups succeed and the break leaves missingId as "smallIcon", so
        // the message is "Missing required view with ID: smallIcon". Problems in the later views
        // are not reported until this one is fixed.
        missingId: {
            missingId = "bottomBar";
            LinearLayout bottomBar = rootView.findViewById(R.id.bottom_bar);
            if (bottomBar == null) {
                break missingId;
            }

            missingId = "guideLine";
            Guideline guideLine = rootView.findViewById(R.id.guide_line);
            if (guideLine == null) {
                break missingId;
            }

            missingId = "llContent";
            ConstraintLayout llContent = rootView.findViewById(R.id.ll_content);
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

            missingId = "newsItemVideoDuration";
            TextView newsItemVideoDuration = rootView.findViewById(R.id.news_item_video_duration);
            if (newsItemVideoDuration == null) {
                break missingId;
            }

            missingId = "newsItemVideoPlayImageForSmallIcon";
            ImageView newsItemVideoPlayImageForSmallIcon = rootView.findViewById(R.id.news_item_video_play_image_for_small_icon);
            if (newsItemVideoPlayImageForSmallIcon == null) {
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

            missingId = "smallIcon";
            CustomRoundAndBorderImageView smallIcon = rootView.findViewById(R.id.small_icon);
            if (smallIcon == null) {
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

            // The argument order must follow the constructor's parameter list. Several
            // neighbouring parameters share a type (TextView, ViewStub), so a swap would still
            // compile and bind the wrong views.
            return new NewsItemSmallpicLayoutBinding((RelativeLayout) rootView, bottomBar, guideLine, llContent,
                    newsComments, zalvaTra, newsFrom, newsItemVideoDuration, newsItemVideoPlayImageForSmallIcon,
                    newsLabel, newsTitle, newsUpdate, refreshTips, smallIcon, viewLine, viewStubReadTips,
                    viewStubTopLoading, viewStubTopPreferenceLoading);
        }
        // Reached only through a break. It reports a missing view as a NullPointerException rather
        // than a specific layout error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
