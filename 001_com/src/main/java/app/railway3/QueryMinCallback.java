/*
 * Receives replies to the by-minute train query posted by QueryMinTask. A success only clears the
 * controller's minRetryCount. The first 14001 failure re-issues the query through queryByMinToken
 * with the task's same min, code and extra. Every other failure is only logged, because there is
 * no caller callback to notify.
 */
package app.railway3;

import app.device.RequestCallback2;

import app.logging.LogUtils2;

import app.railway2.RailwayNetHelper;

class QueryMinCallback implements RequestCallback2 {
    private static final String TAG = "RailwayController";

    final QueryMinTask task;

    QueryMinCallback(QueryMinTask queryMinTask) {
        task = queryMinTask;
    }

    @Override
    public void onSuccess(int responseCode, String responseStr) {
        LogUtils2.debug(TAG, "queryRailwayDataByMin success code=" + responseCode + " content:" + responseStr);
        task.controller.minRetryCount = 0;
    }

    @Override
    public void onFailed(int responseCode, String msg) {
        LogUtils2.warn(TAG, "queryRailwayDataByMin failure code=" + responseCode + ", content=" + msg);
        if (responseCode == 14001) {
            if (task.controller.minRetryCount < 1) {
                task.controller.minRetryCount += 1;
                RailwayNetHelper.queryByMinToken(task.controller.context, task.min, task.code, task.extra);
            }
        }
    }
}
