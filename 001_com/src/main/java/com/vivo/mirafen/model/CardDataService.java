/*
 * Accepts event reports from other components through a Messenger and passes each EventData to
 * ReportManager. The Handler runs on the heavy worker thread's looper, so reporting happens on
 * that thread.
 */
package com.vivo.mirafen.model;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.vivo.mirafen.datareport.EventData;
import app.threading.HeavyWorkerThread;

import report.ReportManager;

public class CardDataService extends Service {
    private Messenger messenger;
    private Handler handler = new Handler(HeavyWorkerThread.getLooper()){
        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            Bundle bundle = msg.getData();
            // Only what == 1 is handled, and it expects an EventData under report_data; any other
            // code goes straight to the default handler.
            if (id == 1) {
                if (bundle != null) {
                    // The bundle needs the app's class loader to rebuild the EventData parcelable.
                    bundle.setClassLoader(getClass().getClassLoader());
                    EventData data = bundle.getParcelable("report_data");
                    reportEvent(data);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Created on the first bind and reused for every later one.
     */
    private Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(handler);
        }
        return messenger;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getMessenger().getBinder();
    }

    private void reportEvent(EventData data) {
        ReportManager.getInstance().report(data);
    }
}
