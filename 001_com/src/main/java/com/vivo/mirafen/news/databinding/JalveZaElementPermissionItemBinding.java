/*
 * Binds a LinearLayout-rooted layout with two SmartTextViews, title and content, reached through
 * public fields. Both inflate overloads end in bind. bind requires both children and throws a
 * NullPointerException naming the first one it cannot find.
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

import com.vivo.feed.view.SmartTextView;
import com.vivo.mirafen.news.R;

public final class JalveZaElementPermissionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartTextView content;

  @NonNull
  public final SmartTextView title;

  private JalveZaElementPermissionItemBinding(@NonNull LinearLayout rootView,
      @NonNull SmartTextView content, @NonNull SmartTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JalveZaElementPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JalveZaElementPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attachment happens through addView
    // below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.news_ad_element_permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalveZaElementPermissionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // content is checked before title. For example, with only title present, id holds R.id.content
    // when the break happens, and the message names content.
    missingId: {
      id = R.id.content;
      SmartTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      SmartTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even after
      // both lookups succeed.
      return new JalveZaElementPermissionItemBinding((LinearLayout) rootView, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
