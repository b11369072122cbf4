/*
 * Runs on the given looper's thread and treats a message as a task only when its obj is an
 * AsyncMsg; any other message goes to the base Handler.
 */
package com.vivo.playengine.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.playengine.engine.util.base.BBKLog;

/**
 * Handler of the player's async thread: runs the task of each AsyncMsg posted to it, once.
 */
public class AsyncHandler extends Handler {
    private static final String TAG = "AsyncHandler";

    public AsyncHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof AsyncMsg)) {
            super.handleMessage(msg);
            return;
        }
        AsyncMsg asyncMsg = (AsyncMsg) msg.obj;
        // The flag is set before the task runs, so a second delivery of the same AsyncMsg stops
        // here, even after a task that threw.
        if (asyncMsg.isExecuted()) {
            return;
        }
        asyncMsg.setExecuted(true);
        Runnable task = asyncMsg.getTask();
        if (task == null) {
            return;
        }
        // A failing task is logged under its name and swallowed, so one bad task cannot escape
        // handleMessage and stop the looper from handling later messages.
        try {
            task.run();
        } catch (Throwable e) {
            BBKLog.e(TAG, "async task " + asyncMsg.getName() + " failed", e);
        }
    }
}
