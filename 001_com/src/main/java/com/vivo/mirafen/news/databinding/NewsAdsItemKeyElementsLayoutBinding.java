/*
 * Binds news_ads_item_key_elements_layout, a LinearLayout holding five text views and four
 * separator views. Callers either inflate it through an overload, which always forwards to bind,
 * or bind a root they already have. bind checks each child id in turn and throws a
 * NullPointerException naming the first one missing. The root needs no search and is reused
 * directly as adKeyElementParent. Every field is final and, once the private constructor has run,
 * non-null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemKeyElementsLayoutBinding implements ViewBinding {
  /**
   * Same view as adKeyElementParent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartTextView adAppDeveloper;

  @NonNull
  public final SmartTextView adAppFunction;

  @NonNull
  public final SmartTextView adAppPermissions;

  @NonNull
  public final SmartTextView adAppPrivacy;

  @NonNull
  public final SmartTextView adAppVersion;

  @NonNull
  public final LinearLayout adKeyElementParent;

  /**
   * The four separators are typed as plain View, so a view of any class under these ids satisfies
   * them.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final View separator4;

  private NewsAdsItemKeyElementsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SmartTextView adAppDeveloper, @NonNull SmartTextView adAppFunction,
      @NonNull SmartTextView adAppPermissions, @NonNull SmartTextView adAppPrivacy,
      @NonNull SmartTextView adAppVersion, @NonNull LinearLayout adKeyElementParent,
      @NonNull View separator1, @NonNull View separator2, @NonNull View separator3,
      @NonNull View separator4) {
    this.rootView = rootView;
    this.adAppDeveloper = adAppDeveloper;
    this.adAppFunction = adAppFunction;
    this.adAppPermissions = adAppPermissions;
    this.adAppPrivacy = adAppPrivacy;
    this.adAppVersion = adAppVersion;
    this.adKeyElementParent = adKeyElementParent;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemKeyElementsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemKeyElementsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done below, so the method returns this
    // layout's root rather than the parent.
    View root = inflater.inflate(R.layout.news_ads_item_key_elements_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemKeyElementsLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      // The text views are looked up first, so a missing ad_app_developer is reported even if
      // later ids are also absent.
      id = R.id.ad_app_developer;
      // A root that is not a ViewGroup has no children to search, so this lookup returns null and
      // the failure is reported as a missing ad_app_developer.
      SmartTextView adAppDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (adAppDeveloper == null) {
        break missingId;
      }

      id = R.id.ad_app_function;
      SmartTextView adAppFunction = ViewBindings.findChildViewById(rootView, id);
      if (adAppFunction == null) {
        break missingId;
      }

      id = R.id.ad_app_permissions;
      SmartTextView adAppPermissions = ViewBindings.findChildViewById(rootView, id);
      if (adAppPermissions == null) {
        break missingId;
      }

      id = R.id.ad_app_privacy;
      SmartTextView adAppPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (adAppPrivacy == null) {
        break missingId;
      }

      id = R.id.ad_app_version;
      SmartTextView adAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (adAppVersion == null) {
        break missingId;
      }

      // The root is cast only after the five text lookups. A ViewGroup root that has those
      // children but is not a LinearLayout fails here with ClassCastException.
      LinearLayout adKeyElementParent = (LinearLayout) rootView;

      id = R.id.separator_1;
      // separator_1 to separator_4 are four distinct ids, and each must exist beneath the root.
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator_2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator_3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.separator_4;
      View separator4 = ViewBindings.findChildViewById(rootView, id);
      if (separator4 == null) {
        break missingId;
      }

      return new NewsAdsItemKeyElementsLayoutBinding((LinearLayout) rootView, adAppDeveloper,
          adAppFunction, adAppPermissions, adAppPrivacy, adAppVersion, adKeyElementParent,
          separator1, separator2, separator3, separator4);
    }
    // Example: if only separator_3 is missing, the five text lookups and separator_1 and
    // separator_2 succeed. id is then R.id.separator_3 at the break, and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
