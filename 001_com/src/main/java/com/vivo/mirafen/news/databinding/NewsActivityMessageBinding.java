/*
 * Binds the views of the news_activity_message layout to typed fields. inflate builds the view
 * tree from that layout and hands its root to bind. bind looks up four child views by id and
 * passes them, with the root, to the private constructor. The root must be a LinearLayout. The
 * first child not found stops the lookups with a NullPointerException naming its field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.vivo.mirafen.R;
import com.vivo.hiboard.news.newsmessage.NewsMessageViewPager;

public final class NewsActivityMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageRootLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View viewLine;

  @NonNull
  public final NewsMessageViewPager vpMessageContent;

  private NewsActivityMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageRootLayout, @NonNull TabLayout tabLayout,
      @NonNull View viewLine, @NonNull NewsMessageViewPager vpMessageContent) {
    this.rootView = rootView;
    this.messageRootLayout = messageRootLayout;
    this.tabLayout = tabLayout;
    this.viewLine = viewLine;
    this.vpMessageContent = vpMessageContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent the inflater has no container to take layout
    // parameters from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it, and attaching is
    // always left to the next step. A true flag with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.news_activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityMessageBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step records its field name before the lookup, so a break leaves missingId naming the
    // first view not found. For example, a tree lacking tab_layout ends with "Missing required
    // view with ID: tabLayout".
    missingId: {
      id = R.id.message_root_layout;
      missingId = "messageRootLayout";
      LinearLayout messageRootLayout = rootView.findViewById(id);
      if (messageRootLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_line;
      missingId = "viewLine";
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.vp_message_content;
      missingId = "vpMessageContent";
      NewsMessageViewPager vpMessageContent = rootView.findViewById(id);
      if (vpMessageContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // four children were found.
      return new NewsActivityMessageBinding((LinearLayout) rootView, messageRootLayout, tabLayout,
          viewLine, vpMessageContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
