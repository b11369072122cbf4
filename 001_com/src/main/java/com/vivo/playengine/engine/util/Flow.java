package com.vivo.playengine.engine.util;

/**
 * Reactive-streams interfaces of the engine's small publisher chain (rs/Publishable): a publisher
 * hands each subscriber a subscription, then items, then completion or an error.
 */
public final class Flow {

    private Flow() {
    }

    public interface Publisher<T> {
        void subscribe(Subscriber<? super T> subscriber);
    }

    public interface Subscriber<T> {
        void onSubscribe(Subscription subscription);

        void onNext(T item);

        void onError(Throwable throwable);

        void onComplete();
    }

    public interface Subscription {
        void request(long n);

        void cancel();
    }
}
