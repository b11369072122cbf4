/*
 * Holds typed references to the views of the news_fragment_author_square_main layout, rooted in a
 * FrameLayout. Both inflate overloads end in bind, which checks nine required children by id. It
 * then either builds the binding through the private constructor or throws, naming the first
 * absent id. The two VRecyclerView fields, the nested scroll container and the two ViewStub fields
 * are all fetched in that one pass.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.mirafen.news.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsFragmentAuthorSquareMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final View dividerUnderSearchBar;

  @NonNull
  public final FrameLayout flTab;

  @NonNull
  public final View navigationDivider;

  @NonNull
  public final NestedScrollLayout nestedScrollLayout;

  @NonNull
  public final VRecyclerView rvContent;

  @NonNull
  public final VRecyclerView rvTab;

  @NonNull
  public final ViewStub viewStubError;

  @NonNull
  public final ViewStub viewStubLoading;

  private NewsFragmentAuthorSquareMainBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content, @NonNull View dividerUnderSearchBar,
      @NonNull FrameLayout flTab, @NonNull View navigationDivider,
      @NonNull NestedScrollLayout nestedScrollLayout, @NonNull VRecyclerView rvContent,
      @NonNull VRecyclerView rvTab, @NonNull ViewStub viewStubError,
      @NonNull ViewStub viewStubLoading) {
    this.rootView = rootView;
    this.content = content;
    this.dividerUnderSearchBar = dividerUnderSearchBar;
    this.flTab = flTab;
    this.navigationDivider = navigationDivider;
    this.nestedScrollLayout = nestedScrollLayout;
    this.rvContent = rvContent;
    this.rvTab = rvTab;
    this.viewStubError = viewStubError;
    this.viewStubLoading = viewStubLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the caller is responsible for placing getRoot() in the
   * hierarchy.
   */
  @NonNull
  public static NewsFragmentAuthorSquareMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFragmentAuthorSquareMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root. Attaching is done afterwards
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.news_fragment_author_square_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFragmentAuthorSquareMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break from this block skips the constructor call and reaches the throw, with id holding
    // the failing lookup.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider_under_search_bar;
      // Looked up as a plain View, so any widget carrying this id passes the check.
      View dividerUnderSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (dividerUnderSearchBar == null) {
        break missingId;
      }

      id = R.id.fl_tab;
      FrameLayout flTab = ViewBindings.findChildViewById(rootView, id);
      if (flTab == null) {
        break missingId;
      }

      id = R.id.navigation_divider;
      View navigationDivider = ViewBindings.findChildViewById(rootView, id);
      if (navigationDivider == null) {
        break missingId;
      }

      id = R.id.nested_scroll_layout;
      NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.rv_content;
      VRecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_tab;
      VRecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.view_stub_error;
      // Both stubs must still be ViewStub instances. A ViewStub removes itself from its parent
      // when inflated, so bind expects a root whose stubs have not been inflated yet.
      ViewStub viewStubError = ViewBindings.findChildViewById(rootView, id);
      if (viewStubError == null) {
        break missingId;
      }

      id = R.id.view_stub_loading;
      ViewStub viewStubLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewStubLoading == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeeded; the cast throws ClassCastException for a root
      // that is not a FrameLayout.
      return new NewsFragmentAuthorSquareMainBinding((FrameLayout) rootView, content,
          dividerUnderSearchBar, flTab, navigationDivider, nestedScrollLayout, rvContent, rvTab,
          viewStubError, viewStubLoading);
    }
    // For example, if rv_content is missing, the exception message ends with :id/rv_content, the
    // resource name's entry part.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
