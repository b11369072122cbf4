/*
 * Starts a local HTTP server, points the app at it through the mirafen.server system property, and
 * marks the device as provisioned with the smart_launcher setting on. It then replaces the
 * launched-from-package lookup in LaunchTraceUtils with the host from TopicActivityTest, asks
 * JumpUtils3 to start the operation page for a server URL, and builds the activity that was
 * started. The checks cover the intent's target class, the URL the web view last loaded, the title
 * shown and the body the server returns for that URL.
 */
package com.vivo.mirafen.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.webkit.WebView;

import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.testing.RomWindow;
import com.vivo.mirafen.utils.common.LaunchTraceUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A card's partner link opens the operation page (title bar on the ROM's background) with the server's page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class OperationActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so the base URL does not carry over
        // into other tests run in the same JVM.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void aPartnerLinkOpensTheOperationPage() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        // the system's part: the page was started by the app itself (see TopicActivityTest)
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", new TopicActivityTest.ActivityManagerHost());
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod",
                TopicActivityTest.ActivityManagerHost.class.getMethod("getLaunchedFromPackage", IBinder.class));

        // The page path is appended to the base URL, so one string is both what JumpUtils3 is
        // given and what the web view is expected to load.
        String url = server.baseUrl() + "/operation/world-cup";
        JumpUtils3.startOperationActivity(app, url, "World Cup", 5, true); // as the official express card's link does
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OperationActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so by the time get()
        // returns, the web view has already been handed its URL.
        OperationActivity page = Robolectric.buildActivity(OperationActivity.class, intent).setup().get();

        WebView web = (WebView) page.getWebView().getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("World Cup", String.valueOf(page.getTitleView().getTitle()));
        // The URL is opened directly over HTTP, because the shadow web view records loaded URLs
        // without fetching them. The "\\A" delimiter makes Scanner return the whole stream as a
        // single token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>World cup</h1>"));
        }
    }
}
