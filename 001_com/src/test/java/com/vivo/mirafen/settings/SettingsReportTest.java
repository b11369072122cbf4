/*
 * Starts a local server and points the program at it through the mirafen.server system property.
 * It then opens the launcher host and the applet settings list, clicks the news entry and polls
 * the server's received reports for the event id of that tap. tearDown clears the property and
 * stops the server so later tests in the same process do not post to it.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import com.vivo.mirafen.setting.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A tap in the settings list is reported (the data report SDK's trace event) to the report server, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReportTest {
    private LocalServer server;

    @Test
    public void tapOnNewsEntryReachesReportServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // the launcher's start: consent given, the board opened (its setting button opens the list)
        LauncherHost.open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppletSettingActivity.class);
        AppletSettingActivity activity = Robolectric.buildActivity(AppletSettingActivity.class, intent).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);

        fragment.findPreference("news_pre").performClick();
        List<Map<?, ?>> reports = new ArrayList<>();
        // Polls up to 100 times at 50 ms and idles the main looper each round so main-thread work
        // behind the report can run. Every report whose params carry the expected event id is
        // kept, and the loop ends after the first round that finds one.
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Map<String, Object> report : server.reports()) {
                Map<?, ?> body = (Map<?, ?>) report.get("params");
                if ("097|001|01|035".equals(body.get("eventId"))) {
                    reports.add(body);
                }
            }
        }
        // Exactly one match is required, so a tap reported twice fails. The matched body has its
        // own type and a nested params map holding the button value.
        assertEquals(1, reports.size());
        assertEquals("trace", reports.get(0).get("type"));
        assertEquals("6", ((Map<?, ?>) reports.get(0).get("params")).get("button"));
    }

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }
}
