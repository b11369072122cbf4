/*
 * Binds the news_network_error_layout_card layout, whose root is a NetWorkErrorLayout. It exposes
 * a buttons container, an error image, two CardTextButton views, a tip text and the view found
 * under network_error_layout_card. Inflation runs through the three-argument inflate, which
 * inflates detached, optionally attaches, then calls bind. bind checks six IDs in a fixed order
 * and throws on the first missing one, so a returned binding always has every field set.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.button.CardTextButton;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;

public final class NewsNetworkErrorLayoutCardBinding implements ViewBinding {
  @NonNull
  private final NetWorkErrorLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ImageView networkErrorImg;

  /**
   * Has the same type as the root; if the root itself carries network_error_layout_card,
   * findViewById returns the root and this field equals rootView.
   */
  @NonNull
  public final NetWorkErrorLayout networkErrorLayoutCard;

  /**
   * Typed as CardTextButton, so a view of another class under this ID fails with
   * ClassCastException during bind.
   */
  @NonNull
  public final CardTextButton networkErrorLayoutRefreshCard;

  @NonNull
  public final CardTextButton networkErrorLayoutSettingCard;

  @NonNull
  public final TextView networkErrorLayoutTip;

  private NewsNetworkErrorLayoutCardBinding(@NonNull NetWorkErrorLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull ImageView networkErrorImg,
      @NonNull NetWorkErrorLayout networkErrorLayoutCard,
      @NonNull CardTextButton networkErrorLayoutRefreshCard,
      @NonNull CardTextButton networkErrorLayoutSettingCard,
      @NonNull TextView networkErrorLayoutTip) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.networkErrorImg = networkErrorImg;
    this.networkErrorLayoutCard = networkErrorLayoutCard;
    this.networkErrorLayoutRefreshCard = networkErrorLayoutRefreshCard;
    this.networkErrorLayoutSettingCard = networkErrorLayoutSettingCard;
    this.networkErrorLayoutTip = networkErrorLayoutTip;
  }

  @Override
  @NonNull
  public NetWorkErrorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNetworkErrorLayoutCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNetworkErrorLayoutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters, so root is the layout's own root. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.news_network_error_layout_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsNetworkErrorLayoutCardBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // For example, if network_error_layout_refresh_card is missing, buttonsLayout, networkErrorImg
    // and networkErrorLayoutCard resolve and missingId is "networkErrorLayoutRefreshCard" at the
    // break. The setting button and the tip are never searched.
    missingId: {
      missingId = "buttonsLayout";
      LinearLayout buttonsLayout = rootView.findViewById(R.id.buttons_layout);
      if (buttonsLayout == null) {
        break missingId;
      }

      missingId = "networkErrorImg";
      ImageView networkErrorImg = rootView.findViewById(R.id.network_error_img);
      if (networkErrorImg == null) {
        break missingId;
      }

      missingId = "networkErrorLayoutCard";
      NetWorkErrorLayout networkErrorLayoutCard = rootView.findViewById(R.id.network_error_layout_card);
      if (networkErrorLayoutCard == null) {
        break missingId;
      }

      missingId = "networkErrorLayoutRefreshCard";
      CardTextButton networkErrorLayoutRefreshCard = rootView.findViewById(R.id.network_error_layout_refresh_card);
      if (networkErrorLayoutRefreshCard == null) {
        break missingId;
      }

      missingId = "networkErrorLayoutSettingCard";
      CardTextButton networkErrorLayoutSettingCard = rootView.findViewById(R.id.network_error_layout_setting_card);
      if (networkErrorLayoutSettingCard == null) {
        break missingId;
      }

      missingId = "networkErrorLayoutTip";
      TextView networkErrorLayoutTip = rootView.findViewById(R.id.network_error_layout_tip);
      if (networkErrorLayoutTip == null) {
        break missingId;
      }

      // The root passed to bind must be a NetWorkErrorLayout, or this cast throws
      // ClassCastException. The other arguments follow the constructor's parameter order.
      return new NewsNetworkErrorLayoutCardBinding((NetWorkErrorLayout) rootView, buttonsLayout,
          networkErrorImg, networkErrorLayoutCard, networkErrorLayoutRefreshCard,
          networkErrorLayoutSettingCard, networkErrorLayoutTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
