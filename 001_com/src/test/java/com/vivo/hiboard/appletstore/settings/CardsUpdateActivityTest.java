package com.vivo.hiboard.appletstore.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.testing.RomWindow;

import app.card3.CardStoreUtils;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The update page lists the board's cards the store has newer; tapping one installs the new version. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class CardsUpdateActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void tappingACardInstallsItsNewVersion() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);
        // the manifest entry: the component alone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardsUpdateActivity.class);
        CardsUpdateActivity activity = Robolectric.buildActivity(CardsUpdateActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.cards_listview);
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the board holds cards 17 and 22 at version 1; the store has 17 at version 2
        assertEquals(2, list.getCount());
        assertEquals("Calculator", ((TextView) list.getChildAt(1).findViewById(R.id.card_name)).getText().toString());

        shadowOf(list).performItemClick(1);
        View allUpdated = activity.findViewById(R.id.all_update_finish_hint);
        // the card table is written on a worker thread
        for (int i = 0; i < 100 && (allUpdated.getVisibility() != View.VISIBLE
                || CardStoreUtils.queryCardVersionCode(17, activity) != 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the store's version is installed where the card updates read it, and the page says all are updated
        assertEquals(2, CardStoreUtils.queryCardVersionCode(17, activity));
        assertEquals(View.VISIBLE, allUpdated.getVisibility());
    }
}
