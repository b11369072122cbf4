/*
 * Inflates the news_advertising_feedback_pop_view layout, or wraps a copy already inflated
 * elsewhere, and holds typed references to its root and eighteen named child views. Both inflate
 * overloads end in bind. bind resolves the children once, in a fixed order, and either builds the
 * binding or throws naming the first child it could not find. The references are final, so callers
 * read the public fields instead of calling findViewById on every use.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.configuration.ConfigChangedRelativeLayout;

/**
 * The constructor is private, so instances come only from bind, and each public field of an
 * instance is therefore non-null.
 */
public final class NewsAdvertisingFeedbackPopViewBinding implements ViewBinding {
  /**
   * Private and read through getRoot, which returns it as the layout's own root class rather than
   * a plain View.
   */
  private final ConfigChangedRelativeLayout rootView;

  public final ConfigChangedRelativeLayout contentView;

  public final ImageView feedbackBottomArrow;

  public final ImageView feedbackTopArrow;

  public final LinearLayout firstPage;

  public final ImageView ivNotInteresting;

  public final ImageView ivReportFeedback;

  public final ListView listView;

  public final RelativeLayout notInteresting;

  public final RelativeLayout outerPage;

  public final RelativeLayout reportFeedback;

  public final ImageView reportFeedbackArrow;

  public final TextView reportFeedbackContent;

  public final TextView reportFeedbackTitle;

  public final LinearLayout secondPage;

  public final ImageView secondPageBack;

  public final TextView secondPageTitle;

  public final TextView tvNotInteresting;

  public final View view1;

