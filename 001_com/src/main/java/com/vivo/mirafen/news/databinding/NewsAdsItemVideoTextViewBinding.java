/*
 * Gives typed access to the nine required child views of the news_ads_item_video_text_view layout,
 * whose root is a RelativeLayout. inflate builds the tree from that layout and hands the root to
 * bind. bind can also be called on a tree inflated elsewhere. bind looks up each child by id in a
 * fixed order. Only if all nine are found does it create the holder through the private
 * constructor. Otherwise it throws a NullPointerException naming the first id that was not found.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.JalveZaProgressEndAnimationButton;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsAdsItemVideoTextViewBinding implements ViewBinding {
  /**
   * Top of the inflated tree, exposed through getRoot with the return type narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View newsItemAdBg;

  /**
   * The same id name is bound to a RelativeLayout in the child-layout bindings; here it must be a
   * FrameLayout, so code shared between these bindings cannot treat the field as one type.
   */
  @NonNull
  public final FrameLayout newsItemVideoContainer;

  @NonNull
  public final CustomRoundAndBorderImageView newsItemVideoIcon;

  @NonNull
  public final TextView newsItemVideoTextAuthor;

  @NonNull
  public final FrameLayout newsItemVideoTextContainer;

  /**
   * Unlike the other fields, this is an app-specific widget type, so the view under this id in the
   * layout must be that class or the assignment from findChildViewById fails with
   * ClassCastException.
   */
  @NonNull
  public final JalveZaProgressEndAnimationButton newsItemVideoTitleButton;

  @NonNull
  public final FrameLayout newsItemVideoTitleScrollContainer;

  @NonNull
  public final TextView newsItemVideoTitleViewFirst;

  @NonNull
  public final TextView newsItemVideoTitleViewSecond;

  private NewsAdsItemVideoTextViewBinding(@NonNull RelativeLayout rootView,
      @NonNull View newsItemAdBg, @NonNull FrameLayout newsItemVideoContainer,
      @NonNull CustomRoundAndBorderImageView newsItemVideoIcon,
      @NonNull TextView newsItemVideoTextAuthor,
      @NonNull FrameLayout newsItemVideoTextContainer,
      @NonNull JalveZaProgressEndAnimationButton newsItemVideoTitleButton,
      @NonNull FrameLayout newsItemVideoTitleScrollContainer,
      @NonNull TextView newsItemVideoTitleViewFirst,
      @NonNull TextView newsItemVideoTitleViewSecond) {
    this.rootView = rootView;
    this.newsItemAdBg = newsItemAdBg;
    this.newsItemVideoContainer = newsItemVideoContainer;
    this.newsItemVideoIcon = newsItemVideoIcon;
    this.newsItemVideoTextAuthor = newsItemVideoTextAuthor;
    this.newsItemVideoTextContainer = newsItemVideoTextContainer;
    this.newsItemVideoTitleButton = newsItemVideoTitleButton;
    this.newsItemVideoTitleScrollContainer = newsItemVideoTitleScrollContainer;
    this.newsItemVideoTitleViewFirst = newsItemVideoTitleViewFirst;
    this.newsItemVideoTitleViewSecond = newsItemVideoTitleViewSecond;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemVideoTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container-derived layout params and is left
    // unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemVideoTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToRoot false still supplies layout params; the view is only
    // added in the next step, and only when the caller asks.
    View root = inflater.inflate(R.layout.news_ads_item_video_text_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemVideoTextViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null result from any lookup breaks here with id set to the id just tried, so the code
    // after the block reports exactly the first missing view. If news_item_ad_bg and
    // news_item_video_container are found but news_item_video_icon is not, the message names
    // news_item_video_icon and the later six lookups never run.
    missingId: {
      id = R.id.news_item_ad_bg;
      View newsItemAdBg = ViewBindings.findChildViewById(rootView, id);
      if (newsItemAdBg == null) {
        break missingId;
      }

      id = R.id.news_item_video_container;
      FrameLayout newsItemVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoContainer == null) {
        break missingId;
      }

      id = R.id.news_item_video_icon;
      CustomRoundAndBorderImageView newsItemVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoIcon == null) {
        break missingId;
      }

      id = R.id.news_item_video_text_author;
      TextView newsItemVideoTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoTextAuthor == null) {
        break missingId;
      }

      id = R.id.news_item_video_text_container;
      FrameLayout newsItemVideoTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoTextContainer == null) {
        break missingId;
      }

      id = R.id.news_item_video_title_button;
      JalveZaProgressEndAnimationButton newsItemVideoTitleButton = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoTitleButton == null) {
        break missingId;
      }

      id = R.id.news_item_video_title_scroll_container;
      FrameLayout newsItemVideoTitleScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoTitleScrollContainer == null) {
        break missingId;
      }

      id = R.id.news_item_video_title_view_first;
      TextView newsItemVideoTitleViewFirst = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoTitleViewFirst == null) {
        break missingId;
      }

      id = R.id.news_item_video_title_view_second;
      TextView newsItemVideoTitleViewSecond = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoTitleViewSecond == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all nine lookups have passed, so a
      // root of the wrong type throws ClassCastException only once every child has been found.
      return new NewsAdsItemVideoTextViewBinding((RelativeLayout) rootView, newsItemAdBg,
          newsItemVideoContainer, newsItemVideoIcon, newsItemVideoTextAuthor,
          newsItemVideoTextContainer, newsItemVideoTitleButton, newsItemVideoTitleScrollContainer,
          newsItemVideoTitleViewFirst, newsItemVideoTitleViewSecond);
    }
    // The numeric id is turned into its package:type/entry resource name, so the exception text
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
