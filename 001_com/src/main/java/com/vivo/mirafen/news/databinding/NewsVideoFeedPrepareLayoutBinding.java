/*
 * Binds the news_video_feed_prepare_layout resource, whose root is a NetWorkErrorLayout holding an
 * image, a tip text and a LinearLayout with two CardTextButton buttons. inflate produces the view
 * tree and passes it to bind, which checks six child ids in order and builds the instance only
 * when all are present. Callers then use the final public fields directly without null checks.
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
import com.vivo.mirafen.ui.widget.button.CardTextButton;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;

public final class NewsVideoFeedPrepareLayoutBinding implements ViewBinding {
    /**
     * Root of the tree, returned typed by getRootView and as a View by getRoot.
     */
    private final NetWorkErrorLayout rootView;
    public final LinearLayout buttonsLayout;
    public final ImageView networkErrorImg;
    public final CardTextButton networkErrorLayoutRefresh;
    public final CardTextButton networkErrorLayoutSetting;
    public final TextView networkErrorLayoutTip;
    /**
     * findViewById also matches the view it is called on, so when the root itself carries the id
     * news_network_error_layout_fullscreen, this field and rootView refer to the same object.
     */
    public final NetWorkErrorLayout newsNetworkErrorLayoutFullscreen;

    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Two CardTextButton arguments are adjacent, so only their order keeps refresh and setting
     * apart; it must match the call in bind.
     */
    private NewsVideoFeedPrepareLayoutBinding(NetWorkErrorLayout netWorkErrorLayout, LinearLayout linearLayout, ImageView imageView, CardTextButton cardTextButton, CardTextButton cardTextButton2, TextView textView, NetWorkErrorLayout netWorkErrorLayout2) {
        this.rootView = netWorkErrorLayout;
        this.buttonsLayout = linearLayout;
        this.networkErrorImg = imageView;
        this.networkErrorLayoutRefresh = cardTextButton;
        this.networkErrorLayoutSetting = cardTextButton2;
        this.networkErrorLayoutTip = textView;
        this.newsNetworkErrorLayoutFullscreen = netWorkErrorLayout2;
    }

    public NetWorkErrorLayout getRootView() {
        return this.rootView;
    }

    public static NewsVideoFeedPrepareLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is always false so the parent only supplies layout params; the root is added to
     * viewGroup only when z is true, and a null viewGroup then throws a NullPointerException.
     */
    public static NewsVideoFeedPrepareLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_video_feed_prepare_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Checks ids in a fixed order from buttons_layout to news_network_error_layout_fullscreen and
     * stops at the first miss; e.g. a tree lacking network_error_layout_setting gives "Missing
     * required view with ID: networkErrorLayoutSetting".
     */
    public static NewsVideoFeedPrepareLayoutBinding bind(View view) {
        String str;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.buttons_layout);
        if (linearLayout != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.network_error_img);
            if (imageView != null) {
                CardTextButton cardTextButton = (CardTextButton) view.findViewById(R.id.network_error_layout_refresh);
                if (cardTextButton != null) {
                    CardTextButton cardTextButton2 = (CardTextButton) view.findViewById(R.id.network_error_layout_setting);
                    if (cardTextButton2 != null) {
                        TextView textView = (TextView) view.findViewById(R.id.network_error_layout_tip);
                        if (textView != null) {
                            NetWorkErrorLayout netWorkErrorLayout = (NetWorkErrorLayout) view.findViewById(R.id.news_network_error_layout_fullscreen);
                            if (netWorkErrorLayout != null) {
                                // The root cast requires view to be a NetWorkErrorLayout; any
                                // other type fails here with a ClassCastException.
                                return new NewsVideoFeedPrepareLayoutBinding((NetWorkErrorLayout) view, linearLayout, imageView, cardTextButton, cardTextButton2, textView, netWorkErrorLayout);
                            }
                            str = "newsNetworkErrorLayoutFullscreen";
                        } else {
                            str = "networkErrorLayoutTip";
                        }
                    } else {
                        str = "networkErrorLayoutSetting";
                    }
                } else {
                    str = "networkErrorLayoutRefresh";
                }
            } else {
                str = "networkErrorImg";
            }
        } else {
            str = "buttonsLayout";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
