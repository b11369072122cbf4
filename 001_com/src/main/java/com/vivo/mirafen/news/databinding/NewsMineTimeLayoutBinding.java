/*
 * Binds the news_mine_time_layout layout, a LinearLayout root with one required text view,
 * newsMineNewsTimeTv. The inflate overloads inflate without letting the inflater attach, add the
 * root to parent only on request, and pass it to bind. bind either builds the binding or throws a
 * NullPointerException naming the missing view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsMineTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newsMineNewsTimeTv;

  private NewsMineTimeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView newsMineNewsTimeTv) {
    this.rootView = rootView;
    this.newsMineNewsTimeTv = newsMineNewsTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMineTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMineTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root rather than parent, which
    // bind needs for its LinearLayout cast. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.news_mine_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMineTimeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "newsMineNewsTimeTv";
      // If the root itself carries news_mine_news_time_tv, findViewById returns the root, which is
      // a LinearLayout, and the TextView assignment throws ClassCastException.
      TextView newsMineNewsTimeTv = rootView.findViewById(R.id.news_mine_news_time_tv);
      if (newsMineNewsTimeTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new NewsMineTimeLayoutBinding((LinearLayout) rootView, newsMineNewsTimeTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
