/*
 * Sends one update to a content provider and returns the provider's count of changed rows. The
 * ContentValues come from buildContentValues, and the where clause comes from the raw override or
 * buildExactlyWhere. Failures are caught and passed to the optional callback, leaving the result
 * unchanged: 0 unless an earlier call stored a count.
 */
package com.vivo.vipc.common.database.action.update;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import vipc.client.VipcLog;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.constants.VipcDbConstants;

public abstract class UpdateAction<UA extends UpdateAction,AEBD extends DatabaseAction.EntityBuilderDelegate> extends DatabaseAction<UA,AEBD,Integer>{

    private final static String TAG = "UpdateAction";

    protected UpdateAction(Context context, Uri uri, int actionId, @Nullable DatabaseActionCallBack databaseActionCallBack) {
        super(context, uri, actionId, databaseActionCallBack);
        // Zero is what a first call returns on any path that skips the update, such as a failed
        // producer check or empty values.
        mExecuteResult = 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Integer executeOnCurrentThread(int executeType) {
        VipcLog.logDebug(TAG, "executeOnCurrentThread:" + this);
        // A failed producer check returns before any values are built or a client is acquired.
        if (!checkProducerAndNotify()){
            VipcLog.logDebug(TAG, "executeOnCurrentThread: provider doesn't exist");
            return mExecuteResult;
        }
        ContentProviderClient client = null;
        try {
            ContentValues values = buildContentValues();
            // Null or empty values return before a client is acquired; finally then sees a null
            // client and skips release.
            if (values == null || values.size() == 0) {
                VipcLog.logDebug(TAG, "executeOnCurrentThread: values is invalid");
                return mExecuteResult;
            }

            // If no provider matches, this returns null and the update's NullPointerException
            // falls into the generic Exception branch.
            client = mContext.getContentResolver().acquireUnstableContentProviderClient(mUri);
            // A non-empty raw where override wins; no selection arguments are passed, so the
            // clause must be complete. Example: three matching rows makes the result 3.
            mExecuteResult = client.update(mUri,
                    values,
                    TextUtils.isEmpty(mOverrideRawWhereClause) ? buildExactlyWhere() : mOverrideRawWhereClause,
                    null);
        } catch (DeadObjectException e) {
            // Caught ahead of Exception, so a dead provider is reported as unavailable with code
            // 1003 and the result stays as it was.
            VipcLog.logError(TAG, "executeOnCurrentThread: DeadObjectException=" + e);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId, mTriggeredReason, VipcDbConstants.getProducerPkgNameFromUri(mUri));
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            VipcLog.logError(TAG, "executeOnCurrentThread: illegalArgumentException=" + illegalArgumentException);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId, mTriggeredReason, VipcDbConstants.getProducerPkgNameFromUri(mUri));
            }
        } catch (Exception exception) {
            VipcLog.logError(TAG, "executeOnCurrentThread: exception=" + exception);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onDatabaseError(mActionId, mTriggeredReason, exception, null);
            }
        } catch (UnsatisfiedLinkError error) {
            // UnsatisfiedLinkError is not an Exception, so it gets its own branch and reaches the
            // callback as the error argument.
            VipcLog.logError(TAG, "executeOnCurrentThread: error=" + error);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onDatabaseError(mActionId, mTriggeredReason, null, error);
            }
        } finally {
            if (null != client) {
                try {
                    // Release failures are only logged, so they cannot mask the count returned.
                    client.release();
                } catch (Exception e) {
                    VipcLog.logError(TAG, "executeOnCurrentThread: closeUnstableContentProvider:" + e);
                }
            }
        }
        return mExecuteResult;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UpdateAction{");
        builder.append(", mUri=");
        builder.append(mUri);
        builder.append(", mActionId=");
        builder.append(mActionId);
        builder.append("}");
        return builder.toString();
    }

}
