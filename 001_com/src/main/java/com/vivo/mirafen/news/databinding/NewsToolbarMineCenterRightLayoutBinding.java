/*
 * Binds a toolbar layout whose LinearLayout root holds a RelativeLayout, a FrameLayout and three
 * ImageViews. inflate builds the tree and gives the root to bind, which looks up these five
 * required views beneath it in a fixed order. The first absent one ends the search with a
 * NullPointerException naming it. Otherwise the private constructor stores all five in public
 * fields, so none is null on a built binding, and getRoot returns the LinearLayout.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsToolbarMineCenterRightLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMessageRedDot;

  @NonNull
  public final RelativeLayout menuMessage;

  @NonNull
  public final FrameLayout menuSetting;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final ImageView settingIcon;

  private NewsToolbarMineCenterRightLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMessageRedDot, @NonNull RelativeLayout menuMessage,
      @NonNull FrameLayout menuSetting, @NonNull ImageView messageIcon,
      @NonNull ImageView settingIcon) {
    this.rootView = rootView;
    this.ivMessageRedDot = ivMessageRedDot;
    this.menuMessage = menuMessage;
    this.menuSetting = menuSetting;
    this.messageIcon = messageIcon;
    this.settingIcon = settingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsToolbarMineCenterRightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached for the caller to add to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsToolbarMineCenterRightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root instead of parent. attachToParent true then
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.news_toolbar_mine_center_right_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsToolbarMineCenterRightLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order iv_message_red_dot, menuMessage, menuSetting, message_icon,
    // setting_icon. Since id is set before each, a break leaves it on the first missing one, for
    // example menuSetting when both it and setting_icon are absent.
    missingId: {
      id = R.id.iv_message_red_dot;
      ImageView ivMessageRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageRedDot == null) {
        break missingId;
      }

      id = R.id.menuMessage;
      RelativeLayout menuMessage = ViewBindings.findChildViewById(rootView, id);
      if (menuMessage == null) {
        break missingId;
      }

      id = R.id.menuSetting;
      FrameLayout menuSetting = ViewBindings.findChildViewById(rootView, id);
      if (menuSetting == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.setting_icon;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      return new NewsToolbarMineCenterRightLayoutBinding((LinearLayout) rootView, ivMessageRedDot,
          menuMessage, menuSetting, messageIcon, settingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
