/*
 * Builds the action-mode title bar in code, giving the views the ids an inflated layout would
 * have: a FrameLayout with id content_view wrapping a VToolbar with id set_titlebar. inflate
 * creates both views, attaches the root to the parent only on request, and wraps them in the
 * binding, whose contentView and getRoot are the same FrameLayout.
 */
package com.vivo.hiboard.common.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.hiboard.R;

/**
 * Binding of the action-mode title bar: a full-width container (contentView, also the root)
 * holding the toolbar (setTitlebar).
 */
public final class CommonActionModeBarLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout contentView;
    @NonNull
    public final VToolbar setTitlebar;

    /**
     * contentView is set from rootView, so both fields name one view.
     */
    private CommonActionModeBarLayoutBinding(@NonNull FrameLayout rootView, @NonNull VToolbar setTitlebar) {
        this.rootView = rootView;
        this.contentView = rootView;
        this.setTitlebar = setTitlebar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonActionModeBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        // With these ids, findViewById for R.id.content_view and R.id.set_titlebar finds these
        // views.
        root.setId(R.id.content_view);
        VToolbar toolbar = new VToolbar(context);
        toolbar.setId(R.id.set_titlebar);
        // The toolbar spans the full width and takes its own height.
        root.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attaching needs both the flag and a non-null parent; otherwise the root stays detached
        // for the caller to add.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new CommonActionModeBarLayoutBinding(root, toolbar);
    }
}
