package com.vivo.playengine.engine.util.rs;

import com.vivo.playengine.engine.util.Flow;

/**
 * Subscription of the one-item publishers here: the item is sent without waiting for requests,
 * and cancel stops a pending delivery.
 */
class EmptySubscription implements Flow.Subscription {
    volatile boolean cancelled;

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
