/*
 * Lets the user move game icons between a subscribed grid and an unsubscribed grid, animating each
 * move and saving it. updateLists rebuilds both grids from lists, and showNetworkError swaps them
 * for an error view. A retry button or a network-available event calls presenter.requestData
 * again. A move in either direction follows the same steps: refuse while any animation runs,
 * compute start and end points in drag-layer coordinates, and put placeholder views in the source
 * and target cells. It then animates the icon with a runnable that clears the placeholders and the
 * isAnimating flag, writes the new cell and subscribe state to the content provider on a
 * background thread, and reports the event.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.common.BbkTitleView;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.network.NetworkChangeMessage;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.model.GameInfo;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget.DaltaDorDragLayout;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget.DaltaDorGameIconView;
import com.vivo.hiboard.utils.log.Logger;
import com.vivo.mirafen.ui.widget.drag.BaseDragActivity;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayer;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayoutParams;
import com.vivo.mirafen.ui.widget.drag.DragBaseIconView;
import com.vivo.mirafen.ui.widget.drag.DragController;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as ItemDragListener on each icon it inflates in updateLists, so the two move
 * methods below are its listener callbacks.
 */
public class DaltaDorActivity extends BaseDragActivity implements DragBaseIconView.ItemDragListener {

    /**
     * Location 1 grid for subscribed games. It is the only layout added to dragController and is
     * given setMaxHeightItem(3).
     */
    private DaltaDorDragLayout subscribeLayout;
    /**
     * Location 2 grid for unsubscribed games; it and unsubscribeTitle are hidden together whenever
     * it holds no games.
     */
    private DaltaDorDragLayout unsubscribeLayout;
    private DaltaDorPresenter presenter;
    private DragController dragController;
    private TextView unsubscribeTitle;
    private TextView emptySubscribeTips;
    private DragAreaLayer dragAreaLayer;
    private ScrollView settingScrollView;
    private NetWorkErrorLayout networkErrorLayout;
    private LinearLayout contentLayout;
    /**
     * Set just before a move animation starts and cleared only by that move's end runnable. While
     * it is true, or while either grid reports an item animation, new moves are ignored.
     */
    private boolean isAnimating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so it comes ahead of
        // super.onCreate and initContentView. setFeatureInt afterwards applies the custom title
        // only if the feature was granted.
        boolean responseWindowFeature = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        initContentView();
        if (responseWindowFeature) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar);
        }
        presenter = new DaltaDorPresenter(this);
        dragController = new DragController(this);
        // Lets checkNetworkStatus receive NetworkChangeMessage events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initViews must run before loadData, since updateLists and showNetworkError use the views
        // found there.
        initViews();
        loadData();
    }

    public void initContentView() {
        setContentView(R.layout.game_square_setting_activity_layout);
    }

    private void initViews() {
        dragAreaLayer = findViewById(R.id.game_square_drag_area_layer);
        settingScrollView = findViewById(R.id.game_square_setting_scroll_layout);
        subscribeLayout = findViewById(R.id.game_square_setting_subscribe);
        unsubscribeLayout = findViewById(R.id.game_square_setting_unsubscribe);
        unsubscribeTitle = findViewById(R.id.game_square_setting_unsubscribe_title_tv);
        emptySubscribeTips = findViewById(R.id.empty_subscribe_tips_tv);
        dragAreaLayer.setDragController(dragController);
        dragController.addDragLayout(subscribeLayout);
        // Grid locations 1 and 2 match the values that updateLists gives icons through
        // setIconLocation; placeholders use 4.
        subscribeLayout.setLocation(1);
        subscribeLayout.setActivity(this);
        subscribeLayout.setDragController(dragController);
        unsubscribeLayout.setLocation(2);
        initTitleBar();
        contentLayout = findViewById(R.id.game_square_activity_content_layout);
        networkErrorLayout = findViewById(R.id.network_error_layout_view);
        // Retry hides the error view and shows the grids before requesting, so a result lands in a
        // visible layout.
        networkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                networkErrorLayout.hide();
                contentLayout.setVisibility(View.VISIBLE);
                presenter.requestData();
            }
        });
        subscribeLayout.setMaxHeightItem(3);
    }

    private void initTitleBar() {
        BbkTitleView titleView = findViewById(R.id.set_titlebar);
        titleView.setCenterText(getResources().getString(R.string.game_square_card_title));
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title scrolls the settings list back to the top.
                settingScrollView.scrollTo(0, 0);
            }
        });
    }

    private void loadData() {
        if (presenter != null) {
            presenter.requestData();
        } else {
            Logger.debug("DaltaDorActivity", "initData mPresenter is null");
        }
    }

    /**
     * Discards every child of both grids and inflates one icon per GameInfo at that GameInfo's own
     * cellX and cellY, so the stored cells decide placement rather than list order. An empty
     * subscribed list shows emptySubscribeTips instead of the grid. An empty unsubscribed list
     * hides both the grid and its title.
     */
    public void updateLists(List<GameInfo> subscribeList, List<GameInfo> unsubscribeList) {
        // A delivered result always switches back from the error view to the grids.
        if (contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.hide();
        }

        if (subscribeLayout != null) {
            if (subscribeList.size() > 0) {
                emptySubscribeTips.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.VISIBLE);
                subscribeLayout.removeAllViews();
                for (GameInfo gameInfo : subscribeList) {
                    DragAreaLayoutParams params = new DragAreaLayoutParams(gameInfo.getCellX(), gameInfo.getCellY());
                    DaltaDorGameIconView gameIconView = (DaltaDorGameIconView) LayoutInflater.from(this).inflate(R.layout.game_square_icon_in_setting, subscribeLayout, false);
                    gameIconView.setIconInfo(gameInfo);
                    gameIconView.setIconAndName();
                    // Location 1 marks an icon in the subscribed grid; unsubscribed icons get 2
                    // below.
                    gameIconView.setIconLocation(1);
                    gameIconView.setOnItemDragListener(this);
                    subscribeLayout.addView(gameIconView, params);
                }
                subscribeLayout.requestLayout();
            } else {
                emptySubscribeTips.setVisibility(View.VISIBLE);
                subscribeLayout.setVisibility(View.GONE);
                subscribeLayout.removeAllViews();
            }

        }
        if (unsubscribeLayout != null) {
            if (unsubscribeList.size() > 0) {
                if (unsubscribeLayout.getVisibility() != View.VISIBLE) {
                    unsubscribeLayout.setVisibility(View.VISIBLE);
                    unsubscribeTitle.setVisibility(View.VISIBLE);
                }
                unsubscribeLayout.removeAllViews();
                for (GameInfo gameInfo : unsubscribeList) {
                    DragAreaLayoutParams params = new DragAreaLayoutParams(gameInfo.getCellX(), gameInfo.getCellY());
                    DaltaDorGameIconView gameIconView = (DaltaDorGameIconView) LayoutInflater.from(this).inflate(R.layout.game_square_icon_in_setting, unsubscribeLayout, false);
                    gameIconView.setIconInfo(gameInfo);
                    gameIconView.setIconAndName();
                    gameIconView.setIconLocation(2);
                    gameIconView.setOnItemDragListener(this);
                    unsubscribeLayout.addView(gameIconView, params);
                }
                unsubscribeLayout.requestLayout();
            } else {
                unsubscribeLayout.setVisibility(View.GONE);
                unsubscribeTitle.setVisibility(View.GONE);
                unsubscribeLayout.removeAllViews();
            }
        }
    }

    /**
     * Moves icon v from the unsubscribed grid to the cell just after the last subscribed icon and
     * saves it with subscribe state 0.
     */
    @Override
    public void addSelfToAddedArea(View v) {
        DragAreaLayer dragLayer = getDragAreaLayer();
        // A move requested during any running animation is dropped, not queued.
        if (isAnimating || unsubscribeLayout.isItemAnimating() || subscribeLayout.isItemAnimating()) {
            Logger.warn("DaltaDorActivity", "addSelfToAddedArea but animating , can not add, mIsAnimating: " + isAnimating + ", mUnSubscribeLayout.isItemAnimating(): " + unsubscribeLayout.isItemAnimating() + ", mSubscribeLayout.isItemAnimating(): " + subscribeLayout.isItemAnimating());
            return;
        }

        int[] fromOutLayerRelativeXY = new int[2];
        fromOutLayerRelativeXY[0] = fromOutLayerRelativeXY[0] = 0;
        dragLayer.getDescendantCoordRelativeToSelf(unsubscribeLayout, fromOutLayerRelativeXY);
        DragAreaLayoutParams lp = (DragAreaLayoutParams) v.getLayoutParams();
        // The start point is the grid's offset inside the drag layer plus the icon's position in
        // the grid and the grid's padding, so the flight starts where the icon sits.
        int fromX = fromOutLayerRelativeXY[0] + lp.x + unsubscribeLayout.getPaddingLeft();
        int fromY = fromOutLayerRelativeXY[1] + lp.y + unsubscribeLayout.getPaddingTop();
        // Row-major index over three columns: cellX 2 and cellY 1 give 5.
        int fromFlatIndex = lp.cellY * 3 + lp.cellX;

        // Item count before v is removed; compared with fromFlatIndex below to see whether v held
        // the last unsubscribed cell.
        int toCountPosition = unsubscribeLayout.getItemCount();
        fromOutLayerRelativeXY[0] = fromOutLayerRelativeXY[1] = 0;
        dragLayer.getDescendantCoordRelativeToSelf(subscribeLayout, fromOutLayerRelativeXY);
        // The moved icon takes index subscribeCount, right after the existing subscribed icons.
        int subscribeCount = subscribeLayout.getItemCount();
        // The subscribed grid is hidden while empty, so it is shown before a placeholder is added
        // and its cells are measured.
        if (subscribeCount == 0) {
            emptySubscribeTips.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.VISIBLE);
        }

        // Clears whatever sits at the target index, and then a placeholder holds that cell until
        // the animation ends.
        subscribeLayout.removeViewByIndex(subscribeCount);
        View occupyTarget = createSubscribePlaceholder(subscribeCount);

        // With subscribeCount 4, toColumn is 1 and toRow is 1. toColumn and toRow are stored in
        // GameInfo. toCellX and toCellY use the layout's column count to get the pixel target from
        // determineXY.
        int toColumn = subscribeCount % 3;
        int toRow = subscribeCount / 3;
        int toCellX = subscribeCount % lp.getColumnCount();
        int toCellY = subscribeCount / lp.getColumnCount();
        int[] toXY = new int[2];
        subscribeLayout.determineXY(toCellX, toCellY, toXY);
        int toX = (toXY[0] + fromOutLayerRelativeXY[0]) + subscribeLayout.getPaddingLeft();
        int toY = (toXY[1] + fromOutLayerRelativeXY[1]) + subscribeLayout.getPaddingTop();

        // A placeholder at v's old index keeps that cell occupied while the icon is in flight.
        unsubscribeLayout.removeView(v);
        final View placeholder = createUnsubscribePlaceholder(fromFlatIndex);
        Runnable endRunnable;
        // After the removal and the added placeholder, a child count of one means only the
        // placeholder is left. v was then the last unsubscribed game, so this end runnable also
        // hides the grid and its title.
        if (unsubscribeLayout.getChildCount() == 1) {
            endRunnable = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;

                    if (placeholder != null && placeholder.getParent() != null) {
                        ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                    }

                    subscribeLayout.removeView(occupyTarget);
                    unsubscribeTitle.setVisibility(View.GONE);
                    unsubscribeLayout.setVisibility(View.GONE);
                }
            };
        } else {
            endRunnable = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;

                    if (placeholder != null && placeholder.getParent() != null) {
                        ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                    }

                    subscribeLayout.removeView(occupyTarget);
                }
            };
        }

        isAnimating = true;
        // Passes 1 here and 2 in removeFromAddedArea, matching the location code of the target
        // grid.
        dragLayer.animateItemToPosition(fromX, fromY, toX, toY, toColumn, toRow, 1, v, subscribeLayout, endRunnable);

        //移走的是最后一个位置时无需调整其余图标位置
        if (fromFlatIndex != (toCountPosition - 1)) {
            unsubscribeLayout.adjustItemPositions(fromFlatIndex);
        }

        // The model is updated and saved right away rather than at animation end. State 0 is
        // written for a subscribe, and removeFromAddedArea writes 1.
        GameInfo item = (GameInfo) v.getTag();
        item.setCellX(toColumn);
        item.setCellY(toRow);
        item.setSubscribeState(0);
        saveItemPosition(item);

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("card_id", String.valueOf(35));
        reportParams.put("button", "0");
        reportParams.put("button_info", item.getReportInfo());
        // Both move directions send this event; "button" is "0" for a subscribe and "1" for an
        // unsubscribe.
        ReportManager.getInstance().reportEvent(1, 0, "116|001|01|035", reportParams);
    }

    /**
     * Turns a flat index back into a three-column cell, so 5 becomes cellX 2 and cellY 1, and adds
     * an empty location-4 icon there. The caller removes it when its animation ends.
     */
    private View createUnsubscribePlaceholder(int location) {
        int cellX = location % 3;
        int cellY = location / 3;
        DragAreaLayoutParams params = new DragAreaLayoutParams(cellX, cellY);
        DaltaDorGameIconView target = (DaltaDorGameIconView) LayoutInflater.from(this)
                .inflate(R.layout.game_square_icon_in_setting, unsubscribeLayout, false);
        target.setIconLocation(4);
        unsubscribeLayout.addView(target, params);
        return target;
    }

    /**
     * Reverse move: view leaves the subscribed grid, is appended after the last unsubscribed icon
     * and is saved with state 1.
     */
    @Override
    public void removeFromAddedArea(final View view, String uniqueId) {
        Logger.debug("DaltaDorActivity", "removeSlefFromAddedArea view: " + view + " uniqueId: " + uniqueId);

        if (isAnimating || unsubscribeLayout.isItemAnimating() || subscribeLayout.isItemAnimating()) {
            Logger.warn("DaltaDorActivity", "removeSlefFromAddedArea but animating , can not remove, mIsAnimating: " + isAnimating + ", mUnSubscribeLayout.isItemAnimating(): " + unsubscribeLayout.isItemAnimating() + ", mSubscribeLayout.isItemAnimating(): " + subscribeLayout.isItemAnimating());
            return;
        }

        GameInfo gameInfo = (GameInfo) view.getTag();
        // Captured before the post, so the end runnable judges compaction and emptiness against
        // the subscribed grid as it was when the move began.
        final int subscribeCount = subscribeLayout.getItemCount();
        // Same three-column numbering as fromFlatIndex: cellX 1 and cellY 2 give position 7.
        final int position = gameInfo.getCellX() + gameInfo.getCellY() * 3;
        // The unsubscribed grid is hidden while empty, so it is shown and laid out before target
        // coordinates are measured.
        if (unsubscribeLayout.getChildCount() == 0) {
            unsubscribeLayout.setVisibility(View.VISIBLE);
            unsubscribeTitle.setVisibility(View.VISIBLE);
            unsubscribeLayout.requestLayout();
        }
        // The move itself is posted to unsubscribeLayout, so it runs in a later main-thread turn
        // after the visibility change above has been requested.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DragAreaLayer dragLayer = getDragAreaLayer();
                if (!(view instanceof DaltaDorGameIconView)) {
                    Logger.error("DaltaDorActivity", "to remove view is not a DaltaDorGameIconView");
                    return;
                }

                int[] fromOutLayerRelativeXY = new int[2];
                fromOutLayerRelativeXY[0] = fromOutLayerRelativeXY[0] = 0;
                dragLayer.getDescendantCoordRelativeToSelf(subscribeLayout, fromOutLayerRelativeXY);
                DragAreaLayoutParams lp = (DragAreaLayoutParams) view.getLayoutParams();
                int fromX = fromOutLayerRelativeXY[0] + lp.x + subscribeLayout.getPaddingLeft();
                int fromY = fromOutLayerRelativeXY[1] + lp.y + subscribeLayout.getPaddingTop();

                fromOutLayerRelativeXY[0] = fromOutLayerRelativeXY[1] = 0;
                dragLayer.getDescendantCoordRelativeToSelf(unsubscribeLayout, fromOutLayerRelativeXY);
                // The current child count is the new icon's index: with 4 children it lands at
                // index 4, column 1, row 1.
                int toCountPosition = unsubscribeLayout.getChildCount();
                int toColumn = toCountPosition % 3;
                int toRow = toCountPosition / 3;
                int toCellX = toCountPosition % lp.getColumnCount();
                int toCellY = toCountPosition / lp.getColumnCount();
                int[] toXY = new int[2];
                unsubscribeLayout.determineXY(toCellX, toCellY, toXY);
                int toX = (toXY[0] + fromOutLayerRelativeXY[0]) + unsubscribeLayout.getPaddingLeft();
                int toY = (toXY[1] + fromOutLayerRelativeXY[1]) + unsubscribeLayout.getPaddingTop();

                // A placeholder takes the old subscribed cell before the icon is removed, and a
                // target placeholder fills the destination cell for the duration of the flight.
                final View placeholder = createSubscribePlaceholder(position);
                subscribeLayout.removeView(view);
                final View finalView = createUnsubscribePlaceholder(toCountPosition);

                Runnable endRunnable =
                        new Runnable() {
                            @Override
                            public void run() {
                                if (finalView != null && finalView.getParent() != null) {
                                    ((ViewGroup) finalView.getParent()).removeView(finalView);
                                }

                                // Remaining subscribed icons are compacted only after the
                                // placeholder is gone. For example, with subscribeCount 5 and
                                // position 2, the grid is adjusted from index 2, while position 4
                                // needs no adjustment.
                                subscribeLayout.removeView(placeholder);
                                isAnimating = false;

                                //移走的是最后一个位置时无需调整其余图标位置
                                if (position != (subscribeCount - 1)) {
                                    subscribeLayout.adjustItemPositions(position);
                                }
                                // When the removed icon was the only subscribed one, the grid
                                // gives way to the empty tips.
                                if (subscribeCount == 1) {
                                    emptySubscribeTips.setVisibility(View.VISIBLE);
                                    subscribeLayout.setVisibility(View.GONE);
                                }
                            }
                        };

                isAnimating = true;
                dragLayer.animateItemToPosition(fromX, fromY, toX, toY, toColumn, toRow, 2, view, unsubscribeLayout
                        , endRunnable);

                GameInfo item = (GameInfo) view.getTag();
                item.setCellX(toColumn);
                item.setCellY(toRow);
                item.setSubscribeState(1);
                saveItemPosition(item);

                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("card_id", String.valueOf(35));
                reportParams.put("button", "1");
                reportParams.put("button_info", item.getReportInfo());
                ReportManager.getInstance().reportEvent(1, 0, "116|001|01|035", reportParams);
            }
        };
        unsubscribeLayout.post(runnable);
    }

    /**
     * Same index-to-cell conversion as createUnsubscribePlaceholder, but in the subscribed grid.
     * The caller must remove the result.
     */
    private View createSubscribePlaceholder(int position) {
        int cellX = position % 3;
        int cellY = position / 3;
        DragAreaLayoutParams params = new DragAreaLayoutParams(cellX, cellY);
        DaltaDorGameIconView target = (DaltaDorGameIconView) LayoutInflater.from(this)
                .inflate(R.layout.game_square_icon_in_setting, subscribeLayout, false);
        target.setIconLocation(4);
        subscribeLayout.addView(target, params);
        return target;
    }

    @Override
    protected int getDragMode() {
        return 0;
    }

    /**
     * Writes cellx, celly and isSubscribe to the row whose flags column equals the game's flags.
     * The write runs on BackgroundHandler so the provider call stays off the main thread. An
     * exception is only logged, and the icon stays where it was moved on screen.
     */
    private void saveItemPosition(final GameInfo gameInfo) {
        Runnable saveRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        ContentResolver cr = getContentResolver();
                        try {
                            //保存待更新的游戏卡数据
                            String flagId = gameInfo.getFlags();
                            ContentValues cv = new ContentValues();
                            cv.put("cellx", gameInfo.getCellX());
                            cv.put("celly", gameInfo.getCellY());
                            cv.put("isSubscribe", gameInfo.getSubscribeState());
                            String[] whereArr = {String.valueOf(flagId)};
                            cr.update(CardUris.GAME_SQUARE_CONTENT_URI, cv, "flags=?", whereArr);
                        } catch (Exception e) {
                            Logger.errorWithThrowable("DaltaDorActivity", "update item position error", e);
                        }
                    }
                };

        BackgroundHandler.getInstance().post(saveRunnable);
    }

    /**
     * Does nothing if the error view is already visible; otherwise it hides the grids and picks
     * the error or no-network view from current connectivity.
     */
    public void showNetworkError() {
        if (networkErrorLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);

            if (CmSwitchManager.getInstance().isNetworkConnected()) {
                networkErrorLayout.showNetWorkErrorLayout();
            } else {
                networkErrorLayout.showNoNetworkLayout();
            }
        }
    }

    /**
     * Runs on the main thread and reloads only when the network is available while the error view
     * is showing, so other connectivity changes trigger no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage message) {
        Logger.debug("DaltaDorActivity", "NetworkChangeMessage isNetworkAvailable（） = " + message.isNetworkAvailable());
        if (message.isNetworkAvailable() && networkErrorLayout != null && networkErrorLayout.getVisibility() == View.VISIBLE) {
            Logger.debug("DaltaDorActivity", "NetworkManager network available ,refresh lists");
            networkErrorLayout.hide();
            contentLayout.setVisibility(View.VISIBLE);
            presenter.requestData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check and the try block keep unregistering from throwing.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            Logger.warnWithThrowable("DaltaDorActivity", "onDestroy unregister error, ", e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads both grids whenever the activity receives a new intent.
        loadData();
    }

    @Override
    public DragAreaLayer getDragAreaLayer() {
        return dragAreaLayer;
    }

    @Override
    protected void closeActivity() {
        finish();
    }
}
