/*
 * Lays out world clock cities in a grid three cells wide and two high, and stores each city's cell
 * coordinates in the MiraFenProvider world clock table. Cell sizes come from styled attributes,
 * with the width and the horizontal gap rescaled for three screen widths. After a removal,
 * adjustItemPositions slides the later items back one slot and saves their new cells. After a
 * drop, onDrop saves the dropped item's cell and posts a DragDropEvent. Database writes are posted
 * as tasks to ThreadManager.
 */
package com.vivo.hiboard.card.customcard.worldclock.widget;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.hiboard.ResourceIds;
import com.vivo.hiboard.basemodules.event.DragDropEvent;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.card.customcard.dorroria.widget.DragObject;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;
import com.vivo.hiboard.card.customcard.worldclock.WorldClockCard2;
import com.vivo.hiboard.model.database.MiraFenProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class WorldClockLayout extends DragLayout {
    public static final int MAX_WIDTH_ITEM_COUNT = 3;
    public static final int MAX_HEIGHT_ITEM_COUNT = 2;
    private static final String TAG = "WorldClockLayout";
    private Rect mTempRect = new Rect();
    private int mCellWidth;
    private int mCellHeight;
    private int mWidthGap;
    private int mHeightGap;
    private HashMap<QFLayoutParams, ValueAnimator> mReorderAnims = new HashMap<>();
    private boolean mIsAnimating = false;

    public WorldClockLayout(Context context) {
        this(context, null);
    }

    public WorldClockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public WorldClockLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.DorroRiaLayout, defStyle, 0);
        // Attributes are read by index, and each second argument is the pixel fallback.
        mCellWidth = a.getDimensionPixelSize(1, 40);
        mCellHeight = a.getDimensionPixelSize(0, 40);
        mWidthGap = a.getDimensionPixelSize(3, 0);
        mHeightGap = a.getDimensionPixelSize(2, 0);
        a.recycle();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float currentDense = metrics.density;

        int screenWidth = metrics.widthPixels;
        float customDense = 1;
        // Width and width gap are scaled as if the density were 4, 3 or 2 at these widths. At 1080
        // pixels and density 2.75 the factor is 3 / 2.75 ≈ 1.09, so a 300px cell becomes 327px.
        // Other widths keep factor 1, and heights are never rescaled.
        if (screenWidth == 1440) {
            customDense = 4.0f / currentDense;
        } else if (screenWidth == 1080) {
            customDense = 3.0f / currentDense;
        } else if (screenWidth == 720) {
            customDense = 2.0f / currentDense;
        }
        mCellWidth = (int) (mCellWidth * customDense);
        mWidthGap = (int) (mWidthGap * customDense);

        Logger.debug(TAG, "current density==" + currentDense + " screenWidth==" + screenWidth);
    }

    @Override
    int getMaxWidthItemCount() {
        return MAX_WIDTH_ITEM_COUNT;
    }

    /* 更新DB对应的城市的位置信息*/
    @Override
    void updateDBInfo(CellItemInfo info) {
        if (info instanceof WorldClockCard2.CityInfo) {
            // Only city items are saved, and no drop event is sent.
            updateDBInfo((WorldClockCard2.CityInfo) info, false);
        }
    }


    /* 自动调整所有的城市的位置信息*/
    public void adjustItemPositions(int changedPos) {
        // The loop visits indices changedPos + 1 through getItemCount(), and missing children are
        // skipped.
        final int childCount = getItemCount() + 1;
        for (int i = changedPos + 1; i < childCount; i++) {
            final View view = getChildByIndex(i);
            if (view != null) {
                int startDelay = (i - changedPos - 1) * 15;// 第一个需要调整的延时是0ms, 第二个是15ms, 第三个是30ms, 以此类推
                // Each view moves from slot i to slot i - 1, and each later view starts 15 units
                // after the one before it.
                moveToTarget(view, i, i - 1, startDelay);
                WorldClockCard2.CityInfo layoutParams = (WorldClockCard2.CityInfo) view.getTag();
                Logger.debug(TAG, "adjust pos: " + i);
                if (layoutParams != null) {
                    // Cells fill row by row: slot i - 1 = 4 gives cellX 1 and cellY 1.
                    layoutParams.setCellX((i - 1) % MAX_WIDTH_ITEM_COUNT);
                    layoutParams.setCellY((i - 1) / MAX_WIDTH_ITEM_COUNT);
                    updateDBInfo(layoutParams, false);
                }
            }
        }
    }

    public boolean isItemAnimating() {
        return mIsAnimating;
    }

    private void updateDBInfo(final WorldClockCard2.CityInfo info, final boolean isNeedSendDropMsg) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = getContext().getContentResolver();
                try {
                    // getCellX and getCellY are read when the task runs, after info.refresh(), not
                    // when the task was posted.
                    info.refresh();
                    ContentValues cv = new ContentValues();
                    cv.put("cellx", info.getCellX());
                    cv.put("celly", info.getCellY());

                    String where = "_id=?";
                    String[] args = {String.valueOf(info.getId())};
                    // This updates the row whose _id matches the item, and failures are only
                    // logged.
                    cr.update(MiraFenProvider.worldClockUri, cv, where, args);
                } catch (Exception e) {
                    Logger.error(TAG, "update item position error", e);
                }
                // The drop event is sent even when the write failed.
                if (isNeedSendDropMsg) {
                    EventBus.getDefault().d(new DragDropEvent());
                }
            }
        };
        ThreadManager.getInstance().post(run);
    }

    @Override
    public boolean onDrop(DragObject dragObject) {
        super.onDrop(dragObject);
        // dragInfo is cast to CityInfo, so only city items may be dropped here. Their cell is
        // saved, followed by a DragDropEvent.
        updateDBInfo((WorldClockCard2.CityInfo) dragObject.dragInfo, true);
        return false;
    }

    @Override
    public void getHitRect(Rect rect) {
        super.getHitRect(rect);
    }
}
