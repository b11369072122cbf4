/*
 * Wraps an HttpRequest as an RxJava Observable that sends the request once per subscription. Each
 * outcome goes to the given SimpleCallback first and then to the observer. Success emits the
 * result and completes, failure emits an error, and onIntervalFalse completes with no item.
 * Disposing cancels the request and stops further observer calls.
 */
package com.vivo.hiboard.network;

import com.vivo.mirafen.network.HttpRequest;
import com.vivo.mirafen.network.exception.ResponseThrowable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import net.sydalor.ResponseCallback;
import net.sydalor.SimpleCallback;

public class ObservableRequest<T> extends Observable<T> {
    private HttpRequest request;
    private SimpleCallback<T> callback;
    private Type responseType;

    public ObservableRequest(HttpRequest request, SimpleCallback<T> callback) {
        this.request = request;
        this.callback = callback;
        // The callback must be non-null, because its mType supplies the response type used to
        // parse the body.
        this.responseType = callback.mType;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        final RequestDisposable disposable = new RequestDisposable(request);
        // Handed to the observer before sending, so the observer can dispose while the request is
        // still running.
        observer.onSubscribe(disposable);
        try {
            request.send(new ResponseCallback<T>(responseType) {
                @Override
                public void fail(ResponseThrowable e) {
                    // The request is marked enabled again on both success and failure;
                    // RequestManager prunes enabled requests and never cancels them.
                    request.setEnabled(true);
                    if (callback != null) {
                        callback.fail(e);
                    }
                    if (!disposable.isDisposed()) {
                        observer.onError(e);
                    }
                }

                @Override
                public void onIntervalFalse() {
                    super.onIntervalFalse();
                    if (callback != null) {
                        callback.onIntervalFalse();
                    }
                    if (!disposable.isDisposed()) {
                        observer.onComplete();
                    }
                }

                @Override
                public void success(T result) {
                    request.setEnabled(true);
                    if (callback != null) {
                        callback.success(result);
                    }
                    if (!disposable.isDisposed()) {
                        observer.onNext(result);
                        observer.onComplete();
                    }
                }
            });
        } catch (Throwable t) {
            if (!disposable.isDisposed()) {
                observer.onError(t);
            }
        }
    }

    private static final class RequestDisposable implements Disposable {
        private final HttpRequest request;
        private volatile boolean disposed;

        RequestDisposable(HttpRequest call) {
            this.request = call;
        }

        @Override
        public void dispose() {
            disposed = true;
            request.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
