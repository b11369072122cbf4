/*
 * Wraps a layout whose root view is itself a RecyclerView, so bind performs no child lookup.
 * inflate builds the layout and hands it to bind. bind checks for null, casts the root and stores
 * that same view in both fields.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.news.R;

public final class JalveZaElementPermissionBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvPermission;

  private JalveZaElementPermissionBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvPermission) {
    this.rootView = rootView;
    this.rvPermission = rvPermission;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static JalveZaElementPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JalveZaElementPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_ad_element_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalveZaElementPermissionBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding holding null views would be
    // returned. Instead the method fails at once with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvPermission is the same object as the root, so getRoot() and rvPermission give one
    // RecyclerView. A root of any other type throws ClassCastException here.
    RecyclerView rvPermission = (RecyclerView) rootView;

    return new JalveZaElementPermissionBinding((RecyclerView) rootView, rvPermission);
  }
}
