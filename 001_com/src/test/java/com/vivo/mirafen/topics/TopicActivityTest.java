/*
 * Drives the applet store home to its topic banner, checks the topic page that opens, and then
 * uses the page's JavaScript bridge to add a card. setUp starts a local server, points the app at
 * it, sets the provisioning settings and swaps LaunchTraceUtils' activity manager and method for
 * ActivityManagerHost, saving the previous values. tearDown puts those values back, clears the
 * property and stops the server. Both tests go through openFromStoreBanner, which polls the store
 * until its banner has images. The add test then walks a storage notice activity, the positive
 * button of its dialog, a wait for the stored answer, a clock advance and a second add call that
 * must end in a success toast.
 */
package com.vivo.mirafen.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.dialog.AlertDialogHost;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.appletstore.AppletStoreActivity;
import com.vivo.mirafen.operation_webview.R;
import com.vivo.mirafen.topics.jsinterface.JavaToJsInterface;
import com.vivo.mirafen.ui.TransparentPermissionDialogActivity;
import com.vivo.mirafen.ui.widget.banner.Banner;
import com.vivo.mirafen.ui.widget.banner.OnBannerListener;
import com.vivo.mirafen.utils.common.LaunchTraceUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The store's topic banner opens the server's topic page; its "add" button adds the card. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    /**
     * This is the key under which PermissionManager records the storage notice answer. The add
     * test polls it after tapping the dialog's positive button.
     */
    private static final String STORAGE = "smart_launcher_permission_storage_expressed";

    private LocalServer server;
    /**
     * These hold the values of LaunchTraceUtils' static fields from before setUp replaces them, so
     * tearDown can restore them for later tests.
     */
    private Object systemActivityManager;
    private Object systemLaunchedFrom;

    /** The system's part: the activity manager names the package that started an activity. */
    public static class ActivityManagerHost {
        /**
         * This method is looked up by name and IBinder parameter through getMethod and invoked by
         * reflection. It ignores the token and returns the app's own package for every call.
         */
        public String getLaunchedFromPackage(IBinder activityToken) {
            return "com.vivo.mirafen";
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);
        // The old values are read before the swap, because setStaticField overwrites them and
        // tearDown needs them.
        systemActivityManager = ReflectionHelpers.getStaticField(LaunchTraceUtils.class, "activityManagerService");
        systemLaunchedFrom = ReflectionHelpers.getStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod");
        // The object and the method are replaced together, so the stored method is invoked on an
        // instance of its own class.
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", new ActivityManagerHost());
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod",
                ActivityManagerHost.class.getMethod("getLaunchedFromPackage", IBinder.class));
    }

    @After
    public void tearDown() {
        // This runs even when a test fails, since JUnit runs @After methods regardless of the
        // test's outcome.
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", systemActivityManager);
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod", systemLaunchedFrom);
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void theStoresTopicBannerOpensTheServersTopicPage() throws Exception {
        TopicActivity topic = openFromStoreBanner();
        WebView page = (WebView) topic.getWebView().getWebView();
        // The loaded URL must match exactly, query included. Any change to the topic id or to the
        // darkMode parameter added on the way to the web view fails this check.
        assertEquals(server.baseUrl() + "/topics/1?darkMode=0", shadowOf(page).getLastLoadedUrl());
        assertEquals("Travel made easy", ((VToolbar) topic.findViewById(R.id.set_titlebar)).getTitle().toString());
        // The object registered as mirafenLocal is the one the add test later calls the way the
        // page's script would.
        assertTrue(shadowOf(page).getJavascriptInterface("mirafenLocal") instanceof JavaToJsInterface);
        // the page the view was given: the topic with its cards and articles
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("<h1>Travel made easy</h1>"));
            assertTrue(html.contains("Flights") && html.contains("Bus Arrival") && html.contains("Metro"));
            assertTrue(html.contains("Getting around a new city by metro"));
        }
    }

    @Test
    public void addOnTheTopicPageAddsTheCard() throws Exception {
        TopicActivity topic = openFromStoreBanner();
        WebView page = (WebView) topic.getWebView().getWebView();
        // This reads the shadow's record of addJavascriptInterface, so calls on it run the same
        // Java code the page's script would reach.
        JavaToJsInterface bridge = (JavaToJsInterface) shadowOf(page).getJavascriptInterface("mirafenLocal");
        // what the page's "Add" button next to Flights calls: first the storage notice is asked for
        bridge.invokeLocal("addCards", "{\"cardId\":20}");
        // Pending main-looper tasks are run here, so anything the call posted, such as starting
        // the notice, has happened before the next check.
        ShadowLooper.idleMainLooper();
        Intent notice = shadowOf(topic).getNextStartedActivity();
        assertEquals(TransparentPermissionDialogActivity.class.getName(), notice.getComponent().getClassName());
        // the user taps "agree" on the notice; its presenter stores the answer
        Robolectric.buildActivity(TransparentPermissionDialogActivity.class, notice).setup();
        ((AlertDialogHost) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer is polled instead of checked once: up to 100 tries 50 ms apart, about five
        // seconds. If it never appears, the assert below fails.
        for (int i = 0; i < 100 && !PermissionManager.getInstance().isTargetPermissionExpressed(STORAGE, topic); i++) {
            Thread.sleep(50);
        }
        assertTrue(PermissionManager.getInstance().isTargetPermissionExpressed(STORAGE, topic));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1)); // past the page's rapid-click guard
        // This is the same call as the first one, but now the notice has been answered, and it
        // must lead to the success toast.
        bridge.invokeLocal("addCards", "{\"cardId\":20}");
        String added = topic.getString(R.string.card_added_success);
        // Each of up to 200 rounds, about ten seconds, sleeps and then idles the main looper. The
        // loop stops once the latest toast shows the expected text. String.valueOf turns a missing
        // toast into the text "null", which does not match.
        for (int i = 0; i < 200 && !added.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(added, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the store home as the board does, waits for its banners and taps the topic banner. */
    private TopicActivity openFromStoreBanner() throws Exception {
        // The component is named with package and class strings, the way an outside caller names
        // it, instead of with a class literal.
        Intent store = new Intent().putExtra("fromType", 1).putExtra("bundle_origin", "1").putExtra("mJumpCardId", -1)
                .setClassName("com.vivo.mirafen", "com.vivo.mirafen.appletstore.AppletStoreActivity");
        Activity home = Robolectric.buildActivity(AppletStoreActivity.class, store).setup().get();
        Banner<?> banner = null;
        // This loop polls until a Banner exists and holds at least three image URLs. Each round is
        // a 50 ms sleep plus a looper idle, for up to 200 rounds. The view tree is searched again
        // every round, because the banner can appear only after the store's data arrives.
        for (int i = 0; i < 200 && (banner == null || banner.getImageUrlList().size() < 3); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            banner = find(home.getWindow().getDecorView());
        }
        int position = 0;
        // This finds the index of the image whose URL contains banner_9003. The banner's private
        // bannerListener is then called with that index, as a tap on that page would. The search
        // has no upper bound, so if no image matches, get throws IndexOutOfBoundsException.
        while (!banner.getImageUrlList().get(position).contains("banner_9003")) {
            position++;
        }
        ((OnBannerListener) ReflectionHelpers.getField(banner, "bannerListener")).onBannerClick(position);
        // The click only records a start request. TopicActivity is built from that intent, so the
        // extras the banner set reach the page unchanged.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
    }

    /**
     * Searches the view tree depth-first in child order. It returns the view itself if it is a
     * Banner, otherwise the first Banner among its descendants, and null if the tree has none.
     */
    private static Banner<?> find(View view) {
        if (view instanceof Banner) {
            return (Banner<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Banner<?> found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
