/*
 * Wraps one item layout of the detail "more" panel, exposing an icon and a label under a
 * ClickableRelatvieLayoutAlpha root. inflate loads the layout resource and passes the view to
 * bind. bind finds the two children by id and builds the instance, or throws naming the first id
 * it cannot find.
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

public final class NewsNewsDetailMorePannelCustomItemLayoutBinding implements ViewBinding {
    public final ImageView icon;
    public final TextView name;
    /**
     * Returned by getRoot. bind requires the inflated view to be a ClickableRelatvieLayoutAlpha.
     */
    private final ClickableRelatvieLayoutAlpha rootView;

    private NewsNewsDetailMorePannelCustomItemLayoutBinding(ClickableRelatvieLayoutAlpha clickableRelatvieLayoutAlpha, ImageView imageView, TextView textView) {
        this.rootView = clickableRelatvieLayoutAlpha;
        this.icon = imageView;
        this.name = textView;
    }

    @Override // androidx.g.a_2
    public ClickableRelatvieLayoutAlpha getRoot() {
        return this.rootView;
    }

    public static NewsNewsDetailMorePannelCustomItemLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false. If z is true, the parent must be non-null, since addView is called on
     * it.
     */
    public static NewsNewsDetailMorePannelCustomItemLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_news_detail_more_pannel_custom_item_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsNewsDetailMorePannelCustomItemLayoutBinding bind(View view) {
        String str;
        // The ids icon and name are generic. findViewById returns the first match in its search,
        // so if the item tree holds more than one view with these ids, only that first one is
        // bound.
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (imageView != null) {
            TextView textView = (TextView) view.findViewById(R.id.name);
            if (textView != null) {
                // If icon is present but name is not, the message ends in "name". A root of
                // another class throws ClassCastException at this cast.
                return new NewsNewsDetailMorePannelCustomItemLayoutBinding((ClickableRelatvieLayoutAlpha) view, imageView, textView);
            }
            str = "name";
        } else {
            str = "icon";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
