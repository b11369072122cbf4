/*
 * Binds the news_item_bigpic_layout resource, rooted at a RelativeLayout, to twelve public fields:
 * an image, text views, a divider view and three ViewStubs. inflate builds the tree and passes its
 * root to bind. bind looks up each id in a fixed order, and either constructs the binding with all
 * references or throws naming the first field whose view is absent. The binding keeps only final
 * references set once in the private constructor.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsItemBigpicLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomRoundAndBorderImageView bigIcon;

  @NonNull
  public final TextView newsComments;

  /**
   * Holds the ImageView with id news_feedback. The field name does not follow the id name, so
   * search for the id, not the field, when changing the layout.
   */
  @NonNull
  public final ImageView zalvaTra;

  @NonNull
  public final TextView newsFrom;

  @NonNull
  public final TextView newsLabel;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final TextView newsUpdate;

  @NonNull
  public final TextView refreshTips;

  /**
   * Typed as plain View, so a view of any type with id view_line satisfies bind.
   */
  @NonNull
  public final View viewLine;

  /**
   * This and the next two fields hold the stubs themselves, not what they inflate. Inflating a
   * stub replaces it in its parent, so afterwards these references point to a stub outside the
   * tree, and the inflated content must be reached through the view that inflate returns.
   */
  @NonNull
  public final ViewStub viewStubReadTips;

  @NonNull
  public final ViewStub viewStubTopLoading;

  @NonNull
  public final ViewStub viewStubTopPreferenceLoading;

  /**
   * Private, so instances only come from bind, which checks every argument for null first.
   */
  private NewsItemBigpicLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomRoundAndBorderImageView bigIcon, @NonNull TextView newsComments,
      @NonNull ImageView zalvaTra, @NonNull TextView newsFrom, @NonNull TextView newsLabel,
      @NonNull TextView newsTitle, @NonNull TextView newsUpdate, @NonNull TextView refreshTips,
      @NonNull View viewLine, @NonNull ViewStub viewStubReadTips,
      @NonNull ViewStub viewStubTopLoading, @NonNull ViewStub viewStubTopPreferenceLoading) {
    this.rootView = rootView;
    this.bigIcon = bigIcon;
    this.newsComments = newsComments;
    this.zalvaTra = zalvaTra;
    this.newsFrom = newsFrom;
    this.newsLabel = newsLabel;
    this.newsTitle = newsTitle;
    this.newsUpdate = newsUpdate;
    this.refreshTips = refreshTips;
    this.viewLine = viewLine;
    this.viewStubReadTips = viewStubReadTips;
    this.viewStubTopLoading = viewStubTopLoading;
    this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBigpicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBigpicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The view is attached afterwards, so the
    // returned view is the RelativeLayout root rather than the parent.
    View root = inflater.inflate(R.layout.news_item_bigpic_layout, parent, false);
    // Attaching with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBigpicLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingName;
    // Twelve lookups run in declaration order, each ending the block on null. If both news_title
    // and view_line are absent, only "newsTitle" is reported.
    missingId: {
      id = R.id.big_icon;
      CustomRoundAndBorderImageView bigIcon = rootView.findViewById(id);
      if (bigIcon == null) {
        missingName = "bigIcon";
        break missingId;
      }

      id = R.id.news_comments;
      TextView newsComments = rootView.findViewById(id);
      if (newsComments == null) {
        missingName = "newsComments";
        break missingId;
      }

      // The reported name is the field name. A layout without news_feedback yields "Missing
      // required view with ID: zalvaTra", not the id name.
      id = R.id.news_feedback;
      ImageView zalvaTra = rootView.findViewById(id);
      if (zalvaTra == null) {
        missingName = "zalvaTra";
        break missingId;
      }

      id = R.id.news_from;
      TextView newsFrom = rootView.findViewById(id);
      if (newsFrom == null) {
        missingName = "newsFrom";
        break missingId;
      }

      id = R.id.news_label;
      TextView newsLabel = rootView.findViewById(id);
      if (newsLabel == null) {
        missingName = "newsLabel";
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        missingName = "newsTitle";
        break missingId;
      }

      id = R.id.news_update;
      TextView newsUpdate = rootView.findViewById(id);
      if (newsUpdate == null) {
        missingName = "newsUpdate";
        break missingId;
      }

      id = R.id.refresh_tips;
      TextView refreshTips = rootView.findViewById(id);
      if (refreshTips == null) {
        missingName = "refreshTips";
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        missingName = "viewLine";
        break missingId;
      }

      id = R.id.view_stub_read_tips;
      ViewStub viewStubReadTips = rootView.findViewById(id);
      if (viewStubReadTips == null) {
        missingName = "viewStubReadTips";
        break missingId;
      }

      id = R.id.view_stub_top_loading;
      ViewStub viewStubTopLoading = rootView.findViewById(id);
      if (viewStubTopLoading == null) {
        missingName = "viewStubTopLoading";
        break missingId;
      }

      id = R.id.view_stub_top_preference_loading;
      ViewStub viewStubTopPreferenceLoading = rootView.findViewById(id);
      if (viewStubTopPreferenceLoading == null) {
        missingName = "viewStubTopPreferenceLoading";
        break missingId;
      }

      // All twelve children can be found and the call still throws ClassCastException if the root
      // is not a RelativeLayout.
      return new NewsItemBigpicLayoutBinding((RelativeLayout) rootView, bigIcon, newsComments,
          zalvaTra, newsFrom, newsLabel, newsTitle, newsUpdate, refreshTips, viewLine,
          viewStubReadTips, viewStubTopLoading, viewStubTopPreferenceLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
