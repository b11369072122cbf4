/*
 * Binds the news_activity_search_news_layout layout to typed fields covering an EditText,
 * ImageViews, TextViews, two NewsFlowLayout views, a RecyclerView, several container layouts and
 * one nested binding. inflate builds the tree from the layout resource and passes its root to
 * bind, which finds twenty child views by id in a fixed order. The view at
 * network_error_layout_view is wrapped in its own NewsNetworkErrorLayoutFullscreenBinding instead
 * of being stored as a plain view. The first id not found ends bind with a NullPointerException
 * naming its field. Otherwise the private constructor receives every member together with the root
 * cast to FrameLayout.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.NewsFlowLayout;
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha;

public final class NewsActivitySearchNewsLayoutBinding implements ViewBinding {
  /**
   * Same object passed to bind, cast once to FrameLayout; getRoot returns it as is.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView historicRecordsTitleText;

  /**
   * Unlike the other fields this is a binding, not a view. bind looks up network_error_layout_view
   * and passes that view to NewsNetworkErrorLayoutFullscreenBinding.bind, so that view's children
   * are reached through this object.
   */
  @NonNull
  public final NewsNetworkErrorLayoutFullscreenBinding networkErrorLayoutView;

  @NonNull
  public final FrameLayout newsSearchActivityLayout;

  @NonNull
  public final ImageView newsSearchClearEditContentImg;

  @NonNull
  public final LinearLayout newsSearchEditBoxLayout;

  @NonNull
  public final FrameLayout newsSearchEditLayout;

  @NonNull
  public final EditText newsSearchEditText;

  @NonNull
  public final ImageView newsSearchHistoricRecordsTitleDeleteBtn;

  @NonNull
  public final LinearLayout newsSearchHistoricRecordsTitleLayout;

  @NonNull
  public final LinearLayout newsSearchInitLayout;

  @NonNull
  public final NewsFlowLayout newsSearchLayoutHistoryList;

  @NonNull
  public final NewsFlowLayout newsSearchLayoutRecommendFlow;

  @NonNull
  public final ClickableTextViewAlpha newsSearchLayoutToSearch;

  @NonNull
  public final LinearLayout newsSearchResultEmpty;

  @NonNull
  public final ImageView newsSearchResultEmptyImage;

  @NonNull
  public final RecyclerView newsSearchResultList;

  @NonNull
  public final TextView newsSearchResultTv;

  @NonNull
  public final TextView newsSearchSuggestionTitleText;

  @NonNull
  public final TextView newsSearchTextview;

  @NonNull
  public final ImageView searchNewsIcon;

  /**
   * Takes all twenty bound members in the field order used by bind. It is private, so instances
   * come only from bind or the inflate methods.
   */
  private NewsActivitySearchNewsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView historicRecordsTitleText,
      @NonNull NewsNetworkErrorLayoutFullscreenBinding networkErrorLayoutView,
      @NonNull FrameLayout newsSearchActivityLayout,
      @NonNull ImageView newsSearchClearEditContentImg,
      @NonNull LinearLayout newsSearchEditBoxLayout, @NonNull FrameLayout newsSearchEditLayout,
      @NonNull EditText newsSearchEditText,
      @NonNull ImageView newsSearchHistoricRecordsTitleDeleteBtn,
      @NonNull LinearLayout newsSearchHistoricRecordsTitleLayout,
      @NonNull LinearLayout newsSearchInitLayout,
      @NonNull NewsFlowLayout newsSearchLayoutHistoryList,
      @NonNull NewsFlowLayout newsSearchLayoutRecommendFlow,
      @NonNull ClickableTextViewAlpha newsSearchLayoutToSearch,
      @NonNull LinearLayout newsSearchResultEmpty, @NonNull ImageView newsSearchResultEmptyImage,
      @NonNull RecyclerView newsSearchResultList, @NonNull TextView newsSearchResultTv,
      @NonNull TextView newsSearchSuggestionTitleText, @NonNull TextView newsSearchTextview,
      @NonNull ImageView searchNewsIcon) {
    this.rootView = rootView;
    this.historicRecordsTitleText = historicRecordsTitleText;
    this.networkErrorLayoutView = networkErrorLayoutView;
    this.newsSearchActivityLayout = newsSearchActivityLayout;
    this.newsSearchClearEditContentImg = newsSearchClearEditContentImg;
    this.newsSearchEditBoxLayout = newsSearchEditBoxLayout;
    this.newsSearchEditLayout = newsSearchEditLayout;
    this.newsSearchEditText = newsSearchEditText;
    this.newsSearchHistoricRecordsTitleDeleteBtn = newsSearchHistoricRecordsTitleDeleteBtn;
    this.newsSearchHistoricRecordsTitleLayout = newsSearchHistoricRecordsTitleLayout;
    this.newsSearchInitLayout = newsSearchInitLayout;
    this.newsSearchLayoutHistoryList = newsSearchLayoutHistoryList;
    this.newsSearchLayoutRecommendFlow = newsSearchLayoutRecommendFlow;
    this.newsSearchLayoutToSearch = newsSearchLayoutToSearch;
    this.newsSearchResultEmpty = newsSearchResultEmpty;
    this.newsSearchResultEmptyImage = newsSearchResultEmptyImage;
    this.newsSearchResultList = newsSearchResultList;
    this.newsSearchResultTv = newsSearchResultTv;
    this.newsSearchSuggestionTitleText = newsSearchSuggestionTitleText;
    this.newsSearchTextview = newsSearchTextview;
    this.searchNewsIcon = searchNewsIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivitySearchNewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivitySearchNewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. Attaching happens through addView,
    // so the value handed to bind is the layout's own root. A true flag with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.news_activity_search_news_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivitySearchNewsLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each lookup stores its field name in missingId before calling findViewById. A break
    // therefore reports the view that was just missed and skips all later lookups.
    missingId: {
      id = R.id.historic_records_title_text;
      missingId = "historicRecordsTitleText";
      TextView historicRecordsTitleText = rootView.findViewById(id);
      if (historicRecordsTitleText == null) {
        break missingId;
      }

      id = R.id.network_error_layout_view;
      missingId = "networkErrorLayoutView";
      // The error view is fetched as a plain View because only its presence is checked here; the
      // nested bind call after the null check resolves it further.
      View networkErrorLayoutView = rootView.findViewById(id);
      if (networkErrorLayoutView == null) {
        break missingId;
      }
      // Runs only when the view exists. A missing network_error_layout_view is reported as
      // networkErrorLayoutView before this call is reached.
      NewsNetworkErrorLayoutFullscreenBinding binding_networkErrorLayoutView = NewsNetworkErrorLayoutFullscreenBinding.bind(networkErrorLayoutView);

      id = R.id.news_search_activity_layout;
      missingId = "newsSearchActivityLayout";
      FrameLayout newsSearchActivityLayout = rootView.findViewById(id);
      if (newsSearchActivityLayout == null) {
        break missingId;
      }

      id = R.id.news_search_clear_edit_content_img;
      missingId = "newsSearchClearEditContentImg";
      ImageView newsSearchClearEditContentImg = rootView.findViewById(id);
      if (newsSearchClearEditContentImg == null) {
        break missingId;
      }

      id = R.id.news_search_edit_box_layout;
      missingId = "newsSearchEditBoxLayout";
      LinearLayout newsSearchEditBoxLayout = rootView.findViewById(id);
      if (newsSearchEditBoxLayout == null) {
        break missingId;
      }

      id = R.id.news_search_edit_layout;
      missingId = "newsSearchEditLayout";
      FrameLayout newsSearchEditLayout = rootView.findViewById(id);
      if (newsSearchEditLayout == null) {
        break missingId;
      }

      id = R.id.news_search_edit_text;
      missingId = "newsSearchEditText";
      // If news_search_edit_text is absent but all earlier views exist, the chain of checks ends
      // here with "Missing required view with ID: newsSearchEditText".
      EditText newsSearchEditText = rootView.findViewById(id);
      if (newsSearchEditText == null) {
        break missingId;
      }

      id = R.id.news_search_historic_records_title_delete_btn;
      missingId = "newsSearchHistoricRecordsTitleDeleteBtn";
      ImageView newsSearchHistoricRecordsTitleDeleteBtn = rootView.findViewById(id);
      if (newsSearchHistoricRecordsTitleDeleteBtn == null) {
        break missingId;
      }

      id = R.id.news_search_historic_records_title_layout;
      missingId = "newsSearchHistoricRecordsTitleLayout";
      LinearLayout newsSearchHistoricRecordsTitleLayout = rootView.findViewById(id);
      if (newsSearchHistoricRecordsTitleLayout == null) {
        break missingId;
      }

      id = R.id.news_search_init_layout;
      missingId = "newsSearchInitLayout";
      LinearLayout newsSearchInitLayout = rootView.findViewById(id);
      if (newsSearchInitLayout == null) {
        break missingId;
      }

      id = R.id.news_search_layout_history_list;
      missingId = "newsSearchLayoutHistoryList";
      // The two NewsFlowLayout fields come from two different ids, news_search_layout_history_list
      // and news_search_layout_recommend_flow, and each is checked on its own.
      NewsFlowLayout newsSearchLayoutHistoryList = rootView.findViewById(id);
      if (newsSearchLayoutHistoryList == null) {
        break missingId;
      }

      id = R.id.news_search_layout_recommend_flow;
      missingId = "newsSearchLayoutRecommendFlow";
      NewsFlowLayout newsSearchLayoutRecommendFlow = rootView.findViewById(id);
      if (newsSearchLayoutRecommendFlow == null) {
        break missingId;
      }

      id = R.id.news_search_layout_to_search;
      missingId = "newsSearchLayoutToSearch";
      // ClickableTextViewAlpha is the declared type at this id. A view of another class there
      // throws ClassCastException at this assignment, which the null check does not catch.
      ClickableTextViewAlpha newsSearchLayoutToSearch = rootView.findViewById(id);
      if (newsSearchLayoutToSearch == null) {
        break missingId;
      }

      id = R.id.news_search_result_empty;
      missingId = "newsSearchResultEmpty";
      LinearLayout newsSearchResultEmpty = rootView.findViewById(id);
      if (newsSearchResultEmpty == null) {
        break missingId;
      }

      id = R.id.news_search_result_empty_image;
      missingId = "newsSearchResultEmptyImage";
      ImageView newsSearchResultEmptyImage = rootView.findViewById(id);
      if (newsSearchResultEmptyImage == null) {
        break missingId;
      }

      id = R.id.news_search_result_list;
      missingId = "newsSearchResultList";
      // The result list is only located here; this binding sets no adapter or layout manager on
      // it.
      RecyclerView newsSearchResultList = rootView.findViewById(id);
      if (newsSearchResultList == null) {
        break missingId;
      }

      id = R.id.news_search_result_tv;
      missingId = "newsSearchResultTv";
      TextView newsSearchResultTv = rootView.findViewById(id);
      if (newsSearchResultTv == null) {
        break missingId;
      }

      id = R.id.news_search_suggestion_title_text;
      missingId = "newsSearchSuggestionTitleText";
      TextView newsSearchSuggestionTitleText = rootView.findViewById(id);
      if (newsSearchSuggestionTitleText == null) {
        break missingId;
      }

      id = R.id.news_search_textview;
      missingId = "newsSearchTextview";
      TextView newsSearchTextview = rootView.findViewById(id);
      if (newsSearchTextview == null) {
        break missingId;
      }

      id = R.id.search_news_icon;
      missingId = "searchNewsIcon";
      // Last of the twenty lookups; passing it means every required view exists.
      ImageView searchNewsIcon = rootView.findViewById(id);
      if (searchNewsIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The nested binding is passed rather than the raw
      // error view, and the cast throws ClassCastException if the root is not a FrameLayout.
      return new NewsActivitySearchNewsLayoutBinding((FrameLayout) rootView, historicRecordsTitleText,
          binding_networkErrorLayoutView, newsSearchActivityLayout, newsSearchClearEditContentImg,
          newsSearchEditBoxLayout, newsSearchEditLayout, newsSearchEditText,
          newsSearchHistoricRecordsTitleDeleteBtn, newsSearchHistoricRecordsTitleLayout,
          newsSearchInitLayout, newsSearchLayoutHistoryList, newsSearchLayoutRecommendFlow,
          newsSearchLayoutToSearch, newsSearchResultEmpty, newsSearchResultEmptyImage,
          newsSearchResultList, newsSearchResultTv, newsSearchSuggestionTitleText, newsSearchTextview,
          searchNewsIcon);
    }
    // Reached only through a break, so missingId always holds a field name. For example, "Missing
    // required view with ID: searchNewsIcon" appears when only the last lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
