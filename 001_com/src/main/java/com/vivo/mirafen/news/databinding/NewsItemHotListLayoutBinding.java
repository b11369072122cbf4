/*
 * Binds the views of the news_item_hot_list_layout resource to typed final fields, so callers
 * reach each child without repeating lookups. Both inflate overloads end in bind, and bind can
 * also take a root that was inflated elsewhere. bind finds each required ID under the root in a
 * fixed order. The private constructor runs only after every lookup returned non-null, so each
 * public field of a created binding refers to a view from that one hierarchy. The object holds no
 * other state, and a new binding can be built for each root.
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
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

/**
 * Instances come only from bind, because the constructor is private. getRoot is the one method the
 * ViewBinding interface requires.
 */
public final class NewsItemHotListLayoutBinding implements ViewBinding {
    /**
     * This is the same object that was passed to bind, cast to RelativeLayout. It is exposed only
     * through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView newsComments;
    /**
     * Filled from the view with ID news_feedback, not from an ID spelled like the field. Code that
     * looks up news_feedback in this layout reaches this field.
     */
    @NonNull
    public final ImageView zalvaTra;
    /**
     * This holds the stub as it was found when bind ran. ViewStub.inflate replaces a stub in its
     * parent, so after inflation this field still points at the detached stub, not at the inflated
     * view.
     */
    @NonNull
    public final ViewStub viewStubReadTips;
    @NonNull
    public final ViewStub viewStubTopLoading;
    @NonNull
    public final ViewStub viewStubTopPreferenceLoading;
    @NonNull
    public final TextView newsUpdate;
    @NonNull
    public final TextView refreshTips;
    @NonNull
    public final RelativeLayout iconLayout;
    @NonNull
    public final ImageView smallIcon;
    @NonNull
    public final TextView newsTitle;
    @NonNull
    public final LinearLayout newsHotSpotContent;
    @NonNull
    public final TextView newsLabel;
    @NonNull
    public final TextView newsFrom;
    /**
     * Found with findViewById, which also checks the root itself. If the root carried the ID
     * news_hot_selected_root, this field would be the same object as rootView.
     */
    @NonNull
    public final RelativeLayout newsHotSelectedRoot;
    @NonNull
    public final ImageView newsHotTitle;
    @NonNull
    public final View viewLine;
    @NonNull
    public final ViewFlipper newsHotSpotFlipper;

