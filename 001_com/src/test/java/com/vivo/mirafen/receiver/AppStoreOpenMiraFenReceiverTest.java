/*
 * Registers the test itself on the default EventBus and counts AppletCardSlotB events. A real
 * broadcast with the app store's open action must post exactly one event. Direct onReceive calls
 * with another action or a null intent must post none.
 */
package com.vivo.mirafen.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.event.AppletCardSlotB;

/** The app store's "open the board" broadcast reaches the app's event bus; other broadcasts don't. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreOpenMiraFenReceiverTest {
    /**
     * Incremented by onOpen; EventBus calls subscribers on the posting thread by default.
     */
    private int opened;

    @Subscribe
    public void onOpen(AppletCardSlotB event) {
        opened++;
    }

    @Test
    public void openBroadcastIsPostedOnTheBus() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            app.sendBroadcast(new Intent("com.evmerel.appstore.OPEN_BROADCAST_ACTION"));
            // Robolectric delivers the broadcast through the main looper, so the looper is idled
            // before counting.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, opened);

            new AppStoreOpenMiraFenReceiver().onReceive(app, new Intent("some.other.ACTION"));
            new AppStoreOpenMiraFenReceiver().onReceive(app, null);
            // The count is still 1, so neither the foreign action nor the null intent posted
            // anything.
            assertEquals(1, opened);
        } finally {
            // Unregistering in finally keeps this instance off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
