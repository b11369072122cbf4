/*
 * Binds the news_mine_news_info_layout layout, a RelativeLayout root for one entry. It holds a
 * checkbox, a divider, source and title text views, an image, a video-time text and the layouts
 * that group them. The two inflate overloads inflate detached, optionally attach to parent, and
 * then call bind, which also works on a root inflated elsewhere. bind searches nine child IDs in a
 * fixed order and constructs the binding only when every one is found, so no public field is ever
 * null. The first missing ID is reported by name in a NullPointerException.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsMineNewsInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final CheckBox newsMineItemCheckbox;

  /**
   * Declared only as View, so any view class under news_mine_item_divider satisfies the lookup.
   */
  @NonNull
  public final View newsMineItemDivider;

  @NonNull
  public final TextView newsMineItemFrom;

  /**
   * An app-specific image view type. A different view class under news_mine_item_img fails with
   * ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final CustomRoundAndBorderImageView newsMineItemImg;

  @NonNull
  public final TextView newsMineItemTitle;

  @NonNull
  public final RelativeLayout newsMineItemTitleLayout;

  @NonNull
  public final LinearLayout newsMineTitleTextLayout;

  @NonNull
  public final TextView tvVideoTime;

  private NewsMineNewsInfoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout iconLayout, @NonNull CheckBox newsMineItemCheckbox,
      @NonNull View newsMineItemDivider, @NonNull TextView newsMineItemFrom,
      @NonNull CustomRoundAndBorderImageView newsMineItemImg,
      @NonNull TextView newsMineItemTitle, @NonNull RelativeLayout newsMineItemTitleLayout,
      @NonNull LinearLayout newsMineTitleTextLayout, @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.iconLayout = iconLayout;
    this.newsMineItemCheckbox = newsMineItemCheckbox;
    this.newsMineItemDivider = newsMineItemDivider;
    this.newsMineItemFrom = newsMineItemFrom;
    this.newsMineItemImg = newsMineItemImg;
    this.newsMineItemTitle = newsMineItemTitle;
    this.newsMineItemTitleLayout = newsMineItemTitleLayout;
    this.newsMineTitleTextLayout = newsMineTitleTextLayout;
    this.tvVideoTime = tvVideoTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMineNewsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMineNewsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout parameters only. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.news_mine_news_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMineNewsInfoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // The search stops at the first null in the order iconLayout through tvVideoTime. For
    // instance, if news_mine_item_from is absent, the first three lookups succeed, missingId holds
    // "newsMineItemFrom", and the five later IDs are not searched.
    missingId: {
      missingId = "iconLayout";
      RelativeLayout iconLayout = rootView.findViewById(R.id.icon_layout);
      if (iconLayout == null) {
        break missingId;
      }

      missingId = "newsMineItemCheckbox";
      CheckBox newsMineItemCheckbox = rootView.findViewById(R.id.news_mine_item_checkbox);
      if (newsMineItemCheckbox == null) {
        break missingId;
      }

      missingId = "newsMineItemDivider";
      View newsMineItemDivider = rootView.findViewById(R.id.news_mine_item_divider);
      if (newsMineItemDivider == null) {
        break missingId;
      }

      missingId = "newsMineItemFrom";
      TextView newsMineItemFrom = rootView.findViewById(R.id.news_mine_item_from);
      if (newsMineItemFrom == null) {
        break missingId;
      }

      missingId = "newsMineItemImg";
      CustomRoundAndBorderImageView newsMineItemImg = rootView.findViewById(R.id.news_mine_item_img);
      if (newsMineItemImg == null) {
        break missingId;
      }

      missingId = "newsMineItemTitle";
      TextView newsMineItemTitle = rootView.findViewById(R.id.news_mine_item_title);
      if (newsMineItemTitle == null) {
        break missingId;
      }

      missingId = "newsMineItemTitleLayout";
      RelativeLayout newsMineItemTitleLayout = rootView.findViewById(R.id.news_mine_item_title_layout);
      if (newsMineItemTitleLayout == null) {
        break missingId;
      }

      missingId = "newsMineTitleTextLayout";
      LinearLayout newsMineTitleTextLayout = rootView.findViewById(R.id.news_mine_title_text_layout);
      if (newsMineTitleTextLayout == null) {
        break missingId;
      }

      missingId = "tvVideoTime";
      TextView tvVideoTime = rootView.findViewById(R.id.tv_video_time);
      if (tvVideoTime == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order.
      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new NewsMineNewsInfoLayoutBinding((RelativeLayout) rootView, iconLayout,
          newsMineItemCheckbox, newsMineItemDivider, newsMineItemFrom, newsMineItemImg,
          newsMineItemTitle, newsMineItemTitleLayout, newsMineTitleTextLayout, tvVideoTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
