/*
 * Turns the server's reply to a remove-from-collection request into a call on the
 * NewsOperationCallback of the RemoveCollectionTask that sent it. The task passes itself in, so
 * this callback reads its type, info and callback fields directly, and a null callback only
 * suppresses the notification.
 */
package com.vivo.mirafen.mine;

import android.text.TextUtils;

import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.model.AccountManager;

import app.log.AppLog;

import app.http.RequestCallback2;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveCollectionCallback implements RequestCallback2 {
    private static final String TAG = "NewsMineUtils";

    final RemoveCollectionTask task;

    RemoveCollectionCallback(RemoveCollectionTask task) {
        this.task = task;
    }

    @Override
    public void onSusscess(String result, int returnCode, Object value) {
        AppLog.debugLegacy(TAG, "[mine] remove removeCollection success"
                + "data = " + result + ", tab = " + task.type.toString());
        try {
            // An empty body returns without calling onSuccess or onFailure.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success");
            int code = jsonObject.optInt("code");
            // As for adds, a missing "success" flag counts as failure, and success also needs
            // value to be a NewsCollectionInfo.
            if (success && value instanceof NewsCollectionInfo) {
                if (task.callback != null) {
                    task.callback.onSuccess(task.type, task.info);
                }
            } else {
                if (task.callback != null) {
                    task.callback.onFailure(task.type, task.info);
                }
                // Code 50001 also prompts password verification on the top activity, after
                // onFailure has run.
                if (code == 50001) {
                    AccountManager.getInstance().verifyPasswordInfo(
                            AppForegroundMonitor.getInstance().getTopActivity());
                }
            }
        } catch (JSONException e) {
            AppLog.debugLegacy(TAG, "[mine] removeCollection news exception Exception = "
                    + e + ", tab = " + task.type.toString());
            if (task.callback != null) {
                task.callback.onFailure(task.type, task.info);
            }
        }
    }

    /**
     * Transport errors always report onFailure with the task's own type and info.
     */
    @Override
    public void onError(String message, Object value) {
        AppLog.debugLegacy(TAG,
                "[mine] removeCollection news failed meg = " + message + ", tab = " + task.type.toString());
        if (task.callback != null) {
            task.callback.onFailure(task.type, task.info);
        }
    }
}
