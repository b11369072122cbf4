/*
 * Persists a world clock tile's grid cell after a drag rearranges it. The inherited updateDBInfo
 * hook forwards WorldClockInfo items to a private overload. That overload writes cellx and celly
 * into the world clock provider row with the item's id, using a task posted to the shared
 * BackgroundHandler.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock.widget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;

import com.vivo.hiboard.basemodules.message.WorldClockChangedMessage;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.SeriesVideoInfo.WorldClockInfo;
import com.vivo.hiboard.common.HiLogger.Logger;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayout;
import com.vivo.hiboard.ui.widget.drag.DragItem;

import org.greenrobot.eventbus.EventBus;

public class WorldClockLayout extends DragAreaLayout {
    private static final String TAG = "WorldClockLayout";

    public static final int MAX_HEIGHT_ITEM_COUNT = 2;
    public static final int MAX_WIDTH_ITEM_COUNT = 3;

    public WorldClockLayout(Context context) {
        this(context, null);
    }

    public WorldClockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WorldClockLayout(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void updateDBInfo(DragItem info) {
        // Items of any other DragItem type are ignored, so nothing is written for them.
        if (info instanceof WorldClockInfo) {
            // A position change passes false, so this path never posts WorldClockChangedMessage.
            updateDBInfo((WorldClockInfo) info, false);
        }
    }

    private void updateDBInfo(final WorldClockInfo info, final boolean isDelete) {
        // Only a delete update announces a change. A plain move just rewrites the row.
        final boolean notifyChanged = isDelete;

        // The provider update runs off the calling thread, so the row may still hold the old cell
        // for a short time after the drag ends.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = getContext().getContentResolver();
                try {
                    info.getType();

                    ContentValues values = new ContentValues();
                    values.put("cellx", info.getCellX());
                    values.put("celly", info.getCellY());
                    // The row is matched by _id. If no row has this id, the update changes nothing
                    // and raises no error.
                    String[] args = {String.valueOf(info.getId())};

                    //  update the db records by the id
                    contentResolver.update(CardUris.WORLD_CLOCK_URI, values, "_id=?", args);
                } catch (Exception e) {
                    // A failed update is only logged. The change message below is still posted
                    // when notifyChanged is true.
                    Logger.info(TAG, "update item position error", e);
                }
                if (notifyChanged) {
                    EventBus.getDefault().post(new WorldClockChangedMessage());
                }
            }
        };
        BackgroundHandler.getInstance().post(task);
    }


}
