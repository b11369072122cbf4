/*
 * Shows the logged-in account's saved news and lets the user select and delete items. A
 * CollectionNewsController built with the current account's openId loads the collections, and
 * setNewsList pushes the result into the adapter. The static mode value then drives the title bar,
 * the delete bar and which of the two layouts is visible. Title-bar clicks, the back key and the
 * adapter's selection callback move between normal and edit modes and re-render through
 * updateTitleBar. A ContentObserver on the collection URI and onPause both send the controller
 * back to page 1, and the delete dialog hands the checked items to controller.deleteSelected.
 */
package com.vivo.hiboard.collection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.vivo.common.BbkTitleView;
import com.vivo.common.MarkupView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import app.util3.Logger;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.model.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserCollectionActivity extends BaseActivity {

    private Button deleteButton = null;
    private boolean allSelected = false;
    private boolean loginPageShown = false;
    private String tag = "UserCollectionActivity";
    /**
     * Starts as a synchronized list, but setNewsList and updateNewsList later point it at the list
     * the caller passes in.
     */
    private List<NewsCollectionInfo> newsList = Collections.synchronizedList(new ArrayList<NewsCollectionInfo>());
    /**
     * Because the field is static, every instance of this activity shares the one value.
     */
    public static int mode; // 模式值 0 ：正常模式 1 : 编辑模式 2 : 无收藏项模式
    private CollectionNewsRecyclerView recyclerView;
    private NewsCollectionAdapter adapter;
    private LinearLayout newsCollectionLayout;
    private LinearLayout noCollectionLayout;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    private ContentObserver collectionObserver;
    private CollectionNewsController controller;
    private MarkupView markupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 切换推荐账户后，收藏列表应该跟着切换
        controller = new CollectionNewsController(this);
        // The openId is set before the observer is registered and before init, so the controller
        // has an account from its first use.
        controller.setOpenId(AccountManager.getInstance().getOpenId());
        registerObserver();
        controller.init();
        initViews();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.news_user_collection_activity_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCollection();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the account when the activity is reused, without rebuilding views; the list
        // itself is reloaded in onResume, which follows.
        controller.setOpenId(AccountManager.getInstance().getOpenId());
        controller.init();
    }

    private void registerObserver() {
        // The Handler is created on the thread running onCreate, which is the main thread, so
        // onChange is delivered there.
        collectionObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                Logger.log(tag, "collection news db changed reset page");
                controller.resetPage(1);
            }
        };
        // With notifyForDescendants false, only changes reported on this exact URI reach the
        // observer.
        this.getContentResolver().registerContentObserver(ProviderUris.COLLECTION_NEWS_URI, false,
                collectionObserver);
    }

    /**
     * 初始化两个layout
     */
    private void initViews() {
        // 初始化一些布局控件
        recyclerView = (CollectionNewsRecyclerView) findViewById(R.id.collection_recycler_view);
        newsCollectionLayout = (LinearLayout) findViewById(R.id.news_collection_layout);
        noCollectionLayout = (LinearLayout) findViewById(R.id.no_collection_layout);
        markupView = (MarkupView) findViewById(R.id.collection_markup_view);
        markupView.initDeleteLayout();
        markupView.setVisibility(View.GONE);
        deleteButton = markupView.getLeftButton();
        deleteButton.setText(R.string.delete_button);

        deleteButton.setOnClickListener(clickListener);

        getTitleView().setCenterText(getString(R.string.user_collection_news));
        getTitleView().setRightButtonText(getString(R.string.edit));
        getTitleView().showRightButton();
        getTitleView().setRightButtonClickListener(clickListener);
        getTitleView().setLeftButtonClickListener(clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(UserCollectionActivity.this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        adapter = new NewsCollectionAdapter(this, recyclerView);
        adapter.setOnSelectionChangedListener(new NewsCollectionAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Each check toggle in the adapter recounts the selection and refreshes the delete
                // button and title.
                updateTitleBar();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void refreshCollection() {
        // Clears whichever list newsList currently refers to before a fresh load is asked for.
        newsList.clear();
        if (AccountManager.getInstance().isLogin()) {
            String openId = AccountManager.getInstance().getOpenId();
            controller.prepareCollections(openId);
            controller.loadCollections(openId);
            // Resetting the flag means that after a later logout the login page is requested once
            // more.
            loginPageShown = false;
        } else if (!loginPageShown) {
            // Without login nothing loads and newsList stays empty; the login page is asked for
            // once, so coming back from it without logging in leaves the empty screen.
            loginPageShown = true;
            AccountManager.getInstance().jumpToLoginPage(this);
        }
    }

    public void setNewsList(final ArrayList<NewsCollectionInfo> list) {
        // Posting to the UI thread lets the controller call this from any thread, since all the
        // view updates below must run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                newsList = list;
                adapter.setNewsList(newsList);
                // A null or empty list switches to mode 2. Any other list switches to mode 0, so a
                // reload also leaves edit mode.
                if (newsList != null && newsList.size() > 0) {
                    mode = 0;
                } else {
                    mode = 2;
                }
                updateTitleBar();
                updateContentVisibility();
            }
        });
    }

    public void updateTitleBar() {
        if (mode == 0) {
            markupView.setVisibility(View.GONE);
            getTitleView().setCenterText(getString(R.string.user_collection_news));
            getTitleView().setRightButtonText(getString(R.string.edit));
            getTitleView().showRightButton();
            getTitleView().setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        } else if (mode == 1) {
            markupView.setVisibility(View.VISIBLE);
            getTitleView().setRightButtonText(getString(R.string.cancel));
            getTitleView().showRightButton();
            int selected = 0;
            for (int i = 0; i < newsList.size(); i++) {
                if (newsList.get(i).getCheck()) {
                    selected++;
                }
            }

            // With nothing checked, delete is disabled, so the dialog can't open with a count of
            // zero.
            if (selected == 0) {
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
            }

            if (selected == 0) {
                getTitleView().setCenterText(getString(R.string.choose_news_item));
            } else {
                String selectedNews = String.format(getString(R.string.collection_has_selected), String.valueOf(selected));
                getTitleView().setCenterText(selectedNews);
            }

            /** 当选中项是所有分组新闻时设置全选按钮为撤销全选，否则设置为全选 */
            if (selected == newsList.size()) {
                allSelected = true;
                getTitleView().setLeftButtonText(getString(R.string.revert_all));
            } else {
                allSelected = false;
                getTitleView().setLeftButtonText(getString(R.string.select_all));
            }

        } else if (mode == 2) {
            markupView.setVisibility(View.GONE);
            getTitleView().setCenterText(getString(R.string.user_collection_news));
            // With nothing to edit, the right button is hidden, so edit mode can't be entered from
            // the empty screen.
            getTitleView().hideRightButton();
            getTitleView().setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        }
    }

    public void updateContentVisibility() {
        if (mode == 2) {
            newsCollectionLayout.setVisibility(View.GONE);
            noCollectionLayout.setVisibility(View.VISIBLE);
        } else {
            newsCollectionLayout.setVisibility(View.VISIBLE);
            noCollectionLayout.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog() {
        int selected = 0;
        // The count is taken again here so the dialog title matches the current checks.
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).getCheck()) {
                selected++;
            }
        }
        // The builder is reused across calls, and the title and both listeners are set again each
        // time.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }

        String deleteContent = String.format(
                getString(R.string.confirm_delete_collection_news_dialog),
                String.valueOf(selected));
        dialogBuilder.setTitle(deleteContent);
        dialogBuilder.setPositiveButton(R.string.delete_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除选中的项目
                controller.deleteSelected();
            }
        });
        // The negative listener does nothing, so the dialog simply closes and the checks stay as
        // they were.
        dialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // The dialog is kept in a field so onStop can close it when the activity leaves the
        // screen.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public VToolbar getTitleView() {
        return super.getTitleView();
    }

    @Override
    protected void onPause() {
        // Each pause sends the controller back to page 1, before the base class handles the pause.
        controller.resetPage(1);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the account from the controller before the observer that could still call
        // resetPage is removed.
        controller.setOpenId(null);
        unregisterObserver();
        super.onDestroy();
    }

    @Override
    protected void onHomeBtnClicked() {
        this.finish();
    }

    private void unregisterObserver() {
        // Guarded because the observer is only created in onCreate through registerObserver.
        if (collectionObserver != null) {
            this.getContentResolver().unregisterContentObserver(collectionObserver);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == deleteButton) {
                showDeleteDialog();
            } else if (v == getTitleView().getRightButton()) {
                if (mode == 1) {
                    mode = 0;
                } else if (mode == 0) {
                    mode = 1;
                    ReportManager.getInstance().reportEvent(1, 0,
                            "026|001|01|035", null);
                }
                // Entering or leaving edit mode clears every check, so edit mode always starts
                // with nothing selected.
                allSelected = false;
                setAllChecked(false);
                // Rebinds every row so each check box shows the state set just above.
                adapter.notifyItemRangeChanged(0, newsList.size());
                updateTitleBar();
            } else if (v == getTitleView().getLeftButton()) {
                // In edit mode the left button toggles select-all, and in any other mode it closes
                // the activity.
                if (mode == 1) {
                    if (allSelected) {
                        allSelected = false;
                        setAllChecked(false);
                    } else {
                        allSelected = true;
                        setAllChecked(true);
                    }
                    adapter.notifyItemRangeChanged(0, newsList.size());
                    updateTitleBar();
                } else {
                    finish();
                }
            }
        }
    };

    public List<NewsCollectionInfo> getNewsList() {
        return newsList;
    }

    /**
     * 更新数据及刷新界面
     */
    public void updateNewsList(ArrayList<NewsCollectionInfo> groupNewsList) {
        // groupNewsList must not be null, because its size is read here. Unlike setNewsList, this
        // does not change mode, the title bar or the layouts.
        Logger.log(tag, "update news list size:" + groupNewsList.size());
        newsList = groupNewsList;
        adapter.updateNewsList(groupNewsList);
    }

    /** 设置所有项的选中状态 */
    private synchronized void setAllChecked(boolean check) {
        if (newsList == null) {
            Logger.log(tag, "resetNewInfoCheck, mNewsList is null,return !");
            return;
        }
        for (NewsCollectionInfo groupNewsInfo : newsList) {
            groupNewsInfo.setChecked(check);
        }
    }

    /** 编辑模式下返回键退出编辑模式 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, back only leaves edit mode and clears the checks. Returning true consumes
        // the key so the activity stays open; in other modes the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mode == 1) {
            mode = 0;
            setAllChecked(false);
            updateTitleBar();
            if (newsList != null) {
                adapter.notifyItemRangeChanged(0, newsList.size());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
