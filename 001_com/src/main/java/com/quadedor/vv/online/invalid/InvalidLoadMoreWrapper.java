/*
 * Load-more footer adapter that, when the list ends, shows a tip counting the invalid items, with
 * a clickable delete link. The wrapper keeps one list of invalid items and passes that same list
 * to its InvalidDeleteDialog, so the items set here are what the dialog deletes, and successful
 * deletes shrink the list. Callers fill the list and then call showNoMoreData or setNoMoreData to
 * show the tip; loadMoreDefault skips the tip.
 */
package com.quadedor.vv.online.invalid;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.export.R;

import utils.ListUtils;
import utils.ResourceUtils;

import invalid.InvalidDataProvider;

import java.util.ArrayList;
import java.util.List;

public class InvalidLoadMoreWrapper extends DefaultLoadMoreWrapper {

  private MultiItemTypeAdapter adapter;
  private List<InvalidDataProvider> invalidItems;
  // 是否显示失效视频提示
  private boolean invalidTipEnabled = true;
  private InvalidDeleteDialog deleteDialog;
  private int invalidType;

  public InvalidLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter, int invalidType,
      InvalidDeleteListener listener) {
    super(context, adapter);
    this.adapter = adapter;
    this.invalidType = invalidType;
    setForceFooter(true);
    // The list is created before the dialog so the dialog gets this exact instance; assigning a
    // new list here later would break that link, which is why clearing uses clear().
    invalidItems = new ArrayList<>();
    deleteDialog = new InvalidDeleteDialog(context, listener, invalidItems, invalidType);
  }

  private boolean isAdapterEmpty() {
    return adapter == null || adapter.getItemCount() == 0;
  }

  /**
   * Opens the confirm dialog and reports the click; deletion starts only when the user confirms.
   */
  private void onDeleteClick(View v) {
    deleteDialog.show();
    InvalidStatsReporter.reportDeleteClick(invalidType);
  }

  @Override
  public void showNoMoreData(String text) {
    // Falls back to the plain text when there are no invalid items or the tip is off; otherwise
    // the given text is ignored and replaced by a tip built from the type, whether the adapter is
    // empty, and the item count.
    if (ListUtils.isEmpty(invalidItems) || !invalidTipEnabled) {
      super.showNoMoreData(text);
      return;
    }
    // Without a footer view nothing is shown and no show is reported.
    if (loadMoreView != null) {
      text = InvalidStatsReporter.getInvalidTipText(invalidType, isAdapterEmpty(), invalidItems.size());
      String clickStr = ResourceUtils.getString(R.string.ugc_invalid_click_delete_text);
      int textColor = ResourceUtils.getColor(R.color.kxk_sdk_ugc_invalid_video_num_text);
      int clickColor = ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color);
      loadMoreView.setTextClick(text, textColor, clickStr, clickColor, this::onDeleteClick);
      InvalidStatsReporter.reportTipShow(invalidType);
    }
  }

  public void addInvalidItems(List<? extends InvalidDataProvider> itemBeans) {
    invalidItems.addAll(itemBeans);
  }

  public void clearInvalidItems() {
    if (null != invalidItems) {
      invalidItems.clear();
    }
  }

  /**
   * Shows the given text without the tip, even if invalid items remain.
   */
  public void loadMoreDefault(String text) {
    super.showNoMoreData(text);
  }

  public void setLoadMoreVisibility(int visibility) {
    if (loadMoreView != null) {
      loadMoreView.setVisibility(visibility);
    }
  }

  @Override
  public int getLoadMoreLayoutId() {
    return R.layout.vv_base_online_video_invalid_load_more_view;
  }

  /** As showNoMoreData (with the invalid-items tip). */
  public void setNoMoreData(String text) {
    showNoMoreData(text);
  }

  /** As showLoadFailed. */
  public void setLoadMoreFailed() {
    showLoadFailed();
  }

  /** As appendData(data, text, notifyDataSetChanged). */
  public void setLoadMoreFinished(List data, String text, boolean notifyDataSetChanged) {
    appendData(data, text, notifyDataSetChanged);
  }

  /** As notifyDataSetChanged. */
  public void notifyDataChanged() {
    notifyDataSetChanged();
  }

  /** As resetLoadMore: the footer starts over. */
  public void initLoadMore() {
    resetLoadMore();
  }

  /** Shows or hides the list the wrapper feeds. */
  public void setListVisibility(int visibility) {
    if (recyclerView != null) {
      recyclerView.setVisibility(visibility);
    }
  }

  /** The users that no longer exist, for the tip and its delete dialog (replacing those held). */
  public void setInvalidUsers(List<? extends InvalidDataProvider> users) {
    clearInvalidItems();
    addInvalidItems(users);
  }

  /** As clearInvalidItems. */
  public void resetInvalidUsers() {
    clearInvalidItems();
  }

  /** As loadMoreDefault, after the invalid users were deleted. */
  public void onInvalidUsersDeleted(String text) {
    loadMoreDefault(text);
  }

  /** Drops every row and every invalid item. */
  public void clearAll() {
    clearData();
    clearInvalidItems();
  }

}
