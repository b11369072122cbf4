/*
 * Runnable posted onto RailwayController's handler thread that sends the bind-state query. The
 * stored token is read when run() executes, not when the task is built, and the reply goes to a
 * QueryBindStateCallback that reads this task's fields.
 */
package app.railway3;

import app.device.BindStateCallback;

import app.railway2.RailwayNetHelper;

class QueryBindStateTask implements Runnable {
    final RailwayController controller;
    final String userId;
    final BindStateCallback callback;
    QueryBindStateTask(RailwayController controller,String userId, BindStateCallback callback) {
        this.controller = controller;
        this.userId = userId;
        this.callback = callback;
    }
    @Override
    public void run() {
        RailwayNetHelper.queryBindStatus(controller.context, controller.dataStore.getCrgToken(), userId, new QueryBindStateCallback(this));
    }
}
