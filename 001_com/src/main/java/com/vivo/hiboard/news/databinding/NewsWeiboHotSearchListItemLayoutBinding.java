/*
 * Binds the four views of the news_weibo_hot_search_list_item_layout row, whose root is a
 * RelativeLayout, to final fields. inflate inflates the row and passes its root to bind. bind
 * finds the hotrate, root container, title and label views by id in that order and throws on the
 * first missing one, naming its field, so a returned binding has no null fields.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.R;

public final class NewsWeiboHotSearchListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView weiboItemHotrate;

  /**
   * Found by id under the root; findViewById also checks the root itself, so this can be the same
   * view as rootView if the root carries that id.
   */
  @NonNull
  public final RelativeLayout weiboItemRootView;

  @NonNull
  public final TextView weiboItemTitle;

  @NonNull
  public final TextView weiboItemTvLabel;

  private NewsWeiboHotSearchListItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView weiboItemHotrate, @NonNull RelativeLayout weiboItemRootView,
      @NonNull TextView weiboItemTitle, @NonNull TextView weiboItemTvLabel) {
    this.rootView = rootView;
    this.weiboItemHotrate = weiboItemHotrate;
    this.weiboItemRootView = weiboItemRootView;
    this.weiboItemTitle = weiboItemTitle;
    this.weiboItemTvLabel = weiboItemTvLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsWeiboHotSearchListItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsWeiboHotSearchListItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false to the inflater; parent only provides layout params, and addView
    // below does the attaching, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.news_weibo_hot_search_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsWeiboHotSearchListItemLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // missingId is updated before each lookup so the exception names the field whose lookup
      // failed.
      missingId = "weiboItemHotrate";
      TextView weiboItemHotrate = rootView.findViewById(R.id.weibo_item_hotrate);
      if (weiboItemHotrate == null) {
        break missingId;
      }

      missingId = "weiboItemRootView";
      RelativeLayout weiboItemRootView = rootView.findViewById(R.id.weibo_item_root_view);
      if (weiboItemRootView == null) {
        break missingId;
      }

      missingId = "weiboItemTitle";
      TextView weiboItemTitle = rootView.findViewById(R.id.weibo_item_title);
      if (weiboItemTitle == null) {
        break missingId;
      }

      missingId = "weiboItemTvLabel";
      TextView weiboItemTvLabel = rootView.findViewById(R.id.weibo_item_tv_label);
      if (weiboItemTvLabel == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new NewsWeiboHotSearchListItemLayoutBinding((RelativeLayout) rootView, weiboItemHotrate,
          weiboItemRootView, weiboItemTitle, weiboItemTvLabel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
