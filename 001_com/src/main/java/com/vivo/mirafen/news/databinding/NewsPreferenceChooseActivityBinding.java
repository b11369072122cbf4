/*
 * Holds typed references to a LinearLayout root, a NewsPrefChooseLayout and an AnimButton from one
 * layout. inflate builds the view tree and calls bind. bind looks up the two children in turn and
 * constructs the binding only when both exist, so the public fields are never null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.hiboard.news.newspreference.NewsPrefChooseLayout;
import com.vivo.vivowidget.AnimButton;

public final class NewsPreferenceChooseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewsPrefChooseLayout newsPrefChooseLayout;

  @NonNull
  public final AnimButton tvSave;

  private NewsPreferenceChooseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull NewsPrefChooseLayout newsPrefChooseLayout, @NonNull AnimButton tvSave) {
    this.rootView = rootView;
    this.newsPrefChooseLayout = newsPrefChooseLayout;
    this.tvSave = tvSave;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPreferenceChooseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPreferenceChooseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_preference_choose_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPreferenceChooseActivityBinding bind(@NonNull View rootView) {
    String id;
    // The label lets each failed lookup store its field name and jump to the shared throw. If the
    // NewsPrefChooseLayout is missing, the AnimButton lookup is never attempted and the message
    // names newsPrefChooseLayout.
    missingId: {
      NewsPrefChooseLayout newsPrefChooseLayout = rootView.findViewById(R.id.news_pref_choose_layout);
      if (newsPrefChooseLayout == null) {
        id = "newsPrefChooseLayout";
        break missingId;
      }

      AnimButton tvSave = rootView.findViewById(R.id.tv_save);
      if (tvSave == null) {
        id = "tvSave";
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new NewsPreferenceChooseActivityBinding((LinearLayout) rootView, newsPrefChooseLayout,
          tvSave);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
