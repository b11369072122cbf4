/*
 * Binds the preference-choice layout to typed view references. inflate builds the tree from the
 * layout resource and passes its root to bind. bind finds seven required views beneath that root
 * and hands them, with the root cast to LinearLayout, to the private constructor. Since bind is
 * the only caller of that constructor, every public field is non-null once an instance exists, and
 * getRoot returns the top view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.newspreference.NewsPrefChooseLayout;
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha;

public final class NewsPreferenceChooseMainViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VFastNestedScrollView nestedScrollView;

  @NonNull
  public final View newsPrefBottomMargin;

  @NonNull
  public final NewsPrefChooseLayout newsPrefChooseLayout;

  @NonNull
  public final ConstraintLayout newsPrefDialogLayout;

  @NonNull
  public final ConstraintLayout rlContent;

  @NonNull
  public final ClickableTextViewAlpha tvPrefSave;

  @NonNull
  public final ClickableTextViewAlpha tvPrefSkip;

  private NewsPreferenceChooseMainViewBinding(@NonNull LinearLayout rootView,
      @NonNull VFastNestedScrollView nestedScrollView, @NonNull View newsPrefBottomMargin,
      @NonNull NewsPrefChooseLayout newsPrefChooseLayout,
      @NonNull ConstraintLayout newsPrefDialogLayout, @NonNull ConstraintLayout rlContent,
      @NonNull ClickableTextViewAlpha tvPrefSave, @NonNull ClickableTextViewAlpha tvPrefSkip) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.newsPrefBottomMargin = newsPrefBottomMargin;
    this.newsPrefChooseLayout = newsPrefChooseLayout;
    this.newsPrefDialogLayout = newsPrefDialogLayout;
    this.rlContent = rlContent;
    this.tvPrefSave = tvPrefSave;
    this.tvPrefSkip = tvPrefSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPreferenceChooseMainViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPreferenceChooseMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root instead of the parent, which
    // bind needs, while a non-null parent still supplies the root's layout params. With
    // attachToParent true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.news_preference_choose_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPreferenceChooseMainViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id at the first view not found.
    // With this fixed order, if both save and skip are absent the message names tv_pref_save.
    missingId: {
      id = R.id.nested_scroll_view;
      VFastNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.news_pref_bottom_margin;
      View newsPrefBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (newsPrefBottomMargin == null) {
        break missingId;
      }

      id = R.id.news_pref_choose_layout;
      NewsPrefChooseLayout newsPrefChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsPrefChooseLayout == null) {
        break missingId;
      }

      id = R.id.news_pref_dialog_layout;
      ConstraintLayout newsPrefDialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsPrefDialogLayout == null) {
        break missingId;
      }

      id = R.id.rl_content;
      ConstraintLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_pref_save;
      ClickableTextViewAlpha tvPrefSave = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefSave == null) {
        break missingId;
      }

      id = R.id.tv_pref_skip;
      ClickableTextViewAlpha tvPrefSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefSkip == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, as when bind is handed a view
      // from another layout.
      return new NewsPreferenceChooseMainViewBinding((LinearLayout) rootView, nestedScrollView,
          newsPrefBottomMargin, newsPrefChooseLayout, newsPrefDialogLayout, rlContent, tvPrefSave,
          tvPrefSkip);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example package:id/rl_content, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
