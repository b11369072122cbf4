/*
 * Binds the feedback reason row: inflate loads the resource and bind finds the reason text and the
 * divider line under the root, then keeps them with the root in one holder. Lookups run in the
 * order the fields are declared. The first missing one aborts binding with a NullPointerException
 * that names its resource.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsVideoFeedFeedbackReasonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNewsVideoFeedbackReason;

  /**
   * Typed only as View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View viewLine;

  private NewsVideoFeedFeedbackReasonItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNewsVideoFeedbackReason, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvNewsVideoFeedbackReason = tvNewsVideoFeedbackReason;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsVideoFeedFeedbackReasonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsVideoFeedFeedbackReasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still used for layout params, but inflating with attachToRoot false keeps the
    // returned view as the layout root. The manual addView then attaches it, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.news_video_feed_feedback_reason_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsVideoFeedFeedbackReasonItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id at the first view that was not found.
    int id;
    missingId: {
      id = R.id.tv_news_video_feedback_reason;
      TextView tvNewsVideoFeedbackReason = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsVideoFeedbackReason == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout fails with
      // ClassCastException only after both children were found.
      return new NewsVideoFeedFeedbackReasonItemBinding((LinearLayout) rootView,
          tvNewsVideoFeedbackReason, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
