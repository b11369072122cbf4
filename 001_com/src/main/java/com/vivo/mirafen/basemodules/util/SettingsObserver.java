/*
 * Passes ContentObserver change callbacks on to registered listeners: addListener skips null and
 * already-registered listeners, and each onChange calls every listener in registration order
 * without passing selfChange. With a null Handler given to super, callbacks are not posted to any
 * particular thread's Handler.
 */
package com.vivo.mirafen.basemodules.util;

import android.database.ContentObserver;

import java.util.ArrayList;
import java.util.List;

public class SettingsObserver extends ContentObserver {
    private List<Listener> listeners = new ArrayList<>();

    public SettingsObserver() {
        super(null);
    }

    public void addListener(Listener listener) {
        // contains uses equals, so a listener equal to one already in the list is dropped.
        if (listeners != null && listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listeners != null && !listeners.isEmpty()) {
            for (Listener listener : listeners) {
                listener.onChanged();
            }
        }
    }

    public interface Listener {
        void onChanged();
    }
}
