// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// tells registered listeners that an ad is about to jump / has jumped to its landing target.
package com.vivo.adsdk.common.util;

import com.vivo.adsdk.common.model.ADModel;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AdViewStatusUtils {
    public interface AdViewStatusListener {
        void onJump(String ad, ADModel adModel);

        void onPreJump(String ad, ADModel adModel);
    }

    private static final AdViewStatusUtils INSTANCE = new AdViewStatusUtils();
    private final CopyOnWriteArrayList<AdViewStatusListener> listeners = new CopyOnWriteArrayList<>();

    private AdViewStatusUtils() {}

    public static AdViewStatusUtils getInstance() { return INSTANCE; }

    public void registerAdViewStatus(AdViewStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterAdViewStatus(AdViewStatusListener listener) { listeners.remove(listener); }

    public void notifyPreJump(String ad, ADModel adModel) {
        for (AdViewStatusListener l : listeners) l.onPreJump(ad, adModel);
    }

    public void notifyJump(String ad, ADModel adModel) {
        for (AdViewStatusListener l : listeners) l.onJump(ad, adModel);
    }
}
