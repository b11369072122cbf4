/*
 * Gives typed access to the views of the news_video_error_layout resource so callers need not look
 * each one up again. An instance comes from one of the inflate methods, which inflate the layout
 * and hand the new tree to bind, or from calling bind directly on a tree inflated elsewhere. bind
 * resolves all seven child ids before the private constructor runs, so no public field is ever
 * null. Every field is final, so each instance stays tied to the one tree it was built from.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsVideoErrorLayoutBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and exposed through getRootView with its RelativeLayout
     * type and through getRoot as a plain View.
     */
    private final RelativeLayout rootView;
    public final TextView videoErrorClickRefreshText;
    public final RelativeLayout videoErrorMobileConditionLayout;
    public final RelativeLayout videoErrorNetworkErrorLayout;
    public final TextView videoErrorNetworkSetText;
    public final TextView videoInfoText;
    public final TextView videoPlayText;
    public final TextView videoTotalTimeTextView;

    /**
     * Meets the ViewBinding contract by delegating to getRootView, so both methods return the same
     * object.
     */
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Private so that instances only come from bind, which has already checked every argument for
     * null; the argument order must match the order in bind's single call.
     */
    private NewsVideoErrorLayoutBinding(RelativeLayout relativeLayout, TextView textView, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = relativeLayout;
        this.videoErrorClickRefreshText = textView;
        this.videoErrorMobileConditionLayout = relativeLayout2;
        this.videoErrorNetworkErrorLayout = relativeLayout3;
        this.videoErrorNetworkSetText = textView2;
        this.videoInfoText = textView3;
        this.videoPlayText = textView4;
        this.videoTotalTimeTextView = textView5;
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root is left unattached and gets no layout params from a
     * parent.
     */
    public static NewsVideoErrorLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsVideoErrorLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here, but passing viewGroup still lets the inflater build
        // layout params for that parent; attaching is done below only when z is true, and a null
        // viewGroup with z true fails in addView with a NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.news_video_error_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Searches view and its descendants for each id in a fixed order and stops at the first
     * missing one, so the message names only that field; e.g. if the first three are found but
     * video_error_network_set_text is absent, it reads "Missing required view with ID:
     * videoErrorNetworkSetText".
     */
    public static NewsVideoErrorLayoutBinding bind(View view) {
        String str;
        TextView textView = (TextView) view.findViewById(R.id.video_error_click_refresh_text);
        if (textView != null) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.video_error_mobile_condition_layout);
            if (relativeLayout != null) {
                RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.video_error_network_error_layout);
                if (relativeLayout2 != null) {
                    TextView textView2 = (TextView) view.findViewById(R.id.video_error_network_set_text);
                    if (textView2 != null) {
                        TextView textView3 = (TextView) view.findViewById(R.id.video_info_text);
                        if (textView3 != null) {
                            TextView textView4 = (TextView) view.findViewById(R.id.video_play_text);
                            if (textView4 != null) {
                                TextView textView5 = (TextView) view.findViewById(R.id.video_total_time_text_view);
                                if (textView5 != null) {
                                    // The cast requires the passed view itself to be a
                                    // RelativeLayout; any other root type fails here with a
                                    // ClassCastException instead of the missing-view exception.
                                    return new NewsVideoErrorLayoutBinding((RelativeLayout) view, textView, relativeLayout, relativeLayout2, textView2, textView3, textView4, textView5);
                                }
                                str = "videoTotalTimeTextView";
                            } else {
                                str = "videoPlayText";
                            }
                        } else {
                            str = "videoInfoText";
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
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
