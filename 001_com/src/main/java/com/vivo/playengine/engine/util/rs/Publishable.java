/*
 * Base of a small reactive chain. fromCallable and just create sources, while observeOn and
 * subscribeOn wrap the current publisher in a new one bound to an Android Handler; subscribeOn can
 * also take an AsyncMsg. subscribe rejects a null subscriber and hands the rest to the subclass's
 * onSubscribe.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import com.vivo.playengine.engine.util.Flow;
import com.vivo.playengine.model.AsyncMsg;

import java.util.concurrent.Callable;

public abstract class Publishable<T> implements Flow.Publisher<T> {

  public static <T> Publishable<T> fromCallable(Callable<T> callable) {
    return new PublishableCallable<>(callable);
  }

  public static <T> Publishable<T> just(T t) {
    return new PublishableJust<>(t);
  }

  public Publishable<T> observeOn(Handler handler) {
    return new PublishableObserveOn<>(this, handler);
  }

  @Override
  public void subscribe(Flow.Subscriber<? super T> subscriber) {
    // A null subscriber is refused here, so onSubscribe implementations never receive one.
    if (subscriber == null) {
      throw new IllegalArgumentException("subscrber is null");
    }
    onSubscribe(subscriber);
  }

  public abstract void onSubscribe(Flow.Subscriber<? super T> subscriber);

  /**
   * Same as passing a null AsyncMsg.
   */
  public Publishable<T> subscribeOn(Handler handler) {
    return subscribeOn(handler, null);
  }

  public Publishable<T> subscribeOn(Handler handler, AsyncMsg msg) {
    return new PublishableSubscribeOn<>(this, handler, msg);
  }
}
