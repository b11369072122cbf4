/*
 * Binds the comprehensive panel pop view, a ConstraintLayout that holds two scroll containers,
 * each paired with a recycler list, plus a divider and a bottom spacer. bind looks up all six
 * children in field order and returns only when every one is present; otherwise it reports the
 * first absent id. The inflate overloads only load the resource and pass its root to bind, so both
 * routes give the same fully checked holder.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsVideofeedComprehensivePanelPopViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divideLine1;

  /**
   * Declared as NestedScrollLayout, so the view with this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NestedScrollLayout operationNest;

  @NonNull
  public final RecyclerView operationRecyclerView;

  @NonNull
  public final NestedScrollLayout shareNest;

  @NonNull
  public final RecyclerView shareRecyclerView;

  @NonNull
  public final View spaceBottom;

  private NewsVideofeedComprehensivePanelPopViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divideLine1, @NonNull NestedScrollLayout operationNest,
      @NonNull RecyclerView operationRecyclerView, @NonNull NestedScrollLayout shareNest,
      @NonNull RecyclerView shareRecyclerView, @NonNull View spaceBottom) {
    this.rootView = rootView;
    this.divideLine1 = divideLine1;
    this.operationNest = operationNest;
    this.operationRecyclerView = operationRecyclerView;
    this.shareNest = shareNest;
    this.shareRecyclerView = shareRecyclerView;
    this.spaceBottom = spaceBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsVideofeedComprehensivePanelPopViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsVideofeedComprehensivePanelPopViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that root is always the panel itself. Attaching happens
    // in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.news_videofeed_comprehensive_panel_pop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsVideofeedComprehensivePanelPopViewBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id at the first view that was not found.
    int id;
    missingId: {
      id = R.id.divide_line_1;
      View divideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (divideLine1 == null) {
        break missingId;
      }

      id = R.id.operation_nest;
      NestedScrollLayout operationNest = ViewBindings.findChildViewById(rootView, id);
      if (operationNest == null) {
        break missingId;
      }

      // Each recycler is looked up after its scroll container. If both are missing, the message
      // names operation_nest, not operation_recyclerView.
      id = R.id.operation_recyclerView;
      RecyclerView operationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (operationRecyclerView == null) {
        break missingId;
      }

      id = R.id.share_nest;
      NestedScrollLayout shareNest = ViewBindings.findChildViewById(rootView, id);
      if (shareNest == null) {
        break missingId;
      }

      id = R.id.share_recyclerView;
      RecyclerView shareRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shareRecyclerView == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      View spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six children were found, so a root of the
      // wrong type surfaces as ClassCastException, not as the missing-view exception.
      return new NewsVideofeedComprehensivePanelPopViewBinding((ConstraintLayout) rootView,
          divideLine1, operationNest, operationRecyclerView, shareNest, shareRecyclerView,
          spaceBottom);
    }
    // On this path id holds the last id assigned, for example share_recyclerView when that lookup
    // returned null. getResourceName turns that id into the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
