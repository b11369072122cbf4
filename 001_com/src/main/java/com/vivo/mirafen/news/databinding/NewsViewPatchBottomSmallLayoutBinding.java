/*
 * Binds the small bottom patch layout under a RelativeLayout root: close, full-screen and mute
 * icons, an ad tag row with its text, a progress bar, a content text, a download button and a
 * plain area view. bind checks the nine children one at a time in field order, reports only the
 * first absent one, and then builds the holder with the cast root. Both inflate overloads load the
 * resource and delegate to bind, with the optional attach to a parent done in between.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.JalveZaButton;

public final class NewsViewPatchBottomSmallLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and set once in the private constructor, so holders are created
   * only through bind.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final LinearLayout llAdTag;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvAdTag;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final JalveZaButton tvDownload;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewArea;

  private NewsViewPatchBottomSmallLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivFullScreen, @NonNull ImageView ivMute,
      @NonNull LinearLayout llAdTag, @NonNull ProgressBar pbProgress, @NonNull TextView tvAdTag,
      @NonNull TextView tvContent, @NonNull JalveZaButton tvDownload, @NonNull View viewArea) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivFullScreen = ivFullScreen;
    this.ivMute = ivMute;
    this.llAdTag = llAdTag;
    this.pbProgress = pbProgress;
    this.tvAdTag = tvAdTag;
    this.tvContent = tvContent;
    this.tvDownload = tvDownload;
    this.viewArea = viewArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsViewPatchBottomSmallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsViewPatchBottomSmallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the inflated layout while parent still supplies layout
    // params. An attachToParent of true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.news_view_patch_bottom_small_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsViewPatchBottomSmallLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id at the first view that was not found.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ll_ad_tag;
      LinearLayout llAdTag = ViewBindings.findChildViewById(rootView, id);
      if (llAdTag == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      // The lookup covers the whole tree under the root, so tv_ad_tag is found whether or not it
      // sits inside ll_ad_tag.
      id = R.id.tv_ad_tag;
      TextView tvAdTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTag == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_download;
      // tvDownload is a JalveZaButton, not a TextView. A view with this id of another class throws
      // ClassCastException rather than the missing-view exception.
      JalveZaButton tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.view_area;
      View viewArea = ViewBindings.findChildViewById(rootView, id);
      if (viewArea == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a RelativeLayout fails with ClassCastException
      // only after all nine lookups succeed.
      return new NewsViewPatchBottomSmallLayoutBinding((RelativeLayout) rootView, ivClose,
          ivFullScreen, ivMute, llAdTag, pbProgress, tvAdTag, tvContent, tvDownload, viewArea);
    }
    // For example, if every child is present except view_area, id still holds view_area here and
    // the message ends in "id/view_area".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
