/*
 * Shows the world clocks the user has added as a grid of three columns and two rows, lets them be
 * dragged or removed, and opens another screen to add more. queryWorldClocks reads the rows on the
 * ThreadManager handler thread and repairs clashing or out-of-range cells there. It then hands the
 * list to refreshLayout on the UI thread, which builds one icon per clock and pads the grid with
 * empty slots up to six. A content observer only sets needRefresh, so the reload happens in the
 * next onResume. Minute ticks and drag-drop events redraw the clock times, but refreshLayout does
 * nothing while a drag or removal animation is in progress. Removal shrinks the icon, then deletes
 * the row by id on the handler thread.
 */
package com.vivo.hiboard.card.customcard.worldclock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.common.BbkTitleView;
import com.vivo.hiboard.DragActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.DragDropEvent;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.DataChangeObserver;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.card.customcard.dorroria.widget.DragController;
import com.vivo.mirafen.card.customcard.dorroria.widget.DragLayer;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;
import com.vivo.hiboard.card.customcard.worldclock.widget.DragIconView;
import com.vivo.hiboard.card.customcard.worldclock.widget.WorldClockIconView;
import com.vivo.hiboard.card.customcard.worldclock.widget.WorldClockLayout;
import com.vivo.hiboard.model.database.MiraFenProvider;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives drag start and remove requests from each WorldClockIconView through OnItemDragListener,
 * and exposes its DragLayer through getDragLayer.
 */
