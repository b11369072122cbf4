/*
 * Wraps the full-screen network error layout in a binding: it inflates the layout resource, finds
 * six child views by id, and exposes them as final fields so callers avoid repeated lookups. Both
 * static inflate methods end in bind, which is the only caller of the private constructor. The
 * fields are set once, so each instance stays tied to one inflated view tree.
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

public final class NewsNetworkErrorLayoutFullscreenBinding implements ViewBinding {
    public final LinearLayout buttonsLayout;
    public final ImageView networkErrorImg;
    public final CardTextButton networkErrorLayoutRefresh;
    public final CardTextButton networkErrorLayoutSetting;
    public final TextView networkErrorLayoutTip;
    public final NetWorkErrorLayout newsNetworkErrorLayoutFullscreen;
    /**
     * Returned by getRoot. Because it is typed as NetWorkErrorLayout, bind can only accept a root
     * of that class.
     */
    private final NetWorkErrorLayout rootView;

    private NewsNetworkErrorLayoutFullscreenBinding(NetWorkErrorLayout netWorkErrorLayout, LinearLayout linearLayout, ImageView imageView, CardTextButton cardTextButton, CardTextButton cardTextButton2, TextView textView, NetWorkErrorLayout netWorkErrorLayout2) {
        this.rootView = netWorkErrorLayout;
        this.buttonsLayout = linearLayout;
        this.networkErrorImg = imageView;
        this.networkErrorLayoutRefresh = cardTextButton;
        this.networkErrorLayoutSetting = cardTextButton2;
        this.networkErrorLayoutTip = textView;
        this.newsNetworkErrorLayoutFullscreen = netWorkErrorLayout2;
    }

    @Override // androidx.g.a_2
    public NetWorkErrorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    public static NewsNetworkErrorLayoutFullscreenBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsNetworkErrorLayoutFullscreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflation never attaches here. The parent is passed only so the root's layout params are
        // built for it, and addView below does the attaching. If z is true, the parent must be
        // non-null or addView throws.
        View inflate = layoutInflater.inflate(R.layout.news_network_error_layout_fullscreen, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsNetworkErrorLayoutFullscreenBinding bind(View view) {
        String str;
        // Each lookup runs only if the one before it found a view, so the first missing id picks
        // the message. For example, with buttons_layout present but network_error_img absent, the
        // exception reads "Missing required view with ID: networkErrorImg". A null view fails at
        // this first call.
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
                            // findViewById also matches the view it is called on, so if the root
                            // carries this id, this field and rootView hold the same object.
                            NetWorkErrorLayout netWorkErrorLayout = (NetWorkErrorLayout) view.findViewById(R.id.news_network_error_layout_fullscreen);
                            if (netWorkErrorLayout != null) {
                                // The cast throws ClassCastException if the inflated root is not a
                                // NetWorkErrorLayout.
                                return new NewsNetworkErrorLayoutFullscreenBinding((NetWorkErrorLayout) view, linearLayout, imageView, cardTextButton, cardTextButton2, textView, netWorkErrorLayout);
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
