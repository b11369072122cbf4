/*
 * Binds the news_ads_item_big_icon_layout_feed resource: an ad item with a title, a big image,
 * footer texts for source name, title and app state, and an image found by the news_feedback id.
 * The inflate overloads build the view tree and pass it to bind, which collects all seven children
 * into final fields in one pass, so callers use the fields directly.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsAdsItemBigIconLayoutFeedBinding implements ViewBinding {
    public final TextView adsItemFooterAppState;
    public final TextView adsItemFooterSourceName;
    public final TextView adsItemFooterTitle;
    public final TextView adsTitle;
    public final ImageView bigIcon;
    /**
     * Holds the view with id news_feedback; the field name differs from the id, and the error text
     * in bind uses the field name.
     */
    public final ImageView zalvaTra;
    /**
     * findViewById also tests the view it is called on, so this can be the same object as the root
     * when the root carries the root_layout id.
     */
    public final LinearLayout rootLayout;
    private final LinearLayout rootView;

    private NewsAdsItemBigIconLayoutFeedBinding(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, ImageView imageView, ImageView imageView2, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.adsItemFooterAppState = textView;
        this.adsItemFooterSourceName = textView2;
        this.adsItemFooterTitle = textView3;
        this.adsTitle = textView4;
        this.bigIcon = imageView;
        this.zalvaTra = imageView2;
        this.rootLayout = linearLayout2;
    }

    @Override // androidx.g.a_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NewsAdsItemBigIconLayoutFeedBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is always false, so bind receives the inflated item rather than the parent; a
     * given parent only shapes the layout params. Passing z as true with a null viewGroup throws
     * from addView.
     */
    public static NewsAdsItemBigIconLayoutFeedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_ads_item_big_icon_layout_feed, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each id is checked in the order of the nested ifs, and the first absent one is reported. For
     * instance, with every view present except news_feedback, the exception reads Missing required
     * view with ID: zalvaTra. The root is cast to LinearLayout, so a different root type throws
     * ClassCastException.
     */
    public static NewsAdsItemBigIconLayoutFeedBinding bind(View view) {
        String str;
        TextView textView = (TextView) view.findViewById(R.id.ads_item_footer_app_state);
        if (textView != null) {
            TextView textView2 = (TextView) view.findViewById(R.id.ads_item_footer_source_name);
            if (textView2 != null) {
                TextView textView3 = (TextView) view.findViewById(R.id.ads_item_footer_title);
                if (textView3 != null) {
                    TextView textView4 = (TextView) view.findViewById(R.id.ads_title);
                    if (textView4 != null) {
                        ImageView imageView = (ImageView) view.findViewById(R.id.big_icon);
                        if (imageView != null) {
                            ImageView imageView2 = (ImageView) view.findViewById(R.id.news_feedback);
                            if (imageView2 != null) {
                                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.root_layout);
                                if (linearLayout != null) {
                                    return new NewsAdsItemBigIconLayoutFeedBinding((LinearLayout) view, textView, textView2, textView3, textView4, imageView, imageView2, linearLayout);
                                }
                                str = "rootLayout";
                            } else {
                                str = "zalvaTra";
                            }
                        } else {
                            str = "bigIcon";
                        }
                    } else {
                        str = "adsTitle";
                    }
                } else {
                    str = "adsItemFooterTitle";
                }
            } else {
                str = "adsItemFooterSourceName";
            }
        } else {
            str = "adsItemFooterAppState";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
