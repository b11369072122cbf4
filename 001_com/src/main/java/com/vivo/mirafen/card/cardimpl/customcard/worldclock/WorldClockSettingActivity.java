/*
 * Settings screen that shows up to six saved world clocks in a three-column, two-row drag grid,
 * lets the user remove one, and opens a separate screen to add more. Rows are read from the world
 * clock content provider on a worker thread, repaired if two share a cell or sit past the end, and
 * drawn on the UI thread by refreshAddedArea, which pads the grid with empty placeholders. A
 * content observer only raises needRefresh, and onResume then reloads. Minute ticks and drop
 * events redraw the clocks, but a redraw is skipped during a drag or animation and retried on the
 * next drop.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock;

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
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SettingsObserver;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget.WorldClockIconView;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget.WorldClockLayout;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.ui.widget.drag.BaseDragActivity;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayer;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayoutParams;
import com.vivo.mirafen.ui.widget.drag.DragBaseIconView;
import com.vivo.mirafen.ui.widget.drag.DragController;
import com.vivo.mirafen.ui.widget.viewgroup.EnableViewGroupAlpha;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;

import app.display3.ScreenInfo2;
import app.event.AppletCardSlotL;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时区时钟设置
 *
 */
public class WorldClockSettingActivity extends BaseDragActivity implements DragBaseIconView.ItemDragListener {

    private final String TAG = "WorldClockSettingActivity";
    private WorldClockLayout addedLayout;
    private EnableViewGroupAlpha addMoreLayout;
    private TextView addMoreText;
    private TextView bottomDivider;
    private ImageView addMoreArrow;
    /**
     * Written on the worker thread by loadItemsFromDb and read on the UI thread; it is null before
     * the first load finishes and after onDestroy.
     */
    private volatile ArrayList<WorldClockCard.WorldClockInfo> itemList;
    /**
     * Raised by the provider observer and cleared once a loaded list has been drawn; onResume
     * reloads only while it is set.
     */
    private boolean needRefresh = false;
    private SettingsObserver dorroRiaObserver;
    private DisplayManager displayManager;
    private VToolbar toolbar = null;
    private boolean isAnimating = false;
    private DragController dragController;
    private RelativeLayout addedArea;
    private DragAreaLayer dragAreaLayer;

    private int[] location = new int[2];
    /**
     * Stays true when a minute-tick redraw was skipped because a drag or animation was running, so
     * that onDrop can redo it later.
     */
    private boolean pendingTimeRefresh = false;
    /**
     * Overwritten for each icon inflated in refreshAddedArea, so it holds the height reported by
     * the last one.
     */
    private int childHeight = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before any findViewById below, or the toolbar lookup returns
        // null.
        setContentLayout();

        toolbar = findViewById(R.id.world_clock_setting_v_toolbar);
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The settings background drawable is applied only when this check returns false;
        // otherwise the window keeps its current background.
        if (!SystemPropertyUtil2.isOs9AndNotWholeTheme(getApplicationContext())) {
            getWindow().setBackgroundDrawableResource(R.drawable.qf_setting_background_color);
        }

        // Guarded so that a second registration of the same subscriber is never attempted; the
        // matching unregister is in onDestroy.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }

