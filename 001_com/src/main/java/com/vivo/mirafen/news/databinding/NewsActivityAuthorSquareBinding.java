/*
 * Inflates the news_activity_author_square layout and keeps typed references to its views, so
 * callers don't repeat lookups. Both inflate methods end in bind, and bind can also be called on a
 * view that is already inflated. bind checks each required child in a fixed order and throws on
 * the first one that is missing, so every instance it builds holds non-null views. The root field
 * and getRoot return the same FrameLayout object.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.search.VSearchView2;
import com.vivo.mirafen.news.R;

public final class NewsActivityAuthorSquareBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; the public root field points to the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VBlurLinearLayout blurLayout;

  @NonNull
  public final VSearchView2 followSquareSearchBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout squareMain;

  @NonNull
  public final FrameLayout squareSearch;

  /**
   * Private, so instances come only from bind, after every view has passed its null check.
   */
  private NewsActivityAuthorSquareBinding(@NonNull FrameLayout rootView,
      @NonNull VBlurLinearLayout blurLayout, @NonNull VSearchView2 followSquareSearchBar,
      @NonNull ImageView ivBack, @NonNull FrameLayout root, @NonNull FrameLayout squareMain,
      @NonNull FrameLayout squareSearch) {
    this.rootView = rootView;
    this.blurLayout = blurLayout;
    this.followSquareSearchBar = followSquareSearchBar;
    this.ivBack = ivBack;
    this.root = root;
    this.squareMain = squareMain;
    this.squareSearch = squareSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivityAuthorSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityAuthorSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: the view takes the parent's layout
    // params, is then added by hand, and the method still returns the layout root. attachToParent
    // true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.news_activity_author_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityAuthorSquareBinding bind(@NonNull View rootView) {
    // id holds the id of the view being looked up, so a missing one can be reported.
    int id;
    // Each step stores its id before the null test, so a break leaves the block with id naming the
    // failed view. For example, if iv_back is absent, id equals R.id.iv_back when the message is
    // built.
    missingId: {
      id = R.id.blur_layout;
      VBlurLinearLayout blurLayout = (VBlurLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.follow_square_search_bar;
      VSearchView2 followSquareSearchBar = (VSearchView2) ViewBindings.findChildViewById(rootView, id);
      if (followSquareSearchBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root view is used directly, not looked up, so this step cannot fail on a missing view.
      // A root that is not a FrameLayout throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.square_main;
      FrameLayout squareMain = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (squareMain == null) {
        break missingId;
      }

      id = R.id.square_search;
      FrameLayout squareSearch = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (squareSearch == null) {
        break missingId;
      }

      return new NewsActivityAuthorSquareBinding((FrameLayout) rootView, blurLayout,
          followSquareSearchBar, ivBack, root, squareMain, squareSearch);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
