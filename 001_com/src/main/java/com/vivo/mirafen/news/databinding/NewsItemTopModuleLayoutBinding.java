/*
 * Binds the child views of the top-module news item layout to public final fields, so callers
 * reach them without repeated lookups. Both inflate overloads turn the layout resource into a view
 * tree and hand its root to bind. bind looks up each required child by id in a fixed order, casts
 * the root to RelativeLayout and passes everything to the private constructor. Any missing child
 * ends binding with a NullPointerException naming the field, so an instance exists only when every
 * view was found. Apart from these references an instance holds no state, and they never change
 * once constructed.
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
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.R;

public final class NewsItemTopModuleLayoutBinding implements ViewBinding {

    /**
     * Private root; getRoot returns it typed as RelativeLayout rather than plain View.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout iconLayout;

    public final TextView newsComments;

    /**
     * Looked up by id news_feedback rather than an id matching the field name, yet a failed lookup
     * is still reported as zalvaTra.
     */
    public final ImageView zalvaTra;

    public final TextView newsFrom;

    public final TextView newsLabel;

    public final TextView newsTitle;

    public final TextView newsUpdate;

    public final TextView refreshTips;

    public final RelativeLayout rlRootTopArea;

    public final RecyclerView rvTopNews;

    public final ImageView smallIcon;

    public final View viewEmpty;

    public final View viewLine;

    /**
     * The three stub fields hold the ViewStubs as found at bind time. An inflated ViewStub
     * replaces itself in its parent, so after inflation these references point at detached stubs,
     * and a later bind on the same root can fail at these lookups.
     */
    public final ViewStub viewStubReadTips;

    public final ViewStub viewStubTopLoading;

    public final ViewStub viewStubTopPreferenceLoading;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter.
     */
    private NewsItemTopModuleLayoutBinding(RelativeLayout rootView,
                                           RelativeLayout iconLayout,
                                           TextView newsComments,
                                           ImageView zalvaTra,
                                           TextView newsFrom,
                                           TextView newsLabel,
                                           TextView newsTitle,
                                           TextView newsUpdate,
                                           TextView refreshTips,
                                           RelativeLayout rlRootTopArea,
                                           RecyclerView rvTopNews,
                                           ImageView smallIcon,
                                           View viewEmpty,
                                           View viewLine,
                                           ViewStub viewStubReadTips,
                                           ViewStub viewStubTopLoading,
                                           ViewStub viewStubTopPreferenceLoading) {
        this.rootView = rootView;
        this.iconLayout = iconLayout;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsFrom = newsFrom;
        this.newsLabel = newsLabel;
        this.newsTitle = newsTitle;
        this.newsUpdate = newsUpdate;
        this.refreshTips = refreshTips;
        this.rlRootTopArea = rlRootTopArea;
        this.rvTopNews = rvTopNews;
        this.smallIcon = smallIcon;
        this.viewEmpty = viewEmpty;
        this.viewLine = viewLine;
        this.viewStubReadTips = viewStubReadTips;
        this.viewStubTopLoading = viewStubTopLoading;
        this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not resolved against any
     * container and the root stays detached until the caller adds it.
     */
    public static NewsItemTopModuleLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsItemTopModuleLayoutBinding inflate(LayoutInflater inflater,
                                                         ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, but attaching
        // is left to addView below. When attachToParent is true the parent must be non-null, or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.news_item_top_module_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsItemTopModuleLayoutBinding bind(View rootView) {
        // Every child view is required; the field name of the first missing one is reported.
        String missingView;
        // The labeled block lets any failed lookup break straight to the throw below, skipping the
        // remaining lookups. missingView is set before each lookup so it names the field being
        // searched. Example: if news_title is absent, the break comes right after missingView
        // became newsTitle, and the message reads Missing required view with ID: newsTitle.
        missingId: {
            missingView = "iconLayout";
            // findViewById searches rootView itself and all its descendants, so a child nested
            // several levels deep still passes the check.
            RelativeLayout iconLayout = rootView.findViewById(R.id.icon_layout);
            if (iconLayout == null) {
                break missingId;
            }

            missingView = "newsComments";
            TextView newsComments = rootView.findViewById(R.id.news_comments);
            if (newsComments == null) {
                break missingId;
            }

            missingView = "zalvaTra";
            ImageView zalvaTra = rootView.findViewById(R.id.news_feedback);
            if (zalvaTra == null) {
                break missingId;
            }

            missingView = "newsFrom";
            TextView newsFrom = rootView.findViewById(R.id.news_from);
            if (newsFrom == null) {
                break missingId;
            }

            missingView = "newsLabel";
            TextView newsLabel = rootView.findViewById(R.id.news_label);
            if (newsLabel == null) {
                break missingId;
            }

            missingView = "newsTitle";
            TextView newsTitle = rootView.findViewById(R.id.news_title);
            if (newsTitle == null) {
                break missingId;
            }

            missingView = "newsUpdate";
            TextView newsUpdate = rootView.findViewById(R.id.news_update);
            if (newsUpdate == null) {
                break missingId;
            }

            missingView = "refreshTips";
            TextView refreshTips = rootView.findViewById(R.id.refresh_tips);
            if (refreshTips == null) {
                break missingId;
            }

            missingView = "rlRootTopArea";
            RelativeLayout rlRootTopArea = rootView.findViewById(R.id.rl_root_top_area);
            if (rlRootTopArea == null) {
                break missingId;
            }

            missingView = "rvTopNews";
            RecyclerView rvTopNews = rootView.findViewById(R.id.rv_top_news);
            if (rvTopNews == null) {
                break missingId;
            }

            missingView = "smallIcon";
            ImageView smallIcon = rootView.findViewById(R.id.small_icon);
            if (smallIcon == null) {
                break missingId;
            }

            missingView = "viewEmpty";
            View viewEmpty = rootView.findViewById(R.id.view_empty);
            if (viewEmpty == null) {
                break missingId;
            }

            missingView = "viewLine";
            View viewLine = rootView.findViewById(R.id.view_line);
            if (viewLine == null) {
                break missingId;
            }

            missingView = "viewStubReadTips";
            ViewStub viewStubReadTips = rootView.findViewById(R.id.view_stub_read_tips);
            if (viewStubReadTips == null) {
                break missingId;
            }

            missingView = "viewStubTopLoading";
            ViewStub viewStubTopLoading = rootView.findViewById(R.id.view_stub_top_loading);
            if (viewStubTopLoading == null) {
                break missingId;
            }

            missingView = "viewStubTopPreferenceLoading";
            ViewStub viewStubTopPreferenceLoading = rootView.findViewById(R.id.view_stub_top_preference_loading);
            if (viewStubTopPreferenceLoading == null) {
                break missingId;
            }

            // The cast requires rootView to be a RelativeLayout; a root of another class passes
            // every lookup and then fails here with a ClassCastException.
            return new NewsItemTopModuleLayoutBinding((RelativeLayout) rootView, iconLayout,
                    newsComments, zalvaTra, newsFrom, newsLabel, newsTitle, newsUpdate,
                    refreshTips, rlRootTopArea, rvTopNews, smallIcon, viewEmpty, viewLine,
                    viewStubReadTips, viewStubTopLoading, viewStubTopPreferenceLoading);
        }
        // Reached only through a break, because the block otherwise ends in a return; despite the
        // wording, the message carries the field name, not the resource id name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
