/*
 * Drives the upgrade broadcast against a local upgrade server. After the launcher host opens and
 * the upgrade library reports initialised, the test feeds Wi-Fi capabilities to every registered
 * network callback, sends the upgrade action to the app's own package and waits for a
 * notification. The notification text must name the server's version, and the upgrade_info
 * preferences must hold has_new_version. waitFor polls, and tearDown clears the server property
 * and stops the server.
 */
package com.vivo.mirafen.settings.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import com.vivo.mirafen.MiraFenApplication;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The upgrade action, received on Wi-Fi, checks the upgrade server and notifies a newer version. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpgradeReceiverTest {
    private LocalServer server;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, twice the bound used by the settings
        // tests. A timeout returns quietly and the checks that follow fail instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void upgradeActionOnWifiNotifiesTheNewerVersion() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        LauncherHost.open();
        MiraFenApplication app = (MiraFenApplication) RuntimeEnvironment.getApplication();
        waitFor(app::isInitUpgrageSdk);
        // the system tells the app's network callback that Wi-Fi is up
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Waits until at least one callback is registered, since calling an empty list would tell
        // the app nothing about Wi-Fi.
        waitFor(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Each callback gets the active network together with capabilities holding only the
            // Wi-Fi transport.
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), wifi);
        }

        // setPackage limits the broadcast to the app's own package.
        app.sendBroadcast(new Intent("com.vivo.mirafen.action_upgrade").setPackage(app.getPackageName()));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // upgrade/apps.json holds 7.71.5.0; the app is 7.70.5.0
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("7.71.5.0"));
        assertEquals(true, app.getSharedPreferences("upgrade_info", 0).getBoolean("has_new_version", false));
    }

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        if (server != null) {
            server.stop();
        }
    }
}
