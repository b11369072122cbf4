package com.quadedor.vv.aggregation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.vivo.mirafen.news.plugin.PluginLightLoader;

import localserver.LocalServer;
import router.Router;
import settings.store.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The aggregation page, opened by its route as a similar aggregation's row opens it, lists the server's aggregation. */
@RunWith(RobolectricTestRunner.class)
public class AggregationDetailActivityTest {
    /**
     * Started inside the test and stopped in tearDown, so each run gets its own server and port.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        // The property is cleared so that a later test does not read this server's address.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void aggregationListsItsVideos() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl() then carries into the
        // mirafen.server property.
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        // Up to 100 tries of 20 ms each, idling the main looper every time so that work posted to
        // the main thread can run.
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);
        Bundle bundle = new Bundle();
        bundle.putString("aggregation_id", "a1");
        assertTrue(Router.jump(app, "ugcvideo://ugc_aggregation_detail", bundle));
        // Router.jump only starts an activity, so the intent it used is taken back from the shadow
        // application and given to Robolectric to build the page.
        Intent intent = shadowOf(app).getNextStartedActivity();
        AggregationDetailActivity activity = Robolectric.buildActivity(AggregationDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.aggregation_top_title);
        RecyclerView list = activity.findViewById(R.id.aggregation_video_list);
        StringBuilder rows = new StringBuilder();
        // Polls for up to 5 s (250 × 20 ms) and rebuilds the row text on each pass from the list's
        // current children, skipping rows with no title view, until a row naming noodles appears.
        for (int i = 0; i < 250 && !rows.toString().contains("noodles"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            rows.setLength(0);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView row = list.getChildAt(c).findViewById(R.id.title);
                if (row != null) {
                    rows.append(row.getText()).append('|');
                }
            }
        }
        assertEquals("Harbour and street days", title.getText().toString());
        // the aggregation's header, then its two episodes in order
        assertEquals("Harbour and street days|Morning tide at the harbour|Street noodles in the rain|", rows.toString());
    }
}
