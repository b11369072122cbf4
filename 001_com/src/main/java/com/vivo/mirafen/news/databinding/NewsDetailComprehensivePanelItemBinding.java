/*
 * Binds the news_detail_comprehensive_panel_item layout, whose root is a
 * ClickableRelatvieLayoutAlpha, to typed fields for its round icon image and its name text. Both
 * inflate overloads funnel into bind. bind resolves the two children before construction, so a
 * returned binding always has both references set.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public final class NewsDetailComprehensivePanelItemBinding implements ViewBinding {
    public final CustomRoundImageView icon;
    public final TextView name;
    private final ClickableRelatvieLayoutAlpha rootView;

    private NewsDetailComprehensivePanelItemBinding(ClickableRelatvieLayoutAlpha rootView, CustomRoundImageView icon, TextView name) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
    }

    @Override // androidx.g.a_2
    public ClickableRelatvieLayoutAlpha getRoot() {
        // Returns the same root object that bind received, for every call.
        return this.rootView;
    }

    public static NewsDetailComprehensivePanelItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsDetailComprehensivePanelItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching so the parent only contributes layout params. Attachment, if
        // requested, happens in the next step and needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.news_detail_comprehensive_panel_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsDetailComprehensivePanelItemBinding bind(View view) {
        String str;
        // The icon is searched first. When it is missing, name is never looked up, and the
        // exception message ends in "icon".
        CustomRoundImageView icon = (CustomRoundImageView) view.findViewById(R.id.icon);
        if (icon != null) {
            TextView name = (TextView) view.findViewById(R.id.name);
            if (name != null) {
                // The root cast fails with ClassCastException if the view passed to bind is some
                // other type.
                return new NewsDetailComprehensivePanelItemBinding((ClickableRelatvieLayoutAlpha) view, icon, name);
            }
            str = "name";
        } else {
            str = "icon";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
