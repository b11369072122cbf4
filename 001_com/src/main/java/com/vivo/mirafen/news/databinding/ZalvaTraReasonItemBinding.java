/*
 * Binds the news_feedback_reason_item layout, a LinearLayout root holding one VButton, to a holder
 * exposing that button as tvZalvaTraReason. inflate creates the tree and delegates to bind, which
 * returns the holder or throws when the button is absent.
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

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.news.R;

public final class ZalvaTraReasonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name differs from the layout id, tv_news_feedback_reason, that bind uses to look it
   * up.
   */
  @NonNull
  public final VButton tvZalvaTraReason;

  private ZalvaTraReasonItemBinding(@NonNull LinearLayout rootView,
      @NonNull VButton tvZalvaTraReason) {
    this.rootView = rootView;
    this.tvZalvaTraReason = tvZalvaTraReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalvaTraReasonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalvaTraReasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens separately and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.news_feedback_reason_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalvaTraReasonItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.tv_news_feedback_reason;
      // The lookup result is cast to VButton on assignment, so another view class under this id
      // throws ClassCastException.
      VButton tvZalvaTraReason = ViewBindings.findChildViewById(rootView, id);
      if (tvZalvaTraReason == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ZalvaTraReasonItemBinding((LinearLayout) rootView, tvZalvaTraReason);
    }
    // For example, a layout without the button gives "Missing required view with ID:
    // <package>:id/tv_news_feedback_reason".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
