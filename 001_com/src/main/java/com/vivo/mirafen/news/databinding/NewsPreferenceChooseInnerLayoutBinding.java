/*
 * Binds the preference choice inner layout into a parent the caller supplies. inflate adds the
 * layout's views straight into that parent and then binds the parent itself, so getRoot returns
 * the parent rather than a new view. bind finds the two titles, the description, two frame
 * containers and two recycler lists, and holds them in final fields.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsPreferenceChooseInnerLayoutBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent the caller supplied, and no cast is
   * applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout hotTagContainer;

  @NonNull
  public final SmartTextView hotTitle;

  @NonNull
  public final FrameLayout moreContainer;

  @NonNull
  public final SmartTextView moreTitle;

  @NonNull
  public final SmartTextView prefDesc;

  @NonNull
  public final SmartTextView prefTitle;

  @NonNull
  public final RecyclerView recyclerHotTag;

  @NonNull
  public final RecyclerView recyclerMore;

  private NewsPreferenceChooseInnerLayoutBinding(@NonNull View rootView,
      @NonNull FrameLayout hotTagContainer, @NonNull SmartTextView hotTitle,
      @NonNull FrameLayout moreContainer, @NonNull SmartTextView moreTitle,
      @NonNull SmartTextView prefDesc, @NonNull SmartTextView prefTitle,
      @NonNull RecyclerView recyclerHotTag, @NonNull RecyclerView recyclerMore) {
    this.rootView = rootView;
    this.hotTagContainer = hotTagContainer;
    this.hotTitle = hotTitle;
    this.moreContainer = moreContainer;
    this.moreTitle = moreTitle;
    this.prefDesc = prefDesc;
    this.prefTitle = prefTitle;
    this.recyclerHotTag = recyclerHotTag;
    this.recyclerMore = recyclerMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this two-argument form is offered. A parent is required because it becomes the binding's
   * root.
   */
  @NonNull
  public static NewsPreferenceChooseInnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a message naming parent, before inflate runs, so nothing is
    // added anywhere.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent and returns the parent.
    // Its result is discarded, and bind searches the parent instead.
    inflater.inflate(R.layout.news_preference_choose_inner_layout, parent);
    // If the parent already holds other views with the same ids, findChildViewById returns the
    // first match in child order.
    return bind(parent);
  }

  @NonNull
  public static NewsPreferenceChooseInnerLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    // Lookups follow field order, from hot_tag_container to recycler_more. The first absent view
    // is reported, so a parent lacking both more_title and recycler_more reports more_title.
    missingId: {
      id = R.id.hot_tag_container;
      FrameLayout hotTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (hotTagContainer == null) {
        break missingId;
      }

      id = R.id.hot_title;
      SmartTextView hotTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotTitle == null) {
        break missingId;
      }

      id = R.id.more_container;
      FrameLayout moreContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreContainer == null) {
        break missingId;
      }

      id = R.id.more_title;
      SmartTextView moreTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreTitle == null) {
        break missingId;
      }

      id = R.id.pref_desc;
      SmartTextView prefDesc = ViewBindings.findChildViewById(rootView, id);
      if (prefDesc == null) {
        break missingId;
      }

      id = R.id.pref_title;
      SmartTextView prefTitle = ViewBindings.findChildViewById(rootView, id);
      if (prefTitle == null) {
        break missingId;
      }

      id = R.id.recycler_hot_tag;
      RecyclerView recyclerHotTag = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHotTag == null) {
        break missingId;
      }

      id = R.id.recycler_more;
      RecyclerView recyclerMore = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMore == null) {
        break missingId;
      }

      // The root is passed without a cast, so any View type is accepted as root.
      return new NewsPreferenceChooseInnerLayoutBinding(rootView, hotTagContainer, hotTitle,
          moreContainer, moreTitle, prefDesc, prefTitle, recyclerHotTag, recyclerMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
