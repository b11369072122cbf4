/*
 * LiveData that delivers each value set on the main thread at most once, to whichever wrapped
 * observer reaches it first. It does this through a shared pending flag.
 */
package com.vivo.mirafen.basemvvm;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppLog;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            AppLog.info("SingleLiveEvent", "Multiple observers registered but "
                    + "only one will be notified of changes.");
        }
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // compareAndSet clears the flag, so with two observers only the first one notified
                // receives the value. Re-delivery on a later lifecycle start is also skipped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // postValue also ends in setValue on the main thread, so posted values set the flag too.
        pending.set(true);
        super.setValue(t);
    }
}
