package com.vivo.livedatabus.process;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import app.log.AppLog;

/**
 * The main process's end of the bus between processes. Every process binds it and registers its
 * own messenger (what 1) under its process name; a value that one process sends (what 3) goes on
 * to every other registered process.
 */
public class LiveDataMainService extends Service {
    private static final String TAG = "LiveDataMainService";

    private final Map<String, Messenger> mClients = new HashMap<>();

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String sender = data.getString("MSG_PROCESS_NAME");
            if (msg.what == 1 && sender != null && msg.replyTo != null) {
                mClients.put(sender, msg.replyTo);
            } else if (msg.what == 3) {
                for (Map.Entry<String, Messenger> client : mClients.entrySet()) {
                    if (client.getKey().equals(sender)) {
                        continue;
                    }
                    Message forward = Message.obtain(null, 3);
                    forward.setData(new Bundle(data));
                    try {
                        client.getValue().send(forward);
                    } catch (RemoteException e) {
                        AppLog.errorWithThrowable(TAG, "send to " + client.getKey() + " failed", e);
                    }
                }
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
