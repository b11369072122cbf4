/*
 * Runs the callable again for each subscriber that does not cancel, so every subscriber gets its
 * own result.
 */
package com.vivo.playengine.engine.util.rs;

import com.vivo.playengine.engine.util.Flow;

import java.util.concurrent.Callable;

/**
 * Publishes what the callable returns on the subscribing thread, or its exception as an error.
 */
class PublishableCallable<T> extends Publishable<T> {
    private final Callable<T> mCallable;

    PublishableCallable(Callable<T> callable) {
        mCallable = callable;
    }

    @Override
    public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
        EmptySubscription subscription = new EmptySubscription();
        subscriber.onSubscribe(subscription);
        // A subscriber that cancels inside onSubscribe stops the callable from running.
        if (subscription.cancelled) {
            return;
        }
        T value;
        try {
            value = mCallable.call();
        } catch (Throwable e) {
            subscriber.onError(e);
            return;
        }
        // onNext sits outside the try, so an exception from the subscriber itself is not sent back
        // to it as onError.
        subscriber.onNext(value);
        subscriber.onComplete();
    }
}
