/*
 * Wraps the system-app variant of the detail "more" panel item. Its fields, lookups and root type
 * are identical to the custom item binding, and only the inflated layout resource differs.
 * Inflation goes through bind, which finds the icon and name children by id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public final class NewsNewsDetailMorePannelSystemAppItemLayoutBinding implements ViewBinding {
    public final ImageView icon;
    public final TextView name;
    /**
     * Returned by getRoot. It holds bind's argument cast to ClassCastException-checked
     * ClickableRelatvieLayoutAlpha.
     */
    private final ClickableRelatvieLayoutAlpha rootView;

    private NewsNewsDetailMorePannelSystemAppItemLayoutBinding(ClickableRelatvieLayoutAlpha clickableRelatvieLayoutAlpha, ImageView imageView, TextView textView) {
        this.rootView = clickableRelatvieLayoutAlpha;
        this.icon = imageView;
        this.name = textView;
    }

    @Override // androidx.g.a_2
    public ClickableRelatvieLayoutAlpha getRoot() {
        return this.rootView;
    }

    public static NewsNewsDetailMorePannelSystemAppItemLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsNewsDetailMorePannelSystemAppItemLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Only this resource id separates this class from the custom item binding. attachToRoot
        // stays false, and attaching is done by addView when z is true.
        View inflate = layoutInflater.inflate(R.layout.news_news_detail_more_pannel_system_app_item_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsNewsDetailMorePannelSystemAppItemLayoutBinding bind(View view) {
        String str;
        // findViewById also checks the view it runs on and returns the first match. If the item
        // tree repeats the icon or name id, the first view found is the one bound.
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (imageView != null) {
            TextView textView = (TextView) view.findViewById(R.id.name);
            if (textView != null) {
                // If the icon is found but the name is missing, the message ends in "name". A root
                // that is not a ClickableRelatvieLayoutAlpha throws ClassCastException at this
                // cast.
                return new NewsNewsDetailMorePannelSystemAppItemLayoutBinding((ClickableRelatvieLayoutAlpha) view, imageView, textView);
            }
            str = "name";
        } else {
            str = "icon";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
