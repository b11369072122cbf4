/*
 * Binds the news tool strip layout, whose LinearLayout root holds the refresh control: two image
 * views and the newsRefresh container. bind looks up the three children by id and throws
 * NullPointerException with the first missing id's resource name. Otherwise it uses the root
 * itself as toolsLayout.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VShadowLayout;
import com.vivo.mirafen.news.R;

public final class NewsMainViewNewsToolLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivRefreshBg;

  /**
   * bind assigns the news_refresh view to this VShadowLayout type, so a different class at that id
   * throws ClassCastException.
   */
  @NonNull
  public final VShadowLayout newsRefresh;

  @NonNull
  public final LinearLayout toolsLayout;

  private NewsMainViewNewsToolLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRefresh, @NonNull ImageView ivRefreshBg,
      @NonNull VShadowLayout newsRefresh, @NonNull LinearLayout toolsLayout) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.ivRefreshBg = ivRefreshBg;
    this.newsRefresh = newsRefresh;
    this.toolsLayout = toolsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMainViewNewsToolLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMainViewNewsToolLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but never attached by the inflater; passing
    // true for attachToParent adds the root afterward and then needs a non-null parent.
    View root = inflater.inflate(R.layout.news_main_view_news_tool_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMainViewNewsToolLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_refresh_bg;
      ImageView ivRefreshBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshBg == null) {
        break missingId;
      }

      id = R.id.news_refresh;
      VShadowLayout newsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (newsRefresh == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which only searches below it, so it is cast
      // directly; toolsLayout and rootView end up as the same LinearLayout.
      LinearLayout toolsLayout = (LinearLayout) rootView;

      return new NewsMainViewNewsToolLayoutBinding((LinearLayout) rootView, ivRefresh, ivRefreshBg,
          newsRefresh, toolsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
