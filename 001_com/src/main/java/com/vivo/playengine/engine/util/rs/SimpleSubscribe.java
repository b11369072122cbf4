/*
 * Subclasses supply only onNext. The subscription is ignored, so these subscribers cannot cancel.
 */
package com.vivo.playengine.engine.util.rs;

import com.vivo.playengine.engine.util.Flow;
import com.vivo.playengine.engine.util.base.BBKLog;

/**
 * Subscriber that only needs onNext; errors are logged.
 */
public abstract class SimpleSubscribe<T> implements Flow.Subscriber<T> {

    @Override
    public void onSubscribe(Flow.Subscription subscription) {
    }

    @Override
    public void onError(Throwable throwable) {
        BBKLog.w("SimpleSubscribe", "onError", throwable);
    }

    /**
     * Nothing is needed here, because each item has already arrived through onNext.
     */
    @Override
    public void onComplete() {
    }
}
