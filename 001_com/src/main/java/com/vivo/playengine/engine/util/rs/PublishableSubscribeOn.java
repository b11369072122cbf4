package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import com.vivo.playengine.engine.util.Flow;
import com.vivo.playengine.model.AsyncMsg;

/**
 * Subscribes to the upstream on the handler's thread. With an AsyncMsg the work goes out as that
 * message (keeping the engine's message order); without one it is posted plainly.
 */
class PublishableSubscribeOn<T> extends Publishable<T> {
    private final Publishable<T> mSource;
    private final Handler mHandler;
    private final AsyncMsg mMsg;

    PublishableSubscribeOn(Publishable<T> source, Handler handler, AsyncMsg msg) {
        mSource = source;
        mHandler = handler;
        mMsg = msg;
    }

    @Override
    public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
        Runnable task = () -> mSource.subscribe(subscriber);
        if (mHandler == null) {
            task.run();
        } else if (mMsg != null) {
            mMsg.setTask(task);
            mHandler.sendMessage(mMsg.createMessage(mHandler));
        } else {
            mHandler.post(task);
        }
    }
}
