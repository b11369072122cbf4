/*
 * Binds the news_followed_up_item_layout layout, with a LinearLayout root, to one field per
 * required child: image views, text views and nested layouts, including paired banned and unbanned
 * variants. inflate produces the tree detached, adds it to parent only on request, and always
 * finishes in bind. bind looks up the thirteen children one by one in declaration order. It builds
 * the holder only when every lookup succeeds; the first null stops the search and is reported by
 * resource name. Callers then read the public final fields, which are set once in the constructor.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsFollowedUpItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView followUpStyle;

  /**
   * bind requires both upDesc and upDescBanned to exist in the layout, so removing either from the
   * XML makes bind throw.
   */
  @NonNull
  public final SmartTextView upDesc;

  @NonNull
  public final SmartTextView upDescBanned;

  @NonNull
  public final SmartTextView upFansDesc;

  @NonNull
  public final ImageView upFollowAddImg;

  @NonNull
  public final SmartTextView upFollowBtn;

  @NonNull
  public final RelativeLayout upFollowLayout;

  @NonNull
  public final CustomRoundAndBorderImageView upImg;

  @NonNull
  public final LinearLayout upInfoLayout;

  /**
   * upLayoutBanned and upLayoutUnbanned are both required, so bind fails if either container is
   * absent from the layout.
   */
  @NonNull
  public final LinearLayout upLayoutBanned;

  @NonNull
  public final LinearLayout upLayoutUnbanned;

  @NonNull
  public final SmartTextView upName;

  @NonNull
  public final SmartTextView upNameBanned;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private NewsFollowedUpItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView followUpStyle, @NonNull SmartTextView upDesc,
      @NonNull SmartTextView upDescBanned, @NonNull SmartTextView upFansDesc,
      @NonNull ImageView upFollowAddImg, @NonNull SmartTextView upFollowBtn,
      @NonNull RelativeLayout upFollowLayout, @NonNull CustomRoundAndBorderImageView upImg,
      @NonNull LinearLayout upInfoLayout, @NonNull LinearLayout upLayoutBanned,
      @NonNull LinearLayout upLayoutUnbanned, @NonNull SmartTextView upName,
      @NonNull SmartTextView upNameBanned) {
    this.rootView = rootView;
    this.followUpStyle = followUpStyle;
    this.upDesc = upDesc;
    this.upDescBanned = upDescBanned;
    this.upFansDesc = upFansDesc;
    this.upFollowAddImg = upFollowAddImg;
    this.upFollowBtn = upFollowBtn;
    this.upFollowLayout = upFollowLayout;
    this.upImg = upImg;
    this.upInfoLayout = upInfoLayout;
    this.upLayoutBanned = upLayoutBanned;
    this.upLayoutUnbanned = upLayoutUnbanned;
    this.upName = upName;
    this.upNameBanned = upNameBanned;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFollowedUpItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFollowedUpItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps one path into bind
    // for both attached and detached use.
    View root = inflater.inflate(R.layout.news_followed_up_item_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFollowedUpItemLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out so its resource name can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the view being sought.
    missingId: {
      id = R.id.follow_up_style;
      ImageView followUpStyle = ViewBindings.findChildViewById(rootView, id);
      if (followUpStyle == null) {
        break missingId;
      }

      id = R.id.up_desc;
      SmartTextView upDesc = ViewBindings.findChildViewById(rootView, id);
      if (upDesc == null) {
        break missingId;
      }

      id = R.id.up_desc_banned;
      SmartTextView upDescBanned = ViewBindings.findChildViewById(rootView, id);
      if (upDescBanned == null) {
        break missingId;
      }

      id = R.id.up_fans_desc;
      SmartTextView upFansDesc = ViewBindings.findChildViewById(rootView, id);
      if (upFansDesc == null) {
        break missingId;
      }

      id = R.id.up_follow_add_img;
      ImageView upFollowAddImg = ViewBindings.findChildViewById(rootView, id);
      if (upFollowAddImg == null) {
        break missingId;
      }

      id = R.id.up_follow_btn;
      SmartTextView upFollowBtn = ViewBindings.findChildViewById(rootView, id);
      if (upFollowBtn == null) {
        break missingId;
      }

      id = R.id.up_follow_layout;
      RelativeLayout upFollowLayout = ViewBindings.findChildViewById(rootView, id);
      if (upFollowLayout == null) {
        break missingId;
      }

      // The generic lookup result is cast to CustomRoundAndBorderImageView on assignment, so a
      // different view class under up_img throws ClassCastException here.
      id = R.id.up_img;
      CustomRoundAndBorderImageView upImg = ViewBindings.findChildViewById(rootView, id);
      if (upImg == null) {
        break missingId;
      }

      id = R.id.up_info_layout;
      LinearLayout upInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (upInfoLayout == null) {
        break missingId;
      }

      id = R.id.up_layout_banned;
      LinearLayout upLayoutBanned = ViewBindings.findChildViewById(rootView, id);
      if (upLayoutBanned == null) {
        break missingId;
      }

      id = R.id.up_layout_unbanned;
      LinearLayout upLayoutUnbanned = ViewBindings.findChildViewById(rootView, id);
      if (upLayoutUnbanned == null) {
        break missingId;
      }

      id = R.id.up_name;
      SmartTextView upName = ViewBindings.findChildViewById(rootView, id);
      if (upName == null) {
        break missingId;
      }

      id = R.id.up_name_banned;
      SmartTextView upNameBanned = ViewBindings.findChildViewById(rootView, id);
      if (upNameBanned == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException when bind is given a view of
      // another type.
      return new NewsFollowedUpItemLayoutBinding((LinearLayout) rootView, followUpStyle, upDesc,
          upDescBanned, upFansDesc, upFollowAddImg, upFollowBtn, upFollowLayout, upImg, upInfoLayout,
          upLayoutBanned, upLayoutUnbanned, upName, upNameBanned);
    }
    // For example, if up_name is the first missing view, the message ends with ":id/up_name", even
    // when up_name_banned is missing too, because the search stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
