/*
 * Binds the successful Wi-Fi connection layout: a LinearLayout root holding a status ImageView and
 * a TextView for the network name. inflate inflates the layout and passes its root to bind. bind
 * finds both children by id and returns the binding, or throws naming the first missing one.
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

public final class NewsSuccessConnectWifiLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView connectSuccessImage;

    public final TextView wifiName;

    private NewsSuccessConnectWifiLayoutBinding(LinearLayout rootView,
            ImageView connectSuccessImage, TextView wifiName) {
        this.rootView = rootView;
        this.connectSuccessImage = connectSuccessImage;
        this.wifiName = wifiName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsSuccessConnectWifiLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsSuccessConnectWifiLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params; attaching is done separately
        // by addView, so attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.news_success_connect_wifi_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsSuccessConnectWifiLayoutBinding bind(View rootView) {
        String missingId;
        // connect_success_image is checked before wifi_name, so if both are absent the exception
        // names connectSuccessImage.
        missingId: {
            ImageView connectSuccessImage = (ImageView) rootView.findViewById(R.id.connect_success_image);
            if (connectSuccessImage == null) {
                missingId = "connectSuccessImage";
                break missingId;
            }

            TextView wifiName = (TextView) rootView.findViewById(R.id.wifi_name);
            if (wifiName == null) {
                missingId = "wifiName";
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException for any other root type.
            return new NewsSuccessConnectWifiLayoutBinding((LinearLayout) rootView,
                    connectSuccessImage, wifiName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
