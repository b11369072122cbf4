/*
 * Turns the news tool layout into a typed holder. Either inflate overload inflates the layout
 * resource and hands its root to bind. bind finds the refresh button by id and keeps final
 * references to the root, that button and the tool layout. It either returns a complete holder or
 * throws, so a caller never gets a holder with a null view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.fab.VFabButton;
import com.vivo.mirafen.news.R;

public final class NewsMainViewNewsToolLayoutOs6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VFabButton fabRefresh;

  @NonNull
  public final LinearLayout toolsLayout;

  private NewsMainViewNewsToolLayoutOs6Binding(@NonNull LinearLayout rootView,
      @NonNull VFabButton fabRefresh, @NonNull LinearLayout toolsLayout) {
    this.rootView = rootView;
    this.fabRefresh = fabRefresh;
    this.toolsLayout = toolsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMainViewNewsToolLayoutOs6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMainViewNewsToolLayoutOs6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can still supply layout params, and
    // attaching happens by hand afterwards; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.news_main_view_news_tool_layout_os6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMainViewNewsToolLayoutOs6Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab_refresh;
      VFabButton fabRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fabRefresh == null) {
        break missingId;
      }

      // The tool layout is the root itself, so toolsLayout and getRoot return the same object, and
      // the cast needs the layout's root to be a LinearLayout.
      LinearLayout toolsLayout = (LinearLayout) rootView;

      return new NewsMainViewNewsToolLayoutOs6Binding((LinearLayout) rootView, fabRefresh,
          toolsLayout);
    }
    // id still holds the lookup that failed, so a missing fab_refresh gives a message ending in
    // id/fab_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
