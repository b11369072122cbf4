/*
 * Binds the news_feedback_reason_list_item_view layout to a typed holder. The layout is a
 * FrameLayout root containing a name text view and a select image view. inflate creates the tree
 * detached, attaches it only on request, then calls bind. bind checks the name first and the
 * select image second, and returns the holder only when both are found.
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

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class ZalvaTraReasonListItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmartTextView feedbackReasonItemName;

  /**
   * Looked up by feedback_reason_item_select and must be an ImageView or subclass, or the typed
   * assignment in bind throws.
   */
  @NonNull
  public final ImageView feedbackReasonItemSelect;

  /**
   * Private, so instances come only from bind after both children have been found.
   */
  private ZalvaTraReasonListItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull SmartTextView feedbackReasonItemName, @NonNull ImageView feedbackReasonItemSelect) {
    this.rootView = rootView;
    this.feedbackReasonItemName = feedbackReasonItemName;
    this.feedbackReasonItemSelect = feedbackReasonItemSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalvaTraReasonListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalvaTraReasonListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.news_feedback_reason_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalvaTraReasonListItemViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // Lookup order decides the message: with both children missing, the error names
      // feedback_reason_item_name.
      id = R.id.feedback_reason_item_name;
      SmartTextView feedbackReasonItemName = ViewBindings.findChildViewById(rootView, id);
      if (feedbackReasonItemName == null) {
        break missingId;
      }

      id = R.id.feedback_reason_item_select;
      ImageView feedbackReasonItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (feedbackReasonItemSelect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a FrameLayout.
      return new ZalvaTraReasonListItemViewBinding((FrameLayout) rootView,
          feedbackReasonItemName, feedbackReasonItemSelect);
    }
    // For example, when only the select image is missing, the message ends with
    // ":id/feedback_reason_item_select".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