public class WorldClockSettingActivity extends DragActivity implements DragIconView.OnItemDragListener {
    private final String TAG = "WorldClockSettingActivity";
    private DragController dragController;
    /**
     * Set by the content observer when the data changes and cleared only after the UI thread has
     * redrawn from a fresh query.
     */
    private boolean needRefresh = false;
    private DataChangeObserver dataObserver;
    private DragLayer dragLayer;
    private WorldClockLayout addedLayout;
    private LinearLayout addMoreLayout;
    private TextView addMoreText;
    private BbkTitleView titleView = null;
    /**
     * True while a remove animation runs; refreshLayout and further removals are refused until its
     * end listener clears it.
     */
    private boolean isAnimating = false;
    /**
     * Volatile because the query runnable replaces it on the handler thread while the UI thread
     * reads it. It is set to null in onDestroy, so later readers must check it.
     */
    private volatile ArrayList<WorldClockCard2.CityInfo> worldClockList = new ArrayList<>();
    /**
     * Reused output buffer for getDescendantCoordRelativeToSelf, so a drag start allocates no
     * array.
     */
    private int[] tmpLocation = new int[2];
    /*
    * the flag which use to update wroldclock time per min
    * */
    private boolean needTimeRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the custom title feature must be set before super.onCreate and
        // setContentView, or the window cannot take the custom title.
        setTheme(R.style.Theme_vivo_hasTitlebar);
        boolean isCustom = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setBackgroundDrawableResource(50462727);
        }
        // Despite its name, this only inflates the content view; it must run before any
        // findViewById below.
        registerHomeKeyReceiver();
        if (isCustom) {
            // Attaches the custom title layout, but only when the feature request above was
            // granted; otherwise set_titlebar is not found and titleView would be null.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar);
        }
        titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On non-pad devices this replaces the background set above for API O and later; pads keep
        // the earlier one.
        if (!DeviceUtils.isPad(getApplicationContext())) {
            getWindow().setBackgroundDrawableResource(R.drawable.qf_setting_background_color);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The controller must exist before initViews, which hands it to the DragLayer and
        // registers addedLayout as a drop target.
        dragController = new DragController(this);
        registerDataObserver();
        registerTimeReceiver();
        initViews();
        queryWorldClocks();
    }

    public void registerHomeKeyReceiver() {
        setContentView(R.layout.activity_world_clock_setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Changes reported by the observer while the screen was hidden are applied here; without
        // the flag every resume would hit the database.
        if (needRefresh) {
            queryWorldClocks();
        }
    }

    @Override
    protected void onDestroy() {
        // The fields are nulled after teardown so that late callbacks from the query runnable and
        // the remove animation can see the activity is gone and stop.
        super.onDestroy();

        if (dragController != null) {
            dragController.release();
            dragController = null;
        }

        if (addedLayout != null) {
            addedLayout.removeAllViews();
            addedLayout.setActivity(null);
            addedLayout = null;
        }

        if (worldClockList != null) {
            worldClockList.clear();
            worldClockList = null;
        }

        unregisterTimeReceiver();
        unregisterHomeKeyReceiver();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void unregisterHomeKeyReceiver() {
        // Unregisters the content observer, which registerDataObserver set up in onCreate.
        if (dataObserver != null) {
            ContentResolver resolver = this.getContentResolver();
            resolver.unregisterContentObserver(dataObserver);
        }
    }

    /**
     * Runs on the ThreadManager handler thread. With no rows, no UI refresh is posted and
     * needRefresh stays set; only worldClockList is replaced.
     */
    private void queryWorldClocks() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // A new list is built on every query and assigned to the field only once it is
                // complete.
                final ArrayList<WorldClockCard2.CityInfo> list = new ArrayList<WorldClockCard2.CityInfo>();
                final ContentResolver resolver = WorldClockSettingActivity.this.getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(MiraFenProvider.i, null, null, null, null);
                    list.clear();
                    if (cursor != null && cursor.getCount() > 0) {
                        final int timeZoneIndex = cursor.getColumnIndexOrThrow("timezone");
                        final int cellXIndex = cursor.getColumnIndexOrThrow("cellx");
                        final int cellYIndex = cursor.getColumnIndexOrThrow("celly");
                        final int orderNameIndex = cursor.getColumnIndexOrThrow("ordername");
                        final int cityNameIndex = cursor.getColumnIndexOrThrow("cityname");
                        final int idIndex = cursor.getColumnIndexOrThrow("_id");

                        while (cursor.moveToNext()) {
                            int cellX = cursor.getInt(cellXIndex);
                            int cellY = cursor.getInt(cellYIndex);
                            final String timeZone = cursor.getString(timeZoneIndex);
                            final String orderName = cursor.getString(orderNameIndex);
                            final String cityName = cursor.getString(cityNameIndex);
                            WorldClockCard2.CityInfo info = new WorldClockCard2.CityInfo();
                            info.setCellX(cellX);
                            info.setCellY(cellY);
                            info.setCityName(cityName);
                            info.setOrderName(orderName);
                            info.setType(timeZone);
                            info.setId(cursor.getInt(idIndex));
                            list.add(info);
                        }
                        // Position repair and its database updates run here on the handler thread,
                        // before the UI sees the list, so the grid never shows two clocks in one
                        // cell.
                        checkItemPositionValid(list);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may be destroyed before this runs; onDestroy nulls
                                // both fields, and refreshLayout would dereference them.
                                if (dragController == null || addedLayout == null) {
                                    return;
                                }
                                refreshLayout(list);
                                needRefresh = false;
                            }
                        });

                    }
                    // Assigned even when the cursor is empty, so later time ticks redraw from the
                    // latest query result.
                    worldClockList = list;
                } catch (Exception e) {
                    Logger.error(TAG, "query db fail", e);
                }  finally {
                    // Closed in finally so that a missing column, which makes
                    // getColumnIndexOrThrow throw, does not leak the cursor.
                    ViewUtils.closeCursor(cursor);
                }
            }
        };
        ThreadManager.getHandler().post(run);
    }

    private void initViews() {
        titleView.setCenterText(getResources().getText(R.string.world_clock_custom_card_name));
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        // The DragLayer needs the controller so it can route touch events to it during a drag.
        dragLayer.setDragController(dragController);
        addedLayout = (WorldClockLayout) findViewById(R.id.world_clock_adready_added);
        addMoreLayout = (LinearLayout) findViewById(R.id.world_clock_add_more);
        addMoreText = (TextView) findViewById(R.id.world_clock_add_more_text);
        ImageView mAddMoreArrow = (ImageView) findViewById(R.id.world_clock_add_more_arrow);
        Drawable arrow = getResources().getDrawable(R.drawable.vigour_icon_btn_arrow_light, null);
        // Auto-mirroring flips the arrow in right-to-left layouts; the call exists only from
        // KITKAT on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (arrow != null) {
                arrow.setAutoMirrored(true);
            }
        }
        mAddMoreArrow.setImageDrawable(arrow);

        addMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    // NEW_TASK makes the add screen start in its own task instead of being stacked
                    // on this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.card.customcard.worldclock.WorldClockAddMoreActivity");
                    WorldClockSettingActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, "start activity error", e);
                }

            }
        });
        addedLayout.setLocation(1);
        addedLayout.setActivity(this);
        // Registering addedLayout lets the DragController drop dragged icons back into the grid.
        dragController.addDropTarget(addedLayout);
    }

    /**
     * A time tick that arrives during a drag cannot redraw, because refreshLayout ignores it and
     * leaves needTimeRefresh set; the next drop event replays it here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrop(DragDropEvent msg) {
        Logger.debug(TAG, "onDrop: mNeedRefresh = " + needRefresh);

        /*
         * if the time chage,need refresh the layout for time update
         */
        if (needTimeRefresh) {
            refreshLayout(worldClockList);
        }
    }

    /**
     * Rebuilds the grid from scratch: it removes every view, adds one icon per CityInfo at its
     * stored cell, then fills the free cells. Each icon gets the current time and its zone's
     * offset from the local zone as computed by TimeUtils.getTimeDiff. The whole rebuild is
     * skipped while a drag or remove animation is active, because removeAllViews would destroy the
     * views being moved.
     */
    private synchronized void refreshLayout(ArrayList<WorldClockCard2.CityInfo> addedWorldClockList) {

        Logger.debug(TAG, "refreshWordClockLayout: " + dragController.isDragging() + ", mAddedLayout.isDraging() = " + addedLayout.isDraging() + ", mIsAnimating = " + isAnimating);
        if (!dragController.isDragging() && !addedLayout.isDraging() && !isAnimating) {
            if (addedLayout != null) {
                if (addedWorldClockList.size() > 0) {
                    addedLayout.removeAllViews();
                    for (WorldClockCard2.CityInfo info : addedWorldClockList) {
                        QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
                        WorldClockIconView worldClockIconView = (WorldClockIconView) LayoutInflater.from(this).inflate(R.layout.world_clock_icon, addedLayout, false);
                        long time = System.currentTimeMillis();
                        float diffTime = TimeUtils.getTimeDiff(info.getTimeZone(), time, TimeUtils.getLocalTimeZone());
                        worldClockIconView.setTime(time, info.getDisplayName(), diffTime);
                        worldClockIconView.setIconLocation(1);
                        worldClockIconView.setWorldClockInfo(info);
                        worldClockIconView.setOnItemDragListener(this);
                        addedLayout.addView(worldClockIconView, lp);
                    }
                    addedLayout.requestLayout();
                    fillEmptySlots();
                } else {
                    addedLayout.removeAllViews();
                    //if get data empty, just layout all places with empty slots
                    fillEmptySlots();
                }
            }

            // Six is the grid capacity of three columns by two rows, so a full list disables the
            // add-more entry and any smaller list enables it again.
            if (addedWorldClockList.size() == 6) {
                addMoreLayout.setEnabled(false);
                addMoreText.setEnabled(false);
            } else {
                addMoreLayout.setEnabled(true);
                addMoreText.setEnabled(true);
            }
            // Cleared only when a rebuild actually ran, so a skipped tick is retried by onDrop.
            needTimeRefresh = false;
        }
    }

    /**
     * Pads from the current item count up to six. With four clocks, for example, it adds empty
     * slots 4 and 5 at cells (1,1) and (2,1). Empty slots must go after all real items, since slot
     * indexes continue from the item count.
     */
    private void fillEmptySlots() {
        int addedCount = addedLayout.getItemCount();
        Logger.debug(TAG, "fillAddedAreaEmptyPosition: addedCount = " + addedCount);
        int fullCount = 6;
        for (int i = addedCount; i < fullCount; i++) {
            addEmptySlot(i);
        }
        Logger.debug(TAG, "fillAddedAreaEmptyPosition: mAddedLayout.getChildCount() = " + addedLayout.getChildCount());
        addedLayout.requestLayout();
    }

    private void addEmptySlot(int index) {
        // Maps a linear slot index to a cell in the three-column grid: index 4 gives x = 4 % 3 = 1
        // and y = 4 / 3 = 1.
        QFLayoutParams lp = new QFLayoutParams(index % 3, index / 3);
        WorldClockIconView worldClockIconView = (WorldClockIconView) LayoutInflater.from(this).inflate(R.layout.world_clock_icon, addedLayout, false);
        // Location 3 marks a placeholder, while real clocks in the grid use location 1, the same
        // value given to addedLayout.
        worldClockIconView.setIconLocation(3);
        addedLayout.addView(worldClockIconView, lp);
    }

    private void registerDataObserver() {
        dataObserver = new DataChangeObserver();
        ContentResolver resolver = this.getContentResolver();
        // Passing true for notifyForDescendants also reports changes to URIs below this one.
        resolver.registerContentObserver(MiraFenProvider.i, true, dataObserver);
        dataObserver.setDataChangeListener(new DataChangeObserver.DataChangeListener() {

            @Override
            public void onDataChanged() {
                Logger.debug(TAG, "quick function table changed, need refresh");
                // Only sets a flag; the reload is deferred to onResume and does not run on the
                // observer callback.
                needRefresh = true;
            }
        });
    }

    @Override
    public void onItemDrop(View dragView, WorldClockCard2.CityInfo info) {
        if (dragController != null) {
            // The buffer is zeroed first because the call adds offsets into it, and values from
            // the previous drag would be added to them.
            tmpLocation[0] = tmpLocation[1] = 0;
            dragLayer.getDescendantCoordRelativeToSelf(dragView, tmpLocation);
            int dragLayerX = tmpLocation[0];
            int dragLayerY = tmpLocation[1];
            // The view is taken out of the grid before the drag starts, so the controller moves it
            // on the DragLayer from the same on-screen position.
            addedLayout.removeView(dragView);
            dragController.startDrag(dragLayerX, dragLayerY, addedLayout, dragView, 1.0f, 1.2f);
        }
    }

    @Override
    public void removeSlefFromAddedArea(final View view) {

        // Refused while this activity or the layout is animating an item, because both removal
        // steps depend on the item count and cell order staying fixed.
        if (!isAnimating && !addedLayout.isItemAnimating()) {
            // Removing any clock leaves fewer than six, so adding more becomes possible again.
            addMoreLayout.setEnabled(true);
            addMoreText.setEnabled(true);
            // The last remaining clock cannot be removed; the user gets a toast instead.
            if (addedLayout.getItemCount() == 1) {
                Toast.makeText(WorldClockSettingActivity.this, getString(R.string.world_clock_setting_remove_last_hint), Toast.LENGTH_SHORT).show();
            } else {
                final WorldClockCard2.CityInfo info = (WorldClockCard2.CityInfo) view.getTag();
                // The count and the cell index are captured before the animation starts, because
                // the end listener needs them after the view is gone. For example, cell (1,0)
                // gives index 1 + 0 * 3 = 1.
                final int addChildCount = addedLayout.getItemCount();
                final int toRemoveIndex = info.getCellX() + info.getCellY() * 3;
                ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (Float) valueAnimator
                                .getAnimatedValue();
                        view.setScaleX(value);
                        view.setScaleY(value);
                    }
                });
                isAnimating = true;
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The database delete is queued even if the activity was destroyed during
                        // the animation; only the view work below is skipped.
                        deleteWorldClockFromDb(info);
                        if (addedLayout == null) {
                            isAnimating = false;
                            return;
                        }
                        addedLayout.removeView(view);
                        Logger.debug(TAG, "remove application end, toRemoveIndex: " + toRemoveIndex + ", addChildCount: " + addChildCount);
                        // Removing any clock except the last one leaves a gap. With four clocks
                        // and index 1 removed, adjustItemPositions(1) shifts the later items back,
                        // and the empty slot goes to index 3, cell (0,1).
                        if (toRemoveIndex != addChildCount - 1) {
                            addedLayout.adjustItemPositions(toRemoveIndex);
                        }
                        addEmptySlot(addChildCount - 1);
                        isAnimating = false;
                    }
                });
                anim.setDuration(200L);
                anim.start();
            }
        } else {
            Logger.warn(TAG, "removeSlefFromAddedArea but animating , can not remove, mIsAnimating: " + isAnimating + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
        }
    }

    @Override
    public DragLayer getDragLayer() {
        return dragLayer;
    }

    /**
     * Redraws the clock times once a minute on the main thread. The refresh flag is set first so
     * that a tick dropped during a drag is replayed by onDrop.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
                Logger.debug(TAG, "onReceive: time change ");
                needTimeRefresh = true;
                refreshLayout(worldClockList);
            }
        }
    };

    private void registerTimeReceiver() {
        // Registration failure is only logged, so the screen still works, just without minute
        // updates.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_TICK");
            filter.addAction("android.intent.action.TIME_SET");
            registerReceiver(timeTickReceiver, filter);
        } catch (Exception e) {
            Logger.verbose(TAG, "notify WorldClockCard moving in mirafen fail", e);
        }
    }

    private void unregisterTimeReceiver() {
        // Wrapped because unregisterReceiver throws IllegalArgumentException if registration
        // failed in registerTimeReceiver.
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "notify WorldClockCard moving out mirafen fail", e);
        }
    }

    /**
     * The list entry is removed on the UI thread and the row deleted on the worker thread, after
     * the view has already been removed on the UI thread.
     */
    private void deleteWorldClockFromDb(final WorldClockCard2.CityInfo info) {
        if (worldClockList != null) {
            worldClockList.remove(info);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The row is matched by its _id, not by cell or city name.
                ContentResolver resolver = WorldClockSettingActivity.this.getContentResolver();
                try {
                    String selection = "_id=?";
                    String[] selectionArgs = {String.valueOf(info.getId())};
                    resolver.delete(MiraFenProvider.i, selection, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update item in db error", e);
                }
            }
        };
        // Queued on the same handler as the queries, so it runs in post order relative to any
        // later query.
        ThreadManager.getHandler().post(run);
    }

    /**
     * check itemInfo position which getting from the db,
     * make sure that all the position used for the drop area is effective
     */

    private void checkItemPositionValid(ArrayList<WorldClockCard2.CityInfo> infos) {
        Logger.debug(TAG, "start checkItemPositionValid");

        if (infos == null || infos.size() == 0) {
            return;
        }

        int itemCount = infos.size();
        Logger.debug(TAG, "itemCount: " + itemCount);

        //store the cell position occupation
        int[] pos = new int[100];
        ArrayList<WorldClockCard2.CityInfo> reptList = new ArrayList<WorldClockCard2.CityInfo>();
        for (int i = 0; i < itemCount; i++) {
            WorldClockCard2.CityInfo info = infos.get(i);
            int index = info.getCellX() + info.getCellY() * 3;
            Logger.debug(TAG, "cellX: " + info.getCellX() + ", cellY: " + info.getCellY() + ", index: " + index);
            //we should check index is effective
            if (pos[index] == 1 || index >= itemCount) { //if index>=itemCount,all the index after it can not be checked
                Logger.debug(TAG, "we have item repetition or index out of bounds : type: " + info.getType() + ", cellX: " + info.getCellX() + ", cellY: " + info.getCellY());
                reptList.add(info);
            }
            // Marked even for invalid items; marks at or past itemCount never matter, because the
            // search below stops at itemCount.
            pos[index] = 1;
        }

        //adjust word clock item position
        for (WorldClockCard2.CityInfo info : reptList) {
            // The free index is searched only below itemCount, so the repaired items plus the
            // valid ones fill indexes 0 to itemCount - 1 with no gaps.
            for (int i = 0; i < itemCount; i++) {
                if (pos[i] != 1) {
                    pos[i] = 1;
                    int newCellX = i % 3;
                    int newCellY = i / 3;
                    info.setCellX(newCellX);
                    info.setCellY(newCellY);
                    Logger.debug(TAG, "update type： " + info.getType() + " position，newCellX: " + newCellX + ", newCellY: " + newCellY);
                    break;
                }
            }
        }

        //update the updated word clock item position into database

        for (WorldClockCard2.CityInfo info : reptList) {
            // Runs synchronously on the caller's thread, the query handler thread, and only for
            // moved items. A failed update is logged and the next item is still tried.
            final ContentResolver resolver = this.getContentResolver();
            int newCellX = info.getCellX();
            int newCellY = info.getCellY();
            try {
                ContentValues values = new ContentValues();
                values.put("cellx", newCellX);
                values.put("celly", newCellY);
                String selection = "_id=?";
                String[] selectionArgs = {String.valueOf(info.getId())};
                resolver.update(MiraFenProvider.i, values, selection, selectionArgs);
            } catch (Exception e) {
                Logger.error(TAG, "update qf infos fail", e);
            }
        }
    }

    @Override
    protected void onHomeKeyPressed() {
        finish();
    }
}
