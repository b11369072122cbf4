package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.news.base.utils.ThreadUtils2;

import cymetia.EventReporter;

/**
 * Starts the event reporter (its VCode set-up) off the main thread, before the first report.
 */
public class ReportInitTask {

    public void onInit(Context context) {
        ThreadUtils2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EventReporter.getInstance();
            }
        });
    }
}
