/*
 * Drag area for game square items that keeps cell geometry locally and saves each moved item's
 * grid position through a content provider, off the calling thread. refreshCellParams only stores
 * width and gap and redraws. updateDBInfo posts a background task that writes cellx and celly into
 * the row whose flags column equals the item's unique id. getMaxWidthNum reports a fixed value of
 * 2.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayout;
import com.vivo.mirafen.ui.widget.drag.DragItemInfo;

import app.log.AppLog;

import app.threading.HeavyWorkerThread;

public class DaltaDorDragLayout extends DragAreaLayout {
    private static final String TAG = "DaltaDorDragLayout";
    public DaltaDorDragLayout(Context context) {
        super(context);
    }

    public DaltaDorDragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DaltaDorDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DaltaDorDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void refreshCellParams(final int cellWidth, final int marginDipPixels, final int gapDipPixels) {
        // The margin argument is not used; only cell width and gap are stored before invalidate
        // redraws with them.
        mCellWidth = cellWidth;
        mWidthGap = gapDipPixels;
        invalidate();
    }

    @Override
    public void updateDBInfo(final DragItemInfo dragItemInfo) {
        // Runs on HeavyWorkerThread so the provider write does not block the caller; cell values
        // are read from the item when the task runs, not when it is posted.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContext().getContentResolver();
                try {
                    // Rows are matched by the flags column against the item's unique id.
                    String cellWhere = "flags=?";

                    String[] args = new String[]{dragItemInfo.getUniqueId()};
                    ContentValues contentValues = new ContentValues();

                    contentValues.put("cellx", dragItemInfo.getCellX());
                    contentValues.put("celly", dragItemInfo.getCellY());
                    resolver.update(ProviderUris.GAME_SQUARE_URI, contentValues, cellWhere, args);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "update item position error", e);
                }
            }
        };
        HeavyWorkerThread.getInstance().post(r);
    }

    @Override
    public int getMaxWidthNum() {
        return 2;
    }
}
