/*
 * Binds the news_activity_report_feedback layout to typed fields: an EditText, two TextViews, an
 * AnimButton, a RecyclerView and the layouts that hold them. inflate turns the layout resource
 * into a view tree and passes the root to bind. bind finds eight child views by id in a fixed
 * order and hands them, with the root cast to ConstraintLayout, to the private constructor. The
 * first id not found ends bind with a NullPointerException carrying that field's name, so a
 * binding object exists only when all eight views were found.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.MaxSizeLinearLayout;
import com.vivo.vivowidget.AnimButton;

public final class NewsActivityReportFeedbackBinding implements ViewBinding {
  /**
   * Root of the inflated tree, the same object bind received; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final MaxSizeLinearLayout feedBackReasonLayout;

  @NonNull
  public final AnimButton feedbackCommit;

  @NonNull
  public final EditText myFeedbackContent;

  @NonNull
  public final TextView myFeedbackContentCount;

  @NonNull
  public final LinearLayout myFeedbackContentLayout;

  @NonNull
  public final TextView myFeedbackLabel;

  @NonNull
  public final RecyclerView rvFeedBackReason;

  private NewsActivityReportFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull MaxSizeLinearLayout feedBackReasonLayout,
      @NonNull AnimButton feedbackCommit, @NonNull EditText myFeedbackContent,
      @NonNull TextView myFeedbackContentCount, @NonNull LinearLayout myFeedbackContentLayout,
      @NonNull TextView myFeedbackLabel, @NonNull RecyclerView rvFeedBackReason) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.feedBackReasonLayout = feedBackReasonLayout;
    this.feedbackCommit = feedbackCommit;
    this.myFeedbackContent = myFeedbackContent;
    this.myFeedbackContentCount = myFeedbackContentCount;
    this.myFeedbackContentLayout = myFeedbackContentLayout;
    this.myFeedbackLabel = myFeedbackLabel;
    this.rvFeedBackReason = rvFeedBackReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivityReportFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root's own layout parameters from the XML are not applied until
    // a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityReportFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards keeps the value returned
    // here as the layout's own root rather than the parent. Attaching with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.news_activity_report_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityReportFeedbackBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in field order, and the first null breaks out with missingId naming it. For
    // example, a tree that has content_view and feed_back_reason_layout but no feedback_commit
    // ends in "Missing required view with ID: feedbackCommit".
    missingId: {
      id = R.id.content_view;
      missingId = "contentView";
      ConstraintLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.feed_back_reason_layout;
      missingId = "feedBackReasonLayout";
      MaxSizeLinearLayout feedBackReasonLayout = rootView.findViewById(id);
      if (feedBackReasonLayout == null) {
        break missingId;
      }

      id = R.id.feedback_commit;
      missingId = "feedbackCommit";
      AnimButton feedbackCommit = rootView.findViewById(id);
      if (feedbackCommit == null) {
        break missingId;
      }

      id = R.id.my_feedback_content;
      missingId = "myFeedbackContent";
      // findViewById matches only the id, so a view of another class under this id fails with
      // ClassCastException at this assignment rather than taking the null branch.
      EditText myFeedbackContent = rootView.findViewById(id);
      if (myFeedbackContent == null) {
        break missingId;
      }

      id = R.id.my_feedback_content_count;
      missingId = "myFeedbackContentCount";
      TextView myFeedbackContentCount = rootView.findViewById(id);
      if (myFeedbackContentCount == null) {
        break missingId;
      }

      id = R.id.my_feedback_content_layout;
      missingId = "myFeedbackContentLayout";
      LinearLayout myFeedbackContentLayout = rootView.findViewById(id);
      if (myFeedbackContentLayout == null) {
        break missingId;
      }

      id = R.id.my_feedback_label;
      missingId = "myFeedbackLabel";
      TextView myFeedbackLabel = rootView.findViewById(id);
      if (myFeedbackLabel == null) {
        break missingId;
      }

      id = R.id.rv_feed_back_reason;
      missingId = "rvFeedBackReason";
      RecyclerView rvFeedBackReason = rootView.findViewById(id);
      if (rvFeedBackReason == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded. The cast to ConstraintLayout throws if the
      // root is of another type.
      return new NewsActivityReportFeedbackBinding((ConstraintLayout) rootView, contentView,
          feedBackReasonLayout, feedbackCommit, myFeedbackContent, myFeedbackContentCount,
          myFeedbackContentLayout, myFeedbackLabel, rvFeedBackReason);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
