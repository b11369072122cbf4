/*
 * Binds the auto-play guide layout, whose root is a NewsAutoPlayGuideView, exposing its open-now
 * text, close button and guide text. Both inflate paths end in bind, which looks up the three
 * children by id and throws with the field name of the first one missing. As a result, getRoot and
 * every field are non-null once constructed.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.R;
import com.vivo.mirafen.news.widget.NewsAutoPlayGuideView;

public final class NewsWlanAutoPlayGuideViewBinding implements ViewBinding {
  @NonNull
  private final NewsAutoPlayGuideView rootView;

  @NonNull
  public final TextView autoPlayOpenNow;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView vidoeAutoPlayGuideText;

  private NewsWlanAutoPlayGuideViewBinding(@NonNull NewsAutoPlayGuideView rootView,
      @NonNull TextView autoPlayOpenNow, @NonNull ImageView closeButton,
      @NonNull TextView vidoeAutoPlayGuideText) {
    this.rootView = rootView;
    this.autoPlayOpenNow = autoPlayOpenNow;
    this.closeButton = closeButton;
    this.vidoeAutoPlayGuideText = vidoeAutoPlayGuideText;
  }

  @Override
  @NonNull
  public NewsAutoPlayGuideView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsWlanAutoPlayGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsWlanAutoPlayGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; the attach happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.news_wlan_auto_play_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsWlanAutoPlayGuideViewBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "autoPlayOpenNow";
      TextView autoPlayOpenNow = rootView.findViewById(R.id.auto_play_open_now);
      if (autoPlayOpenNow == null) {
        break missingId;
      }

      missingId = "closeButton";
      ImageView closeButton = rootView.findViewById(R.id.close_button);
      if (closeButton == null) {
        break missingId;
      }

      // The lookup uses the id vidoe_auto_play_guide_text exactly; a layout whose id differs makes
      // bind throw with this field name.
      missingId = "vidoeAutoPlayGuideText";
      TextView vidoeAutoPlayGuideText = rootView.findViewById(R.id.vidoe_auto_play_guide_text);
      if (vidoeAutoPlayGuideText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NewsAutoPlayGuideView, otherwise
      // ClassCastException is thrown after the lookups succeed.
      return new NewsWlanAutoPlayGuideViewBinding((NewsAutoPlayGuideView) rootView, autoPlayOpenNow,
          closeButton, vidoeAutoPlayGuideText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
