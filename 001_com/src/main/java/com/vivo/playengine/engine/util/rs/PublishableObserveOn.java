/*
 * Wraps the downstream subscriber so that each signal from the source goes through post. Signals
 * queued on the same handler run in the order they were posted, so the item still comes before
 * completion.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import com.vivo.playengine.engine.util.Flow;

/**
 * Delivers the upstream items, completion and errors on the handler's thread.
 */
class PublishableObserveOn<T> extends Publishable<T> {
    private final Publishable<T> mSource;
    private final Handler mHandler;

    PublishableObserveOn(Publishable<T> source, Handler handler) {
        mSource = source;
        mHandler = handler;
    }

    @Override
    public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
        mSource.subscribe(new Flow.Subscriber<T>() {
            @Override
            public void onSubscribe(Flow.Subscription subscription) {
                // The subscription is passed on at once on the source's thread, so the subscriber
                // can cancel before any item is queued.
                subscriber.onSubscribe(subscription);
            }

            @Override
            public void onNext(T item) {
                post(() -> subscriber.onNext(item));
            }

            @Override
            public void onError(Throwable throwable) {
                post(() -> subscriber.onError(throwable));
            }

            @Override
            public void onComplete() {
                post(subscriber::onComplete);
            }
        });
    }

    private void post(Runnable runnable) {
        // Runs inline when there is no handler or when already on the handler's looper thread,
        // which avoids an extra hop. Otherwise the signal is queued and delivered later.
        if (mHandler == null || mHandler.getLooper().isCurrentThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
