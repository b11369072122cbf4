/*
 * Repeats the ViewInfoStore processing pass with logging added. process empties mLayoutHolderMap
 * from the last entry to the first. Each holder goes to the single ProcessCallback method chosen
 * by its record's flags, and then the record is recycled. DEBUG is a constant true, so every
 * guarded log line is emitted.
 */
package androidx.recyclerview.widget;

import app.log.AppLog;

class DebugViewInfoStore extends ViewInfoStore {
    private static final String TAG = "DebugViewInfoStore";
    private static final boolean DEBUG = true;

    @Override
    void process(ViewInfoStore.ProcessCallback callback) {
        AppLog.info(TAG, "process");
        // Walking backward lets removeAt drop the current entry without shifting the indices still
        // to be visited.
        for (int index = mLayoutHolderMap.size() - 1; index >= 0; --index) {
            RecyclerView.ViewHolder viewHolder = mLayoutHolderMap.keyAt(index);
            ViewInfoStore.InfoRecord record = mLayoutHolderMap.removeAt(index);
            AppLog.info(TAG,"record.flags "+record.flags+" viewHolder.ITEM VIEW "+viewHolder.itemView);

            // Branch order matters and the first match wins. The combined appear-and-disappear
            // mask, which needs all its bits, is tested before the lone disappeared bit. The
            // pre-and-post masks are tested before the lone pre or post bits.
            if ((record.flags & (ViewInfoStore.InfoRecord.FLAG_APPEAR_AND_DISAPPEAR)) ==
                    (ViewInfoStore.InfoRecord.FLAG_APPEAR_AND_DISAPPEAR)) {
                callback.unused(viewHolder);
            } else if ((record.flags & ViewInfoStore.InfoRecord.FLAG_DISAPPEARED) != 0) {
                // A disappearing holder with no pre-layout info is reported as unused instead of
                // being processed as disappeared.
                if (record.preInfo == null) {
                    callback.unused(viewHolder);
                } else {
                    AppLog.info(TAG,"FLAG_DISAPPEARED processDisappeared");
                    callback.processDisappeared(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & ViewInfoStore.InfoRecord.FLAG_APPEAR_PRE_AND_POST) ==
                    ViewInfoStore.InfoRecord.FLAG_APPEAR_PRE_AND_POST) {
                if (DEBUG) {
                    AppLog.info(TAG,"FLAG_APPEAR_PRE_AND_POST processAppeared");
                }
                callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & ViewInfoStore.InfoRecord.FLAG_PRE_AND_POST) ==
                    ViewInfoStore.InfoRecord.FLAG_PRE_AND_POST) {
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & ViewInfoStore.InfoRecord.FLAG_PRE) != 0) {
                if (DEBUG) {
                    AppLog.info(TAG,"FLAG_PRE processDisappeared");
                }
                // With only pre-layout info present, postInfo is passed as null.
                callback.processDisappeared(viewHolder, record.preInfo, null);
            } else if ((record.flags & ViewInfoStore.InfoRecord.FLAG_POST) != 0) {
                if (DEBUG) {
                    AppLog.info(TAG,"FLAG_POST processAppeared");
                }
                callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & ViewInfoStore.InfoRecord.FLAG_APPEAR) != 0) {
                // only FLAG_APPEAR set: nothing to process
            } else if (true) {
                // Reaching this branch means no known flag combination matched; the record is
                // logged and then recycled like the others.
                AppLog.info(TAG, "record without any reasonable flag combination:/");
            }
            // Recycling runs after the callback in every branch, including the unmatched one.
            ViewInfoStore.InfoRecord.recycle(record);
        }
    }
}
