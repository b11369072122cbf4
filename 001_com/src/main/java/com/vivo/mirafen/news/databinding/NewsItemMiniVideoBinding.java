/*
 * Binds the views of the news_item_mini_video resource to typed final fields, among them a
 * RecyclerView and a bottom LinearLayout. Both inflate overloads end in bind, which finds each
 * required ID under the root in order and stops at the first missing one. The private constructor
 * is reached only when all thirteen children are found. Each public field of an existing binding
 * therefore refers to a view in that one hierarchy.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.R;

/**
 * Instances exist only through bind. The interface contract is limited to getRoot.
 */
public final class NewsItemMiniVideoBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to RelativeLayout, and exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView newsComments;
    /**
     * Filled from the view with ID news_feedback. Failure messages use the field name zalvaTra
     * instead.
     */
    @NonNull
    public final ImageView zalvaTra;
    /**
     * This is the stub as found at bind time. After ViewStub.inflate replaces it in its parent,
     * this reference points at a detached stub.
     */
    @NonNull
    public final ViewStub viewStubReadTips;
    @NonNull
    public final ViewStub viewStubTopLoading;
    @NonNull
    public final ViewStub viewStubTopPreferenceLoading;
    @NonNull
    public final TextView newsUpdate;
    /**
     * Typed as RecyclerView, so rv_mini_video must be a RecyclerView or subclass, or the typed
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RecyclerView rvMiniVideo;
    @NonNull
    public final LinearLayout llNewsCommonBottom;
    @NonNull
    public final View viewLine;
    @NonNull
    public final TextView newsTitle;
    @NonNull
    public final TextView newsLabel;
    @NonNull
    public final TextView newsFrom;
    @NonNull
    public final TextView refreshTips;

    /**
     * Parameters follow bind's lookup order, not the field order. Six are TextView, so moving one
     * without changing the call in bind still compiles but swaps the views.
     */
    private NewsItemMiniVideoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llNewsCommonBottom,
            @NonNull TextView newsComments, @NonNull ImageView zalvaTra, @NonNull TextView newsFrom,
            @NonNull TextView newsLabel, @NonNull TextView newsTitle, @NonNull TextView newsUpdate,
            @NonNull TextView refreshTips, @NonNull RecyclerView rvMiniVideo,
            @NonNull View viewLine, @NonNull ViewStub viewStubReadTips,
            @NonNull ViewStub viewStubTopLoading, @NonNull ViewStub viewStubTopPreferenceLoading) {
        this.rvMiniVideo = rvMiniVideo;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsUpdate = newsUpdate;
        this.refreshTips = refreshTips;
        this.llNewsCommonBottom = llNewsCommonBottom;
        this.newsTitle = newsTitle;
        this.newsLabel = newsLabel;
        this.newsFrom = newsFrom;
        this.viewLine = viewLine;
        this.viewStubReadTips = viewStubReadTips;
        this.viewStubTopLoading = viewStubTopLoading;
        this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemMiniVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemMiniVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_item_mini_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing child throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static NewsItemMiniVideoBinding bind(@NonNull View rootView) {
        // Field name of the first view that is missing, used in the exception message
        String missingId;
        // missingId names the field before each lookup. For example, if rv_mini_video is absent
        // the message ends in rvMiniVideo, and view_line and the three stubs are never looked up.
        missingId = "llNewsCommonBottom";
        LinearLayout llNewsCommonBottom = rootView.findViewById(R.id.ll_news_common_bottom);
        if (llNewsCommonBottom != null) {
            missingId = "newsComments";
            TextView newsComments = rootView.findViewById(R.id.news_comments);
            if (newsComments != null) {
                missingId = "zalvaTra";
                ImageView zalvaTra = rootView.findViewById(R.id.news_feedback);
                if (zalvaTra != null) {
                    missingId = "newsFrom";
                    TextView newsFrom = rootView.findViewById(R.id.news_from);
                    if (newsFrom != null) {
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
                                        missingId = "rvMiniVideo";
                                        RecyclerView rvMiniVideo = rootView.findViewById(R.id.rv_mini_video);
                                        if (rvMiniVideo != null) {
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
                                                            // The root cast runs last, so a root that is not a
                                                            // RelativeLayout throws ClassCastException only
                                                            // after every child was found.
                                                            return new NewsItemMiniVideoBinding((RelativeLayout) rootView, llNewsCommonBottom,
                                                                    newsComments, zalvaTra, newsFrom, newsLabel, newsTitle, newsUpdate, refreshTips,
                                                                    rvMiniVideo, viewLine, viewStubReadTips, viewStubTopLoading, viewStubTopPreferenceLoading);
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
        // Reached only when some lookup returned null. The message names the field, not the
        // resource ID, e.g. "zalvaTra" for an absent news_feedback.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
