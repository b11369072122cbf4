/*
 * Inflates news_card_item_smallpic and binds its ConstraintLayout root to eight child views,
 * including a CustomRoundImageView and several TextViews. Binding happens once in bind, which
 * checks each child in order and throws on the first absent one.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;

/**
 * Fields are final and set only through bind, so an instance always refers to one complete view
 * tree.
 */
public final class NewsCardItemSmallpicBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View leftV;

  public final TextView newsComments;

  /**
   * Bound to R.id.news_feedback, not to an id matching its name.
   */
  public final ImageView zalvaTra;

  public final TextView newsFrom;

  public final TextView newsLabel;

  public final TextView newsTitle;

  public final TextView newsUpdate;

  public final CustomRoundImageView smallIcon;

  private NewsCardItemSmallpicBinding(ConstraintLayout rootView, View leftV, TextView newsComments,
      ImageView zalvaTra, TextView newsFrom, TextView newsLabel, TextView newsTitle,
      TextView newsUpdate, CustomRoundImageView smallIcon) {
    this.rootView = rootView;
    this.leftV = leftV;
    this.newsComments = newsComments;
    this.zalvaTra = zalvaTra;
    this.newsFrom = newsFrom;
    this.newsLabel = newsLabel;
    this.newsTitle = newsTitle;
    this.newsUpdate = newsUpdate;
    this.smallIcon = smallIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the root detached and with no parent layout params; attaching it is left to the
   * caller.
   */
  public static NewsCardItemSmallpicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The inflater also uses parent to build
   * the root's layout params even when the root is not attached.
   */
  public static NewsCardItemSmallpicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the item root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.news_card_item_smallpic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the ConstraintLayout root of this item layout; any other root class throws
   * ClassCastException at the final cast.
   */
  public static NewsCardItemSmallpicBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.left_v;
      missingId = "leftV";
      View leftV = rootView.findViewById(id);
      if (leftV == null) {
        break missingId;
      }

      id = R.id.news_comments;
      missingId = "newsComments";
      TextView newsComments = rootView.findViewById(id);
      if (newsComments == null) {
        break missingId;
      }

      // If news_feedback is absent, the message ends in "zalvaTra", the field name, so that is the
      // name to look for in a failure report.
      id = R.id.news_feedback;
      missingId = "zalvaTra";
      ImageView zalvaTra = rootView.findViewById(id);
      if (zalvaTra == null) {
        break missingId;
      }

      id = R.id.news_from;
      missingId = "newsFrom";
      TextView newsFrom = rootView.findViewById(id);
      if (newsFrom == null) {
        break missingId;
      }

      id = R.id.news_label;
      missingId = "newsLabel";
      TextView newsLabel = rootView.findViewById(id);
      if (newsLabel == null) {
        break missingId;
      }

      id = R.id.news_title;
      missingId = "newsTitle";
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.news_update;
      missingId = "newsUpdate";
      TextView newsUpdate = rootView.findViewById(id);
      if (newsUpdate == null) {
        break missingId;
      }

      id = R.id.small_icon;
      missingId = "smallIcon";
      CustomRoundImageView smallIcon = rootView.findViewById(id);
      if (smallIcon == null) {
        break missingId;
      }

      return new NewsCardItemSmallpicBinding((ConstraintLayout) rootView, leftV, newsComments,
          zalvaTra, newsFrom, newsLabel, newsTitle, newsUpdate, smallIcon);
    }
    // Only reachable through a break. missingId is assigned before each search, so it is never
    // null here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
