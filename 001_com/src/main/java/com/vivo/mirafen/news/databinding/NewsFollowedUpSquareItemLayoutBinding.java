/*
 * Holds typed references to the views of the news_followed_up_square_item_layout layout, whose
 * root is a LinearLayout. Both inflate overloads create the hierarchy and hand it to bind, and
 * callers may also pass an already inflated root to bind directly. bind looks up ten required
 * children by id and builds the binding through the private constructor. If any child is absent it
 * throws instead of returning a partial binding, so every field is non-null once an instance
 * exists.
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

public final class NewsFollowedUpSquareItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView followUpStyle;

  @NonNull
  public final SmartTextView upDesc;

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

  @NonNull
  public final LinearLayout upLayoutUnbanned;

  @NonNull
  public final SmartTextView upName;

  /**
   * Private, so bind, which has already rejected every null lookup, is the only way to get an
   * instance.
   */
  private NewsFollowedUpSquareItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView followUpStyle, @NonNull SmartTextView upDesc,
      @NonNull SmartTextView upFansDesc, @NonNull ImageView upFollowAddImg,
      @NonNull SmartTextView upFollowBtn, @NonNull RelativeLayout upFollowLayout,
      @NonNull CustomRoundAndBorderImageView upImg, @NonNull LinearLayout upInfoLayout,
      @NonNull LinearLayout upLayoutUnbanned, @NonNull SmartTextView upName) {
    this.rootView = rootView;
    this.followUpStyle = followUpStyle;
    this.upDesc = upDesc;
    this.upFansDesc = upFansDesc;
    this.upFollowAddImg = upFollowAddImg;
    this.upFollowBtn = upFollowBtn;
    this.upFollowLayout = upFollowLayout;
    this.upImg = upImg;
    this.upInfoLayout = upInfoLayout;
    this.upLayoutUnbanned = upLayoutUnbanned;
    this.upName = upName;
  }

  /**
   * Returns the same view bind received; callers place it in a container or set it as content
   * through this method.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no parent layout params and the
   * caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static NewsFollowedUpSquareItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFollowedUpSquareItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own root
    // rather than the parent, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.news_followed_up_square_item_layout, parent, false);
    // With attachToParent true, a null parent fails here at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFollowedUpSquareItemLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Any break below skips the return and reaches the throw, with id left at the child that was
    // not found.
    missingId: {
      id = R.id.follow_up_style;
      // findChildViewById searches only rootView's children and their descendants, not rootView
      // itself, and yields null when nothing matches.
      ImageView followUpStyle = ViewBindings.findChildViewById(rootView, id);
      if (followUpStyle == null) {
        break missingId;
      }

      id = R.id.up_desc;
      SmartTextView upDesc = ViewBindings.findChildViewById(rootView, id);
      if (upDesc == null) {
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

      // Reached only when all ten lookups succeeded; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new NewsFollowedUpSquareItemLayoutBinding((LinearLayout) rootView, followUpStyle,
          upDesc, upFansDesc, upFollowAddImg, upFollowBtn, upFollowLayout, upImg, upInfoLayout,
          upLayoutUnbanned, upName);
    }
    // getResourceName renders the id as package:type/name. If follow_up_style is found but up_desc
    // is not, the message ends with :id/up_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
