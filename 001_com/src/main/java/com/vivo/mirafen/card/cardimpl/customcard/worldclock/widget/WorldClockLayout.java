/*
 * Grid container for world-clock tiles in the drag area, with bounds of 3 columns by 2 rows. When
 * updateDBInfo is called with a world-clock tile, the tile's new cell is written to its provider
 * row on a background worker thread. With the private remove flag set, a slot event is also posted
 * after the write.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;

import app.event.AppletCardSlotL;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.WorldClockCard;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayout;
import com.vivo.mirafen.ui.widget.drag.DragItemInfo;

import eventbus.EventBus2;

/**
 * 添加界面闹钟容器布局
 */
public class WorldClockLayout extends DragAreaLayout {

    private static final String TAG = "WorldClockLayout";

    public WorldClockLayout(Context context) {
        this(context, null);
    }

    public WorldClockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WorldClockLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public int getMaxWidthNum() {
        // The column count comes from MAX_WIDTH_ITEM_COUNT, which is 3.
        return MAX_WIDTH_ITEM_COUNT;
    }


    /**
     * Stores the cell sizes in the inherited fields and redraws; it does not request a new layout.
     */
    public void setCellParams(int width, int height, int widthGap) {
        mCellWidth = width;
        mCellHeight = height;
        mWidthGap = widthGap;
        invalidate();
    }

    public void setFontSizeLevel(int fontSizeLevel) {
        // Kept in the inherited field; this class never reads it.
        this.fontSizeLevel = fontSizeLevel;
    }

    public static final int MAX_HEIGHT_ITEM_COUNT = 2; // 最大行数
    public static final int MAX_WIDTH_ITEM_COUNT = 3; // 最大列数

    @Override
    public void updateDBInfo(DragItemInfo qfItemInfo) {
        // Other DragItemInfo types are ignored. Moves pass isRemove false, so no event is posted.
        if (qfItemInfo instanceof WorldClockCard.WorldClockInfo) {
            updateDBInfo((WorldClockCard.WorldClockInfo) qfItemInfo, false);
        }
    }

    private void updateDBInfo(final WorldClockCard.WorldClockInfo qfItemInfo, final boolean isRemove) {
        // The task reads the tile's cell values when it runs, not when it is queued, so a later
        // move before it runs writes the newer position.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = getContext().getContentResolver();
                try {
                    qfItemInfo.getType();
                    ContentValues values = new ContentValues();
                    values.put("cellx", qfItemInfo.getCellX());
                    values.put("celly", qfItemInfo.getCellY());
                    String[] selectionArgs = new String[]{String.valueOf(qfItemInfo.getId())};
                    // Only cellx and celly change, in the row whose _id matches the tile id; if no
                    // row matches, nothing is updated and nothing is logged.
                    cr.update(ProviderUris.WORLD_CLOCK_URI, values, "_id=?", selectionArgs);
                } catch (Exception e) {
                    // Failures are logged and swallowed, so the slot event below is still posted
                    // when isRemove is true.
                    AppLog.errorWithThrowable(TAG, "update item position error", e);
                }
                if (isRemove) {
                    EventBus2.getInstance().post(new AppletCardSlotL());
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(task);
    }

}
