/*
 * Gives typed access to the views of the news_author_mainpage_layout resource so callers can reach
 * them without repeated id lookups. Both inflate overloads inflate the layout and then call bind;
 * a caller can also pass an already inflated root straight to bind. bind looks up fourteen
 * children by id in a fixed order, casts the root to ConstraintLayout, and builds the binding only
 * when every lookup succeeds. Otherwise it throws, naming the first id it failed to find. All
 * fields are final, so one binding always refers to one view tree.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

/**
 * 文件说明：自媒体主页 页面布局
 */
public final class NewsAuthorMainpageLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object as the public rootView field, because bind passes
     * the cast root for both.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final CustomNewsWebView authorContentWebview;

    @NonNull
    public final RelativeLayout containerNewsMode;

    @NonNull
    public final LottieAnimationView lottieLoading;

    /**
     * The two ViewStub fields hold the placeholders as found at bind time. Inflating a stub
     * removes it from the hierarchy, so afterwards the field refers to the detached stub and not
     * to the inflated content.
     */
    @NonNull
    public final ViewStub newsDetailInvalidUrlStub;

    @NonNull
    public final ViewStub newsDetailNetworkErrorStub;

    /**
     * The same ConstraintLayout instance as rootView_, exposed as a public field next to the
     * getRoot accessor that ViewBinding requires.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SmartTextView tvNetWeakTip;

    @NonNull
    public final ImageView upPageAvatar;

    @NonNull
    public final LinearLayout upPageContent;

    @NonNull
    public final View upPageContentBlank;

    @NonNull
    public final SmartTextView upPageFollowStateBtn;

    @NonNull
    public final ImageView upPageFollowWaitting;

    @NonNull
    public final SmartTextView upPageTitle;

    @NonNull
    public final ImageView upPageTitleBack;

    @NonNull
    public final ImageView webviewTitleBackJustArrow;

    /**
     * Private, so instances come only from bind, which reaches this call only after every argument
     * was found non-null.
     */
    private NewsAuthorMainpageLayoutBinding(@NonNull ConstraintLayout rootView_,
            @NonNull CustomNewsWebView authorContentWebview,
            @NonNull RelativeLayout containerNewsMode, @NonNull LottieAnimationView lottieLoading,
            @NonNull ViewStub newsDetailInvalidUrlStub,
            @NonNull ViewStub newsDetailNetworkErrorStub, @NonNull ConstraintLayout rootView,
            @NonNull SmartTextView tvNetWeakTip, @NonNull ImageView upPageAvatar,
            @NonNull LinearLayout upPageContent, @NonNull View upPageContentBlank,
            @NonNull SmartTextView upPageFollowStateBtn, @NonNull ImageView upPageFollowWaitting,
            @NonNull SmartTextView upPageTitle, @NonNull ImageView upPageTitleBack,
            @NonNull ImageView webviewTitleBackJustArrow) {
        this.rootView_ = rootView_;
        this.authorContentWebview = authorContentWebview;
        this.containerNewsMode = containerNewsMode;
        this.lottieLoading = lottieLoading;
        this.newsDetailInvalidUrlStub = newsDetailInvalidUrlStub;
        this.newsDetailNetworkErrorStub = newsDetailNetworkErrorStub;
        this.rootView = rootView;
        this.tvNetWeakTip = tvNetWeakTip;
        this.upPageAvatar = upPageAvatar;
        this.upPageContent = upPageContent;
        this.upPageContentBlank = upPageContentBlank;
        this.upPageFollowStateBtn = upPageFollowStateBtn;
        this.upPageFollowWaitting = upPageFollowWaitting;
        this.upPageTitle = upPageTitle;
        this.upPageTitleBack = upPageTitleBack;
        this.webviewTitleBackJustArrow = webviewTitleBackJustArrow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    /**
     * The root is inflated with no parent. Layout attributes on the root element that need a
     * parent to produce layout params are therefore not applied until the root is added to a
     * container.
     */
    @NonNull
    public static NewsAuthorMainpageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsAuthorMainpageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is given the parent but told not to attach. The parent then only supplies
        // layout params, and the returned view is this layout's root. With true, inflate would
        // return the parent instead, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.news_author_mainpage_layout, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsAuthorMainpageLayoutBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id that was not found.
        int id;
        // Labeled block: each failed lookup breaks out to the throw below, and full success
        // returns from inside. The code after the block runs only on failure.
        missingId: {
            id = R.id.author_content_webview;
            // findChildViewById searches the descendants of rootView and returns null when the id
            // is absent. The result is assigned to a typed variable, so a view with this id but a
            // different class raises ClassCastException instead of taking the break.
            CustomNewsWebView authorContentWebview = ViewBindings.findChildViewById(rootView, id);
            if (authorContentWebview == null) {
                break missingId;
            }

            id = R.id.container_news_mode;
            RelativeLayout containerNewsMode = ViewBindings.findChildViewById(rootView, id);
            if (containerNewsMode == null) {
                break missingId;
            }

            id = R.id.lottie_loading;
            LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            id = R.id.news_detail_invalid_url_stub;
            ViewStub newsDetailInvalidUrlStub = ViewBindings.findChildViewById(rootView, id);
            if (newsDetailInvalidUrlStub == null) {
                break missingId;
            }

            id = R.id.news_detail_network_error_stub;
            ViewStub newsDetailNetworkErrorStub = ViewBindings.findChildViewById(rootView, id);
            if (newsDetailNetworkErrorStub == null) {
                break missingId;
            }

            // The root is cast partway through the lookups. If it is not a ConstraintLayout,
            // ClassCastException is thrown here, before the remaining ids are checked.
            ConstraintLayout rootView1 = (ConstraintLayout) rootView;

            id = R.id.tv_net_weak_tip;
            SmartTextView tvNetWeakTip = ViewBindings.findChildViewById(rootView, id);
            if (tvNetWeakTip == null) {
                break missingId;
            }

            id = R.id.up_page_avatar;
            ImageView upPageAvatar = ViewBindings.findChildViewById(rootView, id);
            if (upPageAvatar == null) {
                break missingId;
            }

            id = R.id.up_page_content;
            LinearLayout upPageContent = ViewBindings.findChildViewById(rootView, id);
            if (upPageContent == null) {
                break missingId;
            }

            id = R.id.up_page_content_blank;
            View upPageContentBlank = ViewBindings.findChildViewById(rootView, id);
            if (upPageContentBlank == null) {
                break missingId;
            }

            id = R.id.up_page_follow_state_btn;
            SmartTextView upPageFollowStateBtn = ViewBindings.findChildViewById(rootView, id);
            if (upPageFollowStateBtn == null) {
                break missingId;
            }

            id = R.id.up_page_follow_waitting;
            ImageView upPageFollowWaitting = ViewBindings.findChildViewById(rootView, id);
            if (upPageFollowWaitting == null) {
                break missingId;
            }

            id = R.id.up_page_title;
            SmartTextView upPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (upPageTitle == null) {
                break missingId;
            }

            id = R.id.up_page_title_back;
            ImageView upPageTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (upPageTitleBack == null) {
                break missingId;
            }

            id = R.id.webview_title_back_just_arrow;
            ImageView webviewTitleBackJustArrow = ViewBindings.findChildViewById(rootView, id);
            if (webviewTitleBackJustArrow == null) {
                break missingId;
            }

            // The root is passed twice: once as rootView_ for getRoot, and once as rootView1 for
            // the public rootView field.
            return new NewsAuthorMainpageLayoutBinding((ConstraintLayout) rootView,
                    authorContentWebview, containerNewsMode, lottieLoading,
                    newsDetailInvalidUrlStub, newsDetailNetworkErrorStub, rootView1, tvNetWeakTip,
                    upPageAvatar, upPageContent, upPageContentBlank, upPageFollowStateBtn,
                    upPageFollowWaitting, upPageTitle, upPageTitleBack, webviewTitleBackJustArrow);
        }
        // Converts the numeric id into its full resource name, of the form package:id/entry. For
        // example, a missing tv_net_weak_tip ends the message with id/tv_net_weak_tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
