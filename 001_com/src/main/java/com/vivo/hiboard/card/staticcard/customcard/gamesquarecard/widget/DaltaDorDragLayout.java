/*
 * Drag container that saves a moved item's new grid cell to the card content provider.
 * updateDBInfo builds the update and posts it to BackgroundHandler instead of running it in the
 * calling thread, so the caller returns before the write happens. A failed write is logged and not
 * thrown.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;

import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayout;
import com.vivo.hiboard.ui.widget.drag.DragItem;

/**
 * 游戏广场卡片容器
 */
public class DaltaDorDragLayout extends DragAreaLayout {

    private static final String TAG = "DaltaDorDragLayout";

    public DaltaDorDragLayout(Context context) {
        super(context);
    }

    public DaltaDorDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DaltaDorDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DaltaDorDragLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void updateDBInfo(final DragItem itemInfo) {
        // The item's cell values are read when the runnable runs, not when it is posted, so a
        // position that changed in between is the one written.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = DaltaDorDragLayout.this.
                        getContext().getContentResolver();
                try {
                    String uniqueId = itemInfo.getUniqueId();
                    ContentValues values = new ContentValues();
                    values.put("cellx", itemInfo.getCellX());
                    values.put("celly", itemInfo.getCellY());
                    // Rows are matched on the flags column against the item's unique id. If no row
                    // matches, update changes nothing.
                    String selection = "flags=?";
                    String[] selectionArgs = new String[] {uniqueId};
                    resolver.update(CardUris.CONTENT_URI, values,
                            selection, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update item position error", e);
                }
            }
        };
        BackgroundHandler.getInstance().post(runnable);
    }

}
