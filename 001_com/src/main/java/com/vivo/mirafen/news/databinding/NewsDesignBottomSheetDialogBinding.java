/*
 * Binds the news_design_bottom_sheet_dialog layout: a FrameLayout root, exposed both as the root
 * and as container, holding a CoordinatorLayout, the design_bottom_sheet FrameLayout and a
 * touch_outside view. inflate builds the tree and passes it to bind. bind casts the root, then
 * finds coordinator, design_bottom_sheet and touch_outside in that order, throwing with the first
 * id it cannot find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsDesignBottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final FrameLayout designBottomSheet;

    @NonNull
    public final View touchOutside;

    private NewsDesignBottomSheetDialogBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout container, @NonNull CoordinatorLayout coordinator,
            @NonNull FrameLayout designBottomSheet, @NonNull View touchOutside) {
        this.rootView = rootView;
        this.container = container;
        this.coordinator = coordinator;
        this.designBottomSheet = designBottomSheet;
        this.touchOutside = touchOutside;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsDesignBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsDesignBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; addView below does that, so the parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.news_design_bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsDesignBottomSheetDialogBinding bind(@NonNull View rootView) {

        int id;
        // id is updated before each lookup, so a break keeps the id of the failing view. If all
        // three children are absent, only coordinator is named.
        missingId:
        {
            // container is not looked up by id; it is the root itself. It is cast before the
            // lookups, so a wrong root type fails with ClassCastException first.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.design_bottom_sheet;
            FrameLayout designBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (designBottomSheet == null) {
                break missingId;
            }

            id = R.id.touch_outside;
            View touchOutside = ViewBindings.findChildViewById(rootView, id);
            if (touchOutside == null) {
                break missingId;
            }

            return new NewsDesignBottomSheetDialogBinding((FrameLayout) rootView, container,
                    coordinator, designBottomSheet, touchOutside);
        }
        // The full resource name of the failing id, such as one ending in id/touch_outside, goes
        // into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
