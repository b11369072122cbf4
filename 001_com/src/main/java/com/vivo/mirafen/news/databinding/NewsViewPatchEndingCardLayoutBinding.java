/*
 * Binds the patch ending card layout: a rounded image, a download button, a special-text label and
 * a title under a LinearLayout root. inflate loads the resource and hands its root to bind. bind
 * finds the four children in field order, stops at the first absent one, and otherwise returns a
 * holder of the root plus all four.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.JalveZaButton;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;

public final class NewsViewPatchEndingCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CustomRoundImageView, so the view with id roundImageView must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomRoundImageView roundImageView;

  @NonNull
  public final JalveZaButton tvEndingDownload;

  @NonNull
  public final TextView tvSpecialText;

  @NonNull
  public final TextView tvTitle;

  private NewsViewPatchEndingCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRoundImageView roundImageView, @NonNull JalveZaButton tvEndingDownload,
      @NonNull TextView tvSpecialText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.roundImageView = roundImageView;
    this.tvEndingDownload = tvEndingDownload;
    this.tvSpecialText = tvSpecialText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsViewPatchEndingCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsViewPatchEndingCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand after a detached inflate, so bind always gets the card root
    // rather than the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.news_view_patch_ending_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsViewPatchEndingCardLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id at the first view that was not found.
    int id;
    missingId: {
      id = R.id.roundImageView;
      CustomRoundImageView roundImageView = ViewBindings.findChildViewById(rootView, id);
      if (roundImageView == null) {
        break missingId;
      }

      // tv_ending_download must resolve to a JalveZaButton. A view of another class with this id
      // fails the cast rather than the null check.
      id = R.id.tv_ending_download;
      JalveZaButton tvEndingDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvEndingDownload == null) {
        break missingId;
      }

      id = R.id.tv_special_text;
      TextView tvSpecialText = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step, so a root of the wrong type throws
      // ClassCastException only once all four children were found.
      return new NewsViewPatchEndingCardLayoutBinding((LinearLayout) rootView, roundImageView,
          tvEndingDownload, tvSpecialText, tvTitle);
    }
    // id holds the first id whose lookup returned null, for example tv_title when only the title
    // is missing, and the message ends in "id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
