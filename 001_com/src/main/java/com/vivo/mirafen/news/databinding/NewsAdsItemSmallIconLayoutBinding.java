/*
 * Binds the news_ads_item_small_icon_layout resource: an ad item with a RelativeLayout root that
 * holds a title, a content LinearLayout, an inner root_layout, a small rounded image and a
 * divider. The inflate overloads build the view tree, and bind resolves the five children into
 * final fields in one pass, so later code reads them without searching again.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsAdsItemSmallIconLayoutBinding implements ViewBinding {
    public final TextView adsTitle;
    public final LinearLayout llContent;
    public final RelativeLayout rootLayout;
    private final RelativeLayout rootView;
    /**
     * Cast from the small_icon view in bind, so that id must hold a CustomRoundAndBorderImageView.
     */
    public final CustomRoundAndBorderImageView smallIcon;
    public final View viewLine;

    private NewsAdsItemSmallIconLayoutBinding(RelativeLayout relativeLayout, TextView textView, LinearLayout linearLayout, RelativeLayout relativeLayout2, CustomRoundAndBorderImageView customRoundAndBorderImageView, View view) {
        this.rootView = relativeLayout;
        this.adsTitle = textView;
        this.llContent = linearLayout;
        this.rootLayout = relativeLayout2;
        this.smallIcon = customRoundAndBorderImageView;
        this.viewLine = view;
    }

    @Override // androidx.g.a_2
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the inflater gives the root no layout params from its XML attributes, so a
     * container that adds it later applies its own defaults.
     */
    public static NewsAdsItemSmallIconLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot stays false so that bind works on the inflated item. When z is true the item is
     * then added to viewGroup, which must be non-null.
     */
    public static NewsAdsItemSmallIconLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_ads_item_small_icon_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The five lookups run in the order title, content, root_layout, icon, line. If small_icon is
     * missing while all earlier ids are present, the message is Missing required view with ID:
     * smallIcon, and later ids are not checked. The root is cast to RelativeLayout.
     */
    public static NewsAdsItemSmallIconLayoutBinding bind(View view) {
        String str;
        TextView textView = (TextView) view.findViewById(R.id.ads_title);
        if (textView != null) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            if (linearLayout != null) {
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
                if (relativeLayout != null) {
                    CustomRoundAndBorderImageView customRoundAndBorderImageView = (CustomRoundAndBorderImageView) view.findViewById(R.id.small_icon);
                    if (customRoundAndBorderImageView != null) {
                        View findViewById = view.findViewById(R.id.view_line);
                        if (findViewById != null) {
                            return new NewsAdsItemSmallIconLayoutBinding((RelativeLayout) view, textView, linearLayout, relativeLayout, customRoundAndBorderImageView, findViewById);
                        }
                        str = "viewLine";
                    } else {
                        str = "smallIcon";
                    }
                } else {
                    str = "rootLayout";
                }
            } else {
                str = "llContent";
            }
        } else {
            str = "adsTitle";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
