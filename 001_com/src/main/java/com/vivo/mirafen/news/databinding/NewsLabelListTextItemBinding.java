/*
 * Binds the text-only news list row, whose root is a LinearLayout, to its common bar binding,
 * SmartTextView title and divider view. inflate and bind follow one path: inflate produces the
 * root, and bind resolves the three children by id. When one of them is absent, bind throws
 * NullPointerException with the missing id's resource name.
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

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsLabelListTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewsLabelListCommonBarBinding commonBar;

  @NonNull
  public final SmartTextView newsTitle;

  @NonNull
  public final View viewLine;

  private NewsLabelListTextItemBinding(@NonNull LinearLayout rootView,
      @NonNull NewsLabelListCommonBarBinding commonBar, @NonNull SmartTextView newsTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.commonBar = commonBar;
    this.newsTitle = newsTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLabelListTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLabelListTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added manually, so passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.news_label_list_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLabelListTextItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.common_bar;
      View commonBar = ViewBindings.findChildViewById(rootView, id);
      if (commonBar == null) {
        break missingId;
      }
      NewsLabelListCommonBarBinding binding_commonBar = NewsLabelListCommonBarBinding.bind(commonBar);

      // Lookups run in the order common_bar, news_title, view_line. If both news_title and
      // view_line are absent, only news_title is named in the exception, since the first null
      // breaks out of the block.
      id = R.id.news_title;
      SmartTextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout rather than looked up, so a root of another type throws
      // ClassCastException after all children have been found.
      return new NewsLabelListTextItemBinding((LinearLayout) rootView, binding_commonBar,
          newsTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
