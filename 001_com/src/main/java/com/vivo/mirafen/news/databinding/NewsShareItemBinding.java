/*
 * Binds a share-item layout whose root is a ClickableRelatvieLayoutAlpha holding an ImageView and
 * a TextView. inflate creates the tree and passes its root to bind, which finds app_icon and then
 * app_name beneath the root. It returns a binding whose getRoot gives that root with its own type,
 * so callers need no cast.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public final class NewsShareItemBinding implements ViewBinding {
  @NonNull
  private final ClickableRelatvieLayoutAlpha rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  private NewsShareItemBinding(@NonNull ClickableRelatvieLayoutAlpha rootView,
      @NonNull ImageView appIcon, @NonNull TextView appName) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
  }

  @Override
  @NonNull
  public ClickableRelatvieLayoutAlpha getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the item's root rather than parent, which bind requires.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.news_share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsShareItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each search so that, on a break, the code after the block reports the
      // first missing view: app_icon if both are absent.
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      return new NewsShareItemBinding((ClickableRelatvieLayoutAlpha) rootView, appIcon, appName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
