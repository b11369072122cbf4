/*
 * Binds the news_invalid_url_layout resource, rooted at an InvalidUrlErrorLayout, to three
 * TextViews and a second InvalidUrlErrorLayout field. inflate builds the tree and passes its root
 * to bind. bind finds close_button, invalid_url_layout, invalid_url_layout_tip and invalid_url_tv
 * in that order, and either constructs the binding or throws for the first one absent.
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
import com.vivo.mirafen.news.widget.InvalidUrlErrorLayout;

public final class NewsInvalidUrlLayoutBinding implements ViewBinding {
  @NonNull
  private final InvalidUrlErrorLayout rootView;

  @NonNull
  public final TextView closeButton;

  /**
   * Looked up by the id invalid_url_layout, separately from the private root, although both have
   * the same type.
   */
  @NonNull
  public final InvalidUrlErrorLayout invalidUrlLayout;

  @NonNull
  public final TextView invalidUrlLayoutTip;

  @NonNull
  public final TextView invalidUrlTv;

  private NewsInvalidUrlLayoutBinding(@NonNull InvalidUrlErrorLayout rootView,
      @NonNull TextView closeButton, @NonNull InvalidUrlErrorLayout invalidUrlLayout,
      @NonNull TextView invalidUrlLayoutTip, @NonNull TextView invalidUrlTv) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.invalidUrlLayout = invalidUrlLayout;
    this.invalidUrlLayoutTip = invalidUrlLayoutTip;
    this.invalidUrlTv = invalidUrlTv;
  }

  @Override
  @NonNull
  public InvalidUrlErrorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsInvalidUrlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsInvalidUrlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards keeps the returned view the layout root, which
    // bind casts.
    View root = inflater.inflate(R.layout.news_invalid_url_layout, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsInvalidUrlLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingName;
    // If only invalid_url_tv is absent, the three earlier lookups succeed, and the thrown message
    // names "invalidUrlTv".
    missingId: {
      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        missingName = "closeButton";
        break missingId;
      }

      id = R.id.invalid_url_layout;
      InvalidUrlErrorLayout invalidUrlLayout = rootView.findViewById(id);
      if (invalidUrlLayout == null) {
        missingName = "invalidUrlLayout";
        break missingId;
      }

      id = R.id.invalid_url_layout_tip;
      TextView invalidUrlLayoutTip = rootView.findViewById(id);
      if (invalidUrlLayoutTip == null) {
        missingName = "invalidUrlLayoutTip";
        break missingId;
      }

      id = R.id.invalid_url_tv;
      TextView invalidUrlTv = rootView.findViewById(id);
      if (invalidUrlTv == null) {
        missingName = "invalidUrlTv";
        break missingId;
      }

      // The cast requires the root to be an InvalidUrlErrorLayout; any other type throws
      // ClassCastException.
      return new NewsInvalidUrlLayoutBinding((InvalidUrlErrorLayout) rootView, closeButton,
          invalidUrlLayout, invalidUrlLayoutTip, invalidUrlTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
