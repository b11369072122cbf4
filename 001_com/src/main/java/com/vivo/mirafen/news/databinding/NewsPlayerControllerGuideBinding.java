/*
 * Binds the player gesture guide. Its ConstraintLayout holds finger images and arrows for the
 * centre, left and right, labels for brightness, progress and volume, a Lottie animation with its
 * caption, and two Group helpers. bind looks up all eighteen child views by id in turn and returns
 * a holder with final references to each, or throws at the first one missing. Both inflate
 * overloads end in bind, so every holder a caller gets has been checked in full.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsPlayerControllerGuideBinding implements ViewBinding {
  /**
   * This is the ConstraintLayout root returned by getRoot; the fields below are its descendants,
   * found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartTextView brightnessAdjust;

  /**
   * The centre finger comes with left and right arrows, and the left and right sets each add a
   * point view and top and bottom arrows.
   */
  @NonNull
  public final ImageView fingerCenter;

  @NonNull
  public final ImageView fingerCenterLeftArrow;

  @NonNull
  public final ImageView fingerCenterRightArrow;

  @NonNull
  public final ImageView fingerLeft;

  @NonNull
  public final ImageView fingerLeftBottomArrow;

  /**
   * Declared as plain View, so any view type under finger_left_point satisfies the lookup.
   */
  @NonNull
  public final View fingerLeftPoint;

  @NonNull
  public final ImageView fingerLeftTopArrow;

  @NonNull
  public final ImageView fingerRight;

  @NonNull
  public final ImageView fingerRightBottomArrow;

  @NonNull
  public final View fingerRightPoint;

  @NonNull
  public final ImageView fingerRightTopArrow;

  /**
   * These are ConstraintLayout Group helpers: setting a Group's visibility applies it to every
   * view the Group references, so each set can be switched as a unit.
   */
  @NonNull
  public final Group gestureGroup;

  @NonNull
  public final Group lottieGroup;

  @NonNull
  public final SmartTextView lottieTextTv;

  /**
   * This is the Lottie animation view; the holder only exposes it and starts no animation itself.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final SmartTextView progressAdjustText;

  @NonNull
  public final SmartTextView volumeAdjustText;

  /**
   * Parameters follow field order one to one, so adding a view means changing this signature, the
   * lookup in bind and the constructor call there together.
   */
  private NewsPlayerControllerGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartTextView brightnessAdjust, @NonNull ImageView fingerCenter,
      @NonNull ImageView fingerCenterLeftArrow, @NonNull ImageView fingerCenterRightArrow,
      @NonNull ImageView fingerLeft, @NonNull ImageView fingerLeftBottomArrow,
      @NonNull View fingerLeftPoint, @NonNull ImageView fingerLeftTopArrow,
      @NonNull ImageView fingerRight, @NonNull ImageView fingerRightBottomArrow,
      @NonNull View fingerRightPoint, @NonNull ImageView fingerRightTopArrow,
      @NonNull Group gestureGroup, @NonNull Group lottieGroup, @NonNull SmartTextView lottieTextTv,
      @NonNull LottieAnimationView lottieView, @NonNull SmartTextView progressAdjustText,
      @NonNull SmartTextView volumeAdjustText) {
    this.rootView = rootView;
    this.brightnessAdjust = brightnessAdjust;
    this.fingerCenter = fingerCenter;
    this.fingerCenterLeftArrow = fingerCenterLeftArrow;
    this.fingerCenterRightArrow = fingerCenterRightArrow;
    this.fingerLeft = fingerLeft;
    this.fingerLeftBottomArrow = fingerLeftBottomArrow;
    this.fingerLeftPoint = fingerLeftPoint;
    this.fingerLeftTopArrow = fingerLeftTopArrow;
    this.fingerRight = fingerRight;
    this.fingerRightBottomArrow = fingerRightBottomArrow;
    this.fingerRightPoint = fingerRightPoint;
    this.fingerRightTopArrow = fingerRightTopArrow;
    this.gestureGroup = gestureGroup;
    this.lottieGroup = lottieGroup;
    this.lottieTextTv = lottieTextTv;
    this.lottieView = lottieView;
    this.progressAdjustText = progressAdjustText;
    this.volumeAdjustText = volumeAdjustText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPlayerControllerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPlayerControllerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only supplies layout params; when
    // attachToParent is true, addView is called on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.news_player_controller_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPlayerControllerGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Eighteen lookups follow, in alphabetical order of id name. Each sets id first, so a null
      // result breaks out with id naming that view.
      id = R.id.brightness_adjust;
      SmartTextView brightnessAdjust = ViewBindings.findChildViewById(rootView, id);
      if (brightnessAdjust == null) {
        break missingId;
      }

      id = R.id.finger_center;
      ImageView fingerCenter = ViewBindings.findChildViewById(rootView, id);
      if (fingerCenter == null) {
        break missingId;
      }

      id = R.id.finger_center_left_arrow;
      ImageView fingerCenterLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (fingerCenterLeftArrow == null) {
        break missingId;
      }

      id = R.id.finger_center_right_arrow;
      ImageView fingerCenterRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (fingerCenterRightArrow == null) {
        break missingId;
      }

      id = R.id.finger_left;
      ImageView fingerLeft = ViewBindings.findChildViewById(rootView, id);
      if (fingerLeft == null) {
        break missingId;
      }

      id = R.id.finger_left_bottom_arrow;
      ImageView fingerLeftBottomArrow = ViewBindings.findChildViewById(rootView, id);
      if (fingerLeftBottomArrow == null) {
        break missingId;
      }

      id = R.id.finger_left_point;
      View fingerLeftPoint = ViewBindings.findChildViewById(rootView, id);
      if (fingerLeftPoint == null) {
        break missingId;
      }

      id = R.id.finger_left_top_arrow;
      ImageView fingerLeftTopArrow = ViewBindings.findChildViewById(rootView, id);
      if (fingerLeftTopArrow == null) {
        break missingId;
      }

      id = R.id.finger_right;
      ImageView fingerRight = ViewBindings.findChildViewById(rootView, id);
      if (fingerRight == null) {
        break missingId;
      }

      id = R.id.finger_right_bottom_arrow;
      ImageView fingerRightBottomArrow = ViewBindings.findChildViewById(rootView, id);
      if (fingerRightBottomArrow == null) {
        break missingId;
      }

      id = R.id.finger_right_point;
      View fingerRightPoint = ViewBindings.findChildViewById(rootView, id);
      if (fingerRightPoint == null) {
        break missingId;
      }

      id = R.id.finger_right_top_arrow;
      ImageView fingerRightTopArrow = ViewBindings.findChildViewById(rootView, id);
      if (fingerRightTopArrow == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type acts as the cast; a gesture_group id
      // placed on another view class fails with ClassCastException rather than returning null.
      id = R.id.gesture_group;
      Group gestureGroup = ViewBindings.findChildViewById(rootView, id);
      if (gestureGroup == null) {
        break missingId;
      }

      id = R.id.lottie_group;
      Group lottieGroup = ViewBindings.findChildViewById(rootView, id);
      if (lottieGroup == null) {
        break missingId;
      }

      id = R.id.lottie_text_tv;
      SmartTextView lottieTextTv = ViewBindings.findChildViewById(rootView, id);
      if (lottieTextTv == null) {
        break missingId;
      }

      // Typed LottieAnimationView, so the layout must place that class, or a subclass, under
      // lottie_view.
      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.progress_adjust_text;
      SmartTextView progressAdjustText = ViewBindings.findChildViewById(rootView, id);
      if (progressAdjustText == null) {
        break missingId;
      }

      id = R.id.volume_adjust_text;
      SmartTextView volumeAdjustText = ViewBindings.findChildViewById(rootView, id);
      if (volumeAdjustText == null) {
        break missingId;
      }

      // All eighteen lookups have succeeded here, and the cast needs the layout root to be a
      // ConstraintLayout.
      return new NewsPlayerControllerGuideBinding((ConstraintLayout) rootView, brightnessAdjust,
          fingerCenter, fingerCenterLeftArrow, fingerCenterRightArrow, fingerLeft,
          fingerLeftBottomArrow, fingerLeftPoint, fingerLeftTopArrow, fingerRight,
          fingerRightBottomArrow, fingerRightPoint, fingerRightTopArrow, gestureGroup, lottieGroup,
          lottieTextTv, lottieView, progressAdjustText, volumeAdjustText);
    }
    // Example: every finger view is found but gesture_group is missing, so id is left at
    // R.id.gesture_group. The NullPointerException message then ends in id/gesture_group, and the
    // later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