    /**
     * Parameters arrive in the order bind passes them, which differs from the field order. Six are
     * TextView and three are ImageView, so moving a parameter without changing the call in bind
     * still compiles but silently swaps views between fields.
     */
    private NewsItemHotListLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout iconLayout, @NonNull TextView newsComments, @NonNull ImageView zalvaTra, @NonNull TextView newsFrom,
                                         @NonNull RelativeLayout newsHotSelectedRoot, @NonNull LinearLayout newsHotSpotContent, @NonNull ViewFlipper newsHotSpotFlipper,
                                         @NonNull ImageView newsHotTitle, @NonNull TextView newsLabel, @NonNull TextView newsTitle, @NonNull TextView newsUpdate,
                                         @NonNull TextView refreshTips, @NonNull ImageView smallIcon, @NonNull View viewLine, @NonNull ViewStub viewStubReadTips, @NonNull ViewStub viewStubTopLoading,
                                         @NonNull ViewStub viewStubTopPreferenceLoading) {
        this.iconLayout = iconLayout;
        this.rootView = rootView;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsUpdate = newsUpdate;
        this.refreshTips = refreshTips;
        this.smallIcon = smallIcon;
        this.newsTitle = newsTitle;
        this.newsHotSpotContent = newsHotSpotContent;
        this.newsLabel = newsLabel;
        this.newsFrom = newsFrom;
        this.newsHotSelectedRoot = newsHotSelectedRoot;
        this.newsHotTitle = newsHotTitle;
        this.viewLine = viewLine;
        this.newsHotSpotFlipper = newsHotSpotFlipper;
        this.viewStubReadTips = viewStubReadTips;
        this.viewStubTopLoading = viewStubTopLoading;
        this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemHotListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemHotListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_item_hot_list_layout, parent, false);
        // When attachToParent is true and parent is null, addView throws NullPointerException
        // after inflation has already happened.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView. If a required view is missing, the exception comes after the
        // root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static NewsItemHotListLayoutBinding bind(@NonNull View rootView) {
        // Field name of the first view that is missing, used in the exception message
        String missingId;
        // missingId is set before each lookup so that on failure it names the field whose view was
        // absent. For example, if news_title is missing the message ends in newsTitle, and
        // news_update and every later ID are never looked up.
        missingId = "iconLayout";
        RelativeLayout iconLayout = rootView.findViewById(R.id.icon_layout);
        if (iconLayout != null) {
            missingId = "newsComments";
            TextView newsComments = rootView.findViewById(R.id.news_comments);
            if (newsComments != null) {
                missingId = "zalvaTra";
                // The failure label is the field name zalvaTra, even though the ID looked up is
                // news_feedback.
                ImageView zalvaTra = rootView.findViewById(R.id.news_feedback);
                if (zalvaTra != null) {
                    missingId = "newsFrom";
                    TextView newsFrom = rootView.findViewById(R.id.news_from);
                    if (newsFrom != null) {
                        missingId = "newsHotSelectedRoot";
                        RelativeLayout newsHotSelectedRoot = rootView.findViewById(R.id.news_hot_selected_root);
                        if (newsHotSelectedRoot != null) {
                            missingId = "newsHotSpotContent";
                            LinearLayout newsHotSpotContent = rootView.findViewById(R.id.news_hot_spot_content);
                            if (newsHotSpotContent != null) {
                                missingId = "newsHotSpotFlipper";
                                ViewFlipper newsHotSpotFlipper = rootView.findViewById(R.id.news_hot_spot_flipper);
                                if (newsHotSpotFlipper != null) {
                                    missingId = "newsHotTitle";
                                    ImageView newsHotTitle = rootView.findViewById(R.id.news_hot_title);
                                    if (newsHotTitle != null) {
                                        missingId = "newsLabel";
                                        TextView newsLabel = rootView.findViewById(R.id.news_label);
                                        if (newsLabel != null) {
                                            missingId = "newsTitle";
                                            TextView newsTitle = rootView.findViewById(R.id.news_title);
                                            if (newsTitle != null) {
                                                missingId = "newsUpdate";
                                                TextView newsUpdate = rootView.findViewById(R.id.news_update);
                                                if (newsUpdate != null) {
                                                    missingId = "refreshTips";
                                                    TextView refreshTips = rootView.findViewById(R.id.refresh_tips);
                                                    if (refreshTips != null) {
                                                        missingId = "smallIcon";
                                                        ImageView smallIcon = rootView.findViewById(R.id.small_icon);
                                                        if (smallIcon != null) {
                                                            missingId = "viewLine";
                                                            View viewLine = rootView.findViewById(R.id.view_line);
                                                            if (viewLine != null) {
                                                                missingId = "viewStubReadTips";
                                                                ViewStub viewStubReadTips = rootView.findViewById(R.id.view_stub_read_tips);
                                                                if (viewStubReadTips != null) {
                                                                    missingId = "viewStubTopLoading";
                                                                    ViewStub viewStubTopLoading = rootView.findViewById(R.id.view_stub_top_loading);
                                                                    if (viewStubTopLoading != null) {
                                                                        missingId = "viewStubTopPreferenceLoading";
                                                                        ViewStub viewStubTopPreferenceLoading = rootView.findViewById(R.id.view_stub_top_preference_loading);
                                                                        if (viewStubTopPreferenceLoading != null) {
                                                                            // The cast of the root runs only after all eighteen
                                                                            // child lookups succeed. A root that is not a
                                                                            // RelativeLayout therefore throws ClassCastException
                                                                            // here, not the NullPointerException below.
                                                                            return new NewsItemHotListLayoutBinding((RelativeLayout) rootView, iconLayout, newsComments, zalvaTra, newsFrom, newsHotSelectedRoot,
                                                                                    newsHotSpotContent, newsHotSpotFlipper,
                                                                                    newsHotTitle, newsLabel, newsTitle, newsUpdate, refreshTips, smallIcon,
                                                                                    viewLine, viewStubReadTips, viewStubTopLoading, viewStubTopPreferenceLoading);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The text after the prefix is the field
        // name, not the resource name. An absent news_feedback, for instance, gives "Missing
        // required view with ID: zalvaTra".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
