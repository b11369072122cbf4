/*
 * Hosts a settings screen where the user views, rearranges and removes world clocks shown in a
 * grid of six cells, three across and two down. Clock rows are read from a content provider on a
 * background handler, and their cells are repaired. The list is then handed to the UI thread,
 * where refreshAddedArea builds one icon per clock and pads the rest with empty placeholders. A
 * content observer only marks the list stale so it is reloaded on the next resume, while minute
 * ticks rebuild the icons in place unless a drag or removal animation is running. Removing an icon
 * shrinks it, then deletes its row in the background and closes the gap in the grid.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock;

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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.common.BbkTitleView;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.message.DropEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.SettingsObserver;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.WorldClockData.WorldClockInfo;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.widget.WorldClockIconView;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.widget.WorldClockLayout;
import com.vivo.hiboard.typeface.TextPaintUtils;
import com.vivo.hiboard.utils.log.Logger;
import com.vivo.hiboard.utils.view.ViewUtils;
import com.vivo.mirafen.ui.widget.drag.BaseDragActivity;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayer;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayoutParams;
import com.vivo.mirafen.ui.widget.drag.DragBaseIconView;
import com.vivo.mirafen.ui.widget.drag.DragController;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the drag host: it owns the drag controller and drag layer that each clock icon is bound
 * to, and receives the icons' remove requests through ItemDragListener.
 */
public class WorldClockSettingActivity extends BaseDragActivity implements DragBaseIconView.ItemDragListener {
    private final String TAG = "WorldClockSettingActivity";

    /**
     * Created in registerObserver and unregistered in onDestroy; its change callback only raises
     * mNeedRefresh.
     */
    private SettingsObserver mContentObserver  = null;
    /**
     * Raised by provider changes and cleared on the UI thread after a reload that found at least
     * one row; onResume reloads while it is set.
     */
    private boolean mNeedRefresh = false;
    private BbkTitleView mTitleView = null;

    private WorldClockLayout mAddedLayout;
    private LinearLayout mAddMoreLayout;

    private DragController mDragController;
    private DragAreaLayer mDragAreaLayer;

    private TextView mAddMoreText;
    private TextView mBottomDivider;
    private ImageView mAddMoreArrow;

    /**
     * True while a removal shrink animation runs; refreshAddedArea and removeSelfFromAddedArea
     * both back off while it is set, so the grid is not rebuilt under the shrinking view.
     */
    private boolean mIsAnimating = false;
    private int[] mTmpLocation = new int[2];
    /**
     * Set by a minute tick and cleared at the end of a completed refresh; onDrop uses it to replay
     * a tick refresh that was skipped because a drag was in progress.
     */
    private boolean mTimeChanged = false;

    /**
     * Assigned by the background load and read or edited on the UI thread; volatile so the UI
     * thread sees the newly assigned list. Null before the first load completes and after
     * onDestroy.
     */
    private volatile ArrayList<WorldClockInfo> mWorldClockInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();

        mTitleView = findViewById(R.id.world_clock_setting_bbk_title);
        mTitleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        mTitleView.showLeftButton();
        mTitleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // In day mode a setting background drawable is applied; in night mode the window keeps its
        // theme background.
        if (!DeviceUtils.isNightMode(getApplicationContext())) {
            getWindow().setBackgroundDrawableResource(R.drawable.qf_setting_background_color);
        }

