/*
 * Binds the news_mine_layout_tab_text layout, whose root is itself a TextView, and exposes the
 * view carrying the platform ID android.R.id.text1 as text1. Inflation ends in bind, which either
 * builds the binding or throws when that ID is absent.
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

public final class NewsMineLayoutTabTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private NewsMineLayoutTabTextBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMineLayoutTabTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMineLayoutTabTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_mine_layout_tab_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMineLayoutTabTextBinding bind(@NonNull View rootView) {
    // Uses the framework's android.R.id.text1 rather than an app ID. Because findViewById also
    // matches the view it is called on, text1 is the root itself when the root carries this ID.
    int id = android.R.id.text1;
    TextView text1 = rootView.findViewById(id);
    if (text1 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("text1"));
    }

    // A root that is not a TextView fails this cast with ClassCastException.
    return new NewsMineLayoutTabTextBinding((TextView) rootView, text1);
  }
}
