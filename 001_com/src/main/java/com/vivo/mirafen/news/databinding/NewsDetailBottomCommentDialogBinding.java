/*
 * Holds typed references to the views of the bottom comment dialog layout, so callers do not
 * repeat id lookups. Callers get an instance from inflate, which builds the layout and then binds
 * it, or from bind on a view tree that already exists. Both paths end in bind, which looks up each
 * required child by id and throws if any one is absent. The layout root also serves as
 * rootContent, so getRoot and rootContent return the same RelativeLayout. All fields are final and
 * are set once in the private constructor.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsDetailBottomCommentDialogBinding implements ViewBinding {
     /**
      * Root of the bound tree, returned by getRoot; it is the same object as rootContent.
      */
     private final RelativeLayout rootView;

     public final TextView commentInput;

     public final View divider;

     public final RelativeLayout rootContent;

     public final RecyclerView rvComment;

     public final SmartTextView tvBigCalculate;

     public final SmartTextView tvSmallCalculate;

     /**
      * Both stub fields keep pointing at the stubs themselves. Once ViewStub.inflate replaces a
      * stub in the hierarchy, the view it produced is the one returned by that call, not this
      * field.
      */
     public final ViewStub viewStubError;

     public final ViewStub viewStubLoading;

    private NewsDetailBottomCommentDialogBinding(RelativeLayout rootView, TextView commentInput,
            View divider, RelativeLayout rootContent, RecyclerView rvComment,
            SmartTextView tvBigCalculate, SmartTextView tvSmallCalculate, ViewStub viewStubError,
            ViewStub viewStubLoading) {
         this.rootView = rootView;
         this.commentInput = commentInput;
         this.divider = divider;
         this.rootContent = rootContent;
         this.rvComment = rvComment;
         this.tvBigCalculate = tvBigCalculate;
         this.tvSmallCalculate = tvSmallCalculate;
         this.viewStubError = viewStubError;
         this.viewStubLoading = viewStubLoading;
    }

    @Override
     public RelativeLayout getRoot() {
        return rootView;
    }

     /**
      * Inflates with a null parent, so the inflater does not turn the layout attributes on the
      * root into layout params.
      */
     public static NewsDetailBottomCommentDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

     public static NewsDetailBottomCommentDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout's own root rather than the
        // parent. A non-null parent still supplies layout params, and the root is added by hand
        // afterwards. If attachToParent is true while parent is null, parent.addView throws.
        View root = inflater.inflate(R.layout.news_detail_bottom_comment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

     public static NewsDetailBottomCommentDialogBinding bind(View rootView) {
        // Each missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.comment_input;
            TextView commentInput = ViewBindings.findChildViewById(rootView, id);
            if (commentInput == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root view itself is used here, with no id lookup, so this step never takes the
            // break. The cast, like the one in the return, throws ClassCastException when the root
            // is not a RelativeLayout.
            RelativeLayout rootContent = (RelativeLayout) rootView;

            id = R.id.rv_comment;
            RecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
            if (rvComment == null) {
                break missingId;
            }

            id = R.id.tv_big_calculate;
            SmartTextView tvBigCalculate = ViewBindings.findChildViewById(rootView, id);
            if (tvBigCalculate == null) {
                break missingId;
            }

            id = R.id.tv_small_calculate;
            SmartTextView tvSmallCalculate = ViewBindings.findChildViewById(rootView, id);
            if (tvSmallCalculate == null) {
                break missingId;
            }

            id = R.id.view_stub_error;
            ViewStub viewStubError = ViewBindings.findChildViewById(rootView, id);
            if (viewStubError == null) {
                break missingId;
            }

            id = R.id.view_stub_loading;
            ViewStub viewStubLoading = ViewBindings.findChildViewById(rootView, id);
            if (viewStubLoading == null) {
                break missingId;
            }

            return new NewsDetailBottomCommentDialogBinding((RelativeLayout) rootView,
                    commentInput, divider, rootContent, rvComment, tvBigCalculate, tvSmallCalculate,
                    viewStubError, viewStubLoading);
        }
        // Reached only through a break, when id holds the first missing child in lookup order. For
        // example, if comment_input is found but divider is not, the message names divider as a
        // package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