  /**
   * Copies the views exactly as bind found them without checking them; only bind guarantees that
   * none is null.
   */
  private NewsAdvertisingFeedbackPopViewBinding(ConfigChangedRelativeLayout rootView,
      ConfigChangedRelativeLayout contentView, ImageView feedbackBottomArrow,
      ImageView feedbackTopArrow, LinearLayout firstPage, ImageView ivNotInteresting,
      ImageView ivReportFeedback, ListView listView, RelativeLayout notInteresting,
      RelativeLayout outerPage, RelativeLayout reportFeedback, ImageView reportFeedbackArrow,
      TextView reportFeedbackContent, TextView reportFeedbackTitle, LinearLayout secondPage,
      ImageView secondPageBack, TextView secondPageTitle, TextView tvNotInteresting, View view1) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.feedbackBottomArrow = feedbackBottomArrow;
    this.feedbackTopArrow = feedbackTopArrow;
    this.firstPage = firstPage;
    this.ivNotInteresting = ivNotInteresting;
    this.ivReportFeedback = ivReportFeedback;
    this.listView = listView;
    this.notInteresting = notInteresting;
    this.outerPage = outerPage;
    this.reportFeedback = reportFeedback;
    this.reportFeedbackArrow = reportFeedbackArrow;
    this.reportFeedbackContent = reportFeedbackContent;
    this.reportFeedbackTitle = reportFeedbackTitle;
    this.secondPage = secondPage;
    this.secondPageBack = secondPageBack;
    this.secondPageTitle = secondPageTitle;
    this.tvNotInteresting = tvNotInteresting;
    this.view1 = view1;
  }

  /**
   * Narrowed return type, so callers get a ConfigChangedRelativeLayout without casting.
   */
  @Override
  public ConfigChangedRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and is attached
   * nowhere; the caller must place it in a hierarchy or window.
   */
  public static NewsAdvertisingFeedbackPopViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since otherwise addView is called on it.
   */
  public static NewsAdvertisingFeedbackPopViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its type turn the root's layout attributes into matching params.
    // Passing false keeps inflate returning the root itself; with true it would return the parent,
    // and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.news_advertising_feedback_pop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConfigChangedRelativeLayout whose subtree holds every id below. A missing
   * id throws NullPointerException, and a view of the wrong class throws ClassCastException
   * instead.
   */
  public static NewsAdvertisingFeedbackPopViewBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    // A break out of this labelled block skips the return and lands on the throw, with missingId
    // still naming the lookup that failed.
    missingId: {
      id = R.id.content_view;
      missingId = "contentView";
      // Assigning to a typed local casts the found view, so an id present on a view of another
      // class fails here rather than being reported as missing.
      ConfigChangedRelativeLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.feedback_bottom_arrow;
      missingId = "feedbackBottomArrow";
      ImageView feedbackBottomArrow = rootView.findViewById(id);
      if (feedbackBottomArrow == null) {
        break missingId;
      }

      id = R.id.feedback_top_arrow;
      missingId = "feedbackTopArrow";
      ImageView feedbackTopArrow = rootView.findViewById(id);
      if (feedbackTopArrow == null) {
        break missingId;
      }

      id = R.id.first_page;
      missingId = "firstPage";
      LinearLayout firstPage = rootView.findViewById(id);
      if (firstPage == null) {
        break missingId;
      }

      id = R.id.iv_not_interesting;
      missingId = "ivNotInteresting";
      ImageView ivNotInteresting = rootView.findViewById(id);
      if (ivNotInteresting == null) {
        break missingId;
      }

      id = R.id.iv_report_feedback;
      missingId = "ivReportFeedback";
      ImageView ivReportFeedback = rootView.findViewById(id);
      if (ivReportFeedback == null) {
        break missingId;
      }

      id = R.id.list_view;
      missingId = "listView";
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.not_interesting;
      missingId = "notInteresting";
      RelativeLayout notInteresting = rootView.findViewById(id);
      if (notInteresting == null) {
        break missingId;
      }

      id = R.id.outer_page;
      missingId = "outerPage";
      RelativeLayout outerPage = rootView.findViewById(id);
      if (outerPage == null) {
        break missingId;
      }

      id = R.id.report_feedback;
      missingId = "reportFeedback";
      RelativeLayout reportFeedback = rootView.findViewById(id);
      if (reportFeedback == null) {
        break missingId;
      }

      id = R.id.report_feedback_arrow;
      missingId = "reportFeedbackArrow";
      ImageView reportFeedbackArrow = rootView.findViewById(id);
      if (reportFeedbackArrow == null) {
        break missingId;
      }

      id = R.id.report_feedback_content;
      missingId = "reportFeedbackContent";
      TextView reportFeedbackContent = rootView.findViewById(id);
      if (reportFeedbackContent == null) {
        break missingId;
      }

      id = R.id.report_feedback_title;
      missingId = "reportFeedbackTitle";
      TextView reportFeedbackTitle = rootView.findViewById(id);
      if (reportFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.second_page;
      missingId = "secondPage";
      LinearLayout secondPage = rootView.findViewById(id);
      if (secondPage == null) {
        break missingId;
      }

      id = R.id.second_page_back;
      missingId = "secondPageBack";
      ImageView secondPageBack = rootView.findViewById(id);
      if (secondPageBack == null) {
        break missingId;
      }

      id = R.id.second_page_title;
      missingId = "secondPageTitle";
      TextView secondPageTitle = rootView.findViewById(id);
      if (secondPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_not_interesting;
      missingId = "tvNotInteresting";
      TextView tvNotInteresting = rootView.findViewById(id);
      if (tvNotInteresting == null) {
        break missingId;
      }

      id = R.id.view_1;
      missingId = "view1";
      // Declared as plain View, so a view of any class with id view_1 satisfies this lookup.
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root class is detected
      // last.
      return new NewsAdvertisingFeedbackPopViewBinding((ConfigChangedRelativeLayout) rootView,
          contentView, feedbackBottomArrow, feedbackTopArrow, firstPage, ivNotInteresting,
          ivReportFeedback, listView, notInteresting, outerPage, reportFeedback, reportFeedbackArrow,
          reportFeedbackContent, reportFeedbackTitle, secondPage, secondPageBack, secondPageTitle,
          tvNotInteresting, view1);
    }
    // The message carries the field name, not the resource name. With both list_view and
    // outer_page absent, the search stops at list_view and the text ends in "listView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
