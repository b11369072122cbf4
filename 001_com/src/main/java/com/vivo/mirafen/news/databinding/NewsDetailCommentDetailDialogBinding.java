/*
 * Binds the comment detail dialog layout to typed fields for its two dividers, a
 * NestedScrollLayout, a RecyclerView and a comment text view. The layout's RelativeLayout root
 * also serves as rootContent. Both inflate overloads end in bind, which looks children up in field
 * order. It skips any lookup for rootContent and throws a NullPointerException naming the first
 * absent id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsDetailCommentDetailDialogBinding implements ViewBinding {
     private final RelativeLayout rootView;

     public final View divider;

     /**
      * Found by id anywhere below the root, so it may contain recycler or sit beside it; bind does
      * not check how the two nest.
      */
     public final NestedScrollLayout nestedScroll;

     public final RecyclerView recycler;

     public final RelativeLayout rootContent;

     public final View titleDivider;

     public final SmartTextView tvComment;

    private NewsDetailCommentDetailDialogBinding(RelativeLayout rootView, View divider,
            NestedScrollLayout nestedScroll, RecyclerView recycler, RelativeLayout rootContent,
            View titleDivider, SmartTextView tvComment) {
         this.rootView = rootView;
         this.divider = divider;
         this.nestedScroll = nestedScroll;
         this.recycler = recycler;
         this.rootContent = rootContent;
         this.titleDivider = titleDivider;
         this.tvComment = tvComment;
    }

    @Override
     public RelativeLayout getRoot() {
        return rootView;
    }

     public static NewsDetailCommentDetailDialogBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

     public static NewsDetailCommentDetailDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent's layout params apply to the root
        // while the root stays the return value.
        View root = inflater.inflate(R.layout.news_detail_comment_detail_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

     public static NewsDetailCommentDetailDialogBinding bind(View rootView) {
        // Each missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.nested_scroll;
            NestedScrollLayout nestedScroll = ViewBindings.findChildViewById(rootView, id);
            if (nestedScroll == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            // Not looked up: the root is reused, so this step never breaks out and never changes
            // id.
            RelativeLayout rootContent = (RelativeLayout) rootView;

            id = R.id.title_divider;
            View titleDivider = ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }

            id = R.id.tv_comment;
            SmartTextView tvComment = ViewBindings.findChildViewById(rootView, id);
            if (tvComment == null) {
                break missingId;
            }

            return new NewsDetailCommentDetailDialogBinding((RelativeLayout) rootView, divider,
                    nestedScroll, recycler, rootContent, titleDivider, tvComment);
        }
        // For example, when divider, nested_scroll and recycler are found but title_divider is
        // not, id holds title_divider here and that is the name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
