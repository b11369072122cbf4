/*
 * Maps the news_detail_share_guide layout onto typed fields: an inner LinearLayout, four
 * ImageViews and a tips TextView under a LinearLayout root. inflate builds the tree and defers to
 * bind. bind searches the six children one after another in nested checks and constructs the
 * binding only when all six are present. The first absent child stops the search and names itself
 * in a NullPointerException.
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

public final class NewsDetailShareGuideBinding implements ViewBinding {
    public final LinearLayout newsShareGuide;
    public final ImageView newsShareGuideClose;
    public final ImageView newsShareGuideLink;
    public final ImageView newsShareGuideWx;
    public final ImageView newsShareGuideWxFriend;
    /**
     * rootView is private and exposed only through getRoot, while each child reference is a public
     * final field set once in the constructor.
     */
    private final LinearLayout rootView;
    public final TextView tvShareTips;

    private NewsDetailShareGuideBinding(LinearLayout rootView, LinearLayout newsShareGuide, ImageView newsShareGuideClose, ImageView newsShareGuideLink, ImageView newsShareGuideWx, ImageView newsShareGuideWxFriend, TextView tvShareTips) {
        this.rootView = rootView;
        this.newsShareGuide = newsShareGuide;
        this.newsShareGuideClose = newsShareGuideClose;
        this.newsShareGuideLink = newsShareGuideLink;
        this.newsShareGuideWx = newsShareGuideWx;
        this.newsShareGuideWxFriend = newsShareGuideWxFriend;
        this.tvShareTips = tvShareTips;
    }

    @Override // androidx.g.a_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NewsDetailShareGuideBinding inflate(LayoutInflater layoutInflater) {
        // Passing a null parent and false yields a detached root with no parent-derived layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    public static NewsDetailShareGuideBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is fixed at false, and the attachToParent flag is applied afterwards by
        // addView. Passing true with a null viewGroup throws at that call.
        View inflate = layoutInflater.inflate(R.layout.news_detail_share_guide, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsDetailShareGuideBinding bind(View view) {
        String str;
        // Order of checks: newsShareGuide, close, link, wx, wxFriend, then tvShareTips. For
        // example, if the first two exist but news_share_guide_link does not, str becomes
        // "newsShareGuideLink". The later three ids are then never searched.
        LinearLayout newsShareGuide = (LinearLayout) view.findViewById(R.id.news_share_guide);
        if (newsShareGuide != null) {
            ImageView newsShareGuideClose = (ImageView) view.findViewById(R.id.news_share_guide_close);
            if (newsShareGuideClose != null) {
                ImageView newsShareGuideLink = (ImageView) view.findViewById(R.id.news_share_guide_link);
                if (newsShareGuideLink != null) {
                    ImageView newsShareGuideWx = (ImageView) view.findViewById(R.id.news_share_guide_wx);
                    if (newsShareGuideWx != null) {
                        ImageView newsShareGuideWxFriend = (ImageView) view.findViewById(R.id.news_share_guide_wx_friend);
                        if (newsShareGuideWxFriend != null) {
                            TextView tvShareTips = (TextView) view.findViewById(R.id.tv_share_tips);
                            if (tvShareTips != null) {
                                // Reached only when all six lookups returned non-null. The root
                                // cast throws ClassCastException if the view is not a
                                // LinearLayout.
                                return new NewsDetailShareGuideBinding((LinearLayout) view, newsShareGuide, newsShareGuideClose, newsShareGuideLink, newsShareGuideWx, newsShareGuideWxFriend, tvShareTips);
                            }
                            str = "tvShareTips";
                        } else {
                            str = "newsShareGuideWxFriend";
                        }
                    } else {
                        str = "newsShareGuideWx";
                    }
                } else {
                    str = "newsShareGuideLink";
                }
            } else {
                str = "newsShareGuideClose";
            }
        } else {
            str = "newsShareGuide";
        }
        // Every missing-view branch ends here, so exactly one field name is reported, always the
        // earliest one in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
