/*
 * Binds the news_item_feedback resource to its confirm button, its undo and title text views and
 * its reason text views. inflate builds the tree and hands its root to bind. bind looks each view
 * up by id in a fixed order, and either builds the binding or throws naming the first absent
 * field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.hiboard.news.widget.ZalvaTraLayout;
import com.vivo.vivowidget.AnimButton;

/**
 * Binds news_item_feedback, rooted at a ZalvaTraLayout. The six reason views are fixed fields,
 * so a layout with fewer reasons cannot be bound.
 */
public final class NewsItemFeedbackBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, typed by the cast in bind.
   */
  @NonNull
  private final ZalvaTraLayout rootView;

  /**
   * Assigning the findViewById result to an AnimButton inserts a cast. A view of another type with
   * id feed_back_confirm_btn therefore throws ClassCastException rather than being reported as
   * missing, and the same holds for each typed lookup below.
   */
  @NonNull
  public final AnimButton feedBackConfirmBtn;

  @NonNull
  public final TextView feedBackConfirmUndo;

  @NonNull
  public final TextView feedBackTitle;

  @NonNull
  public final TextView reason1;

  @NonNull
  public final TextView reason2;

  @NonNull
  public final TextView reason3;

  @NonNull
  public final TextView reason4;

  @NonNull
  public final TextView reason5;

  @NonNull
  public final TextView reason6;

  /**
   * Private, so instances only come from bind, after all nine lookups have succeeded.
   */
  private NewsItemFeedbackBinding(@NonNull ZalvaTraLayout rootView,
      @NonNull AnimButton feedBackConfirmBtn, @NonNull TextView feedBackConfirmUndo,
      @NonNull TextView feedBackTitle, @NonNull TextView reason1, @NonNull TextView reason2,
      @NonNull TextView reason3, @NonNull TextView reason4, @NonNull TextView reason5,
      @NonNull TextView reason6) {
    this.rootView = rootView;
    this.feedBackConfirmBtn = feedBackConfirmBtn;
    this.feedBackConfirmUndo = feedBackConfirmUndo;
    this.feedBackTitle = feedBackTitle;
    this.reason1 = reason1;
    this.reason2 = reason2;
    this.reason3 = reason3;
    this.reason4 = reason4;
    this.reason5 = reason5;
    this.reason6 = reason6;
  }

  @Override
  @NonNull
  public ZalvaTraLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned detached and without parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the layout root, which bind must cast to
    // ZalvaTraLayout.
    View root = inflater.inflate(R.layout.news_item_feedback, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingName;
    // The lookups run from feedBackConfirmBtn to reason6. If reason4 is absent, six lookups
    // succeed first, and the message names "reason4".
    missingId: {
      id = R.id.feed_back_confirm_btn;
      AnimButton feedBackConfirmBtn = rootView.findViewById(id);
      if (feedBackConfirmBtn == null) {
        missingName = "feedBackConfirmBtn";
        break missingId;
      }

      id = R.id.feed_back_confirm_undo;
      TextView feedBackConfirmUndo = rootView.findViewById(id);
      if (feedBackConfirmUndo == null) {
        missingName = "feedBackConfirmUndo";
        break missingId;
      }

      id = R.id.feed_back_title;
      TextView feedBackTitle = rootView.findViewById(id);
      if (feedBackTitle == null) {
        missingName = "feedBackTitle";
        break missingId;
      }

      // Each reason id is checked on its own, so a layout missing any single one of reason1 to
      // reason6 fails to bind.
      id = R.id.reason1;
      TextView reason1 = rootView.findViewById(id);
      if (reason1 == null) {
        missingName = "reason1";
        break missingId;
      }

      id = R.id.reason2;
      TextView reason2 = rootView.findViewById(id);
      if (reason2 == null) {
        missingName = "reason2";
        break missingId;
      }

      id = R.id.reason3;
      TextView reason3 = rootView.findViewById(id);
      if (reason3 == null) {
        missingName = "reason3";
        break missingId;
      }

      id = R.id.reason4;
      TextView reason4 = rootView.findViewById(id);
      if (reason4 == null) {
        missingName = "reason4";
        break missingId;
      }

      id = R.id.reason5;
      TextView reason5 = rootView.findViewById(id);
      if (reason5 == null) {
        missingName = "reason5";
        break missingId;
      }

      id = R.id.reason6;
      TextView reason6 = rootView.findViewById(id);
      if (reason6 == null) {
        missingName = "reason6";
        break missingId;
      }

      // The cast requires the inflated root to be a ZalvaTraLayout.
      return new NewsItemFeedbackBinding((ZalvaTraLayout) rootView, feedBackConfirmBtn,
          feedBackConfirmUndo, feedBackTitle, reason1, reason2, reason3, reason4, reason5, reason6);
    }
    // Reached only through a break, after missingName has been set, so the message always names
    // the field that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
