/*
 * Inflates news_collect_dialog and binds its FrameLayout root to three children: a FrameLayout
 * panel, a title TextView and an okView TextView, throwing if any is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

/**
 * A binding is built only by bind, so its three public fields are never null.
 */
public final class NewsCollectDialogBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout contextListPanel;

  public final TextView contextListTitle;

  public final TextView okView;

  private NewsCollectDialogBinding(FrameLayout rootView, FrameLayout contextListPanel,
      TextView contextListTitle, TextView okView) {
    this.rootView = rootView;
    this.contextListPanel = contextListPanel;
    this.contextListTitle = contextListTitle;
    this.okView = okView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static NewsCollectDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent is required, and it gets the root appended only after
   * inflation completes.
   */
  public static NewsCollectDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_collect_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run panel, title, then ok; if the panel and the ok view are both absent, the error
   * names contextListPanel.
   */
  public static NewsCollectDialogBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.context_list_panel;
      missingId = "contextListPanel";
      FrameLayout contextListPanel = rootView.findViewById(id);
      if (contextListPanel == null) {
        break missingId;
      }

      id = R.id.context_list_title;
      missingId = "contextListTitle";
      TextView contextListTitle = rootView.findViewById(id);
      if (contextListTitle == null) {
        break missingId;
      }

      id = R.id.ok_view;
      missingId = "okView";
      TextView okView = rootView.findViewById(id);
      if (okView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; anything else throws ClassCastException here, after all
      // three children were found.
      return new NewsCollectDialogBinding((FrameLayout) rootView, contextListPanel,
          contextListTitle, okView);
    }
    // missingId holds the name of the lookup that failed; it is the field name, not the resource
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
