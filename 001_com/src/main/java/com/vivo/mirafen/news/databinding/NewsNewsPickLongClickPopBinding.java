/*
 * Gives typed access to a LinearLayout root and three ClickableLinearLayoutAlpha children of one
 * layout. Callers get an instance by inflating the layout resource or by binding a view that
 * already holds it, and either path ends in bind. bind searches the root's subtree for each child
 * by ID. All fields are final, so the references are fixed for the life of the binding and reflect
 * whatever views existed at bind time.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;

public final class NewsNewsPickLongClickPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClickableLinearLayoutAlpha newsNewsDetailPicPopLook;

  @NonNull
  public final ClickableLinearLayoutAlpha newsNewsDetailPicPopSave;

  @NonNull
  public final ClickableLinearLayoutAlpha newsNewsDetailPicPopShare;

  private NewsNewsPickLongClickPopBinding(@NonNull LinearLayout rootView,
      @NonNull ClickableLinearLayoutAlpha newsNewsDetailPicPopLook,
      @NonNull ClickableLinearLayoutAlpha newsNewsDetailPicPopSave,
      @NonNull ClickableLinearLayoutAlpha newsNewsDetailPicPopShare) {
    this.rootView = rootView;
    this.newsNewsDetailPicPopLook = newsNewsDetailPicPopLook;
    this.newsNewsDetailPicPopSave = newsNewsDetailPicPopSave;
    this.newsNewsDetailPicPopShare = newsNewsDetailPicPopShare;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNewsPickLongClickPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent, so the root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNewsPickLongClickPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_news_pick_long_click_pop, parent, false);
    // addView needs a non-null parent, so callers must supply one whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsNewsPickLongClickPopBinding bind(@NonNull View rootView) {
    String id;
    // When a child is missing, id is set to that field's name and the break jumps past the return.
    // id is always assigned before the throw reads it, because every break follows an assignment.
    missingId: {
      ClickableLinearLayoutAlpha newsNewsDetailPicPopLook = rootView.findViewById(R.id.news_news_detail_pic_pop_look);
      if (newsNewsDetailPicPopLook == null) {
        id = "newsNewsDetailPicPopLook";
        break missingId;
      }

      ClickableLinearLayoutAlpha newsNewsDetailPicPopSave = rootView.findViewById(R.id.news_news_detail_pic_pop_save);
      if (newsNewsDetailPicPopSave == null) {
        id = "newsNewsDetailPicPopSave";
        break missingId;
      }

      ClickableLinearLayoutAlpha newsNewsDetailPicPopShare = rootView.findViewById(R.id.news_news_detail_pic_pop_share);
      if (newsNewsDetailPicPopShare == null) {
        id = "newsNewsDetailPicPopShare";
        break missingId;
      }

      return new NewsNewsPickLongClickPopBinding((LinearLayout) rootView, newsNewsDetailPicPopLook,
          newsNewsDetailPicPopSave, newsNewsDetailPicPopShare);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
