/*
 * Interprets the reply to a history, share or like removal for RemoveHistoryOrShareOrLikeTask and
 * reports the outcome to that task's NewsOperationCallback. Success is judged by the numeric code
 * alone.
 */
package com.vivo.mirafen.mine;

import android.text.TextUtils;

import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.news.model.AccountManager;

import app.log.AppLog;

import app.http.RequestCallback2;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveHistoryOrShareOrLikeCallback implements RequestCallback2 {
    private static final String TAG = "NewsMineUtils";

    final RemoveHistoryOrShareOrLikeTask task;

    RemoveHistoryOrShareOrLikeCallback(RemoveHistoryOrShareOrLikeTask task) {
        this.task = task;
    }

    @Override
    public void onSusscess(String result, int returnCode, Object value) {
        AppLog.debugLegacy(TAG, "[mine] removeHistoryOrShareOrLike news success"
                + "data = " + result + ", tab = " + task.type.toString());
        try {
            // An empty reply returns without notifying the callback.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code");
            // optInt returns 0 for a missing "code", so a body such as {} counts as success, while
            // {"code":50001} is a failure.
            if (code == 0) {
                if (task.callback != null) {
                    task.callback.onSuccess(task.type, task.info);
                }
            } else {
                if (task.callback != null) {
                    task.callback.onFailure(task.type, task.info);
                }
                // Unlike the add reply, code 50001 prompts password verification for HISTORY as
                // well as SHARE and LIKE.
                if (code == 50001) {
                    AccountManager.getInstance().verifyPasswordInfo(
                            AppForegroundMonitor.getInstance().getTopActivity());
                }
            }
        } catch (JSONException e) {
            AppLog.debugLegacy(TAG, "[mine] removeHistoryOrShareOrLike news exception Exception = "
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
        AppLog.debugLegacy(TAG, "[mine] removeHistoryOrShareOrLike news failed msg = "
                + message + ", tab = " + task.type.toString());
        if (task.callback != null) {
            task.callback.onFailure(task.type, task.info);
        }
    }
}