        // The isRegistered guard avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The controller must exist before initViews, which hands it to the drag layer and adds
        // the added-clock layout as a drop target.
        mDragController = new DragController(this);
        registerObserver();
        registerTimeReceiver();
        initViews();
        // Loading comes after initViews so refreshAddedArea finds the views it fills.
        loadWorldClocks();
    }

    public void initLayout() {
        setContentView(R.layout.activity_world_clock_setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Provider changes seen while this screen is open or in the background are only recorded;
        // the reload happens here.
        if (mNeedRefresh) {
            loadWorldClocks();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each reference is nulled so callbacks that arrive later, such as a removal animation
        // ending, see null and skip the view work.
        if (mDragController != null) {
            mDragController.release();
            mDragController = null;
        }

        if (mAddedLayout != null) {
            mAddedLayout.removeAllViews();
            mAddedLayout.setActivity(null);
            mAddedLayout = null;
        }
        if (mWorldClockInfos != null) {
            mWorldClockInfos.clear();
            mWorldClockInfos = null;
        }
        unregisterTimeReceiver();
        unregisterObserver();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void unregisterObserver() {
        if (mContentObserver != null) {
            getContentResolver().unregisterContentObserver(mContentObserver);
        }
    }

    /**
     * Queries every clock row off the UI thread, repairs duplicate or out-of-range cells, then
     * posts refreshAddedArea to the UI thread with the result.
     */
    private void loadWorldClocks() {
        Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the background handler. A new list is built here and replaces the old
                // one only once it is complete; the UI thread then reads it through
                // refreshAddedArea.
                final ArrayList<WorldClockInfo> infos = new ArrayList<>();
                ContentResolver resolver = getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(CardUris.WORLD_CLOCK_URI, null, null, null, null);

                    // When the query returns no rows, no UI refresh is posted and mNeedRefresh
                    // stays set, but mWorldClockInfos still becomes the empty list.
                    if (cursor != null && cursor.getCount() > 0) {
                        // getColumnIndexOrThrow throws on a missing column; that lands in the
                        // catch below and leaves the previous list in mWorldClockInfos.
                        int timezoneIndex = cursor.getColumnIndexOrThrow("timezone");
                        int cellXIndex = cursor.getColumnIndexOrThrow("cellx");
                        int cellYIndex = cursor.getColumnIndexOrThrow("celly");
                        int orderNameIndex = cursor.getColumnIndexOrThrow("ordername");
                        int cityNameIndex = cursor.getColumnIndexOrThrow("cityname");
                        int idIndex = cursor.getColumnIndexOrThrow("_id");
                        while (cursor.moveToNext()) {
                            int cellX = cursor.getInt(cellXIndex);
                            int cellY = cursor.getInt(cellYIndex);
                            String timezone = cursor.getString(timezoneIndex);
                            String orderName = cursor.getString(orderNameIndex);
                            String cityName = cursor.getString(cityNameIndex);

                            final WorldClockInfo info = new WorldClockInfo();
                            info.setCellX(cellX);
                            info.setCellY(cellY);
                            info.setCityName(cityName);
                            info.setOrderName(orderName);
                            info.setTimezone(timezone);
                            info.setId(cursor.getInt(idIndex));
                            infos.add(info);
                        }
                        // Positions are repaired, and moved rows written back, before the list
                        // reaches the UI thread.
                        checkItemPositionValid(infos);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads the local infos, not the field, so it shows
                                // this load's result even if the field is replaced or cleared
                                // meanwhile.
                                refreshAddedArea(infos);
                                mNeedRefresh = false;
                            }
                        });
                    }
                    mWorldClockInfos = infos;
                } catch (Exception e) {
                    Logger.error(TAG, "query db fail", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        BackgroundHandler.getInstance().post(searchRunnable);
    }

    private void initViews() {
        mTitleView.setCenterText(getResources().getText(R.string.world_clock_custom_card_name));

        mDragAreaLayer = findViewById(R.id.drag_layer);
        mDragAreaLayer.setDragController(mDragController);

        mAddedLayout = findViewById(R.id.world_clock_adready_added);
        mAddMoreLayout = findViewById(R.id.world_clock_add_more);
        mAddMoreText = findViewById(R.id.world_clock_add_more_text);
        // The 'wght' axis value 600 gives the add-more label a semibold weight on fonts with
        // variation support.
        if (DeviceUtils.supportsFontVariation()) {
            mAddMoreText.getPaint().setFontVariationSettings("'wght' 600");
        }
        mBottomDivider = findViewById(R.id.bottom_divider);
        ViewUtils.setNightMode(mBottomDivider, 0);
        mAddMoreArrow = findViewById(R.id.world_clock_add_more_arrow);

        TextView mDragSortTitle = findViewById(R.id.drag_sort_text);
        TextView mAlreadyAddedText = findViewById(R.id.already_added);
        TextPaintUtils.setFontWeight(mDragSortTitle.getPaint(), 70);
        TextPaintUtils.setFontWeight(mAlreadyAddedText.getPaint(), 55);

        // Auto-mirroring flips the arrow in right-to-left layouts.
        Drawable drawable = mAddMoreArrow.getDrawable();
        if (drawable != null) {
            drawable.setAutoMirrored(true);
            mAddMoreArrow.setImageDrawable(drawable);
        }

        mAddMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // NEW_TASK together with CLEAR_TASK starts the add screen in a fresh task,
                    // clearing any task it already had.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.card.staticcard.customcard.worldclock.WorldClockAddMoreActivity");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, "start activity error", e);
                }
            }
        });
        // Location 1 matches the value given to each clock icon in refreshAddedArea; empty
        // placeholders get 3.
        mAddedLayout.setLocation(1);
        mAddedLayout.setActivity(this);
        mDragController.addDropTarget(mAddedLayout);
    }

    /**
     * Runs on the main thread after a drop. A tick that arrived mid-drag left mTimeChanged set
     * because refreshAddedArea returned early, so the refresh is repeated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrop(DropEvent dropEvent) {
        Logger.info(TAG, "onDrop: mNeedRefresh = " + mNeedRefresh);
        if (mTimeChanged) {
            refreshAddedArea(mWorldClockInfos);
        }
    }

    /**
     * Rebuilds the grid from addedInfos: one clock icon per entry at its stored cell, then empty
     * placeholders up to six. Callers reach it on the UI thread through the load runnable, the
     * tick receiver and onDrop.
     */
    private synchronized void refreshAddedArea(ArrayList<WorldClockInfo> addedInfos) {
        // Skipped while a drag or a removal animation is running, because removeAllViews would
        // discard the view being moved; mTimeChanged then stays set for a later retry.
        if ((mDragController != null && mDragController.isDragging()) || (mAddedLayout != null && mAddedLayout.isDraging()) || mIsAnimating) {
            return;
        }
        if (mAddedLayout != null) {
            if (addedInfos != null && addedInfos.size() > 0) {
                mAddedLayout.removeAllViews();
                for (WorldClockInfo clockInfo : addedInfos) {
                    DragAreaLayoutParams layoutParams = new DragAreaLayoutParams(clockInfo.getCellX(), clockInfo.getCellY());
                    WorldClockIconView worldClockIconView = (WorldClockIconView) LayoutInflater.from(this).inflate(R.layout.world_clock_icon, mAddedLayout, false);
                    // Each icon is given the current time and the offset of its zone from the
                    // device's default zone, as computed by TimeUtils, at the moment of the
                    // rebuild.
                    long currentTimeStamp = System.currentTimeMillis();
                    float offset = TimeUtils.getTimezoneOffset(clockInfo.getTimezone(), currentTimeStamp, TimeUtils.getDefaultTimezone());
                    worldClockIconView.setTime(currentTimeStamp, clockInfo.getCityName(), offset);
                    worldClockIconView.setIconLocation(1);
                    worldClockIconView.setWorldClockInfo(clockInfo);
                    worldClockIconView.setOnItemDragListener(this);
                    // Binds the icon to the activity's drag layer and to mAddedLayout before it is
                    // added.
                    worldClockIconView.initDrag(getDragArea(), mAddedLayout);
                    mAddedLayout.addView(worldClockIconView, layoutParams);
                }
                mAddedLayout.requestLayout();
                // Example: if getItemCount reports 4 clocks, placeholders fill indices 4 and 5,
                // which are cells (1, 1) and (2, 1).
                fillAddedAreaEmptyPosition();
            } else {
                mAddedLayout.removeAllViews();
                fillAddedAreaEmptyPosition();
            }
        }
        // At six clocks every cell is taken, so adding more is disabled; any other count,
        // including a null list, enables it.
        if (addedInfos != null && addedInfos.size() == 6) {
            mAddMoreLayout.setEnabled(false);
        } else {
            mAddMoreLayout.setEnabled(true);
        }
        mTimeChanged = false;
    }

    private void fillAddedAreaEmptyPosition() {
        // Placeholders start right after the counted items, which relies on the clocks occupying
        // indices 0 to count-1, as checkItemPositionValid arranges.
        int addedCount = mAddedLayout.getItemCount();
        Logger.info(TAG, "fillAddedAreaEmptyPosition: addedCount = " + addedCount);
        for (int i = addedCount; i < 6; ++i) {
            addEmptyPosition(i);
        }
        Logger.info(TAG, "fillAddedAreaEmptyPosition: mAddedLayout.getChildCount() = " + mAddedLayout.getChildCount());
        mAddedLayout.requestLayout();
    }

    private void addEmptyPosition(int index) {
        // grid is three cells wide
        int cellX = index % 3;
        int cellY = index / 3;
        // Example: index 4 maps to cell (1, 1), the middle of the second row.
        DragAreaLayoutParams layoutParams = new DragAreaLayoutParams(cellX, cellY);
        WorldClockIconView emptyIconView = (WorldClockIconView) LayoutInflater.from(this).inflate(R.layout.world_clock_icon, mAddedLayout, false);
        // Location 3 is given only to these empty icons; no clock info, listener or drag binding
        // is attached.
        emptyIconView.setIconLocation(3);
        mAddedLayout.addView(emptyIconView, layoutParams);
    }

    private void registerObserver() {
        mContentObserver = new SettingsObserver();
        // Passing true also reports changes to URIs below the clock URI.
        getContentResolver().registerContentObserver(CardUris.WORLD_CLOCK_URI, true, mContentObserver);
        mContentObserver.setOnChangeListener(new SettingsObserver.OnChangeListener() {
            @Override
            public void onChange() {
                Logger.info(TAG, "quick function table changed, need refresh");
                // Only a flag is set; the reload waits for onResume, so returning from the add
                // screen picks up newly added clocks.
                mNeedRefresh = true;
            }
        });
    }

    @Override
    public DragAreaLayer getDragArea() {
        return mDragAreaLayer;
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread, where refreshAddedArea
     * touches views.
     */
    private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A minute tick redraws every clock from the current time; mTimeChanged is set first
            // so that a redraw blocked by a drag is repeated after the drop.
            if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
                Logger.info(TAG, "onReceive: time change ");
                mTimeChanged = true;
                refreshAddedArea(mWorldClockInfos);
            }
        }
    };

    private void registerTimeReceiver() {
        try {
            IntentFilter timeFilter = new IntentFilter();
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            // A registration failure is logged and swallowed; the screen still works but clocks
            // are not redrawn on ticks.
            registerReceiver(mTimeReceiver, timeFilter);
        } catch (Exception e) {
            Logger.debug(TAG, "notify WorldClockCard moving in mirafen fail", e);
        }
    }

    private void unregisterTimeReceiver() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // it is caught and logged here.
            unregisterReceiver(mTimeReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "notify WorldClockCard moving out mirafen fail", e);
        }
    }

    private void deleteWorldClock(final WorldClockInfo info) {
        // The item leaves the in-memory list on the UI thread; the row is deleted on the background
        // handler.
        if (mWorldClockInfos != null) {
            // ArrayList.remove matches with the element's equals method, and this edit runs on the
            // UI thread.
            mWorldClockInfos.remove(info);
        }
        Runnable deleteTask = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                try {
                    // The row is matched by its _id, bound as a selection argument rather than
                    // joined into the clause.
                    String whereClause = "_id" + "=?";
                    String whereArgs[] = {String.valueOf(info.getId())};
                    resolver.delete(CardUris.WORLD_CLOCK_URI, whereClause,
                            whereArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update item in db error", e);
                }
            }
        };
        BackgroundHandler.getInstance().post(deleteTask);
    }

    /**
     * Reassigns cells so the clocks occupy grid indices 0 to n-1 without duplicates, where index
     * is cellX + cellY * 3, and writes the changed cells back to the provider. Runs on the
     * background handler before the list is shown.
     */
    private void checkItemPositionValid(ArrayList<WorldClockInfo> clockInfos) {
        int itemCount = 0;
        Logger.info(TAG, "start checkItemPositionValid");
        if (clockInfos != null && clockInfos.size() != 0) {
            itemCount = clockInfos.size();
            Logger.info(TAG, "itemCount: " + itemCount);

            int[] checkArray = new int[100];
            ArrayList<WorldClockInfo> infosNeedUpdate = new ArrayList<WorldClockInfo>();
            for (int i = 0; i < itemCount; ++i) {
                WorldClockInfo info = clockInfos.get(i);
                int cellX = info.getCellX();
                int cellY = info.getCellY();
                int index = cellX + cellY * 3;
                Logger.info(TAG, "cellX: " + cellX + ", cellY: " + cellY + ", index: " + index);
                // An item is flagged if an earlier item already took its index or the index is at
                // or beyond the item count. Example: three clocks at indices 0, 0 and 5: the
                // second is a duplicate and the third is out of range, so both are flagged.
                if (checkArray[index] == 1 || index >= itemCount) {
                    Logger.info(TAG, "we have item repetition or index out of bounds : type: " + info.getType() + ", cellX: " + cellX + ", cellY: " + cellY);
                    infosNeedUpdate.add(info);
                }
                // The index is marked even for flagged items; a marked index at or above itemCount
                // is never offered below, because the free-slot search stops at itemCount.
                checkArray[index] = 1;
            }

            // Each flagged item takes the lowest free index below itemCount. There are exactly as
            // many free slots as flagged items, since each unflagged item holds its own distinct
            // index below itemCount. Continuing the example, slots 1 and 2 are free, so the
            // duplicate moves to (1, 0) and the out-of-range item to (2, 0).
            for (WorldClockInfo info : infosNeedUpdate) {
                for (int i = 0; i < itemCount; ++i) {
                    if (checkArray[i] != 1) {
                        checkArray[i] = 1;
                        int newCellX = i % 3;
                        int newCellY = i / 3;
                        info.setCellX(newCellX);
                        info.setCellY(newCellY);
                        Logger.info(TAG, "update type： " + info.getType() + " position，newCellX: " + newCellX + ", newCellY: " + newCellY);
                        break;
                    }
                }
            }

            // Only moved items are written back, each by _id; a failed update is logged and the
            // repaired in-memory position is still used for display.
            for (WorldClockInfo info : infosNeedUpdate) {
                ContentResolver resolver = getContentResolver();
                int cellX = info.getCellX();
                int cellY = info.getCellY();
                try {
                    ContentValues values = new ContentValues();
                    values.put("cellx", cellX);
                    values.put("celly", cellY);
                    String whereClause = "_id" + "=?";
                    String whereArgs[] = {String.valueOf(info.getId())};
                    resolver.update(CardUris.WORLD_CLOCK_URI, values, whereClause, whereArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update qf infos fail", e);
                }
            }
        }
    }

    @Override
    protected void handleBack() {
        finish();
    }

    @Override
    public void addSelfToAddedArea(View view) {
        // do nothing
    }

    /**
     * Called when an icon asks to be removed. Refused while another removal is animating; the last
     * remaining clock is kept, with a toast instead.
     */
    @Override
    public void removeSelfFromAddedArea(View view, String location) {
        if (mIsAnimating || mAddedLayout.isItemAnimating()) {
            Logger.warn(TAG, "removeSlefFromAddedArea but animating , can not remove, mIsAnimating: " + mIsAnimating + ", mAddedLayout.isItemAnimating(): " + mAddedLayout.isItemAnimating());
            return;
        }
        // Enabled up front because after any removal fewer than six clocks remain.
        mAddMoreLayout.setEnabled(true);
        int addedCount = mAddedLayout.getItemCount();
        if (addedCount == 1) {
            ToastUtils.showToast(this, getString(R.string.world_clock_setting_remove_last_hint), Toast.LENGTH_SHORT);
        } else {
            final WorldClockInfo tag = (WorldClockInfo) view.getTag();
            final int addChildCount = mAddedLayout.getItemCount();
            // Example: a clock at cell (2, 0) among five items gives toRemoveIndex 2 and
            // addChildCount 5.
            final int toRemoveIndex = tag.getCellX() + tag.getCellY() * 3;
            // The view scales from 1 to 0 over 200 ms; the end listener then does the actual
            // removal.
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (float) animation.getAnimatedValue();
                    view.setScaleX(curValue);
                    view.setScaleY(curValue);
                }
            });
            mIsAnimating = true;
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The row deletion is queued first, so it still happens if the activity was
                    // destroyed during the animation.
                    deleteWorldClock(tag);
                    if (mAddedLayout == null) {
                        mIsAnimating = false;
                        return;
                    }
                    mAddedLayout.removeView(view);
                    Logger.info(TAG, "remove application end, toRemoveIndex: " + toRemoveIndex + ", addChildCount: " + addChildCount);
                    // Unless the removed item held the last index, adjustItemPositions is called
                    // from toRemoveIndex to close the gap. In the example 2 is not 4, so it is
                    // called, and a placeholder then fills index 4, cell (1, 1).
                    if (toRemoveIndex != addChildCount - 1) {
                        mAddedLayout.adjustItemPositions(toRemoveIndex);
                    }
                    addEmptyPosition(addChildCount - 1);
                    mIsAnimating = false;
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
        }
    }
}
