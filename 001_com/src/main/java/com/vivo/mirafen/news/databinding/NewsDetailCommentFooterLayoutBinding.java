/*
 * Binds a LinearLayout footer that holds a ProgressLayout for loading and a text view for the
 * no-more state. inflate produces the root and bind fills the two fields, throwing with the
 * missing resource name if either child is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsDetailCommentFooterLayoutBinding implements ViewBinding {
     private final LinearLayout rootView;

     /**
      * Looked up before tvNoMore, so it is the one reported when both are missing.
      */
     public final ProgressLayout pbLoading;

     public final SmartTextView tvNoMore;

    private NewsDetailCommentFooterLayoutBinding(LinearLayout rootView, ProgressLayout pbLoading,
            SmartTextView tvNoMore) {
         this.rootView = rootView;
         this.pbLoading = pbLoading;
         this.tvNoMore = tvNoMore;
    }

    @Override
     public LinearLayout getRoot() {
        return rootView;
    }

     public static NewsDetailCommentFooterLayoutBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

     public static NewsDetailCommentFooterLayoutBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Kept unattached so the returned view is the footer root. A caller that asks to attach
        // must pass a non-null parent.
        View root = inflater.inflate(R.layout.news_detail_comment_footer_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

     public static NewsDetailCommentFooterLayoutBinding bind(View rootView) {
        // Each missing child leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.pb_loading;
            ProgressLayout pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.tv_no_more;
            SmartTextView tvNoMore = ViewBindings.findChildViewById(rootView, id);
            if (tvNoMore == null) {
                break missingId;
            }

            return new NewsDetailCommentFooterLayoutBinding((LinearLayout) rootView, pbLoading,
                    tvNoMore);
        }
        // getResourceName turns the int id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
