/*
 * Binds the views of the news_item_hot_selected_layout resource to typed final fields. These
 * include a banner, a banner progress view, a ratio-sized content container and module title and
 * fold controls. Both inflate overloads delegate to bind, which finds each required ID under the
 * root one by one, stops at the first absent view and throws. When all twenty-two are present, the
 * private constructor stores them together with the root cast to RelativeLayout. Several fields
 * use the project's own view classes, so each of those IDs must be declared in the layout with
 * that exact class, or bind fails with a cast error. The binding keeps no state beyond these
 * references.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.hiboard.news.widget.NewsBanner;
import com.vivo.mirafen.news.widget.NewsBannerProgressView;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;

/**
 * Created only through bind. getRoot gives the outermost view, and the public fields give the
 * children found at bind time.
 */
public final class NewsItemHotSelectedLayoutBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to RelativeLayout. It is reachable only through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Typed as NewsBanner, so the view with ID banner must be that class or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final NewsBanner banner;
    /**
     * This holds the stub found at bind time. Once ViewStub.inflate runs, the stub leaves the
     * hierarchy, and this field no longer matches what is on screen.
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
    /**
     * Filled from rl_content, which must be a RatioRelativeLayout for the typed assignment in bind
     * to succeed.
     */
    @NonNull
    public final RatioRelativeLayout rlContent;
    @NonNull
    public final TextView tvMoreNews;
    @NonNull
    public final TextView newsLabel;
    @NonNull
    public final TextView newsFrom;
    /**
     * findViewById also checks the root itself, so if the root's own ID were
     * news_hot_selected_root this would be the same object as rootView.
     */
    @NonNull
    public final RelativeLayout newsHotSelectedRoot;
    @NonNull
    public final View viewLine;
    @NonNull
    public final TextView newsComments;
    /**
     * Filled from the view with ID news_feedback. Failure messages use the field name zalvaTra.
     */
    @NonNull
    public final ImageView zalvaTra;
    /**
     * Filled from frame_top_title_shadow. The constructor receives it as the parameter
     * frameTopTitle.
     */
    @NonNull
    public final FrameLayout frameTopTitleShadow;
    /**
     * The lookup for news_banner_progress_bar must return a NewsBannerProgressView, or bind throws
     * ClassCastException before the null check.
     */
    @NonNull
    public final NewsBannerProgressView newsBannerProgressBar;
    @NonNull
    public final ImageView ivModuleTitle;
    @NonNull
    public final TextView tvUnfold;
    /**
     * Filled from iv_module_title_fold. Inside bind and the constructor the value travels under
     * the name ivModuleIconFold, while failure messages use ivModuleTitleFold.
     */
    @NonNull
    public final ImageView ivModuleTitleFold;


    /**
     * Parameters follow bind's lookup order, not the field order. Eight are TextView and four are
     * ImageView, so reordering them without changing the call in bind still compiles but stores
     * views in the wrong fields.
     */
    private NewsItemHotSelectedLayoutBinding(@NonNull RelativeLayout rootView, @NonNull NewsBanner banner,
            @NonNull FrameLayout frameTopTitle, @NonNull RelativeLayout iconLayout, @NonNull ImageView ivModuleTitle, ImageView ivModuleIconFold,
            @NonNull NewsBannerProgressView newsBannerProgressBar, @NonNull TextView newsComments, @NonNull ImageView zalvaTra, @NonNull TextView newsFrom,
            @NonNull RelativeLayout newsHotSelectedRoot, @NonNull TextView newsLabel, @NonNull TextView newsTitle, @NonNull TextView newsUpdate, @NonNull TextView refreshTips,
            @NonNull RatioRelativeLayout rlContent, @NonNull ImageView smallIcon, @NonNull TextView tvMoreNews, @NonNull TextView tvUnfold, @NonNull View viewLine,
            @NonNull ViewStub viewStubReadTips, @NonNull ViewStub viewStubTopLoading, @NonNull ViewStub viewStubTopPreferenceLoading) {
        // Each final field is assigned exactly once. The order of these assignments has no effect.
        this.banner = banner;
        this.frameTopTitleShadow = frameTopTitle;
        this.iconLayout = iconLayout;
        this.ivModuleTitle = ivModuleTitle;
        this.ivModuleTitleFold = ivModuleIconFold;
        this.newsBannerProgressBar = newsBannerProgressBar;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsUpdate = newsUpdate;
        this.refreshTips = refreshTips;
        this.rlContent = rlContent;
        this.smallIcon = smallIcon;
        this.newsTitle = newsTitle;
        this.newsLabel = newsLabel;
        this.newsFrom = newsFrom;
        this.newsHotSelectedRoot = newsHotSelectedRoot;
        this.tvMoreNews = tvMoreNews;
        this.tvUnfold = tvUnfold;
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
    public static NewsItemHotSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemHotSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_item_hot_selected_layout, parent, false);
        // If attachToParent is true while parent is null, addView throws NullPointerException
        // after the layout has been inflated.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching. A missing child therefore throws only once the root is
        // already inside parent.
        return bind(root);
    }

    @NonNull
    public static NewsItemHotSelectedLayoutBinding bind(@NonNull View rootView) {
        // Field name of the first view that is missing, used in the exception message
        String missingId;
        // missingId always names the field of the lookup in progress. When a result is null,
        // control falls straight to the throw with that name. For example, an absent tv_unfold
        // ends the message in tvUnfold, and view_line and the three stubs are never searched.
        missingId = "banner";
        NewsBanner banner = rootView.findViewById(R.id.banner);
        if (banner != null) {
            missingId = "frameTopTitleShadow";
            FrameLayout frameTopTitleShadow = rootView.findViewById(R.id.frame_top_title_shadow);
            if (frameTopTitleShadow != null) {
                missingId = "iconLayout";
                RelativeLayout iconLayout = rootView.findViewById(R.id.icon_layout);
                if (iconLayout != null) {
                    missingId = "ivModuleTitle";
                    ImageView ivModuleTitle = rootView.findViewById(R.id.iv_module_title);
                    if (ivModuleTitle != null) {
                        missingId = "ivModuleTitleFold";
                        // The local name differs from the field name, but missingId above already
                        // holds the field name ivModuleTitleFold used in the message.
                        ImageView ivModuleIconFold = rootView.findViewById(R.id.iv_module_title_fold);
                        if (ivModuleIconFold != null) {
                            missingId = "newsBannerProgressBar";
                            NewsBannerProgressView newsBannerProgressBar = rootView.findViewById(R.id.news_banner_progress_bar);
                            if (newsBannerProgressBar != null) {
                                missingId = "newsComments";
                                TextView newsComments = rootView.findViewById(R.id.news_comments);
                                if (newsComments != null) {
                                    missingId = "zalvaTra";
                                    // The failure label is zalvaTra although the ID searched is
                                    // news_feedback.
                                    ImageView zalvaTra = rootView.findViewById(R.id.news_feedback);
                                    if (zalvaTra != null) {
                                        missingId = "newsFrom";
                                        TextView newsFrom = rootView.findViewById(R.id.news_from);
                                        if (newsFrom != null) {
                                            missingId = "newsHotSelectedRoot";
                                            RelativeLayout newsHotSelectedRoot = rootView.findViewById(R.id.news_hot_selected_root);
                                            if (newsHotSelectedRoot != null) {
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
                                                                missingId = "rlContent";
                                                                RatioRelativeLayout rlContent = rootView.findViewById(R.id.rl_content);
                                                                if (rlContent != null) {
                                                                    missingId = "smallIcon";
                                                                    ImageView smallIcon = rootView.findViewById(R.id.small_icon);
                                                                    if (smallIcon != null) {
                                                                        missingId = "tvMoreNews";
                                                                        TextView tvMoreNews = rootView.findViewById(R.id.tv_more_news);
                                                                        if (tvMoreNews != null) {
                                                                            missingId = "tvUnfold";
                                                                            TextView tvUnfold = rootView.findViewById(R.id.tv_unfold);
                                                                            if (tvUnfold != null) {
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
                                                                                                // The root is cast only after all twenty-two
                                                                                                // children are found. A root of another class throws
                                                                                                // ClassCastException here rather than the
                                                                                                // NullPointerException.
                                                                                                return new NewsItemHotSelectedLayoutBinding((RelativeLayout) rootView,
                                                                                                        banner, frameTopTitleShadow, iconLayout, ivModuleTitle, ivModuleIconFold,
                                                                                                        newsBannerProgressBar, newsComments, zalvaTra,
                                                                                                        newsFrom, newsHotSelectedRoot, newsLabel, newsTitle,
                                                                                                        newsUpdate, refreshTips, rlContent, smallIcon,
                                                                                                        tvMoreNews, tvUnfold,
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
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. The message carries a field name, not a resource name,
        // so "frameTopTitleShadow" points at the ID frame_top_title_shadow.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
