/*
 * Runnable that RailwayController.queryRailwayDataByMin posts to its handler thread. When run, it
 * reads the current token and open id from the controller and sends the by-minute query with a
 * QueryMinCallback bound to this task.
 */
package app.railway3;

import app.railway2.RailwayNetHelper;

class QueryMinTask implements Runnable {
    final RailwayController controller;
    final int min;
    final String code;
    final String extra;

    QueryMinTask(RailwayController controller, int min, String code, String extra) {
        this.controller = controller;
        this.min = min;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public void run() {
        RailwayNetHelper.queryRailwayDataByMin(controller.context, controller.dataStore.getCrgToken(), controller.getOpenId(), min, code, extra, new QueryMinCallback(this));
    }
}
