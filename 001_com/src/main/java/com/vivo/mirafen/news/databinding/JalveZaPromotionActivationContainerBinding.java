/*
 * Binds a FrameLayout-rooted layout holding a button, a card, close controls, an icon image and
 * two text views as typed public fields. inflate creates the layout unattached, adds it to the
 * parent only on request, and passes it to bind. bind resolves the seven children in a fixed order
 * and builds the binding only when every one is found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class JalveZaPromotionActivationContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VButton btOpen;

  @NonNull
  public final CardView container;

  /**
   * flClose and ivClose are each looked up by their own id anywhere below the root. The lookup
   * does not require one to sit inside the other.
   */
  @NonNull
  public final FrameLayout flClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CustomRoundAndBorderImageView ivIcon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private JalveZaPromotionActivationContainerBinding(@NonNull FrameLayout rootView,
      @NonNull VButton btOpen, @NonNull CardView container, @NonNull FrameLayout flClose,
      @NonNull ImageView ivClose, @NonNull CustomRoundAndBorderImageView ivIcon,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btOpen = btOpen;
    this.container = container;
    this.flClose = flClose;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JalveZaPromotionActivationContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JalveZaPromotionActivationContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. A true attachToParent then calls
    // addView on it, so the parent must be non-null in that case.
    View root = inflater.inflate(R.layout.news_ad_promotion_activation_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalveZaPromotionActivationContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run bt_open, container, fl_close, iv_close, iv_icon, tv_content, tv_title. If only
    // tv_content is absent, the first five succeed, id ends at R.id.tv_content, the exception
    // names it, and tv_title is never checked.
    missingId: {
      id = R.id.bt_open;
      VButton btOpen = ViewBindings.findChildViewById(rootView, id);
      if (btOpen == null) {
        break missingId;
      }

      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // findChildViewById is generic, so the assignment casts the result. A view with this id but
      // of another type throws ClassCastException instead of being reported as missing.
      CustomRoundAndBorderImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws after all children were found.
      return new JalveZaPromotionActivationContainerBinding((FrameLayout) rootView, btOpen, container,
          flClose, ivClose, ivIcon, tvContent, tvTitle);
    }
    // getResourceName gives the readable package:type/entry name of the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
