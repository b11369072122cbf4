/*
 * Binds the news_ads_item_big_icon_layout_without_grey_rect resource. It has the same four
 * children as the grey-rect item, but types the big image as CustomRoundAndBorderImageView. The
 * inflate overloads create the tree, and bind resolves the children into final fields that callers
 * use directly.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsAdsItemBigIconLayoutWithoutGreyRectBinding implements ViewBinding {
    public final TextView adsTitle;
    /**
     * bind casts the big_icon view to this class, so the layout must declare that widget under
     * that id or binding throws ClassCastException.
     */
    public final CustomRoundAndBorderImageView bigIcon;
    public final RelativeLayout rootLayout;
    private final RelativeLayout rootView;
    public final View viewLine;

    private NewsAdsItemBigIconLayoutWithoutGreyRectBinding(RelativeLayout relativeLayout, TextView textView, CustomRoundAndBorderImageView customRoundAndBorderImageView, RelativeLayout relativeLayout2, View view) {
        this.rootView = relativeLayout;
        this.adsTitle = textView;
        this.bigIcon = customRoundAndBorderImageView;
        this.rootLayout = relativeLayout2;
        this.viewLine = view;
    }

    @Override // androidx.g.a_2
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static NewsAdsItemBigIconLayoutWithoutGreyRectBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating with attachToRoot false returns the item itself for bind, and the parent only
     * lends layout params. The item is attached afterwards only when z is true, which needs a
     * non-null viewGroup.
     */
    public static NewsAdsItemBigIconLayoutWithoutGreyRectBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_ads_item_big_icon_layout_without_grey_rect, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each required id is checked in turn, and the first missing one names its field in the
     * NullPointerException. For example, with the title and icon found but no root_layout, the
     * message ends with rootLayout. The root is cast to RelativeLayout, so any other root type
     * throws.
     */
    public static NewsAdsItemBigIconLayoutWithoutGreyRectBinding bind(View view) {
        String str;
        TextView textView = (TextView) view.findViewById(R.id.ads_title);
        if (textView != null) {
            CustomRoundAndBorderImageView customRoundAndBorderImageView = (CustomRoundAndBorderImageView) view.findViewById(R.id.big_icon);
            if (customRoundAndBorderImageView != null) {
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
                if (relativeLayout != null) {
                    View findViewById = view.findViewById(R.id.view_line);
                    if (findViewById != null) {
                        return new NewsAdsItemBigIconLayoutWithoutGreyRectBinding((RelativeLayout) view, textView, customRoundAndBorderImageView, relativeLayout, findViewById);
                    }
                    str = "viewLine";
                } else {
                    str = "rootLayout";
                }
            } else {
                str = "bigIcon";
            }
        } else {
            str = "adsTitle";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
