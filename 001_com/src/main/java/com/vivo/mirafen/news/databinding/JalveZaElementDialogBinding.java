/*
 * Inflates or wraps a LinearLayout-based dialog layout and exposes its title row, cancel control,
 * content frame, spacer and an inner LinearLayout as typed fields. Callers either call inflate,
 * which creates the layout and passes its root to bind, or call bind on a view they already have.
 * bind looks up six children under the root and builds the binding only when all six are found.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.feed.view.ClickableImageViewAlpha;
import com.vivo.feed.view.SmartTextView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.configuration.ConfigChangedLinearLayout;

public final class JalveZaElementDialogBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; it is a different view from the public rootView
   * field, which is a child found by id.
   */
  @NonNull
  private final ConfigChangedLinearLayout root;

  @NonNull
  public final ClickableImageViewAlpha cancel;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final SmartTextView dialogTitle;

  /**
   * Found with findChildViewById, which searches only below the root, so this is a nested view and
   * not the view getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout space;

  @NonNull
  public final LinearLayout titleLayout;

  private JalveZaElementDialogBinding(@NonNull ConfigChangedLinearLayout root,
      @NonNull ClickableImageViewAlpha cancel, @NonNull FrameLayout content,
      @NonNull SmartTextView dialogTitle, @NonNull LinearLayout rootView,
      @NonNull FrameLayout space, @NonNull LinearLayout titleLayout) {
    this.root = root;
    this.cancel = cancel;
    this.content = content;
    this.dialogTitle = dialogTitle;
    this.rootView = rootView;
    this.space = space;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConfigChangedLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static JalveZaElementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JalveZaElementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching happens
    // separately below, only when attachToParent is true, and in that case parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.news_ad_element_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalveZaElementDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching. For example, if dialog_title is absent, cancel
    // and content succeed, id is left at R.id.dialog_title, and the later lookups are never run.
    missingId: {
      id = R.id.cancel;
      ClickableImageViewAlpha cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      SmartTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.rootView;
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.space;
      FrameLayout space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a ConfigChangedLinearLayout,
      // even when every child was found.
      return new JalveZaElementDialogBinding((ConfigChangedLinearLayout) rootView, cancel, content,
          dialogTitle, rootView_, space, titleLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in id/dialog_title rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
