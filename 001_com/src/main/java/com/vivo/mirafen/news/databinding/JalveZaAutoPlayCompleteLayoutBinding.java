/*
 * Binds the views of the news_ad_auto_play_complete_layout resource: a LinearLayout root that
 * holds an app info row with an icon, a name text and an install text. Either inflate overload
 * builds the view tree and passes it to bind. bind looks up each required child once and stores it
 * in a final field, so callers read the views from the fields without searching again.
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

public final class JalveZaAutoPlayCompleteLayoutBinding implements ViewBinding {
    public final LinearLayout jalveZaAppInfoLl;
    public final ImageView jalveZaItemAppIcon;
    public final TextView jalveZaItemAppInstall;
    public final TextView jalveZaItemAppName;
    private final LinearLayout rootView;

    private JalveZaAutoPlayCompleteLayoutBinding(LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.jalveZaAppInfoLl = linearLayout2;
        this.jalveZaItemAppIcon = imageView;
        this.jalveZaItemAppInstall = textView;
        this.jalveZaItemAppName = textView2;
    }

    @Override // androidx.g.a_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static JalveZaAutoPlayCompleteLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is always false, so the inflater returns the new layout rather than the parent,
     * and bind gets the right root; the parent only supplies layout params. When z is true the
     * view is added to the parent afterwards, so viewGroup must then be non-null or addView
     * throws.
     */
    public static JalveZaAutoPlayCompleteLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_ad_auto_play_complete_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Children are looked up in a fixed order, and the first missing one stops the search. For
     * example, if the info row, icon and install text are found but the name is not, the message
     * ends with jalveZaItemAppName. The root must be a LinearLayout, or the cast throws
     * ClassCastException.
     */
    public static JalveZaAutoPlayCompleteLayoutBinding bind(View view) {
        String str;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.news_ad_app_info_ll);
        if (linearLayout != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.news_ad_item_app_icon);
            if (imageView != null) {
                TextView textView = (TextView) view.findViewById(R.id.news_ad_item_app_install);
                if (textView != null) {
                    TextView textView2 = (TextView) view.findViewById(R.id.news_ad_item_app_name);
                    if (textView2 != null) {
                        return new JalveZaAutoPlayCompleteLayoutBinding((LinearLayout) view, linearLayout, imageView, textView, textView2);
                    }
                    str = "jalveZaItemAppName";
                } else {
                    str = "jalveZaItemAppInstall";
                }
            } else {
                str = "jalveZaItemAppIcon";
            }
        } else {
            str = "jalveZaAppInfoLl";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
