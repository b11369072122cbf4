/*
 * Asks the user to confirm wiping the search history. Cancel and a tap on the content area only
 * dismiss the dialog. Confirm queues deletion of every stored entry on a background executor and
 * then posts onHistoryCleared to the main executor. The dialog closes right away and does not wait
 * for the deletion to finish.
 */
package com.quadedor.vv.search.fragment;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;

import storage.SearchHistoryStore;

import com.quadedor.news.base.utils.ThreadUtils2;

/**
 * ugc 搜索 - 搜索历史记录清除提示 DialogFragment
 */
public class SearchHistoryClearDialogFragment extends BaseDialogFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_hsitory_clear_dialog;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Both buttons use this fragment as their click listener, so onClick tells them apart by
        // view id.
        TextView btnCancel = (TextView) findViewSafe(R.id.dialog_btn_cancel);
        TextView btnConfirm = (TextView) findViewSafe(R.id.dialog_btn_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // 点击空白区域关闭弹框
        findViewSafe(R.id.content_view).setOnClickListener((view) -> dismissDialog(view));
    }

    private void dismissDialog(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view fall through and do nothing.
        if (v.getId() == R.id.dialog_btn_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.dialog_btn_confirm) {
            ThreadUtils2.getExecutor().execute(() -> clearSearchHistory());
            dismissAllowingStateLoss();
        }
    }

    /**
     * 清空搜索历史
     */
    private void clearSearchHistory() {
        SearchHistoryStore.getInstance().deleteAll();
        ThreadUtils2.getMainExecutor().execute(() -> onHistoryCleared());
    }

    private void onHistoryCleared() {
    }
}
