/*
 * Runs a content-provider query for one table and turns each returned row into an entity collected
 * in a list. Callers may set projection, limit and sort order through the chained setters. Any of
 * these left unset falls back to the defaults that subclasses supply, and the where clause comes
 * from the raw override or buildExactlyWhere. executeOnCurrentThread checks the producer, builds
 * the query URI and reads the cursor through parseEntity. Provider and database failures are
 * reported to the optional callback rather than thrown.
 */
package com.vivo.vipc.common.database.action.query;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vipc.client.VipcLog;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import com.vivo.vipc.common.database.action.untils.ProjectionMap;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.common.database.entity.TableEntity;

import java.util.ArrayList;

public abstract class QueryAction<QA extends QueryAction,AEBD extends DatabaseAction.EntityBuilderDelegate,TE extends TableEntity> extends DatabaseAction<QA,AEBD, ArrayList<TE>> {


    private final static String TAG = "QueryAction";

    // sql
    protected ProjectionMap mProjectionMap;
    /**
     * Sent to the provider as the query_limit URI parameter, not as SQL; an empty value means
     * getDefaultLimit is used.
     */
    protected String mLimit;
    protected String mSortOrder;

    protected QueryAction(Context context, Uri uri, int actionId, @Nullable DatabaseActionCallBack databaseActionCallBack) {
        super(context, uri, actionId, databaseActionCallBack);
        // Starting with an empty list means an early return or a caught failure still yields a
        // non-null result.
        mExecuteResult = new ArrayList<TE>();
    }

    @Override
    protected final AEBD createBuildEntity(){
        // Queries build no entity, so this is final and always throws.
        throw new UnsupportedOperationException("query action doesn't need entity");
    }

    public QA setProjectionMap(ProjectionMap projectionMap){
        mProjectionMap = projectionMap;
        return (QA)this;
    }

    public QA setLimit(String limit){
        mLimit = limit;
        return (QA)this;
    }

    public QA setSortOrder(String sortOrder){
        mSortOrder = sortOrder;
        return (QA)this;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public ArrayList<TE> executeOnCurrentThread(int executeType) {
        VipcLog.logDebug(TAG, "executeOnCurrentThread:" + this);
        // When the producer check fails, the list is returned without acquiring a client.
        if (!checkProducerAndNotify()){
            VipcLog.logDebug(TAG, "executeOnCurrentThread: provider doesn't exist");
            return mExecuteResult;
        }
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            String limit = "";
            // Example: mLimit "" with getDefaultLimit returning "50" gives "50"; if both are
            // empty, no parameter is added.
            if (TextUtils.isEmpty(mLimit)) {
                // 添加默认的limit
                limit = getDefaultLimit();
            } else {
                limit = mLimit;
            }
            Uri queryUri = mUri;
            if (!TextUtils.isEmpty(limit)) {
                queryUri = queryUri.buildUpon()
                        .appendQueryParameter("query_limit", limit)
                        .build();
            }

            VipcLog.logDebug(TAG, "executeOnCurrentThread: queryUri=" + queryUri);

            // The client is acquired for the plain mUri, while the query uses queryUri with the
            // limit. If no provider matches, this returns null and the query's
            // NullPointerException lands in the generic Exception branch.
            client = mContext.getContentResolver().acquireUnstableContentProviderClient(mUri);
            // Each argument falls back on its own: a null projection map, an empty raw where
            // override and an empty sort order each select the default; selection arguments are
            // never passed.
            cursor = client.query(queryUri,
                    (mProjectionMap == null ? getDefaultProjectMap(executeType) : mProjectionMap).getColumnNames(),
                    TextUtils.isEmpty(mOverrideRawWhereClause) ? buildExactlyWhere() : mOverrideRawWhereClause,
                    null,
                    TextUtils.isEmpty(mSortOrder) ? getDefaultSortOrder() : mSortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Rows are appended to the list made in the constructor; nothing clears it
                    // here, so each call adds to the same list.
                    mExecuteResult.add(parseEntity(cursor));
                } while (cursor.moveToNext());
            }
        } catch (DeadObjectException e) {
            // Caught before the broader Exception branch, so a dead provider process is reported
            // as producer unavailable with code 1003 rather than as a database error.
            VipcLog.logError(TAG, "executeOnCurrentThread: DeadObjectException=" + e);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId, mTriggeredReason,VipcDbConstants.getProducerPkgNameFromUri(mUri));
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            VipcLog.logError(TAG, "executeOnCurrentThread: illegalArgumentException=" + illegalArgumentException);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId, mTriggeredReason,VipcDbConstants.getProducerPkgNameFromUri(mUri));
            }
        } catch (Exception exception) {
            VipcLog.logError(TAG, "executeOnCurrentThread: exception=" + exception);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onDatabaseError(mActionId, mTriggeredReason, exception, null);
            }
        } catch (UnsatisfiedLinkError error) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own branch and
            // reaches the callback as the error argument.
            VipcLog.logError(TAG, "executeOnCurrentThread: error=" + error);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onDatabaseError(mActionId, mTriggeredReason, null, error);
            }
        } finally {
            // Closing and releasing run whether the query succeeded or failed, with the cursor
            // closed before the client is released.
            if (null != cursor) {
                cursor.close();
            }

            if (null != client) {
                try {
                    // A release failure is only logged, so it cannot replace the list being
                    // returned.
                    client.release();
                } catch (Exception e) {
                    VipcLog.logError(TAG, "executeOnCurrentThread: closeUnstableContentProvider:" + e);
                }
            }
        }
        VipcLog.logDebug(TAG, "executeOnCurrentThread: result=" + mExecuteResult);
        return mExecuteResult;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("QueryAction{");
        builder.append(", mUri=");
        builder.append(mUri);
        builder.append(", mActionId=");
        builder.append(mActionId);
        builder.append("}");
        return builder.toString();
    }

    /**
     * 默认的limit，数据量大的时候商家可以实现这个来做分页处理
     */
    protected abstract String getDefaultLimit();

    /**
     * 默认的projection map，即该表实体的所有列（但不要包含blob列） ---- 请大家一定要注意
     * @param queryType 本次查询类型
     */
    protected abstract ProjectionMap getDefaultProjectMap(int queryType);

    /**
     * 默认的排序
     */
    protected abstract String getDefaultSortOrder();

    /**
     * 解析出表实体
     */
    protected abstract TE parseEntity(@NonNull Cursor cursor);

}
