/*
 * Binds the comprehensive panel pop view: a ConstraintLayout with two NestedScrollLayout and
 * RecyclerView pairs, one named for operations and one for sharing, plus a divider and a bottom
 * spacer view. inflate builds the layout and delegates to bind. bind fetches six children in a
 * fixed order and throws a NullPointerException naming the first one absent, so a returned binding
 * has all six fields set. The root has no field beyond rootView and is reached through getRoot.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsDetailComprehensivePanelPopViewBinding implements ViewBinding {
     private final ConstraintLayout rootView;

     /**
      * Typed as plain View, as is spaceBottom, so a view of any class carrying this id satisfies
      * bind.
      */
     public final View divideLine1;

     public final NestedScrollLayout operationNest;

     public final RecyclerView operationRecyclerView;

     public final NestedScrollLayout shareNest;

     public final RecyclerView shareRecyclerView;

     public final View spaceBottom;

    private NewsDetailComprehensivePanelPopViewBinding(ConstraintLayout rootView, View divideLine1,
            NestedScrollLayout operationNest, RecyclerView operationRecyclerView,
            NestedScrollLayout shareNest, RecyclerView shareRecyclerView, View spaceBottom) {
         this.rootView = rootView;
         this.divideLine1 = divideLine1;
         this.operationNest = operationNest;
         this.operationRecyclerView = operationRecyclerView;
         this.shareNest = shareNest;
         this.shareRecyclerView = shareRecyclerView;
         this.spaceBottom = spaceBottom;
    }

    @Override
     public ConstraintLayout getRoot() {
        return rootView;
    }

     public static NewsDetailComprehensivePanelPopViewBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

     public static NewsDetailComprehensivePanelPopViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the pop view root, not the parent, while the
        // parent still supplies layout params.
        View root = inflater.inflate(R.layout.news_detail_comprehensive_panel_pop_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

     public static NewsDetailComprehensivePanelPopViewBinding bind(View rootView) {
        // Each missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.divide_line_1;
            View divideLine1 = ViewBindings.findChildViewById(rootView, id);
            if (divideLine1 == null) {
                break missingId;
            }

            id = R.id.operation_nest;
            NestedScrollLayout operationNest = ViewBindings.findChildViewById(rootView, id);
            if (operationNest == null) {
                break missingId;
            }

            id = R.id.operation_recyclerView;
            RecyclerView operationRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (operationRecyclerView == null) {
                break missingId;
            }

            id = R.id.share_nest;
            NestedScrollLayout shareNest = ViewBindings.findChildViewById(rootView, id);
            if (shareNest == null) {
                break missingId;
            }

            id = R.id.share_recyclerView;
            RecyclerView shareRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (shareRecyclerView == null) {
                break missingId;
            }

            id = R.id.space_bottom;
            View spaceBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottom == null) {
                break missingId;
            }

            return new NewsDetailComprehensivePanelPopViewBinding((ConstraintLayout) rootView,
                    divideLine1, operationNest, operationRecyclerView, shareNest, shareRecyclerView,
                    spaceBottom);
        }
        // Example: with operation_nest present and operation_recyclerView absent, id holds
        // operation_recyclerView and the share views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
