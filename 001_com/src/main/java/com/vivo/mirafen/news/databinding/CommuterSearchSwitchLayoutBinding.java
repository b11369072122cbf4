/*
 * Binds the commuter_search_switch_layout layout, whose root is a LinearLayout, to one typed field
 * for its SmartTextView. Callers either go through inflate, which always ends in bind, or call
 * bind on a view they already hold. bind checks that the child exists and throws
 * NullPointerException if it does not.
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

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class CommuterSearchSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartTextView commuterSwitchText;

  private CommuterSearchSwitchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SmartTextView commuterSwitchText) {
    this.rootView = rootView;
    this.commuterSwitchText = commuterSwitchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommuterSearchSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommuterSearchSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without adding the view yet; attaching
    // happens below only when it is asked for.
    View root = inflater.inflate(R.layout.commuter_search_switch_layout, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommuterSearchSwitchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this block skips the return, so id still names the view that was not found.
    missingId: {
      id = R.id.commuter_switch_text;
      SmartTextView commuterSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (commuterSwitchText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new CommuterSearchSwitchLayoutBinding((LinearLayout) rootView, commuterSwitchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
