/*
 * Binds feed_custom_search_bar_layout to typed fields for the search bar's child views. inflate
 * inflates without attaching, adds the view to the parent only on request, then hands it to bind.
 * bind looks up each child by ID in a fixed order and fails on the first one missing. The root
 * itself, a RelativeLayout, is exposed twice: by getRoot() and as titlebarSearch.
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
import com.vivo.mirafen.ui.widget.smarttextview.SmartEditText;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class FeedCustomSearchBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final SmartEditText edit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivBackCancel;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llSearchContainer;

  @NonNull
  public final RelativeLayout rlSearchEngineLayout;

  @NonNull
  public final SmartTextView searchBtn;

  @NonNull
  public final View searchBtnDividerLine;

  @NonNull
  public final RelativeLayout searchBtnWrapper;

  /**
   * Not looked up by ID: bind assigns the root view itself, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout titlebarSearch;

  private FeedCustomSearchBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn, @NonNull SmartEditText edit, @NonNull ImageView icon,
      @NonNull ImageView ivBackCancel, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llSearchContainer, @NonNull RelativeLayout rlSearchEngineLayout,
      @NonNull SmartTextView searchBtn, @NonNull View searchBtnDividerLine,
      @NonNull RelativeLayout searchBtnWrapper, @NonNull RelativeLayout titlebarSearch) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.edit = edit;
    this.icon = icon;
    this.ivBackCancel = ivBackCancel;
    this.llContent = llContent;
    this.llSearchContainer = llSearchContainer;
    this.rlSearchEngineLayout = rlSearchEngineLayout;
    this.searchBtn = searchBtn;
    this.searchBtnDividerLine = searchBtnDividerLine;
    this.searchBtnWrapper = searchBtnWrapper;
    this.titlebarSearch = titlebarSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCustomSearchBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the view gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCustomSearchBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; the parent, if any, is used here only to build layout
    // params.
    View root = inflater.inflate(R.layout.feed_custom_search_bar_layout, parent, false);
    // When this is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCustomSearchBarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the first missing view;
    // if edit is absent but close_btn is present, for example, the message names R.id.edit's
    // resource.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.edit;
      SmartEditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_back_cancel;
      ImageView ivBackCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivBackCancel == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_search_container;
      LinearLayout llSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSearchContainer == null) {
        break missingId;
      }

      id = R.id.rlSearchEngineLayout;
      RelativeLayout rlSearchEngineLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchEngineLayout == null) {
        break missingId;
      }

      id = R.id.search_btn;
      SmartTextView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.search_btn_divider_line;
      View searchBtnDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (searchBtnDividerLine == null) {
        break missingId;
      }

      id = R.id.search_btn_wrapper;
      RelativeLayout searchBtnWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchBtnWrapper == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so no check can fail here; the cast throws if the
      // root is not a RelativeLayout.
      RelativeLayout titlebarSearch = (RelativeLayout) rootView;

      return new FeedCustomSearchBarLayoutBinding((RelativeLayout) rootView, closeBtn, edit, icon,
          ivBackCancel, llContent, llSearchContainer, rlSearchEngineLayout, searchBtn,
          searchBtnDividerLine, searchBtnWrapper, titlebarSearch);
    }
    // Reached only through a break: the ID becomes its resource name, in package:type/entry form,
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
