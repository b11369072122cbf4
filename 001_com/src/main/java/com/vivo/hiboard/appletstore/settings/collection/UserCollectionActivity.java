/*
 * Shows the signed-in user's saved news and lets them select and delete items, moving among
 * normal, edit and empty states kept in the static editMode. onCreate sets up the presenter with
 * the account's open id, subscribes to the collection content URI and requests a refresh. onResume
 * reloads the list, or opens login once when signed out. Loaded lists arrive through
 * onCollectionLoaded or setNewsList and go to the adapter. refreshTitleBar and refreshEmptyView
 * redraw the screen from editMode and each item's check flag, and the title buttons, delete button
 * and back key switch between states.
 */
package com.vivo.hiboard.appletstore.settings.collection;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.common.BbkTitleView;
import com.vivo.common.MarkupView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.widget.recyclerView.FastScrollLinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 用户中心我的收藏.
 */
public class UserCollectionActivity extends BaseActivity {
    /**
     * 当前界面状态: 0 普通, 1 编辑, 2 无收藏
     */
    public static int editMode = 0;
    private String logTag = "UserCollectionActivity";
    private CollectionNewsRecyclerView newsRecyclerView;
    private CollectionNewsAdapter newsAdapter;
    private ContentObserver collectionObserver;
    private LinearLayout newsLayout;
    private LinearLayout noCollectionLayout;
    private AlertDialog.Builder deleteDialogBuilder;
    private AlertDialog deleteDialog;
    private MarkupView markupView;
    /**
     * Left button of the markup view, relabelled as delete; it is enabled only while at least one
     * item is checked (see refreshTitleBar).
     */
    private Button deleteButton = null;
    /**
     * True when every item is checked; it decides whether the left title button selects all or
     * clears all in edit mode.
     */
    private boolean allSelected = false;
    /**
     * Set when the login page is opened while signed out, so returning from it without signing in
     * does not open it again; it is cleared after a signed-in load.
     */
    private boolean loginPageShown = false;
    /**
     * Starts as a synchronized list but is replaced by the plain lists passed to
     * onCollectionLoaded and setNewsList. The checked counts and select-all loops read whatever
     * list is current.
     */
    private List<NewsInfo> newsList = Collections.synchronizedList(new ArrayList<NewsInfo>());
    private CollectionPresenter collectionPresenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before the observer is registered, since the observer's
        // onChange and the later lifecycle callbacks all call into it.
        collectionPresenter = new CollectionPresenter(this);
        collectionPresenter.setOpenId(AccountManager.getInstance().getOpenId());
        registerCollectionObserver();
        collectionPresenter.refresh();
        initViews();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.user_collection_activity_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCollectionNews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the account's current open id before refreshing, so the refresh
        // runs against whichever account is signed in now.
        collectionPresenter.setOpenId(AccountManager.getInstance().getOpenId());
        collectionPresenter.refresh();
    }

    /**
     * 订阅收藏数据库变化
     */
    private void registerCollectionObserver() {
        // The Handler is created on the thread running onCreate, the main thread, so onChange is
        // delivered there; each change sends the presenter back to page 1.
        collectionObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                Logger.d(logTag, "collection news db changed reset page");
                collectionPresenter.loadPage(1);
            }
        };
        ContentResolver resolver = getContentResolver();
        // Passing false matches only notifications for this exact URI, not for URIs below it.
        resolver.registerContentObserver(ProviderUris.COLLECTION_NEWS_URI, false, collectionObserver);
    }

    private void initViews() {
        newsRecyclerView = (CollectionNewsRecyclerView) findViewById(R.id.collection_recycler_view);
        newsLayout = (LinearLayout) findViewById(R.id.news_collection_layout);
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
        // The title buttons and the delete button share one listener, which tells them apart by
        // view identity.
        getTitleView().setRightButtonClickListener(clickListener);
        getTitleView().setLeftButtonClickListener(clickListener);
        FastScrollLinearLayoutManager recyclerViewManager = new FastScrollLinearLayoutManager(this);
        newsRecyclerView.setLayoutManager(recyclerViewManager);
        SimpleItemAnimator animator = (SimpleItemAnimator) newsRecyclerView.getItemAnimator();
        // Turning off change animations stops rows from cross-fading when notifyItemRangeChanged
        // redraws them after checks are toggled.
        animator.setSupportsChangeAnimations(false);
        newsAdapter = new CollectionNewsAdapter(this, newsRecyclerView);
        // The adapter's update callback redraws the title bar, so the selected count and button
        // states follow the changes the adapter reports.
        newsAdapter.setOnAdapterUpdateListener(new CollectionNewsAdapter.OnAdapterUpdateListener() {
            @Override
            public void onAdapterUpdate() {
                refreshTitleBar();
            }
        });
        newsRecyclerView.setAdapter(newsAdapter);
    }

    private void loadCollectionNews() {
        // The old list is cleared before reloading; when not logged in, the screen stays with the
        // cleared data and login is requested once, not again on returning from the login page.
        if (newsList != null) {
            newsList.clear();
        }
        if (AccountManager.getInstance().isLogin()) {
            String openId = AccountManager.getInstance().getOpenId();
            // The presenter is reset for the current open id before loading. The login flag is
            // cleared so that a later sign-out can open the login page again.
            collectionPresenter.reset(openId);
            collectionPresenter.loadCollection(openId);
            loginPageShown = false;
        } else if (!loginPageShown) {
            loginPageShown = true;
            AccountManager.getInstance().jumpToLoginPage(this);
        }
    }

    /**
     * Receives a loaded list, possibly off the main thread, and applies it on the UI thread. A
     * non-empty list sets normal mode 0, and a null or empty one sets empty mode 2, so a reload
     * during editing also leaves edit mode; for example, 0 items hides the list and the edit
     * button.
     */
    public void onCollectionLoaded(final ArrayList<NewsInfo> newsList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserCollectionActivity.this.newsList = newsList;
                newsAdapter.setData(UserCollectionActivity.this.newsList);
                if (UserCollectionActivity.this.newsList != null && UserCollectionActivity.this.newsList.size() > 0) {
                    editMode = 0;
                } else {
                    editMode = 2;
                }
                refreshTitleBar();
                refreshEmptyView();
            }
        });

    }

    @Override
    public VToolbar getTitleView() {
        return super.getTitleView();
    }

    @Override
    protected void onPause() {
        // Leaving the screen sends the presenter back to page 1, as the observer does on a data
        // change.
        collectionPresenter.loadPage(1);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed when the activity stops so it is not left showing in the
        // background.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's open id, then unregisters the observer so the resolver stops
        // calling into this activity once it is destroyed.
        collectionPresenter.setOpenId(null);
        unregisterCollectionObserver();
        super.onDestroy();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    /**
     * 解除收藏数据库订阅.
     */
    private void unregisterCollectionObserver() {
        if (collectionObserver != null) {
            ContentResolver resolver = getContentResolver();
            resolver.unregisterContentObserver(collectionObserver);
        }
    }

    public List<NewsInfo> getNewsList() {
        return newsList;
    }

    /**
     * _news must not be null, since its size is logged first. Unlike onCollectionLoaded, this only
     * swaps the list into the adapter through replaceData and leaves editMode, the title bar and
     * the empty view unchanged.
     */
    public void setNewsList(ArrayList<NewsInfo> _news) {
        Logger.d(logTag, "update news list size:" + _news.size());
        newsList = _news;
        newsAdapter.replaceData(newsList);
    }

    /**
     * Redraws from editMode. In edit mode it counts checked items: with none, delete is disabled
     * and a prompt is shown; with 2 of 5, the title is formatted with "2" and the left button
     * offers select all; with 5 of 5, allSelected becomes true and the button offers revert all.
     * An empty list in edit mode counts 0 of 0 and so is treated as all selected.
     */
    public void refreshTitleBar() {
        if (editMode == 0) {
            markupView.setVisibility(View.GONE);
            getTitleView().setCenterText(getString(R.string.user_collection_news));
            getTitleView().setRightButtonText(getString(R.string.edit));
            getTitleView().showRightButton();
            // Normal mode turns the left button back into a back icon, while edit mode gives it
            // text instead.
            getTitleView().setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        } else if (editMode == 1) {
            markupView.setVisibility(View.VISIBLE);
            getTitleView().setRightButtonText(getString(R.string.cancel));
            getTitleView().showRightButton();

            int selectdCount = 0;
            for (int i = 0; i < newsList.size(); i++) {
                if (newsList.get(i).getCheck()) {
                    selectdCount++;
                }
            }
            if (selectdCount == 0) {
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
            }

            if (selectdCount == 0) {
                getTitleView().setCenterText(getString(R.string.choose_news_item));
            } else {
                String centerTitle = String.format(getString(R.string.collection_has_selected), String.valueOf(selectdCount));
                getTitleView().setCenterText(centerTitle);
            }

            if (selectdCount == newsList.size()) {
                allSelected = true;
                getTitleView().setLeftButtonText(getString(R.string.revert_all));
            } else {
                allSelected = false;
                getTitleView().setLeftButtonText(getString(R.string.select_all));
            }
        } else if (editMode == 2) {
            markupView.setVisibility(View.GONE);
            getTitleView().setCenterText(getString(R.string.user_collection_news));
            // The edit button is hidden in the empty state, as there is nothing to select.
            getTitleView().hideRightButton();
            getTitleView().setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        }
    }

    /**
     * Only empty mode 2 shows the placeholder; normal and edit modes both show the list.
     */
    public void refreshEmptyView() {
        if (editMode == 2) {
            newsLayout.setVisibility(View.GONE);
            noCollectionLayout.setVisibility(View.VISIBLE);
        } else {
            newsLayout.setVisibility(View.VISIBLE);
            noCollectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the check flag on each item of the current list. The method is synchronized on the
     * activity, so two calls never interleave, and callers notify the adapter themselves
     * afterwards.
     */
    private synchronized void setAllChecked(boolean _isCheck) {
        for (NewsInfo _newsInfo : newsList) {
            _newsInfo.setChecked(_isCheck);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean executeDefaultKeyEvent = true;
        // 4 is the value of KeyEvent.KEYCODE_BACK.
        final int keyCodeBack = 4;
        // Back in edit mode is consumed: it returns true, leaves edit mode and clears all checks
        // instead of closing the screen. In other modes the default handling runs.
        if (keyCode == keyCodeBack && editMode == 1) {
            editMode = 0;
            setAllChecked(false);
            refreshTitleBar();
            if (newsList != null) {
                newsAdapter.notifyItemRangeChanged(0, newsList.size());
            }
        } else {
            executeDefaultKeyEvent = super.onKeyDown(keyCode, event);
        }
        return executeDefaultKeyEvent;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == deleteButton) {
                showDeleteDialog();
            } else if (v == getTitleView().getRightButton()) {
                // The right button toggles between normal and edit mode and reports an event on
                // entering edit. In empty mode 2 the mode stays as it is, and in every case the
                // selection is cleared.
                if (editMode == 1) {
                    editMode = 0;
                } else if (editMode == 0) {
                    editMode = 1;
                    ReportManager.getInstance().reportEvent(1, 0, "026|001|01|035", (Map) null);
                }
                allSelected = false;
                setAllChecked(false);
                newsAdapter.notifyItemRangeChanged(0, newsList.size());
                refreshTitleBar();
            } else if (v == getTitleView().getLeftButton()) {
                // In edit mode the left button toggles between checking and unchecking every item;
                // in other modes it closes the screen.
                if (editMode == 1) {
                    if (allSelected) {
                        allSelected = false;
                        setAllChecked(false);
                    } else {
                        allSelected = true;
                        setAllChecked(true);
                    }
                    newsAdapter.notifyItemRangeChanged(0, newsList.size());
                    refreshTitleBar();
                } else {
                    finish();
                }
            }
        }
    };

    /**
     * Counts checked items for the dialog title, so 3 checked puts "3" into the confirm text. The
     * builder is reused, but its title and buttons are set again each time. Only the positive
     * button acts, by asking the presenter to delete the checked items.
     */
    private void showDeleteDialog() {
        int selectdCount = 0;
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).getCheck()) {
                selectdCount++;
            }
        }
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new AlertDialog.Builder(this);
        }
        String title = String.format(getString(R.string.confirm_delete_collection_news_dialog), String.valueOf(selectdCount));
        deleteDialogBuilder.setTitle(title);
        deleteDialogBuilder.setPositiveButton(R.string.delete_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                collectionPresenter.deleteSelected();
            }
        });
        deleteDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The dialog is kept so that onStop can dismiss it.
        deleteDialog = deleteDialogBuilder.create();
        deleteDialog.show();
    }
}
