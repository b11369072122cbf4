// Stand-in for the VIPC SDK's notification delete action (com.vivo.vipc.common.database.action.delete; no registry
// serves it; the VIPC database and producers stand in the tree): deletes the notification rows of a table URI whose
// expired time has passed the given one, through the provider, on a background thread, and reports the count to
// the callback (with no member id: 0).
package com.vivo.vipc.common.database.action.delete;

import android.content.Context;
import android.net.Uri;

import com.vivo.vipc.common.database.api.DatabaseActionCallBackBase;
import com.vivo.vipc.common.database.tables.NotificationTable;

public class NotificationTableDeleteAction {
    private final Context mContext;
    private final Uri mUri;
    private final int mActionId;
    private final DatabaseActionCallBackBase mCallBack;
    private final String mTargetPkg;
    private final String mWhere;
    private final String mExtraWhere;
    private long mMaxExpiredTime = -1;

    private NotificationTableDeleteAction(Context context, Uri uri, int actionId, DatabaseActionCallBackBase callBack,
            String targetPkg, String where, String extraWhere) {
        mContext = context;
        mUri = uri;
        mActionId = actionId;
        mCallBack = callBack;
        mTargetPkg = targetPkg;
        mWhere = where;
        mExtraWhere = extraWhere;
    }

    public static NotificationTableDeleteAction create(Context context, Uri uri, int actionId, DatabaseActionCallBackBase callBack,
            String targetPkg, String where, String extraWhere, boolean notifyChange) {
        return new NotificationTableDeleteAction(context, uri, actionId, callBack, targetPkg, where, extraWhere);
    }

    public NotificationTableDeleteAction beginBuildExactlyWhere() {
        return this;
    }

    public NotificationTableDeleteAction setMaxExpiredTime(long maxExpiredTime) {
        mMaxExpiredTime = maxExpiredTime;
        return this;
    }

    public NotificationTableDeleteAction endBuildExactlyWhere() {
        return this;
    }

    /** An action to run first; none here. */
    public NotificationTableDeleteAction after(Object previous) {
        return this;
    }

    public void executeOnBackgroundThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                try {
                    count = mContext.getContentResolver().delete(mUri, NotificationTable.COLUMN_EXPIRED_TIME + "<=?",
                            new String[] {String.valueOf(mMaxExpiredTime)});
                } catch (RuntimeException e) {
                    count = 0;
                }
                if (mCallBack != null) {
                    mCallBack.onDeleteNotificationDone(0, mActionId, mTargetPkg, mWhere, mExtraWhere, count);
                }
            }
        }, "vipc-delete").start();
    }
}
