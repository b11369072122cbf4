/*
 * Binds an ad footer row inside a LinearLayout root: a progress button for app state, title, tag
 * and spannable text views, a feedback image and a source icon. inflate creates the tree and
 * passes it to bind, which looks up six children in a fixed order and throws naming the first
 * absent one. The root itself is also exposed as llAdCommonFooter, so that field and getRoot
 * return the same object.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.advertisement.widget.JalveZaProgressButton;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsFeedAdsItemSubFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final JalveZaProgressButton adsAppState;

    @NonNull
    public final SmartTextView adsAppTitle;

    @NonNull
    public final ClickableImageViewAlpha adsFeedback;

    @NonNull
    public final SmartTextView adsTagName;

    /**
     * Same object as rootView, not a separate child, so changes through either reference affect
     * the one view.
     */
    @NonNull
    public final LinearLayout llAdCommonFooter;

    @NonNull
    public final ImageView newsSourceIcon;

    @NonNull
    public final SmartTextView tvSpanableElement;

    /**
     * Private; bind is the only caller and passes rootView twice, once as the root and once as
     * llAdCommonFooter.
     */
    private NewsFeedAdsItemSubFooterBinding(@NonNull
    LinearLayout rootView, @NonNull
    JalveZaProgressButton adsAppState, @NonNull
    SmartTextView adsAppTitle, @NonNull
    ClickableImageViewAlpha adsFeedback, @NonNull
    SmartTextView adsTagName, @NonNull
    LinearLayout llAdCommonFooter, @NonNull
    ImageView newsSourceIcon, @NonNull
    SmartTextView tvSpanableElement) {
        this.rootView = rootView;
        this.adsAppState = adsAppState;
        this.adsAppTitle = adsAppTitle;
        this.adsFeedback = adsFeedback;
        this.adsTagName = adsTagName;
        this.llAdCommonFooter = llAdCommonFooter;
        this.newsSourceIcon = newsSourceIcon;
        this.tvSpanableElement = tvSpanableElement;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsFeedAdsItemSubFooterBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsFeedAdsItemSubFooterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the layout root is returned; a non-null parent lends layout params,
        // and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.news_feed_ads_item_sub_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsFeedAdsItemSubFooterBinding bind(@NonNull
    View rootView) {
        // Looks up each required child; the first missing one breaks out with its id set.
        int id;
        missingId: {
            // Lookups run in declaration order; with ads_app_state present but ads_app_title
            // absent, the checks stop at the second one and the error names ads_app_title.
            id = R.id.ads_app_state;
            JalveZaProgressButton adsAppState = ViewBindings.findChildViewById(rootView, id);
            if (adsAppState == null) {
                break missingId;
            }

            id = R.id.ads_app_title;
            SmartTextView adsAppTitle = ViewBindings.findChildViewById(rootView, id);
            if (adsAppTitle == null) {
                break missingId;
            }

            id = R.id.ads_feedback;
            ClickableImageViewAlpha adsFeedback = ViewBindings.findChildViewById(rootView, id);
            if (adsFeedback == null) {
                break missingId;
            }

            id = R.id.ads_tag_name;
            SmartTextView adsTagName = ViewBindings.findChildViewById(rootView, id);
            if (adsTagName == null) {
                break missingId;
            }

            // Not looked up by id: the root itself fills this field, so id is left at
            // R.id.ads_tag_name, which does no harm because no break can happen before id is
            // reassigned. The cast throws ClassCastException before the remaining lookups if the
            // root is not a LinearLayout.
            LinearLayout llAdCommonFooter = (LinearLayout) rootView;

            id = R.id.news_source_icon;
            ImageView newsSourceIcon = ViewBindings.findChildViewById(rootView, id);
            if (newsSourceIcon == null) {
                break missingId;
            }

            id = R.id.tv_spanable_element;
            SmartTextView tvSpanableElement = ViewBindings.findChildViewById(rootView, id);
            if (tvSpanableElement == null) {
                break missingId;
            }

            return new NewsFeedAdsItemSubFooterBinding((LinearLayout) rootView, adsAppState,
                    adsAppTitle, adsFeedback, adsTagName, llAdCommonFooter, newsSourceIcon,
                    tvSpanableElement);
        }
        // Only reached through a break, so id is always the id of the view that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
