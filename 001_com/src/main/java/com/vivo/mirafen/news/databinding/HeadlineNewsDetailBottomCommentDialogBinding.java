/*
 * Binds headline_news_detail_bottom_comment_dialog, a RelativeLayout root, to typed fields for its
 * title row, comment count texts, input TextView, divider, CustomNewsWebView and two ViewStubs.
 * inflate inflates without attaching, attaches only on request, and passes the view to bind. bind
 * resolves the ten children in a fixed order and throws NullPointerException naming the first
 * missing one, so a layout edit that drops or renames an ID fails here rather than later.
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

public final class HeadlineNewsDetailBottomCommentDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commentInput;

  @NonNull
  public final View divider;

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
   * Holds the stub itself; once a ViewStub is inflated it removes itself from the hierarchy, so
   * this field no longer points at a view on screen, and bind must run before either stub is
   * inflated.
   */
  @NonNull
  public final ViewStub viewStubError;

  @NonNull
  public final ViewStub viewStubLoading;

  private HeadlineNewsDetailBottomCommentDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView commentInput, @NonNull View divider,
      @NonNull CustomNewsWebView headlineWebview, @NonNull ImageView ivBottomCommentClose,
      @NonNull ImageView ivCommentTitle, @NonNull RelativeLayout rlBottomCommentTitle,
      @NonNull TextView tvCommentCount, @NonNull TextView tvCommentCountShield,
      @NonNull ViewStub viewStubError, @NonNull ViewStub viewStubLoading) {
    this.rootView = rootView;
    this.commentInput = commentInput;
    this.divider = divider;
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
  public static HeadlineNewsDetailBottomCommentDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadlineNewsDetailBottomCommentDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attachToParent is honoured by the addView
    // below.
    View root = inflater.inflate(R.layout.headline_news_detail_bottom_comment_dialog, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadlineNewsDetailBottomCommentDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and id is updated before each one, so after a break it
    // names the view that failed; a missing comment_input, for example, ends here with
    // R.id.comment_input.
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

      // The stubs are found by their own IDs, so this lookup fails if either stub has already been
      // inflated and replaced.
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

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new HeadlineNewsDetailBottomCommentDialogBinding((RelativeLayout) rootView, commentInput,
          divider, headlineWebview, ivBottomCommentClose, ivCommentTitle, rlBottomCommentTitle,
          tvCommentCount, tvCommentCountShield, viewStubError, viewStubLoading);
    }
    // Reached only by a break; the resource name of id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
