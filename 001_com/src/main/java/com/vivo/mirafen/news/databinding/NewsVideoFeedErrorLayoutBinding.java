/*
 * Binds the news_video_feed_error_layout resource, a RelativeLayout root holding an error area, a
 * mobile-condition area, a pause layer and their texts and buttons. inflate turns the layout into
 * a view tree and passes it to bind; bind looks up thirteen child ids one after another and builds
 * the instance only when every lookup succeeds, otherwise it throws naming the first missing
 * field. Callers then reach each child through the final public fields, which are never null. The
 * same set of ids as in the smaller video error binding appears here, plus the title, reminder,
 * pause and button views.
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

public final class NewsVideoFeedErrorLayoutBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRootView with its RelativeLayout type and by getRoot as a
     * View.
     */
    private final RelativeLayout rootView;
    public final LinearLayout layoutButton;
    public final TextView videoErrorClickRefreshText;
    public final RelativeLayout videoErrorMobileConditionLayout;
    public final RelativeLayout videoErrorNetworkErrorLayout;
    public final TextView videoErrorNetworkSetText;
    public final TextView videoErrorTitle;
    public final TextView videoFeedNoLongerRemind;
    public final TextView videoInfoText;
    public final RelativeLayout videoPauseLayer;
    public final ImageView videoPausePlay;
    public final TextView videoPauseTitle;
    public final TextView videoPlayText;
    public final TextView videoTotalTimeTextView;

    /**
     * Delegates to getRootView, so the ViewBinding root and the typed root are always the same
     * object.
     */
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Eight TextView arguments sit in this list, so only their position separates, say,
     * videoErrorTitle from videoInfoText; reordering either this signature or the call in bind
     * without the other would silently swap fields.
     */
    private NewsVideoFeedErrorLayoutBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, TextView textView, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, TextView textView2, TextView textView3, TextView textView4, TextView textView5, RelativeLayout relativeLayout4, ImageView imageView, TextView textView6, TextView textView7, TextView textView8) {
        this.rootView = relativeLayout;
        this.layoutButton = linearLayout;
        this.videoErrorClickRefreshText = textView;
        this.videoErrorMobileConditionLayout = relativeLayout2;
        this.videoErrorNetworkErrorLayout = relativeLayout3;
        this.videoErrorNetworkSetText = textView2;
        this.videoErrorTitle = textView3;
        this.videoFeedNoLongerRemind = textView4;
        this.videoInfoText = textView5;
        this.videoPauseLayer = relativeLayout4;
        this.videoPausePlay = imageView;
        this.videoPauseTitle = textView6;
        this.videoPlayText = textView7;
        this.videoTotalTimeTextView = textView8;
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }

    /**
     * Same as calling the three-argument form with a null parent and no attachment.
     */
    public static NewsVideoFeedErrorLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is used only to build layout params, since attachToRoot is always false; addView
     * runs only when z is true and throws a NullPointerException if viewGroup is then null.
     */
    public static NewsVideoFeedErrorLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_video_feed_error_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each lookup searches view and all its descendants, and the checks run in the order of the
     * nested ifs, starting with layout_button and ending with video_total_time_text_view.
     */
    public static NewsVideoFeedErrorLayoutBinding bind(View view) {
        String str;
        // If this first lookup fails, none of the other twelve ids are checked, and the message
        // reads "Missing required view with ID: layoutButton".
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_button);
        if (linearLayout != null) {
            TextView textView = (TextView) view.findViewById(R.id.video_error_click_refresh_text);
            if (textView != null) {
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.video_error_mobile_condition_layout);
                if (relativeLayout != null) {
                    RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.video_error_network_error_layout);
                    if (relativeLayout2 != null) {
                        TextView textView2 = (TextView) view.findViewById(R.id.video_error_network_set_text);
                        if (textView2 != null) {
                            TextView textView3 = (TextView) view.findViewById(R.id.video_error_title);
                            if (textView3 != null) {
                                TextView textView4 = (TextView) view.findViewById(R.id.video_feed_no_longer_remind);
                                if (textView4 != null) {
                                    TextView textView5 = (TextView) view.findViewById(R.id.video_info_text);
                                    if (textView5 != null) {
                                        // A tree that has every view up to video_info_text but
                                        // lacks video_pause_layer stops here, and str becomes
                                        // "videoPauseLayer" regardless of what comes after.
                                        RelativeLayout relativeLayout3 = (RelativeLayout) view.findViewById(R.id.video_pause_layer);
                                        if (relativeLayout3 != null) {
                                            ImageView imageView = (ImageView) view.findViewById(R.id.video_pause_play);
                                            if (imageView != null) {
                                                TextView textView6 = (TextView) view.findViewById(R.id.video_pause_title);
                                                if (textView6 != null) {
                                                    TextView textView7 = (TextView) view.findViewById(R.id.video_play_text);
                                                    if (textView7 != null) {
                                                        TextView textView8 = (TextView) view.findViewById(R.id.video_total_time_text_view);
                                                        if (textView8 != null) {
                                                            // Reached only when all thirteen lookups are
                                                            // non-null; the root cast throws a
                                                            // ClassCastException when view is not a
                                                            // RelativeLayout.
                                                            return new NewsVideoFeedErrorLayoutBinding((RelativeLayout) view, linearLayout, textView, relativeLayout, relativeLayout2, textView2, textView3, textView4, textView5, relativeLayout3, imageView, textView6, textView7, textView8);
                                                        }
                                                        str = "videoTotalTimeTextView";
                                                    } else {
                                                        str = "videoPlayText";
                                                    }
                                                } else {
                                                    str = "videoPauseTitle";
                                                }
                                            } else {
                                                str = "videoPausePlay";
                                            }
                                        } else {
                                            str = "videoPauseLayer";
                                        }
                                    } else {
                                        str = "videoInfoText";
                                    }
                                } else {
                                    str = "videoFeedNoLongerRemind";
                                }
                            } else {
                                str = "videoErrorTitle";
                            }
                        } else {
                            str = "videoErrorNetworkSetText";
                        }
                    } else {
                        str = "videoErrorNetworkErrorLayout";
                    }
                } else {
                    str = "videoErrorMobileConditionLayout";
                }
            } else {
                str = "videoErrorClickRefreshText";
            }
        } else {
            str = "layoutButton";
        }
        // str is set on every path that reaches here, since each failed check assigns it exactly
        // once before falling through.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
