/*
 * Binds the main news hot search layout to fourteen typed children under a LinearLayout root. The
 * children are a title container with a right-arrow ImageView, a plain View named viewLine, a
 * clickable "more" area, and three parallel entries, each with its own info row, title and hotrate
 * text. Both inflate overloads inflate the layout detached, attach it only on request, and pass
 * the root to bind. bind resolves all fourteen children and builds the binding only when none is
 * missing; otherwise it throws a NullPointerException naming the first absent field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;

public final class NewsMirafenMainNewsWeiboHotSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainNewsWeiboHotSearchContainer;

  /**
   * The entries come in three parallel groups, first, second and third, each an info LinearLayout
   * with a title and a hotrate TextView; all three groups share the same view types, so only the
   * field name tells the slots apart.
   */
  @NonNull
  public final TextView mainNewsWeiboHotSearchFirstHotrate;

  @NonNull
  public final LinearLayout mainNewsWeiboHotSearchFirstInfo;

  @NonNull
  public final TextView mainNewsWeiboHotSearchFirstTitle;

  @NonNull
  public final ClickableLinearLayoutAlpha mainNewsWeiboHotSearchMore;

  @NonNull
  public final TextView mainNewsWeiboHotSearchSecondHotrate;

  @NonNull
  public final LinearLayout mainNewsWeiboHotSearchSecondInfo;

  @NonNull
  public final TextView mainNewsWeiboHotSearchSecondTitle;

  @NonNull
  public final TextView mainNewsWeiboHotSearchThirdHotrate;

  @NonNull
  public final LinearLayout mainNewsWeiboHotSearchThirdInfo;

  @NonNull
  public final TextView mainNewsWeiboHotSearchThirdTitle;

  @NonNull
  public final RelativeLayout mainNewsWeiboTitleContainer;

  /**
   * Declared as plain View, so any view class placed at view_line passes the type check, but the
   * lookup still fails if the ID is absent.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final ImageView weiboRightArrow;

  /**
   * Private, so instances come only from bind after every lookup has passed; that is what makes
   * the NonNull marks on all fields hold.
   */
  private NewsMirafenMainNewsWeiboHotSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainNewsWeiboHotSearchContainer,
      @NonNull TextView mainNewsWeiboHotSearchFirstHotrate,
      @NonNull LinearLayout mainNewsWeiboHotSearchFirstInfo,
      @NonNull TextView mainNewsWeiboHotSearchFirstTitle,
      @NonNull ClickableLinearLayoutAlpha mainNewsWeiboHotSearchMore,
      @NonNull TextView mainNewsWeiboHotSearchSecondHotrate,
      @NonNull LinearLayout mainNewsWeiboHotSearchSecondInfo,
      @NonNull TextView mainNewsWeiboHotSearchSecondTitle,
      @NonNull TextView mainNewsWeiboHotSearchThirdHotrate,
      @NonNull LinearLayout mainNewsWeiboHotSearchThirdInfo,
      @NonNull TextView mainNewsWeiboHotSearchThirdTitle,
      @NonNull RelativeLayout mainNewsWeiboTitleContainer, @NonNull View viewLine,
      @NonNull ImageView weiboRightArrow) {
    this.rootView = rootView;
    this.mainNewsWeiboHotSearchContainer = mainNewsWeiboHotSearchContainer;
    this.mainNewsWeiboHotSearchFirstHotrate = mainNewsWeiboHotSearchFirstHotrate;
    this.mainNewsWeiboHotSearchFirstInfo = mainNewsWeiboHotSearchFirstInfo;
    this.mainNewsWeiboHotSearchFirstTitle = mainNewsWeiboHotSearchFirstTitle;
    this.mainNewsWeiboHotSearchMore = mainNewsWeiboHotSearchMore;
    this.mainNewsWeiboHotSearchSecondHotrate = mainNewsWeiboHotSearchSecondHotrate;
    this.mainNewsWeiboHotSearchSecondInfo = mainNewsWeiboHotSearchSecondInfo;
    this.mainNewsWeiboHotSearchSecondTitle = mainNewsWeiboHotSearchSecondTitle;
    this.mainNewsWeiboHotSearchThirdHotrate = mainNewsWeiboHotSearchThirdHotrate;
    this.mainNewsWeiboHotSearchThirdInfo = mainNewsWeiboHotSearchThirdInfo;
    this.mainNewsWeiboHotSearchThirdTitle = mainNewsWeiboHotSearchThirdTitle;
    this.mainNewsWeiboTitleContainer = mainNewsWeiboTitleContainer;
    this.viewLine = viewLine;
    this.weiboRightArrow = weiboRightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMirafenMainNewsWeiboHotSearchLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation and, when attachToParent is true, is the target
   * of addView, so it must then be non-null.
   */
  @NonNull
  public static NewsMirafenMainNewsWeiboHotSearchLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_mirafen_main_news_weibo_hot_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMirafenMainNewsWeiboHotSearchLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    int id;
    String missingId;
    // Lookups follow field order rather than screen order: the container, then the first entry's
    // views, the more area, the second and third entries, the title container, viewLine, and
    // finally the arrow.
    missingId: {
      id = R.id.main_news_weibo_hot_search_container;
      LinearLayout mainNewsWeiboHotSearchContainer = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchContainer == null) {
        missingId = "mainNewsWeiboHotSearchContainer";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_first_hotrate;
      TextView mainNewsWeiboHotSearchFirstHotrate = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchFirstHotrate == null) {
        missingId = "mainNewsWeiboHotSearchFirstHotrate";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_first_info;
      LinearLayout mainNewsWeiboHotSearchFirstInfo = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchFirstInfo == null) {
        missingId = "mainNewsWeiboHotSearchFirstInfo";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_first_title;
      TextView mainNewsWeiboHotSearchFirstTitle = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchFirstTitle == null) {
        missingId = "mainNewsWeiboHotSearchFirstTitle";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_more;
      // The generic findViewById result is cast at this assignment, so a view here that is not a
      // ClickableLinearLayoutAlpha throws ClassCastException; the null check only catches an
      // absent view.
      ClickableLinearLayoutAlpha mainNewsWeiboHotSearchMore = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchMore == null) {
        missingId = "mainNewsWeiboHotSearchMore";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_second_hotrate;
      TextView mainNewsWeiboHotSearchSecondHotrate = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchSecondHotrate == null) {
        missingId = "mainNewsWeiboHotSearchSecondHotrate";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_second_info;
      LinearLayout mainNewsWeiboHotSearchSecondInfo = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchSecondInfo == null) {
        missingId = "mainNewsWeiboHotSearchSecondInfo";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_second_title;
      TextView mainNewsWeiboHotSearchSecondTitle = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchSecondTitle == null) {
        missingId = "mainNewsWeiboHotSearchSecondTitle";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_third_hotrate;
      TextView mainNewsWeiboHotSearchThirdHotrate = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchThirdHotrate == null) {
        missingId = "mainNewsWeiboHotSearchThirdHotrate";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_third_info;
      LinearLayout mainNewsWeiboHotSearchThirdInfo = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchThirdInfo == null) {
        missingId = "mainNewsWeiboHotSearchThirdInfo";
        break missingId;
      }

      id = R.id.main_news_weibo_hot_search_third_title;
      TextView mainNewsWeiboHotSearchThirdTitle = rootView.findViewById(id);
      if (mainNewsWeiboHotSearchThirdTitle == null) {
        missingId = "mainNewsWeiboHotSearchThirdTitle";
        break missingId;
      }

      id = R.id.main_news_weibo_title_container;
      RelativeLayout mainNewsWeiboTitleContainer = rootView.findViewById(id);
      if (mainNewsWeiboTitleContainer == null) {
        missingId = "mainNewsWeiboTitleContainer";
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        missingId = "viewLine";
        break missingId;
      }

      id = R.id.weibo_right_arrow;
      ImageView weiboRightArrow = rootView.findViewById(id);
      if (weiboRightArrow == null) {
        missingId = "weiboRightArrow";
        break missingId;
      }

      // Casting the root to LinearLayout requires the layout's top element to be one; once all
      // fourteen views are found, this constructor call is the only normal exit from bind.
      return new NewsMirafenMainNewsWeiboHotSearchLayoutBinding((LinearLayout) rootView,
          mainNewsWeiboHotSearchContainer, mainNewsWeiboHotSearchFirstHotrate,
          mainNewsWeiboHotSearchFirstInfo, mainNewsWeiboHotSearchFirstTitle,
          mainNewsWeiboHotSearchMore, mainNewsWeiboHotSearchSecondHotrate,
          mainNewsWeiboHotSearchSecondInfo, mainNewsWeiboHotSearchSecondTitle,
          mainNewsWeiboHotSearchThirdHotrate, mainNewsWeiboHotSearchThirdInfo,
          mainNewsWeiboHotSearchThirdTitle, mainNewsWeiboTitleContainer, viewLine, weiboRightArrow);
    }
    // Example: a layout lacking both main_news_weibo_hot_search_second_title and view_line reports
    // only "Missing required view with ID: mainNewsWeiboHotSearchSecondTitle", because that check
    // comes first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
