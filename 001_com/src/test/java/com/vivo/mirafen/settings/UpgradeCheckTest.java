/*
 * Checks the update entry of the applet settings list against a local upgrade server. openSettings
 * starts the server, points the program at it, opens the launcher host, waits until the
 * application reports its upgrade library initialised and then builds the settings screen. The
 * test waits for the has_new_version flag in the upgrade_info preferences. It then clicks the
 * entry's list row and expects the summary to clear while the check runs and to return to the
 * installed version afterwards. waitFor is a bounded poll, and tearDown undoes the server setup.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.setting.R;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Opened from the board, and on a tap on its update entry, the settings list asks the upgrade server for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    private LocalServer server;

    private PreferenceFragmentCompat openSettings() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // the launcher's start (consent given, the board opened) sets up the upgrade library
        LauncherHost.open();
        MiraFenApplication app = (MiraFenApplication) RuntimeEnvironment.getApplication();
        // Waiting here means the upgrade library is ready before the settings screen exists.
        waitFor(app::isInitUpgrageSdk);
        Intent intent = new Intent(app, AppletSettingActivity.class);
        AppletSettingActivity activity = Robolectric.buildActivity(AppletSettingActivity.class, intent).setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.preference_container);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, idling the main looper each round.
        // It returns without error on timeout, so callers check the condition again afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void newerVersionOnServerFlagsTheUpdateEntry() throws Exception {
        PreferenceFragmentCompat fragment = openSettings();
        // upgrade/apps.json holds 7.71.5.0; the app is 7.70.5.0 (versionCode 77005000)
        waitFor(() -> SharedPreferenceUtils.getBooleanPreference(fragment.getContext(), "upgrade_info", "has_new_version"));
        assertTrue(SharedPreferenceUtils.getBooleanPreference(fragment.getContext(), "upgrade_info", "has_new_version"));
        Preference entry = fragment.findPreference("checkout_update_pre");
        // The summary names the installed version, not the newer one on the server.
        assertEquals("V7.70.5.0", String.valueOf(entry.getSummary()));

        // the user's "check for update": the entry shows progress until the server's answer is back
        RecyclerView list = fragment.getListView();
        // The list has no window here, so it is measured and laid out at 1080 by 6000 to create
        // its view holders. The tall height keeps the entry's row among the bound ones.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        // The row's item view is clicked, not the preference itself, so the same click path as a
        // user's tap runs.
        list.findViewHolderForAdapterPosition(((PreferenceGroupAdapter) list.getAdapter())
                .getPreferenceAdapterPosition(entry)).itemView.performClick();
        // Right after the click the summary is null, which marks the check as running.
        assertEquals(null, entry.getSummary());
        waitFor(() -> entry.getSummary() != null);
        assertEquals("V7.70.5.0", String.valueOf(entry.getSummary()));
    }

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        // The null check covers a failure before the server was started.
        if (server != null) {
            server.stop();
        }
    }
}
