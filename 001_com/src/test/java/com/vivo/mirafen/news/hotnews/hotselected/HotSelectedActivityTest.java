/*
 * Starts the hot selected page with an empty intent against a LocalServer, after pointing
 * "mirafen.server" at the server and setting two global settings. It then polls until the page's
 * adapter holds fifteen items and checks the titles at both ends of the list. tearDown clears the
 * property and stops the server.
 */
package com.vivo.mirafen.news.hotnews.hotselected;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.testing.RomWindow;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The hot selected page lists the server's selected hot news, hottest first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class HotSelectedActivityTest {
    // Assigned inside the test, and tearDown calls stop on it.
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheServersSelectedHotNews() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);

        HotSelectedActivity page = Robolectric.buildActivity(HotSelectedActivity.class, new Intent()).setup().get();
        RecyclerView list = page.findViewById(R.id.news_hot_news_recyclerview);
        // The cast needs the page to have installed a HotSelectedAdapter during setup.
        HotSelectedAdapter adapter = (HotSelectedAdapter) list.getAdapter();
        // Polls for at most 200 rounds of 50 ms, each followed by a looper drain, until all
        // fifteen items are in.
        for (int i = 0; i < 200 && adapter.getData().size() < 15; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(15, adapter.getData().size());
        // The first and last titles together check the order of the list, not just its size.
        assertEquals("Spring festival travel peak begins", adapter.getData().get(0).getTitle());
        assertEquals("City marathon route published", adapter.getData().get(14).getTitle());
    }
}
