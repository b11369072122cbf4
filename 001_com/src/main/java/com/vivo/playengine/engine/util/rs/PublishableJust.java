/*
 * Every subscriber receives the same stored item, null included, synchronously on the thread that
 * subscribes.
 */
package com.vivo.playengine.engine.util.rs;

import com.vivo.playengine.engine.util.Flow;

/**
 * Publishes one given item, then completes.
 */
class PublishableJust<T> extends Publishable<T> {
    private final T mItem;

    PublishableJust(T item) {
        mItem = item;
    }

    @Override
    public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
        EmptySubscription subscription = new EmptySubscription();
        subscriber.onSubscribe(subscription);
        // Cancelling inside onSubscribe skips both the item and the completion.
        if (subscription.cancelled) {
            return;
        }
        subscriber.onNext(mItem);
        subscriber.onComplete();
    }
}
