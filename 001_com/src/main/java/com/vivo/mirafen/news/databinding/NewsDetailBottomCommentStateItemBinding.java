/*
 * Binds a FrameLayout state item that holds only two ViewStubs, one for an error view and one for
 * a loading view. inflate creates the layout and hands the root to bind, which requires both stubs
 * and throws naming the first one missing.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsDetailBottomCommentStateItemBinding implements ViewBinding {
     private final FrameLayout rootView;

     public final ViewStub viewStubError;

     /**
      * Like viewStubError, this keeps pointing at the stub itself. After inflation the stub leaves
      * the hierarchy, and the view shown is the one ViewStub.inflate returns.
      */
     public final ViewStub viewStubLoading;

    private NewsDetailBottomCommentStateItemBinding(FrameLayout rootView, ViewStub viewStubError,
            ViewStub viewStubLoading) {
         this.rootView = rootView;
         this.viewStubError = viewStubError;
         this.viewStubLoading = viewStubLoading;
    }

    @Override
     public FrameLayout getRoot() {
        return rootView;
    }

     public static NewsDetailBottomCommentStateItemBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

     public static NewsDetailBottomCommentStateItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating and attaching are separate steps, so the returned root is the item itself,
        // never the parent.
        View root = inflater.inflate(R.layout.news_detail_bottom_comment_state_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

     public static NewsDetailBottomCommentStateItemBinding bind(View rootView) {
        // Each missing child leaves the block with its id kept for the error message.
        int id;
        // The error stub is searched first, so when both stubs are missing the message names
        // view_stub_error.
        missingId: {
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

            return new NewsDetailBottomCommentStateItemBinding((FrameLayout) rootView,
                    viewStubError, viewStubLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
