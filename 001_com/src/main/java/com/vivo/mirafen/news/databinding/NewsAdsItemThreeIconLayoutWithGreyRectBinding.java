/*
 * Binds the news_ads_item_three_icon_layout_with_grey_rect resource: an ad item with a title and
 * three ImageViews inside a LinearLayout picture region, all under a RelativeLayout root. The
 * inflate overloads build the tree, and bind resolves the six children into final fields, which
 * callers then fill without further searches.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsAdsItemThreeIconLayoutWithGreyRectBinding implements ViewBinding {
    public final TextView adsTitle;
    public final ImageView firstIcon;
    /**
     * Holds the LinearLayout found by news_ads_three_picture_region. The three icon fields are
     * looked up from the root, not from this region.
     */
    public final LinearLayout newsAdsThreePictureRegion;
    public final RelativeLayout rootLayout;
    private final RelativeLayout rootView;
    public final ImageView secondIcon;
    public final ImageView threeIcon;

    private NewsAdsItemThreeIconLayoutWithGreyRectBinding(RelativeLayout relativeLayout, TextView textView, ImageView imageView, LinearLayout linearLayout, RelativeLayout relativeLayout2, ImageView imageView2, ImageView imageView3) {
        this.rootView = relativeLayout;
        this.adsTitle = textView;
        this.firstIcon = imageView;
        this.newsAdsThreePictureRegion = linearLayout;
        this.rootLayout = relativeLayout2;
        this.secondIcon = imageView2;
        this.threeIcon = imageView3;
    }

    @Override // androidx.g.a_2
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static NewsAdsItemThreeIconLayoutWithGreyRectBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so the returned item, not the parent, reaches bind. When z
     * is true the item is added to viewGroup afterwards, so viewGroup must then be non-null.
     */
    public static NewsAdsItemThreeIconLayoutWithGreyRectBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_ads_item_three_icon_layout_with_grey_rect, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Six ids are checked in nesting order, and the first gap ends the search. With the title,
     * first icon, region, root_layout and second icon present but three_icon absent, the message
     * reads Missing required view with ID: threeIcon. rootLayout may be the root itself, because
     * findViewById also matches the view it is called on. The root must be a RelativeLayout for
     * the cast.
     */
    public static NewsAdsItemThreeIconLayoutWithGreyRectBinding bind(View view) {
        String str;
        TextView textView = (TextView) view.findViewById(R.id.ads_title);
        if (textView != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.first_icon);
            if (imageView != null) {
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.news_ads_three_picture_region);
                if (linearLayout != null) {
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
                    if (relativeLayout != null) {
                        ImageView imageView2 = (ImageView) view.findViewById(R.id.second_icon);
                        if (imageView2 != null) {
                            ImageView imageView3 = (ImageView) view.findViewById(R.id.three_icon);
                            if (imageView3 != null) {
                                return new NewsAdsItemThreeIconLayoutWithGreyRectBinding((RelativeLayout) view, textView, imageView, linearLayout, relativeLayout, imageView2, imageView3);
                            }
                            str = "threeIcon";
                        } else {
                            str = "secondIcon";
                        }
                    } else {
                        str = "rootLayout";
                    }
                } else {
                    str = "newsAdsThreePictureRegion";
                }
            } else {
                str = "firstIcon";
            }
        } else {
            str = "adsTitle";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
