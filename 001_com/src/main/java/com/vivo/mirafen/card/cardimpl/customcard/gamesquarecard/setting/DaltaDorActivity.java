/*
 * Settings screen for the game square card. It shows games in two three-column drag grids, one for
 * subscribed games and one for unsubscribed games, and animates a game from one grid to the other.
 * onCreate builds the presenter and drag controller, registers for network events, wires the views
 * in initViews and asks the presenter for the lists; the presenter answers through refreshItems or
 * showNetworkState. A move out of the subscribed grid is posted as a MoveToUnsubscribeTask, while
 * a move into it runs inline in addSelfToAddedArea. Both moves set isAnimating, animate on the
 * drag layer, store the item's new cell and flag on a background thread and send a report.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget.DaltaDorDragLayout;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget.DaltaDorGameIconView;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.ui.widget.drag.BaseDragActivity;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayer;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayoutParams;
import com.vivo.mirafen.ui.widget.drag.DragBaseIconView;
import com.vivo.mirafen.ui.widget.drag.DragController;
import com.vivo.mirafen.ui.widget.drag.DragItemInfo;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import daltador.DaltaDorPresenter;

import app.game.GameListItemInfo;
import app.http.NetworkChangeMessage;
import app.http.NetworkManager;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import eventbus.EventBus2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  游戏广场卡片设置
 */

