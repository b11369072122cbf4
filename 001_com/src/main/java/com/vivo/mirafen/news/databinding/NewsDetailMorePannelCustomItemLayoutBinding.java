/*
 * Binds a panel item whose root is a ClickableRelatvieLayoutAlpha holding an icon and a name text
 * view. inflate builds the item from its layout and passes the root to bind, which requires both
 * children and throws naming the first one missing.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public final class NewsDetailMorePannelCustomItemLayoutBinding implements ViewBinding {
     /**
      * The root is a custom layout and bind casts to it, so a layout whose root is of another
      * class fails with ClassCastException.
      */
     private final ClickableRelatvieLayoutAlpha rootView;

     public final ImageView icon;

     public final TextView name;

    private NewsDetailMorePannelCustomItemLayoutBinding(ClickableRelatvieLayoutAlpha rootView,
            ImageView icon, TextView name) {
         this.rootView = rootView;
         this.icon = icon;
         this.name = name;
    }

    @Override
     public ClickableRelatvieLayoutAlpha getRoot() {
        return rootView;
    }

     public static NewsDetailMorePannelCustomItemLayoutBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

     public static NewsDetailMorePannelCustomItemLayoutBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Keeping inflation separate from addView means the returned view is the item root when
        // the item is attached to a parent.
        View root = inflater.inflate(R.layout.news_detail_more_pannel_custom_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

     public static NewsDetailMorePannelCustomItemLayoutBinding bind(View rootView) {
        // Each missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded, so every field is non-null.
            return new NewsDetailMorePannelCustomItemLayoutBinding((ClickableRelatvieLayoutAlpha) rootView,
                    icon, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
