/*
 * Binds headline_news_detail_bottom_comment_fragment_ugc to typed fields. It has the same title
 * row, count texts, CustomNewsWebView and two ViewStubs as the bottom comment dialog binding, but
 * no input TextView or divider. inflate hands the new view to bind, which resolves eight children
 * in order and throws on the first one missing.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.CustomNewsWebView;

public final class HeadlineNewsDetailBottomCommentFragmentUgcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Checked first in bind, so a layout that lacks both this view and the close icon reports
   * headline_webview.
   */
  @NonNull
  public final CustomNewsWebView headlineWebview;

  @NonNull
  public final ImageView ivBottomCommentClose;

  @NonNull
  public final ImageView ivCommentTitle;

  @NonNull
  public final RelativeLayout rlBottomCommentTitle;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvCommentCountShield;

  /**
   * A reference to the unexpanded stub; once it is inflated, its layout replaces it in the
   * hierarchy and this field still points at the detached stub.
   */
  @NonNull
  public final ViewStub viewStubError;

  @NonNull
  public final ViewStub viewStubLoading;

  private HeadlineNewsDetailBottomCommentFragmentUgcBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomNewsWebView headlineWebview, @NonNull ImageView ivBottomCommentClose,
      @NonNull ImageView ivCommentTitle, @NonNull RelativeLayout rlBottomCommentTitle,
      @NonNull TextView tvCommentCount, @NonNull TextView tvCommentCountShield,
      @NonNull ViewStub viewStubError, @NonNull ViewStub viewStubLoading) {
    this.rootView = rootView;
    this.headlineWebview = headlineWebview;
    this.ivBottomCommentClose = ivBottomCommentClose;
    this.ivCommentTitle = ivCommentTitle;
    this.rlBottomCommentTitle = rlBottomCommentTitle;
    this.tvCommentCount = tvCommentCount;
    this.tvCommentCountShield = tvCommentCountShield;
    this.viewStubError = viewStubError;
    this.viewStubLoading = viewStubLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadlineNewsDetailBottomCommentFragmentUgcBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadlineNewsDetailBottomCommentFragmentUgcBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; attachToParent only controls the addView call below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.headline_news_detail_bottom_comment_fragment_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadlineNewsDetailBottomCommentFragmentUgcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break keeps the current id in place, and the code after the block turns it into the error
    // message.
    missingId: {
      id = R.id.headline_webview;
      CustomNewsWebView headlineWebview = ViewBindings.findChildViewById(rootView, id);
      if (headlineWebview == null) {
        break missingId;
      }

      id = R.id.iv_bottom_comment_close;
      ImageView ivBottomCommentClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomCommentClose == null) {
        break missingId;
      }

      id = R.id.iv_comment_title;
      ImageView ivCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentTitle == null) {
        break missingId;
      }

      id = R.id.rl_bottom_comment_title;
      RelativeLayout rlBottomCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomCommentTitle == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_comment_count_shield;
      TextView tvCommentCountShield = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCountShield == null) {
        break missingId;
      }

      // The two stubs are looked up last, so a missing stub is reported only if every earlier view
      // was found.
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

      // Throws ClassCastException if the root is not a RelativeLayout; all eight children are
      // non-null by this point.
      return new HeadlineNewsDetailBottomCommentFragmentUgcBinding((RelativeLayout) rootView,
          headlineWebview, ivBottomCommentClose, ivCommentTitle, rlBottomCommentTitle,
          tvCommentCount, tvCommentCountShield, viewStubError, viewStubLoading);
    }
    // getResourceName yields package:type/entry, which gives a readable name instead of a raw
    // integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
