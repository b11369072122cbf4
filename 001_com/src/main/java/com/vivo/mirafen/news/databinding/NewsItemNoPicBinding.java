/*
 * Binds the news_item_no_pic layout, a RelativeLayout-rooted row, to twelve public view fields.
 * inflate builds the tree and passes its root to bind. bind resolves each ID in field order,
 * builds the binding only when all twelve are found, and otherwise throws a NullPointerException
 * naming the first missing field. Most IDs and field names are the same as in the other row
 * bindings here: title, source, label, update time, comments, refresh tips, divider and three
 * ViewStubs. The only ImageView field is zalvaTra.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsItemNoPicBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView newsComments;

    /**
     * Bound from R.id.news_feedback, so the field name and the resource ID differ. A failed lookup
     * reports the field name zalvaTra.
     */
    public final ImageView zalvaTra;

    public final TextView newsFrom;

    /**
     * Typed as plain View, so bind accepts any widget with this ID. Only View methods are
     * available on it without a cast.
     */
    public final View newsItemNoPicGapEmpty;

    public final TextView newsLabel;

    public final TextView newsTitle;

    public final TextView newsUpdate;

    public final TextView refreshTips;

    public final View viewLine;

    /**
     * Each stub field holds the ViewStub object itself. A ViewStub removes itself from its parent
     * when inflated, so inflated content has to be reached through the view that inflate returns,
     * not through this field's place in the tree.
     */
    public final ViewStub viewStubReadTips;

    public final ViewStub viewStubTopLoading;

    public final ViewStub viewStubTopPreferenceLoading;

    private NewsItemNoPicBinding(RelativeLayout rootView, TextView newsComments, ImageView zalvaTra,
            TextView newsFrom, View newsItemNoPicGapEmpty, TextView newsLabel, TextView newsTitle,
            TextView newsUpdate, TextView refreshTips, View viewLine, ViewStub viewStubReadTips,
            ViewStub viewStubTopLoading, ViewStub viewStubTopPreferenceLoading) {
        this.rootView = rootView;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsFrom = newsFrom;
        this.newsItemNoPicGapEmpty = newsItemNoPicGapEmpty;
        this.newsLabel = newsLabel;
        this.newsTitle = newsTitle;
        this.newsUpdate = newsUpdate;
        this.refreshTips = refreshTips;
        this.viewLine = viewLine;
        this.viewStubReadTips = viewStubReadTips;
        this.viewStubTopLoading = viewStubTopLoading;
        this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsItemNoPicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater gets the parent only to build layout params, with attachToRoot false, so it
     * returns the inflated RelativeLayout rather than the parent. addView then attaches that root
     * when asked. A null parent with attachToParent true fails at addView.
     */
    public static NewsItemNoPicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_item_no_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's RelativeLayout root. If a RelativeLayout that merely contains
     * such a row is passed, the lookups still succeed and so does the cast, and getRoot then
     * returns that outer view.
     */
    public static NewsItemNoPicBinding bind(View rootView) {
        // The first missing view breaks out of the block with its field name.
        String missingId;
        // All twelve lookups share one exit to the single throw. For example, a layout without
        // view_line breaks with missingId "viewLine", which gives "Missing required view with ID:
        // viewLine".
        missingId: {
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

            missingId = "newsItemNoPicGapEmpty";
            View newsItemNoPicGapEmpty = rootView.findViewById(R.id.news_item_no_pic_gap_empty);
            if (newsItemNoPicGapEmpty == null) {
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

            missingId = "viewLine";
            View viewLine = rootView.findViewById(R.id.view_line);
            if (viewLine == null) {
                break missingId;
            }

            missingId = "viewStubReadTips";
            // The three stubs are checked last. A stub that was already inflated is no longer in
            // the tree, so binding the same view again can stop here.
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

            // Throws ClassCastException if the root is not a RelativeLayout. In that case the
            // views found above are discarded.
            return new NewsItemNoPicBinding((RelativeLayout) rootView, newsComments, zalvaTra, newsFrom,
                    newsItemNoPicGapEmpty, newsLabel, newsTitle, newsUpdate, refreshTips, viewLine,
                    viewStubReadTips, viewStubTopLoading, viewStubTopPreferenceLoading);
        }
        // Reached only after a break. The message carries the field name stored in missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
