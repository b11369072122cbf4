/*
 * Binds the news_followed_square_navigation_item_layout layout, whose root is a
 * ClickableRelatvieLayoutAlpha, to fields for its text item and its point view. inflate builds the
 * tree without attaching it, adds it to the parent only on request, then hands it to bind. bind
 * looks up both children in order and throws on the first one that is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.feed.view.SmartTextView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public final class NewsFollowedSquareNavigationItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ClickableRelatvieLayoutAlpha rootView;

  @NonNull
  public final SmartTextView followSquareNavigationItem;

  /**
   * Typed as plain View, so any view class under follow_square_navigation_point satisfies the
   * lookup.
   */
  @NonNull
  public final View followSquareNavigationPoint;

  private NewsFollowedSquareNavigationItemLayoutBinding(
      @NonNull ClickableRelatvieLayoutAlpha rootView,
      @NonNull SmartTextView followSquareNavigationItem,
      @NonNull View followSquareNavigationPoint) {
    this.rootView = rootView;
    this.followSquareNavigationItem = followSquareNavigationItem;
    this.followSquareNavigationPoint = followSquareNavigationPoint;
  }

  @Override
  @NonNull
  public ClickableRelatvieLayoutAlpha getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFollowedSquareNavigationItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFollowedSquareNavigationItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A null parent combined with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.news_followed_square_navigation_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFollowedSquareNavigationItemLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still names the view that
      // was not found.
      id = R.id.follow_square_navigation_item;
      SmartTextView followSquareNavigationItem = ViewBindings.findChildViewById(rootView, id);
      if (followSquareNavigationItem == null) {
        break missingId;
      }

      // Checked after the item, so if both children are missing, only
      // follow_square_navigation_item appears in the message.
      id = R.id.follow_square_navigation_point;
      View followSquareNavigationPoint = ViewBindings.findChildViewById(rootView, id);
      if (followSquareNavigationPoint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ClickableRelatvieLayoutAlpha.
      return new NewsFollowedSquareNavigationItemLayoutBinding(
          (ClickableRelatvieLayoutAlpha) rootView, followSquareNavigationItem,
          followSquareNavigationPoint);
    }
    // For example, when only the point view is missing, the message ends with
    // ":id/follow_square_navigation_point".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
