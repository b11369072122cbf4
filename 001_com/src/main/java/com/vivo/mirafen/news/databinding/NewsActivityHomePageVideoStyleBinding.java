/*
 * Inflates the news_activity_home_page_video_style layout and exposes its views as typed fields:
 * radio buttons and their containers, click areas, image views, text views, scroll containers and
 * the toolbar. Each inflate method ends in bind, which looks up children by id in a fixed order.
 * bind throws on the first one missing, so every built instance has all of its views. The root
 * RelativeLayout is stored twice, once in the private rootLayout behind getRoot and once in the
 * public rootView field. Both come from the same cast in bind.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.selection.VRadioButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsActivityHomePageVideoStyleBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the public rootView field below.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * A ConstraintLayout helper that is found and null-checked like any other view, so the layout
   * must contain it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView lottieViewImmersive;

  @NonNull
  public final ImageView lottieViewMix;

  @NonNull
  public final ConstraintLayout optionsContainer;

  @NonNull
  public final VGridLinearLayout preferenceContainer;

  @NonNull
  public final VRadioButton radioBtnImmersive;

  @NonNull
  public final FrameLayout radioBtnImmersiveContainer;

  @NonNull
  public final VRadioButton radioBtnMix;

  @NonNull
  public final FrameLayout radioBtnMixContainer;

  @NonNull
  public final RelativeLayout rlImmersiveClickView;

  /**
   * Typed only as View, so the layout may use any view class for this id; the same holds for the
   * mix extra click area.
   */
  @NonNull
  public final View rlImmersiveClickViewExtraClickArea;

  @NonNull
  public final RelativeLayout rlMixClickView;

  @NonNull
  public final View rlMixClickViewExtraClickArea;

  /**
   * Identical to rootLayout; bind passes the one cast root for both.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final NestedScrollLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final VToolbar toolbar;

  @NonNull
  public final SmartTextView tvHorizontal;

  @NonNull
  public final SmartTextView tvHorizontalTips;

  @NonNull
  public final SmartTextView tvPortrait;

  @NonNull
  public final SmartTextView tvPortraitTips;

  /**
   * Several parameters share a type, such as four SmartTextViews and four RelativeLayouts. Callers
   * must keep positions aligned with the fields, since a swap would still compile.
   */
  private NewsActivityHomePageVideoStyleBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Barrier barrier, @NonNull ImageView lottieViewImmersive,
      @NonNull ImageView lottieViewMix, @NonNull ConstraintLayout optionsContainer,
      @NonNull VGridLinearLayout preferenceContainer, @NonNull VRadioButton radioBtnImmersive,
      @NonNull FrameLayout radioBtnImmersiveContainer, @NonNull VRadioButton radioBtnMix,
      @NonNull FrameLayout radioBtnMixContainer, @NonNull RelativeLayout rlImmersiveClickView,
      @NonNull View rlImmersiveClickViewExtraClickArea, @NonNull RelativeLayout rlMixClickView,
      @NonNull View rlMixClickViewExtraClickArea, @NonNull RelativeLayout rootView,
      @NonNull NestedScrollLayout scrollLayout, @NonNull NestedScrollView scrollView,
      @NonNull VToolbar toolbar, @NonNull SmartTextView tvHorizontal,
      @NonNull SmartTextView tvHorizontalTips, @NonNull SmartTextView tvPortrait,
      @NonNull SmartTextView tvPortraitTips) {
    this.rootLayout = rootLayout;
    this.barrier = barrier;
    this.lottieViewImmersive = lottieViewImmersive;
    this.lottieViewMix = lottieViewMix;
    this.optionsContainer = optionsContainer;
    this.preferenceContainer = preferenceContainer;
    this.radioBtnImmersive = radioBtnImmersive;
    this.radioBtnImmersiveContainer = radioBtnImmersiveContainer;
    this.radioBtnMix = radioBtnMix;
    this.radioBtnMixContainer = radioBtnMixContainer;
    this.rlImmersiveClickView = rlImmersiveClickView;
    this.rlImmersiveClickViewExtraClickArea = rlImmersiveClickViewExtraClickArea;
    this.rlMixClickView = rlMixClickView;
    this.rlMixClickViewExtraClickArea = rlMixClickViewExtraClickArea;
    this.rootView = rootView;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvHorizontal = tvHorizontal;
    this.tvHorizontalTips = tvHorizontalTips;
    this.tvPortrait = tvPortrait;
    this.tvPortraitTips = tvPortraitTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NewsActivityHomePageVideoStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityHomePageVideoStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the method always returns the layout root. The parent, if given,
    // supplies layout params, and addView attaches the view only on request; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.news_activity_home_page_video_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityHomePageVideoStyleBinding bind(@NonNull View rootView) {
    // id holds the id of the view being looked up, so a missing one can be reported.
    int id;
    // Each step sets id before its null test. A break exits here with id naming the failed view,
    // and the code after the block reports it.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one in this
      // sequence is reported. For example, if both barrier and toolbar are absent, the message
      // names barrier.
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.lottie_view_immersive;
      ImageView lottieViewImmersive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lottieViewImmersive == null) {
        break missingId;
      }

      id = R.id.lottie_view_mix;
      ImageView lottieViewMix = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lottieViewMix == null) {
        break missingId;
      }

      id = R.id.options_container;
      ConstraintLayout optionsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.preference_container;
      VGridLinearLayout preferenceContainer = (VGridLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (preferenceContainer == null) {
        break missingId;
      }

      id = R.id.radio_btn_immersive;
      VRadioButton radioBtnImmersive = (VRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioBtnImmersive == null) {
        break missingId;
      }

      id = R.id.radio_btn_immersive_container;
      FrameLayout radioBtnImmersiveContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioBtnImmersiveContainer == null) {
        break missingId;
      }

      id = R.id.radio_btn_mix;
      VRadioButton radioBtnMix = (VRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioBtnMix == null) {
        break missingId;
      }

      id = R.id.radio_btn_mix_container;
      FrameLayout radioBtnMixContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioBtnMixContainer == null) {
        break missingId;
      }

      id = R.id.rl_immersive_click_view;
      RelativeLayout rlImmersiveClickView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlImmersiveClickView == null) {
        break missingId;
      }

      id = R.id.rl_immersive_click_view_extra_click_area;
      // No cast is applied, so this lookup can fail only by returning null, never with a
      // ClassCastException.
      View rlImmersiveClickViewExtraClickArea = ViewBindings.findChildViewById(rootView, id);
      if (rlImmersiveClickViewExtraClickArea == null) {
        break missingId;
      }

      id = R.id.rl_mix_click_view;
      RelativeLayout rlMixClickView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMixClickView == null) {
        break missingId;
      }

      id = R.id.rl_mix_click_view_extra_click_area;
      View rlMixClickViewExtraClickArea = ViewBindings.findChildViewById(rootView, id);
      if (rlMixClickViewExtraClickArea == null) {
        break missingId;
      }

      // Named with a trailing underscore so it doesn't clash with the rootView parameter. It is
      // taken from the root directly and never looked up, so it can't be missing.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.scroll_layout;
      NestedScrollLayout scrollLayout = (NestedScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      VToolbar toolbar = (VToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_horizontal;
      SmartTextView tvHorizontal = (SmartTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_horizontal_tips;
      SmartTextView tvHorizontalTips = (SmartTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHorizontalTips == null) {
        break missingId;
      }

      id = R.id.tv_portrait;
      SmartTextView tvPortrait = (SmartTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPortrait == null) {
        break missingId;
      }

      id = R.id.tv_portrait_tips;
      SmartTextView tvPortraitTips = (SmartTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPortraitTips == null) {
        break missingId;
      }

      // The cast root goes in first as rootLayout and again as rootView_, so both fields get one
      // object. Arguments are matched by position, which must follow the constructor's parameter
      // list.
      return new NewsActivityHomePageVideoStyleBinding((RelativeLayout) rootView, barrier,
          lottieViewImmersive, lottieViewMix, optionsContainer, preferenceContainer,
          radioBtnImmersive, radioBtnImmersiveContainer, radioBtnMix, radioBtnMixContainer,
          rlImmersiveClickView, rlImmersiveClickViewExtraClickArea, rlMixClickView,
          rlMixClickViewExtraClickArea, rootView_, scrollLayout, scrollView, toolbar, tvHorizontal,
          tvHorizontalTips, tvPortrait, tvPortraitTips);
    }
    // Reached only by a break; getResourceName converts the failing id into its full resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
