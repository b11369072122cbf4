/*
 * Forwards each Android service lifecycle call to a CardDebugService obtained through
 * CardServiceLoader, and falls back to the base Service behaviour when no delegate is available.
 * The host passed to setDebugHost is static and is handed to the delegate only once, in onCreate.
 * It must therefore be set before the service is created to reach that instance.
 */
package org.brivirel.card.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.brivirel.card.api.debug.CardDebugHost;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.card.sdk.utils.CardServiceLoader;

public class SdkCardDebugService extends Service {

    private static CardDebugHost debugHost;
    private CardDebugService cardDebugService;

    @Override
    public IBinder onBind(Intent intent) {
        // With no delegate, binding returns null, so clients get no binder.
        if (cardDebugService != null) {
            return cardDebugService.onBind(intent);
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The delegate is loaded once per service instance; every later lifecycle call checks it
        // for null before forwarding.
        cardDebugService = CardServiceLoader.load(getApplicationContext()).getCardDebugService();
        if (cardDebugService != null) {
            cardDebugService.setCardDebugHost(debugHost);
            cardDebugService.onCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (cardDebugService != null) {
            return cardDebugService.onStartCommand(intent, flags, startId);
        }
        // Without a delegate, the base Service start behaviour applies.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardDebugService != null) {
            cardDebugService.onDestroy();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (cardDebugService != null) {
            return cardDebugService.onUnbind(intent);
        }
        return super.onUnbind(intent);
    }

    /**
     * Only stores the host; a service that is already running keeps the host it received in
     * onCreate.
     */
    static void setDebugHost(CardDebugHost debugHost) {
        SdkCardDebugService.debugHost = debugHost;
    }
}
