package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game square card's setting screen lists the server's games as not yet subscribed. */
@RunWith(RobolectricTestRunner.class)
public class DaltaDorActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheServersGames() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // the intent DaltaDorCard.startDaltaDorSetting builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaltaDorActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DaltaDorActivity activity = Robolectric.buildActivity(DaltaDorActivity.class, intent).setup().get();

        ViewGroup unsubscribed = activity.findViewById(R.id.game_square_setting_unsubscribe);
        for (int i = 0; i < 100 && unsubscribed.getChildCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(HeavyWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, unsubscribed.getChildCount());
        assertEquals("Star Racer", ((TextView) unsubscribed.getChildAt(0).findViewById(R.id.gs_view_title)).getText().toString());
    }
}