        // The drag controller has to exist before initViews, which hands it to the drag layer and
        // registers the grid as a drop target. Views have to exist before loadItemsFromDb, because
        // its UI callback uses addMoreLayout without a null check.
        dragController = new DragController(this);
        registerDorroRiaObserver();
        registerTimeReceiver();
        initViews();
        loadItemsFromDb();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the controller, layout and list makes later callbacks (animation end, refresh)
        // see null and stop early instead of touching released views.
        if (dragController != null) {
            dragController.clearActivity();
            dragController = null;
        }
        if (addedLayout != null) {
            addedLayout.removeAllViews();
            addedLayout.setActivity(null);
            addedLayout = null;
        }
        if (itemList != null) {
            itemList.clear();
            itemList = null;
        }
        unregisterTimeReceiver();
        unregisterDorroRiaObserver();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        // Pairs with the registration at the end of initViews; displayManager is only null if
        // onCreate failed before that point.
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
    }

    /**
     * Only display changes matter: each one recomputes the margins, since rotation changes which
     * side gets the wide margin.
     */
    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {

        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            updateMargins();
        }

    };

    /**
     * Chooses horizontal margins and grid start padding from the current rotation and applies them
     * to the grid area, the divider and the add-more row, so that all three line up. Callers must
     * run this after initViews, because every view it touches is dereferenced without a check.
     */
    public void updateMargins() {
        LinearLayout.LayoutParams addAreaLp = (LinearLayout.LayoutParams) addedArea.getLayoutParams();
        LinearLayout.LayoutParams dividerLp = (LinearLayout.LayoutParams) bottomDivider.getLayoutParams();
        int leftMargin;
        int rightMargin;
        int paddingStartNormal;
        int rotation = ScreenUtils.INSTANCE.getRotation2(this);
        // ROTATION_90 and ROTATION_270 mirror each other (10 dp and 40 dp swapped, start padding 3
        // dp or 33 dp); upright and any other value use 24 dp on both sides with a 16 dp start
        // padding.
        switch (rotation) {
            case Surface.ROTATION_90:
                leftMargin = BaseUtils.dpToPx(this, 10f);
                rightMargin = BaseUtils.dpToPx(this, 40f);
                paddingStartNormal = BaseUtils.dpToPx(this, 3f);
                break;
            case Surface.ROTATION_270:
                leftMargin = BaseUtils.dpToPx(this, 40f);
                rightMargin = BaseUtils.dpToPx(this, 10f);
                paddingStartNormal = BaseUtils.dpToPx(this, 33f);
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            default:
                leftMargin = BaseUtils.dpToPx(this, 24f);
                rightMargin = BaseUtils.dpToPx(this, 24f);
                paddingStartNormal = BaseUtils.dpToPx(this, 16f);
                break;
        }
        addAreaLp.leftMargin = leftMargin;
        addAreaLp.rightMargin = rightMargin;
        dividerLp.leftMargin = leftMargin;
        dividerLp.rightMargin = rightMargin;
        // The add-more row takes the margins as padding rather than layout margins, and the
        // relative form flips left and right under RTL layouts.
        addMoreLayout.setPaddingRelative(leftMargin, 0, rightMargin, 0);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.qf_setting_added_title_padding_top);
        addedLayout.setPaddingRelative(paddingStartNormal, paddingTop, 0, 0);
    }

    /**
     * Listens on the world clock URI including descendant URIs, so a change to any row raises
     * needRefresh.
     */
    private void registerDorroRiaObserver() {
        dorroRiaObserver = new SettingsObserver();
        getContentResolver().registerContentObserver(ProviderUris.WORLD_CLOCK_URI, true, dorroRiaObserver);
        dorroRiaObserver.addListener(new SettingsObserver.Listener() {
            @Override
            public void onChanged() {
                AppLog.debugLegacy(TAG, "quick function table changed, need refresh");
                // No reload happens here; the list is only re-read on the next onResume, so edits
                // made while this screen stays in front are not shown until then.
                needRefresh = true;
            }
        });
    }

    /**
     * Safe to call when registration never happened; the observer reference itself is left set.
     */
    public void unregisterDorroRiaObserver() {
        if (dorroRiaObserver != null) {
            getContentResolver().unregisterContentObserver(dorroRiaObserver);
        }
    }

    /**
     * Sets a square cell size derived from the short screen side. Example on the main screen with
     * shortSide 1080 px, gap 20 px and 16 dp = 48 px: (1080 - 40 - 96) / 3 = 314 px after integer
     * division.
     */
    private void updateCellParams() {
        int mShortSide = ScreenInfo2.INSTANCE.getShortSide();
        int gap = getResources().getDimensionPixelSize(R.dimen.world_clock_card_item_width_gap);
        if (ScreenUtils.INSTANCE.isMainScreen(this)) {
            int size = (mShortSide - gap * 2 - BaseUtils.dpToPx(this, 16f) * 2) / 3;
            addedLayout.setCellParams(size, size, gap);
        } else {
            // Off the main screen the cell is sized as if four cells fit across, with 36 dp of
            // side space, although cell coordinates elsewhere still wrap every three items.
            int size = (mShortSide - gap * 3 - BaseUtils.dpToPx(this, 36f) * 2) / 4;
            addedLayout.setCellParams(size, size, gap);
        }
    }

    /**
     * Only ACTION_TIME_TICK leads to a redraw, so the clock faces advance once per minute from the
     * current itemList.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                AppLog.debugLegacy(TAG, "onReceive: time change ");
                // Set before the call because refreshAddedArea clears it only when it actually
                // redraws; if it returns early during a drag, the flag survives for onDrop.
                pendingTimeRefresh = true;
                refreshAddedArea(itemList);
            }
        }
    };

    /**
     * Any failure while registering is logged and swallowed, so the screen still opens, just
     * without minute updates.
     */
    private void registerTimeReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            registerReceiver(timeReceiver, filter);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "notify WorldClockCard moving in mirafen fail", e);
        }

    }

    /**
     * unregisterReceiver throws if the receiver was never registered; that case is caught and
     * logged so that onDestroy can finish.
     */
    private void unregisterTimeReceiver() {
        try {
            unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify WorldClockCard moving out mirafen fail", e);
        }
    }

    /**
     * Repairs cell coordinates so that each item gets a distinct index from 0 to itemCount - 1,
     * where index = cellX + cellY * 3. The first item to claim an index keeps it, and later
     * duplicates or out-of-range items move to the lowest free index. Only the moved rows are
     * written back to the provider. It runs on the worker thread inside loadItemsFromDb.
     */
    private void checkItemPositionValid(ArrayList<WorldClockCard.WorldClockInfo> itemList) {

        AppLog.debugLegacy(TAG, "start checkItemPositionValid");
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        int itemCount = itemList.size();
        AppLog.debugLegacy(TAG, "itemCount: " + itemCount);
        // One flag per index, with room for 100 indices; a cell index at or past that length would
        // throw, and the throw is caught by the caller's query handler.
        int[] map = new int[2 * 5 * 10];
        ArrayList<WorldClockCard.WorldClockInfo> wrongItems = new ArrayList<WorldClockCard.WorldClockInfo>();
        // 检测重叠项目以及超过界限的项目
        for (int i = 0; i < itemCount; i++) {
            WorldClockCard.WorldClockInfo item = itemList.get(i);
            int position = item.getCellX() + item.getCellY() * 3;
            AppLog.debugLegacy(TAG, "cellX: " + item.getCellX() + ", cellY: " + item.getCellY() + ", index: " + position);
            // Example: three items at (0,0), (1,0) and (0,1) give indices 0, 1 and 3, and 3 >=
            // itemCount, so the third is flagged as wrong.
            if (map[position] == 1 || position >= itemCount) {
                AppLog.debugLegacy(TAG, "we have item repetition or index out of bounds"
                        + " : type: " + item.getType() + ", cellX: " + item.getCellX() + ", cellY: " + item.getCellY());
                wrongItems.add(item);
            }
            // Marked even for a flagged item, which is harmless: relocation below only scans
            // indices under itemCount, and an out-of-range index is never reused.
            map[position] = 1;
        }
        // Each wrong item takes the first unmarked index below itemCount. In the example above,
        // index 2 is free, so the third item becomes cellX 2, cellY 0.
        for (WorldClockCard.WorldClockInfo item : wrongItems) {
            for (int i = 0; i < itemCount; i++) {
                if (map[i] != 1) {
                    map[i] = 1;
                    int newX = i % 3;
                    int newY = i / 3;
                    item.setCellX(newX);
                    item.setCellY(newY);
                    AppLog.debugLegacy(TAG, "update type： "
                            + item.getType() + " position，newCellX: " + newX + ", newCellY: " + newY);
                    break;
                }
            }
        }
        // Each update is tried on its own, so one failed row does not stop the rest; the in-memory
        // coordinates have already changed either way.
        for (WorldClockCard.WorldClockInfo item : wrongItems) {
            ContentResolver resolver = getContentResolver();
            int newCellx = item.getCellX();
            int newCelly = item.getCellY();
            try {
                ContentValues values = new ContentValues();
                values.put("cellx", newCellx);
                values.put("celly", newCelly);
                String[] where = new String[] { String.valueOf(item.getId()) };
                resolver.update(ProviderUris.WORLD_CLOCK_URI, values, "_id=?", where);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "update qf infos fail", e);
            }
        }
    }

    /**
     * Called from the remove animation's end callback, after the view has scaled to zero.
     */
    private void removeItemFromDb(WorldClockCard.WorldClockInfo item) {
        // itemList is changed on the UI thread; only the row delete runs on the worker thread.
        if (itemList != null) {
            itemList.remove(item);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                try {
                    String[] where = new String[] { String.valueOf(item.getId()) };
                    resolver.delete(ProviderUris.WORLD_CLOCK_URI, "_id=?", where);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "update item in db error", e);
                }
            }
        };

        // The delete runs later on the shared worker thread, so the provider row can outlive the
        // list entry for a short time; the observer then raises needRefresh.
        HeavyWorkerThread.getInstance().post(runnable);
    }

    /**
     * Pads the grid to six slots with placeholders, starting at the current item count. With four
     * real items, slots 4 and 5 become cells (1,1) and (2,1).
     */
    private void fillAddedAreaEmptyPosition() {
        int addedCount = addedLayout.getItemCount();
        AppLog.debugLegacy(TAG, "fillAddedAreaEmptyPosition: addedCount = " + addedCount);
        for (int i = addedCount; i < 6; i++) {
            addEmptyView(i);
        }
        AppLog.debugLegacy(TAG, "fillAddedAreaEmptyPosition: mAddedLayout.getChildCount() = " + addedLayout.getChildCount());
        addedLayout.requestLayout();
    }

    /**
     * Turns a linear slot index into column index % 3 and row index / 3; for example slot 5
     * becomes (2,1). The placeholder gets an empty-slot talkback label and can take focus.
     */
    private void addEmptyView(int dropIndex) {

        int cellX = dropIndex % 3;
        int cellY = dropIndex / 3;
        DragAreaLayoutParams addedLp = new DragAreaLayoutParams(cellX, cellY);
        addedLp.setStyleIndex(4);
        WorldClockIconView iconView = (WorldClockIconView) LayoutInflater.from(this).inflate(R.layout.world_clock_icon, addedLayout, false);

        iconView.setIconLocation(3);
        iconView.setContentDescription(getResources().getString(R.string.permanent_world_clock_talkback_empty));
        iconView.setFocusable(true);
        addedLayout.addView(iconView, addedLp);
    }

    /**
     * Reads all rows on the worker thread, repairs their positions, then posts the redraw to the
     * UI thread.
     */
    private void loadItemsFromDb() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A new list is built per load and assigned to itemList only once it is complete;
                // the UI refresh below reads this same instance.
                final ArrayList<WorldClockCard.WorldClockInfo> list = new ArrayList<>();
                ContentResolver resolver = getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(ProviderUris.WORLD_CLOCK_URI, null, null, null, null);
                    // When the query returns no rows, no redraw is posted and needRefresh stays as
                    // it was, but itemList is still replaced by the empty list.
                    if (cursor != null && cursor.getCount() > 0) {
                        int columnCityTimeZone = cursor.getColumnIndexOrThrow("timezone");
                        int columnCellX = cursor.getColumnIndexOrThrow("cellx");
                        int columnCellY = cursor.getColumnIndexOrThrow("celly");
                        int columnOrderName = cursor.getColumnIndexOrThrow("ordername");
                        int columnCityName = cursor.getColumnIndexOrThrow("cityname");
                        int columnId = cursor.getColumnIndexOrThrow("_id");

                        while (cursor.moveToNext()) {
                            int cellX = cursor.getInt(columnCellX);
                            int cellY = cursor.getInt(columnCellY);
                            String timeZone = cursor.getString(columnCityTimeZone);
                            String orderName = cursor.getString(columnOrderName);
                            String cityName = cursor.getString(columnCityName);

                            WorldClockCard.WorldClockInfo item = new WorldClockCard.WorldClockInfo();
                            item.setCellX(cellX);
                            item.setCellY(cellY);
                            item.setCityName(cityName);
                            item.setOrderName(orderName);
                            item.setTimeZone(timeZone);
                            item.setId(cursor.getInt(columnId));
                            list.add(item);
                        }
                        // Repair has to finish before the list is handed to the UI thread, so that
                        // the grid never sees two items in one cell.
                        checkItemPositionValid(list);

                        // The same list instance is drawn and then assigned to itemList, so later
                        // minute ticks redraw what was loaded here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshAddedArea(list);
                                needRefresh = false;
                            }
                        });
                    }
                    itemList = list;
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "query db fail", e);
                } finally {
                    // The cursor is closed even when a column lookup throws on a missing column.
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };

        HeavyWorkerThread.getInstance().post(runnable);
    }

    /**
     * Looks up the views, styles the text, and wires up the add-more row, the drag target and the
     * display listener.
     */
    private void initViews() {
        toolbar.setTitle(getResources().getText(R.string.world_clock_custom_card_name));

        dragAreaLayer = findViewById(R.id.drag_layer);
        dragAreaLayer.setDragController(dragController);
        addedLayout = findViewById(R.id.world_clock_adready_added);
        addMoreLayout = findViewById(R.id.world_clock_add_more);
        addMoreText = findViewById(R.id.world_clock_add_more_text);

        if (SystemPropertyUtil2.isOsAtLeast13()) {
            addMoreText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        }
        bottomDivider = findViewById(R.id.bottom_divider);
        ReflectUtils2.setNightMode(bottomDivider, 0);
        addMoreArrow = findViewById(R.id.world_clock_add_more_arrow);
        TextView dragSortText = findViewById(R.id.drag_sort_text);
        TextView alreadyAddedText = findViewById(R.id.already_added);
        dragSortText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        alreadyAddedText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        addedArea = findViewById(R.id.already_added_area);

        // The new activity is started with NEW_TASK and CLEAR_TASK flags; a missing activity is
        // logged instead of crashing.
        addMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(WorldClockSettingActivity.this, WorldClockAddMoreActivity.class);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLog.errorWithThrowable(TAG, "start activity error", e);
                }
            }
        });
        // On finger release, the row is disabled when six clocks are already present, which blocks
        // adding past the grid capacity.
        addMoreLayout.setOnActionUpListener(new EnableViewGroupAlpha.ActionUpListener() {
            @Override
            public void onActionUp() {
                if ((itemList != null && itemList.size() == 6)) {
                    addMoreLayout.setEnabled(false);
                } else {
                    addMoreLayout.setEnabled(true);
                }
            }
        });
        // Cell size and the drop target must be set before the first items arrive from the worker
        // thread.
        updateCellParams();
        addedLayout.setLocation(1);
        addedLayout.setActivity(this);
        dragController.addDropTarget(addedLayout);
        updateMargins();
        // A null handler delivers display callbacks on this thread's looper, the main thread here,
        // so updateMargins runs where it may touch views.
        displayManager = (DisplayManager) SystemServiceCompat.getContextService(this, Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, null);

    }

    /**
     * Rebuilds the whole grid from the list: one icon per item at its stored cell, then
     * placeholders up to six slots. It is synchronized because it is reached from the time
     * receiver, the drop event and the loader's UI callback.
     */
    private synchronized void refreshAddedArea(ArrayList<WorldClockCard.WorldClockInfo> list) {
        // Rebuilding in the middle of a drag or remove animation would replace the views being
        // moved; the early return also leaves pendingTimeRefresh set.
        if ((dragController != null && dragController.isDragging())
                || (addedLayout != null && addedLayout.isDraging()) || isAnimating) {
            return;
        }
        if (addedLayout != null) {
            // A null or empty list still clears the grid and shows six placeholders.
            if (list != null && list.size() > 0) {
                addedLayout.removeAllViews();
                for (WorldClockCard.WorldClockInfo info : list) {
                    DragAreaLayoutParams addedLp = new DragAreaLayoutParams(info.getCellX(), info.getCellY());
                    addedLp.setStyleIndex(4);
                    WorldClockIconView iconView = (WorldClockIconView) LayoutInflater
                            .from(this).inflate(R.layout.world_clock_icon, addedLayout, false);
                    long current = System.currentTimeMillis();
                    // The hour offset between the item's zone and the device zone is taken at the
                    // same instant that is shown on the face, so both agree.
                    float timeZoneDiff = TimeUtils.getTimeZoneDiffHours(info.getTimeZone(), current, TimeUtils.getCurrentTimeZoneId());
                    iconView.adaptFontSizeLevel();
                    iconView.setTime(current, info.getCityName(), timeZoneDiff);
                    iconView.setIconLocation(1);
                    iconView.setWorldClockInfo(info);
                    iconView.setOnItemDragListener(this);
                    iconView.initDrag(getDragLayer(), addedLayout);
                    iconView.setContentDescription(iconView.getContentDescription() + "-" + getResources().getString(R.string.permanent_world_clock_talkback_click_tip));
                    // Screen readers are not offered click or long-click on an added clock; the
                    // appended tip in the content description carries the hint instead.
                    iconView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                            info.setClickable(false);
                            info.setLongClickable(false);
                        }
                    });
                    childHeight = iconView.getChildHeight();
                    addedLayout.addView(iconView, addedLp);
                }
                // Cell size is reapplied after all icons are added, and placeholders are only
                // appended once the real items occupy their slots.
                updateCellParams();
                addedLayout.requestLayout();
                fillAddedAreaEmptyPosition();
            } else {
                addedLayout.removeAllViews();
                fillAddedAreaEmptyPosition();
            }
        }
        // Mirrors the check in onActionUp, so the add-more row is disabled exactly when six clocks
        // are shown.
        if (list != null && list.size() == 6) {
            addMoreLayout.setEnabled(false);
        } else {
            addMoreLayout.setEnabled(true);
        }
        pendingTimeRefresh = false;
    }


    public void setContentLayout() {
        setContentView(R.layout.activity_world_clock_setting);
    }

    @Override
    protected void onHomeKeyPressed() {
        finish();
    }

    /**
     * Delivered on the main thread after a drop; it performs a minute refresh that was skipped
     * during the drag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrop(AppletCardSlotL msg) {
        AppLog.debugLegacy(TAG, "onDrop: mNeedRefresh = " + needRefresh);
        if (pendingTimeRefresh) {
            refreshAddedArea(itemList);
        }
    }

    /**
     * Handles removal of a dragged-out clock: a 200 ms shrink, then the database delete, removal
     * of the view, a shift of later items and a trailing placeholder.
     */
    @Override
    public void onItemDragged(View view, String packageName) {
        // Refused while any animation runs, so that two removals never overlap and corrupt the
        // slot indices.
        if (isAnimating || addedLayout.isItemAnimating()) {
            AppLog.warn(TAG, "removeSlefFromAddedArea but animating , can not remove, mIsAnimating: "
                    + isAnimating + ", mAddedLayout.isItemAnimating(): "
                    + addedLayout.isItemAnimating());
            return;
        }
        addMoreLayout.setEnabled(true);
        // The last remaining clock cannot be removed; the user gets a toast and nothing changes,
        // although add-more has already been re-enabled.
        if (addedLayout.getItemCount() == 1) {
            ToastUtils.showToastText(this, getString(R.string.world_clock_setting_remove_last_hint), Toast.LENGTH_SHORT);
            return;
        }
        // The tag carries the clock's info, which holds the id used for the delete and the cell
        // used for the slot index.
        WorldClockCard.WorldClockInfo worldClockInfo = (WorldClockCard.WorldClockInfo) view.getTag();
        final int addChildCount = addedLayout.getItemCount();

        // Example: an item at (1,1) is slot 4.
        final int toRemoveIndex = worldClockInfo.getCellX() + worldClockInfo.getCellY() * 3;
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        // Set before start so that refreshes and further removals are blocked for the whole
        // animation.
        isAnimating = true;
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeItemFromDb(worldClockInfo);
                // The activity may have been destroyed mid-animation; the delete is still queued,
                // but no view work is done.
                if (addedLayout == null) {
                    isAnimating = false;
                    return;
                }
                addedLayout.removeView(view);
                AppLog.debugLegacy(TAG, "remove application end, toRemoveIndex: "
                        + toRemoveIndex + ", addChildCount: "
                        + addChildCount);
                // Items after the removed slot shift down only when it was not already the last
                // one. Example with four items: removing slot 1 shifts slots 2 and 3 down, and the
                // placeholder goes into slot 3 at (0,1).
                if(toRemoveIndex != addChildCount - 1)
                    addedLayout.adjustItemPositions(toRemoveIndex);
                addEmptyView(addChildCount - 1);
                isAnimating = false;
            }
        });
        animator.setDuration(200);
        animator.start();

    }

    @Override
    public DragAreaLayer getDragLayer() {
        return dragAreaLayer;
    }

    /**
     * A reload happens only when the observer saw a change, for example after the add-more screen
     * inserted a row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            loadItemsFromDb();
        }
    }

    @Override
    public void addSelfToAddedArea(View selfView) {

    }
}
