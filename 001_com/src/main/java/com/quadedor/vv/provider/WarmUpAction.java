/*
 * Answers the warm-up call: it stops any pending self-kill, marks the provider as warmed up and
 * returns a Bundle carrying a message and the binder of a main-thread Messenger. A message with
 * what 100 sent through that binder runs the cancel-warm-up action with the message's data, which
 * may schedule the self-kill again.
 */
package com.quadedor.vv.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.ActionHandler;

public class WarmUpAction extends ActionDispatcher.Action {
    /**
     * Made lazily on the first warm-up and reused after that, so every caller gets the same
     * binder.
     */
    private volatile Messenger messenger;

    public WarmUpAction() {
        super("method_warm_up");
    }

    private synchronized void createMessenger() {
        messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 100) {
                    ActionHandler cancelAction = ActionDispatcher.getInstance().getAction("method_cancel_warmup");
                    if (cancelAction != null) {
                        cancelAction.doAction("method_cancel_warmup", null, msg.getData());
                    }
                }
            }
        });
    }

    @Override
    @Nullable
    public Bundle doAction(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        try {
            // The cancel comes first, so a kill scheduled by an earlier cancel does not end the
            // process after this warm-up.
            ActionDispatcher.Action cancelAction = ActionDispatcher.getInstance()
                    .getAction("method_cancel_warmup");
            if (cancelAction instanceof CancelWarmUpAction) {
                ((CancelWarmUpAction) cancelAction).cancelKill();
            }
            Bundle bundle = new Bundle();
            bundle.putString("msg", "activation successful");
            if (messenger == null) {
                createMessenger();
            }
            // The binder travels in the Bundle, so the calling process can build a Messenger from
            // it and send messages back.
            bundle.putBinder("messenger_binder", messenger.getBinder());
            WarmupProvider.warmedUp = true;
            return bundle;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