public class DaltaDorActivity  extends BaseDragActivity implements DragBaseIconView.ItemDragListener {
    private static final String TAG = "DaltaDorActivity";
    private ScrollView scrollView;
    /**
     * Package-private so MoveToUnsubscribeTask and MoveToSubscribeFinishTask can add, remove and
     * shift its icons.
     */
    DaltaDorDragLayout subscribeLayout;
    private TextView unsubscribeTitleTv;
    DaltaDorDragLayout unsubscribeLayout;
    private DaltaDorPresenter presenter;
    private DragController dragController;
    private DragAreaLayer dragAreaLayer;
    private NetWorkErrorLayout networkErrorLayout;
    private LinearLayout contentLayout;
    /**
     * Shown in place of the subscribed grid whenever that grid has no items.
     */
    TextView emptyTipsTv;
    /**
     * True from the start of a move animation until its finish runnable runs; while set, both move
     * entry points ignore new moves.
     */
    boolean isAnimating = false;
    private DisplayManager displayManager;
    /**
     * The three cell sizes are computed once in initViews and pushed into both grids by
     * refreshItems.
     */
    private int cellWidth;
    private int cellHeight;
    private int cellSpacing;
    private TextView subscribedTitleTv;
    private View dividerView;
    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int i) {

        }

        @Override
        public void onDisplayRemoved(int i) {

        }

        // Rotation changes arrive here, so margins follow the display without recreating the
        // activity.
        @Override
        public void onDisplayChanged(int i) {
            updateMargins();
        }
    };

    /**
     * Fits the titles, divider and grid padding to the current rotation, but only off the main
     * screen; on the main screen the layout's own margins stay. Landscape puts 10dp on the left
     * and 40dp on the divider's right, reverse landscape mirrors that, and every other rotation
     * uses 24dp on both sides. The bottom padding is always 8dp. The fields it reads must already
     * be set, which is why initViews registers the display listener only after finding the views.
     */
    private void updateMargins() {
        ScreenUtils mScreenUtils = ScreenUtils.INSTANCE;
        boolean isMainScreen = mScreenUtils.isMainScreen(this);
        if (isMainScreen) {
            return;
        }
        int dp40 = BaseUtils.dpToPx(this, 40.0F);
        int dp10 = BaseUtils.dpToPx(this, 10.0F);
        int dp24 = BaseUtils.dpToPx(this, 24.0F);
        LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) subscribedTitleTv.getLayoutParams();
        LinearLayout.LayoutParams unSubParams = (LinearLayout.LayoutParams) unsubscribeTitleTv.getLayoutParams();
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        switch (mScreenUtils.getRotation2(this)) {
            default:
                subParams.leftMargin = dp24;
                unSubParams.leftMargin = dp24;
                dividerParams.leftMargin = dp24;
                dividerParams.rightMargin = dp24;
                subscribeLayout.setPadding(dp24, 0, 0, BaseUtils.dpToPx(this, 8.0F));
                unsubscribeLayout.setPadding(dp24, 0, 0, BaseUtils.dpToPx(this, 8.0F));
                break;
            case Surface.ROTATION_90:  // landscape
                subParams.leftMargin = dp10;
                unSubParams.leftMargin = dp10;
                dividerParams.leftMargin = dp10;
                dividerParams.rightMargin = dp40;
                subscribeLayout.setPadding(dp10, 0, 0, BaseUtils.dpToPx(this, 8.0F));
                unsubscribeLayout.setPadding(dp10, 0, 0, BaseUtils.dpToPx(this, 8.0F));
                break;
            case Surface.ROTATION_270: //Reverse landscape
                subParams.leftMargin = dp40;
                unSubParams.leftMargin = dp40;
                dividerParams.leftMargin = dp40;
                dividerParams.rightMargin = dp10;
                subscribeLayout.setPadding(dp40, 0, 0, BaseUtils.dpToPx(this, 8.0F));
                unsubscribeLayout.setPadding(dp40, 0, 0, BaseUtils.dpToPx(this, 8.0F));
                break;
        }
    }

    /**
     * Inflates an empty placeholder icon with no item info into the unsubscribed grid at slot i,
     * placed row-major over three columns; for example, i = 4 gives cell (1, 1). Move animations
     * use it to hold a slot, and the finish runnable removes it.
     */
    final View addUnsubscribeIcon(int i) {
        int cellX = i % 3;
        int cellY = i / 3;
        DragAreaLayoutParams params = new DragAreaLayoutParams(cellX, cellY);
        LayoutInflater inflater = LayoutInflater.from(this);
        DaltaDorGameIconView iconView = (DaltaDorGameIconView)
                inflater.inflate(R.layout.game_square_icon_in_setting, unsubscribeLayout, false);
        // Placeholders get location 4, unlike the 1 and 2 that refreshItems gives to real icons.
        iconView.setIconLocation(4);
        unsubscribeLayout.addView(iconView, params);
        return iconView;
    }

    /**
     * Saves the item's cell and subscription flag through the game square content provider,
     * matching rows whose flags column equals the item's getQuery value. The write runs on the
     * heavy worker thread so the UI thread never blocks on the provider, and it reads the item's
     * fields when the task runs, not when it is queued. Errors are only logged; the on-screen move
     * is not undone.
     */
    final void saveItemPosition(final GameListItemInfo item) {
        Runnable saveItemPositionTask = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                try {
                    String id = item.getQuery();
                    ContentValues values = new ContentValues();
                    values.put("cellx", item.getCellX());
                    values.put("celly", item.getCellY());
                    values.put("isSubscribe", item.getFlags());
                    resolver.update(ProviderUris.GAME_SQUARE_URI, values,
                            "flags=?",
                            new String[]{String.valueOf(id)});
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "update item position error", e);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(saveItemPositionTask);
    }

    /**
     * Splits the screen width into three columns after taking out two gaps between cells and a
     * 20dp margin on each side. For example, at 1080px wide and density 3, the gap is 15px and the
     * margin 60px, so (1080 - 30 - 120) / 3 = 310px. cellSpacing must be set first, as initViews
     * does.
     */
    private void calcCellWidth() {
        int width = ScreenUtils.INSTANCE.getScreenWidth(this);
        int dp20 = BaseUtils.dpToPx(this, 20.0F);
        cellWidth = (width - cellSpacing * 2
                - dp20 * 2)
                / 3;
    }

    /**
     * Same as addUnsubscribeIcon but for the subscribed grid; placeholders stand in for a slot
     * there during a move.
     */
    final View addSubscribeIcon(int i) {
        int cellX = i % 3;
        int cellY = i / 3;
        DragAreaLayoutParams params = new DragAreaLayoutParams(cellX, cellY);
        LayoutInflater inflater = LayoutInflater.from(this);
        DaltaDorGameIconView iconView = (DaltaDorGameIconView)
                inflater.inflate(R.layout.game_square_icon_in_setting, subscribeLayout, false);
        iconView.setIconLocation(4);
        subscribeLayout.addView(iconView, params);
        return iconView;
    }

    /**
     * Both onCreate and onNewIntent reload through here; results come back via refreshItems or
     * showNetworkState.
     */
    private void initData() {
        if (presenter != null) {
            presenter.refreshGameList();
        } else {
            AppLog.debugLegacy(TAG, "initData mPresenter is null");
        }
    }

    private void initToolbar() {
        VToolbar toolbar = this.findViewById(R.id.set_titlebar);
        String title = getResources().getString(R.string.game_square_card_title);
        toolbar.setTitle(title);
        // Navigation closes the screen; tapping the title scrolls the content back to the top.
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * dragController must already exist, since it is handed to the drag layer and the subscribed
     * grid here. Only the subscribed grid is registered as a drop target. The grids get locations
     * 1 and 2, the same values refreshItems gives their icons.
     */
    private void initViews() {
        dragAreaLayer = (DragAreaLayer) findViewById(R.id.game_square_drag_area_layer);
        scrollView = findViewById(R.id.game_square_setting_scroll_layout);
        subscribeLayout = (DaltaDorDragLayout)
                findViewById(R.id.game_square_setting_subscribe);
        unsubscribeLayout = (DaltaDorDragLayout)
                findViewById(R.id.game_square_setting_unsubscribe);
        unsubscribeTitleTv = findViewById(R.id.game_square_setting_unsubscribe_title_tv);
        emptyTipsTv = (TextView) findViewById(R.id.empty_subscribe_tips_tv);
        subscribedTitleTv = findViewById(R.id.tv_subscribed_title);
        dividerView = findViewById(R.id.game_square_divider);
        dragAreaLayer.setDragController(dragController);
        dragController.addDropTarget(subscribeLayout);
        subscribeLayout.setLocation(1);
        subscribeLayout.setActivity(this);
        subscribeLayout.setDragController(dragController);
        unsubscribeLayout.setLocation(2);
        initToolbar();
        contentLayout = findViewById(R.id.game_square_activity_content_layout);
        networkErrorLayout = findViewById(R.id.network_error_layout_view);
        networkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Retry hides the error page before reloading, so a second failure can show it
                // again through showNetworkState.
                networkErrorLayout.hide();
                contentLayout.setVisibility(View.VISIBLE);
                presenter.refreshGameList();
            }
        });
        subscribeLayout.setMaxHeightItem(3);
        updateMargins();
        displayManager = (DisplayManager) SystemServiceCompat.getContextService(this,
                Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, null);
        // Cell sizes come last because calcCellWidth depends on cellSpacing.
        cellHeight = getResources().getDimensionPixelSize(
                R.dimen.game_square_icon_view_in_setting_height);
        cellSpacing = BaseUtils.dpToPx(this, 5.0F);
        calcCellWidth();
    }

    /**
     * 刷新UI已订阅列表、未订阅列表
     *
     * @param subscribeItems   要显示的已订阅列表数据
     * @param unSubscribeItems 要显示的未订阅列表数据
     */
    public void refreshItems(List<GameListItemInfo> subscribeItems,
            List<GameListItemInfo> unSubscribeItems) {
        // Any successful delivery of lists replaces a visible error page with the content.
        if (contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.hide();
        }
        // 刷新已订阅列表
        if (subscribeLayout != null) {
            // Both lists must be non-null. Each rebuild drops every icon and re-inflates from the
            // list, placing each icon at the cell stored in its info rather than at its list
            // position.
            if (subscribeItems.size() > 0) {
                emptyTipsTv.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.VISIBLE);
                subscribeLayout.removeAllViews();
                for (GameListItemInfo info : subscribeItems) {
                    DragItemInfo dragItemInfo = info;
                    DragAreaLayoutParams params =
                            new DragAreaLayoutParams(info.getCellX(), info.getCellY());
                    LayoutInflater inflater = LayoutInflater.from(this);
                    DaltaDorGameIconView iconView = (DaltaDorGameIconView)
                            inflater.inflate(R.layout.game_square_icon_in_setting, subscribeLayout,
                                    false);
                    iconView.setIconInfo(dragItemInfo);
                    iconView.setIconAndName();
                    iconView.setIconLocation(1);
                    // Real icons report drags back to this activity through onItemDragged and
                    // addSelfToAddedArea.
                    iconView.setOnItemDragListener(this);
                    iconView.adaptTitleSize();
                    subscribeLayout.addView(iconView, params);
                }
                subscribeLayout.requestLayout();
            } else {
                // With nothing subscribed, the empty tips replace the grid.
                emptyTipsTv.setVisibility(View.VISIBLE);
                subscribeLayout.setVisibility(View.GONE);
                subscribeLayout.removeAllViews();
            }
            // The subscribed grid gets cell sizes even when empty; the unsubscribed grid gets them
            // only when it has items.
            subscribeLayout.refreshCellParams(cellWidth, cellHeight, cellSpacing);
        }
        // 刷新未订阅列表
        if (unsubscribeLayout != null) {
            // An empty unsubscribed list hides both the grid and its title.
            if (unSubscribeItems.size() > 0) {
                if (unsubscribeLayout.getVisibility() != View.VISIBLE) {
                    unsubscribeLayout.setVisibility(View.VISIBLE);
                    unsubscribeTitleTv.setVisibility(View.VISIBLE);
                }
                unsubscribeLayout.removeAllViews();
                for (GameListItemInfo info : unSubscribeItems) {
                    DragItemInfo dragItemInfo = info;
                    DragAreaLayoutParams params = new DragAreaLayoutParams(info.getCellX(),
                            info.getCellY());
                    LayoutInflater inflater = LayoutInflater.from(this);
                    DaltaDorGameIconView iconView = (DaltaDorGameIconView)
                            inflater.inflate(R.layout.game_square_icon_in_setting,
                                    unsubscribeLayout, false);
                    iconView.setIconInfo(dragItemInfo);
                    iconView.setIconAndName();
                    iconView.setIconLocation(2);
                    iconView.setOnItemDragListener(this);
                    iconView.adaptTitleSize();
                    unsubscribeLayout.addView(iconView, params);
                }
                unsubscribeLayout.requestLayout();
                unsubscribeLayout.refreshCellParams(cellWidth, cellHeight, cellSpacing);
            } else {
                unsubscribeLayout.setVisibility(View.GONE);
                unsubscribeTitleTv.setVisibility(View.GONE);
                unsubscribeLayout.removeAllViews();
            }
        }
    }

    public void setContentLayout() {
        setContentView(R.layout.game_square_setting_activity_layout);
    }

    /**
     * Does nothing if the error page is already up. Otherwise it hides the content and picks the
     * page by connectivity: a general error page when the network is available, a no-network page
     * when it is not.
     */
    public void showNetworkState() {
        if (networkErrorLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                networkErrorLayout.showNetWorkErrorLayout();
            } else {
                networkErrorLayout.showNoNetworkLayout();
            }
        }
    }

    /**
     * Called when a subscribed icon is dragged out. The request is dropped while any move
     * animation runs. The slot index is rebuilt row-major from the stored cell, so cell (2, 1)
     * gives 5. The subscribed item count is taken before the move, for the finish task. If the
     * unsubscribed grid is empty it is shown first, and the move runs later from that grid's
     * message queue instead of inline.
     */
    @Override
    public void onItemDragged(View view, String packageName) {
        AppLog.debugLegacy(TAG, "removeSlefFromAddedArea view: " + view + " uniqueId: " + packageName);
        if (isAnimating || unsubscribeLayout.isItemAnimating() || subscribeLayout.isItemAnimating()) {
            AppLog.warn(TAG, "removeSlefFromAddedArea but animating , can not remove, "
                    + "mIsAnimating: " + isAnimating
                    + ", mUnSubscribeLayout.isItemAnimating(): " + unsubscribeLayout.isItemAnimating()
                    + ", mSubscribeLayout.isItemAnimating(): " + subscribeLayout.isItemAnimating());
            return;
        }
        GameListItemInfo itemInfo = (GameListItemInfo) view.getTag();
        int itemCount = subscribeLayout.getItemCount();
        int index = itemInfo.getCellX() + itemInfo.getCellY() * 3;
        if (unsubscribeLayout.getChildCount() == 0) {
            unsubscribeLayout.setVisibility(View.VISIBLE);
            unsubscribeTitleTv.setVisibility(View.VISIBLE);
            unsubscribeLayout.requestLayout();
        }
        MoveToUnsubscribeTask moveToUnsubscribeTask =
                new MoveToUnsubscribeTask(this, view, index, itemCount);
        unsubscribeLayout.post(moveToUnsubscribeTask);
    }

    /**
     * Moves an unsubscribed icon to the end of the subscribed grid, unless a move animation is
     * running. The start point is the unsubscribed grid's origin in drag layer coordinates, plus
     * the icon's laid-out x and y, plus the grid padding.
     */
    @Override
    public void addSelfToAddedArea(View iconView) {
        if (isAnimating || unsubscribeLayout.isItemAnimating() || subscribeLayout.isItemAnimating()) {
            AppLog.warn(TAG, "addSelfToAddedArea but animating , can not add, "
                    + "mIsAnimating: " + isAnimating
                    + ", mUnSubscribeLayout.isItemAnimating(): " + unsubscribeLayout.isItemAnimating()
                    + ", mSubscribeLayout.isItemAnimating(): " + subscribeLayout.isItemAnimating());
            return;
        }
        int[] coord = new int[2];
        coord[0] = 0;
        coord[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(unsubscribeLayout, coord);
        DragAreaLayoutParams iconViewParams = (DragAreaLayoutParams) iconView.getLayoutParams();
        int iconX = coord[0] + iconViewParams.x;
        int paddingLeft = unsubscribeLayout.getPaddingLeft();
        iconX += paddingLeft;
        int iconY = coord[1] + iconViewParams.y;
        int paddingTop = unsubscribeLayout.getPaddingTop();
        iconY += paddingTop;
        // fromIndex is the icon's row-major slot; childCount is the grid's item count before the
        // icon leaves.
        int fromIndex = iconViewParams.cellY * 3 + iconViewParams.cellX;
        int childCount = unsubscribeLayout.getItemCount();
        coord[0] = 0;
        coord[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(subscribeLayout, coord);
        // The target is the slot after the last subscribed item; with 4 items it is slot 4, cell
        // (1, 1). If the grid was empty, the empty tips give way to the grid before the
        // placeholder goes in.
        int toIndex = subscribeLayout.getItemCount();
        if (toIndex == 0) {
            emptyTipsTv.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.VISIBLE);
        }
        subscribeLayout.removeViewByIndex(toIndex);
        final View subscribeIconView = addSubscribeIcon(toIndex);
        int toCellX = toIndex % 3;
        int toCellY = toIndex / 3;
        // The animation end point uses the span count from the icon's layout params, while the
        // stored cell uses three columns.
        int cellX = toIndex % iconViewParams.getSpanCount();
        int cellY = toIndex / iconViewParams.getSpanCount();
        int[] distance = new int[2];
        subscribeLayout.determineXY(cellX, cellY, distance);
        int toX = distance[0] + coord[0];
        paddingLeft = subscribeLayout.getPaddingLeft();
        toX += paddingLeft;
        int toY = distance[1] + coord[1];
        paddingTop = subscribeLayout.getPaddingTop();
        toY += paddingTop;
        // A placeholder takes the dragged icon's old slot so the remaining icons keep their places
        // while the animation starts.
        unsubscribeLayout.removeView(iconView);
        final View unsubscribeIconView = addUnsubscribeIcon(fromIndex);
        Runnable animateFinishTask;
        // If only the placeholder is left, the moved icon was the last unsubscribed game, so this
        // finish runnable also hides the unsubscribed title and grid.
        if (unsubscribeLayout.getChildCount() == 1) {
            animateFinishTask = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    if (unsubscribeIconView != null && unsubscribeIconView.getParent() != null) {
                        ((ViewGroup) unsubscribeIconView.getParent()).removeView(unsubscribeIconView);
                    }
                    subscribeLayout.removeView(subscribeIconView);
                    unsubscribeTitleTv.setVisibility(View.GONE);
                    unsubscribeLayout.setVisibility(View.GONE);
                }
            };
        } else {
            animateFinishTask = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    if (unsubscribeIconView != null && unsubscribeIconView.getParent() != null) {
                        ((ViewGroup) unsubscribeIconView.getParent()).removeView(unsubscribeIconView);
                    }
                    subscribeLayout.removeView(subscribeIconView);
                }
            };
        }
        isAnimating = true;
        getDragLayer().animateItemToPosition(iconX, iconY, toX, toY, toCellX, toCellY,
                1, iconView, subscribeLayout, animateFinishTask);
        // Later icons shift back one slot only when the moved icon was not the last; with
        // childCount 5 and fromIndex 4, nothing shifts.
        if (fromIndex != childCount - 1) {
            unsubscribeLayout.adjustItemPositions(fromIndex);
        }
        // The item gets its new subscribed cell and flag 0 (the reverse move uses 1) before it is
        // saved. The report uses button 0 for this direction.
        GameListItemInfo itemInfo = (GameListItemInfo) iconView.getTag();
        itemInfo.setCellX(toCellX);
        itemInfo.setCellY(toCellY);
        itemInfo.setFlags(0);
        saveItemPosition(itemInfo);

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("card_id", String.valueOf(35));
        reportMap.put("button", String.valueOf(0));
        reportMap.put("button_info", itemInfo.getName());
        DataReporter.getInstance().reportEntrance(1, 0, "116|001|01|035", reportMap);
    }

    /**
     * Delivered on the main thread. It reloads only when the network has come back while the error
     * page is showing; otherwise the content is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage message) {
        AppLog.debugLegacy(TAG, "NetworkChangeMessage isNetworkAvailable（） = "
                + message.isNetworkAvailable());
        if (message.isNetworkAvailable()) {
            if (networkErrorLayout != null && networkErrorLayout.getVisibility() == View.VISIBLE) {
                AppLog.debugLegacy(TAG, "NetworkManager network available ,refresh lists");
                networkErrorLayout.hide();
                contentLayout.setVisibility(View.VISIBLE);
                presenter.refreshGameList();
            }
        }
    }

    @Override
    protected int getHomeDelay() {
        return 0;
    }

    @Override
    public DragAreaLayer getDragLayer() {
        return dragAreaLayer;
    }

    /**
     * Pressing Home closes the screen rather than leaving it in the background.
     */
    @Override
    protected void onHomeKeyPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView. The
        // custom title layout can be applied only after the content view is set.
        boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentLayout();
        if (customTitleSupported) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    com.vivo.mirafen.common.R.layout.set_titlebar);
        }
        // The presenter and drag controller are created before initViews, because initViews and
        // its retry listener use them.
        presenter = new DaltaDorPresenter(this);
        dragController = new DragController(this);
        EventBus2.getDefault().register(this);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded and any error is only logged, so the display listener and
        // presenter are still released.
        try {
            if (EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().unregister(this);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onDestroy unregister error, ", e);
        }
        // displayManager is still null if initViews never reached registration.
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
        presenter.detachView();
    }

    /**
     * A relaunch with a new intent reloads both lists for the existing screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }
}
