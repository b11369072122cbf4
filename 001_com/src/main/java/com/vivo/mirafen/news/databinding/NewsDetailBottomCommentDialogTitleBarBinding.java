/*
 * Binds the title bar of the bottom comment dialog: a ConstraintLayout root with a close icon, a
 * nested title container, two comment count text views and a line view. inflate builds the layout
 * from its resource and passes the root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind looks up the five children in a fixed order and stops at the first one missing,
 * throwing with its resource name. A returned instance therefore has every field non-null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsDetailBottomCommentDialogTitleBarBinding implements ViewBinding {
     /**
      * Typed as ConstraintLayout; the cast in bind throws ClassCastException if the root is of
      * another type.
      */
     private final ConstraintLayout rootView;

     public final ImageView ivBottomCommentClose;

     public final ConstraintLayout rlBottomCommentTitle;

     public final SmartTextView tvCommentCount;

     public final SmartTextView tvCommentCountShield;

     public final View viewLine;

    private NewsDetailBottomCommentDialogTitleBarBinding(ConstraintLayout rootView,
            ImageView ivBottomCommentClose, ConstraintLayout rlBottomCommentTitle,
            SmartTextView tvCommentCount, SmartTextView tvCommentCountShield, View viewLine) {
         this.rootView = rootView;
         this.ivBottomCommentClose = ivBottomCommentClose;
         this.rlBottomCommentTitle = rlBottomCommentTitle;
         this.tvCommentCount = tvCommentCount;
         this.tvCommentCountShield = tvCommentCountShield;
         this.viewLine = viewLine;
    }

    @Override
     public ConstraintLayout getRoot() {
        return rootView;
    }

     public static NewsDetailBottomCommentDialogTitleBarBinding inflate(
            LayoutInflater inflater) {
        // Passes a null parent with no attach, the only valid pairing when no container exists.
        return inflate(inflater, null, false);
    }

     public static NewsDetailBottomCommentDialogTitleBarBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the inflated root. When attachToParent is
        // true the root is added afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.news_detail_bottom_comment_dialog_title_bar, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

     public static NewsDetailBottomCommentDialogTitleBarBinding bind(View rootView) {
        // Each missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.iv_bottom_comment_close;
            ImageView ivBottomCommentClose = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomCommentClose == null) {
                break missingId;
            }

            id = R.id.rl_bottom_comment_title;
            // rl_bottom_comment_title is a child here, not the root, so it comes from a lookup and
            // can be missing. The root-level rootContent in the dialog bindings is never looked
            // up.
            ConstraintLayout rlBottomCommentTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlBottomCommentTitle == null) {
                break missingId;
            }

            id = R.id.tv_comment_count;
            SmartTextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentCount == null) {
                break missingId;
            }

            id = R.id.tv_comment_count_shield;
            SmartTextView tvCommentCountShield = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentCountShield == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            return new NewsDetailBottomCommentDialogTitleBarBinding((ConstraintLayout) rootView,
                    ivBottomCommentClose, rlBottomCommentTitle, tvCommentCount, tvCommentCountShield,
                    viewLine);
        }
        // id still holds the child whose lookup returned null, because each step sets id before
        // searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
