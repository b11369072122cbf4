/*
 * Binds the news_video_feed_item_layout resource, a LinearLayout root holding the clickable icons,
 * the like count, the source line, the title and a RatioRelativeLayout. inflate produces the view
 * tree and passes it to bind, which looks up eleven child ids in order and builds the instance
 * only when all are found. A missing view raises a NullPointerException whose message names the
 * field, not the resource id. Every public field is final and non-null once the instance exists.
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
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;

public final class NewsVideoFeedItemLayoutBinding implements ViewBinding {
    /**
     * Root of the tree, exposed by getRootView as a LinearLayout and by getRoot as a View.
     */
    private final LinearLayout rootView;
    public final ClickableImageViewAlpha collectIcon;
    public final ImageView likedIcon;
    public final ClickableLinearLayoutAlpha likedLayout;
    public final TextView likedNum;
    /**
     * Filled from the view with id news_feedback, so this field name and the resource id differ.
     */
    public final ClickableImageViewAlpha zalvaTra;
    public final ImageView newsSourceIcon;
    public final ClickableImageViewAlpha shareIcon;
    public final TextView sourceFrom;
    public final LinearLayout videoBar;
    public final TextView videoFeedTitle;
    public final RatioRelativeLayout videoParentLayout;

    /**
     * Delegates to getRootView, so both accessors return the same object.
     */
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Three ClickableImageViewAlpha and two ImageView arguments sit among the rest, so their order
     * alone ties each one to collectIcon, zalvaTra, shareIcon, likedIcon or newsSourceIcon.
     */
    private NewsVideoFeedItemLayoutBinding(LinearLayout linearLayout, ClickableImageViewAlpha clickableImageViewAlpha, ImageView imageView, ClickableLinearLayoutAlpha clickableLinearLayoutAlpha, TextView textView, ClickableImageViewAlpha clickableImageViewAlpha2, ImageView imageView2, ClickableImageViewAlpha clickableImageViewAlpha3, TextView textView2, LinearLayout linearLayout2, TextView textView3, RatioRelativeLayout ratioRelativeLayout) {
        this.rootView = linearLayout;
        this.collectIcon = clickableImageViewAlpha;
        this.likedIcon = imageView;
        this.likedLayout = clickableLinearLayoutAlpha;
        this.likedNum = textView;
        this.zalvaTra = clickableImageViewAlpha2;
        this.newsSourceIcon = imageView2;
        this.shareIcon = clickableImageViewAlpha3;
        this.sourceFrom = textView2;
        this.videoBar = linearLayout2;
        this.videoFeedTitle = textView3;
        this.videoParentLayout = ratioRelativeLayout;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root has no layout params from a parent.
     */
    public static NewsVideoFeedItemLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is always false, so the parent only shapes the layout params; the root is
     * attached below when z is true, which needs a non-null viewGroup to avoid a
     * NullPointerException.
     */
    public static NewsVideoFeedItemLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_video_feed_item_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Searches view and its descendants for each id in turn and stops at the first one that is
     * missing, so at most one field is named in the exception.
     */
    public static NewsVideoFeedItemLayoutBinding bind(View view) {
        String str;
        ClickableImageViewAlpha clickableImageViewAlpha = (ClickableImageViewAlpha) view.findViewById(R.id.collect_icon);
        if (clickableImageViewAlpha != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.liked_icon);
            if (imageView != null) {
                ClickableLinearLayoutAlpha clickableLinearLayoutAlpha = (ClickableLinearLayoutAlpha) view.findViewById(R.id.liked_layout);
                if (clickableLinearLayoutAlpha != null) {
                    TextView textView = (TextView) view.findViewById(R.id.liked_num);
                    if (textView != null) {
                        // The id looked up here is news_feedback, while a failure is reported as
                        // "zalvaTra", the field name; searching the layout for the reported name
                        // therefore finds nothing.
                        ClickableImageViewAlpha clickableImageViewAlpha2 = (ClickableImageViewAlpha) view.findViewById(R.id.news_feedback);
                        if (clickableImageViewAlpha2 != null) {
                            ImageView imageView2 = (ImageView) view.findViewById(R.id.news_source_icon);
                            if (imageView2 != null) {
                                ClickableImageViewAlpha clickableImageViewAlpha3 = (ClickableImageViewAlpha) view.findViewById(R.id.share_icon);
                                if (clickableImageViewAlpha3 != null) {
                                    TextView textView2 = (TextView) view.findViewById(R.id.source_from);
                                    if (textView2 != null) {
                                        // If every view up to source_from is found but video_bar
                                        // is absent, the chain stops here and the message reads
                                        // "Missing required view with ID: videoBar".
                                        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.video_bar);
                                        if (linearLayout != null) {
                                            TextView textView3 = (TextView) view.findViewById(R.id.video_feed_title);
                                            if (textView3 != null) {
                                                RatioRelativeLayout ratioRelativeLayout = (RatioRelativeLayout) view.findViewById(R.id.video_parent_layout);
                                                if (ratioRelativeLayout != null) {
                                                    // Reached only when all eleven lookups succeeded;
                                                    // the root cast throws a ClassCastException when
                                                    // view is not a LinearLayout.
                                                    return new NewsVideoFeedItemLayoutBinding((LinearLayout) view, clickableImageViewAlpha, imageView, clickableLinearLayoutAlpha, textView, clickableImageViewAlpha2, imageView2, clickableImageViewAlpha3, textView2, linearLayout, textView3, ratioRelativeLayout);
                                                }
                                                str = "videoParentLayout";
                                            } else {
                                                str = "videoFeedTitle";
                                            }
                                        } else {
                                            str = "videoBar";
                                        }
                                    } else {
                                        str = "sourceFrom";
                                    }
                                } else {
                                    str = "shareIcon";
                                }
                            } else {
                                str = "newsSourceIcon";
                            }
                        } else {
                            str = "zalvaTra";
                        }
                    } else {
                        str = "likedNum";
                    }
                } else {
                    str = "likedLayout";
                }
            } else {
                str = "likedIcon";
            }
        } else {
            str = "collectIcon";
        }
        // str is assigned on exactly one branch of each failed check, so it always holds a field
        // name when this line runs.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
