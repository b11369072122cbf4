/*
 * Wraps the detail screen's title bar layout in a binding and exposes its eight child views as
 * final fields. inflate turns the layout resource into a view and passes it to bind. bind resolves
 * each child by id in a fixed order and hands them all to the private constructor. A single
 * missing child makes bind throw, so a successfully built instance has all of its fields non-null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsNewsDetailAcTitleBinding implements ViewBinding {
    public final ImageView newsNewsDetailAcTitleIvAuthorPhoto;
    public final ImageView newsNewsDetailAcTitleIvBack;
    public final ImageView newsNewsDetailAcTitleIvMore;
    public final ImageView newsNewsDetailAcTitleIvSearch;
    public final LinearLayout newsNewsDetailAcTitleLlAuthorInfoContainer;
    public final TextView newsNewsDetailAcTitleTvAuthorName;
    public final TextView newsNewsDetailAcTitleTvDetail;
    public final ConstraintLayout newsTitleContainer;
    /**
     * Returned by getRoot. It is filled from the view given to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    private NewsNewsDetailAcTitleBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout, TextView textView, TextView textView2, ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.newsNewsDetailAcTitleIvAuthorPhoto = imageView;
        this.newsNewsDetailAcTitleIvBack = imageView2;
        this.newsNewsDetailAcTitleIvMore = imageView3;
        this.newsNewsDetailAcTitleIvSearch = imageView4;
        this.newsNewsDetailAcTitleLlAuthorInfoContainer = linearLayout;
        this.newsNewsDetailAcTitleTvAuthorName = textView;
        this.newsNewsDetailAcTitleTvDetail = textView2;
        this.newsTitleContainer = constraintLayout2;
    }

    @Override // androidx.g.a_2
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attaching. The root keeps only the layout
     * params it declares itself.
     */
    public static NewsNewsDetailAcTitleBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsNewsDetailAcTitleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The parent is used only to build layout params, because attachToRoot is false. Attaching
        // happens through addView when z is true, and a null parent then throws.
        View inflate = layoutInflater.inflate(R.layout.news_news_detail_ac_title, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsNewsDetailAcTitleBinding bind(View view) {
        String str;
        // Lookups are nested, so the first absent id stops the search and decides the message. For
        // example, if the four icons are found but the author container is missing, the message
        // names "newsNewsDetailAcTitleLlAuthorInfoContainer", and the text views are never looked
        // up. Passing a null view throws here.
        ImageView imageView = (ImageView) view.findViewById(R.id.news_news_detail_ac_title_iv_author_photo);
        if (imageView != null) {
            ImageView imageView2 = (ImageView) view.findViewById(R.id.news_news_detail_ac_title_iv_back);
            if (imageView2 != null) {
                ImageView imageView3 = (ImageView) view.findViewById(R.id.news_news_detail_ac_title_iv_more);
                if (imageView3 != null) {
                    ImageView imageView4 = (ImageView) view.findViewById(R.id.news_news_detail_ac_title_iv_search);
                    if (imageView4 != null) {
                        // A view with this id but of another class causes a ClassCastException,
                        // not the missing-view exception.
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.news_news_detail_ac_title_ll_author_info_container);
                        if (linearLayout != null) {
                            TextView textView = (TextView) view.findViewById(R.id.news_news_detail_ac_title_tv_author_name);
                            if (textView != null) {
                                TextView textView2 = (TextView) view.findViewById(R.id.news_news_detail_ac_title_tv_detail);
                                if (textView2 != null) {
                                    // findViewById also tests the view it runs on, so if the root
                                    // itself carries news_title_container, this field and rootView
                                    // are one object.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.news_title_container);
                                    if (constraintLayout != null) {
                                        // The constructor's argument order must match its
                                        // parameter list, because several parameters share a type.
                                        // Swapping the two TextViews or any of the four ImageViews
                                        // would compile but bind the wrong views.
                                        return new NewsNewsDetailAcTitleBinding((ConstraintLayout) view, imageView, imageView2, imageView3, imageView4, linearLayout, textView, textView2, constraintLayout);
                                    }
                                    str = "newsTitleContainer";
                                } else {
                                    str = "newsNewsDetailAcTitleTvDetail";
                                }
                            } else {
                                str = "newsNewsDetailAcTitleTvAuthorName";
                            }
                        } else {
                            str = "newsNewsDetailAcTitleLlAuthorInfoContainer";
                        }
                    } else {
                        str = "newsNewsDetailAcTitleIvSearch";
                    }
                } else {
                    str = "newsNewsDetailAcTitleIvMore";
                }
            } else {
                str = "newsNewsDetailAcTitleIvBack";
            }
        } else {
            str = "newsNewsDetailAcTitleIvAuthorPhoto";
        }
        // The message joins the fixed prefix with the field name of the first view that was not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
