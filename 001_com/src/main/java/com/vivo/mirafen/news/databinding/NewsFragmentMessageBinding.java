/*
 * Gives typed access to the news_fragment_message tree: a RelativeLayout root, an inner
 * RelativeLayout and a RecyclerView. inflate builds the views and defers to bind. bind resolves
 * both children in order and fails with a NullPointerException naming the first one missing.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.R;

public final class NewsFragmentMessageBinding implements ViewBinding {
    /**
     * findViewById checks the root too, so if the root is the view with message_root_layout, this
     * field and getRoot() return the same instance.
     */
    public final RelativeLayout messageRootLayout;
    public final RecyclerView rvMessage;
    private final RelativeLayout rootView;

    private NewsFragmentMessageBinding(RelativeLayout rootView, RelativeLayout messageRootLayout, RecyclerView rvMessage) {
        this.rootView = rootView;
        this.messageRootLayout = messageRootLayout;
        this.rvMessage = rvMessage;
    }

    @Override // androidx.g.a_2
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static NewsFragmentMessageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsFragmentMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The tree is inflated detached, and viewGroup only shapes its layout params. The flag
        // below decides whether it is added, and true with a null viewGroup throws.
        View inflate = layoutInflater.inflate(R.layout.news_fragment_message, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsFragmentMessageBinding bind(View view) {
        String str;
        RelativeLayout messageRootLayout = (RelativeLayout) view.findViewById(R.id.message_root_layout);
        if (messageRootLayout != null) {
            // Only searched once message_root_layout was found. If rv_message is absent, the
            // message ends in "rvMessage".
            RecyclerView rvMessage = (RecyclerView) view.findViewById(R.id.rv_message);
            if (rvMessage != null) {
                // The root must be a RelativeLayout, or this cast throws ClassCastException.
                return new NewsFragmentMessageBinding((RelativeLayout) view, messageRootLayout, rvMessage);
            }
            str = "rvMessage";
        } else {
            str = "messageRootLayout";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
