/*
 * Drives the exported detail page in Robolectric against a local HTTP server. setUp starts the
 * server and points the app at it through the "mirafen.server" system property. It also sets two
 * global settings and swaps LaunchTraceUtils' static activity-manager object and reflected method
 * for a host that reports "com.example.reader" as the launching package. The test waits until the
 * safe-domain list fetched from the server accepts the article URL, then opens the page twice
 * through open(). tearDown puts back the saved statics and clears the property before stopping the
 * server, so later tests in the same JVM see the original state.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.webkit.WebView;

import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.mirafen.utils.common.LaunchTraceUtils;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Another app opens an article link in the exported detail page: a page on a host of the server's
 * safe-domain list (fetched when the board starts) loads; a link to any other host closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailExternalActivityTest {
    private LocalServer server;
    /**
     * Holds LaunchTraceUtils' original static values so tearDown can restore them; without this
     * the test host would stay installed for other tests.
     */
    private Object systemActivityManager;
    private Object systemLaunchedFrom;

    /** The system's part: the activity manager names the app that started the page. */
    public static class ActivityManagerHost {
        /**
         * Its name and single IBinder parameter must match the getMethod lookup in setUp; changing
         * either makes setUp throw NoSuchMethodException.
         */
        public String getLaunchedFromPackage(IBinder activityToken) {
            return "com.example.reader";
        }
    }

    @Before
    public void setUp() throws Exception {
        // The base URL is read from the server after it has started, so every URL below follows
        // the address it actually took.
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // Written to Settings.Global before any activity is built, so code reading these flags
        // while the page is created sees 1.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "smart_launcher", 1);
        // The originals are read before anything is replaced; swapping these two steps with the
        // writes below would save the test host instead.
        systemActivityManager = ReflectionHelpers.getStaticField(LaunchTraceUtils.class, "activityManagerService");
        systemLaunchedFrom = ReflectionHelpers.getStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod");
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", new ActivityManagerHost());
        // The two fields are replaced as a pair: the Method belongs to ActivityManagerHost, so it
        // fits only the host instance set on the previous line.
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod",
                ActivityManagerHost.class.getMethod("getLaunchedFromPackage", IBinder.class));
    }

    @After
    public void tearDown() {
        // Restores both statics in tearDown so a failing assertion still leaves LaunchTraceUtils
        // as it was.
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", systemActivityManager);
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod", systemLaunchedFrom);
        System.clearProperty("mirafen.server");
        // Stopped last, after the property pointing at it has been cleared.
        server.stop();
    }

    @Test
    public void anArticleLinkFromAnotherAppOpensTheArticle() throws Exception {
        String page = server.baseUrl() + "/localserver/article/n001.html";
        // the board's start fetches the safe-domain list (consent given)
        SafeDomainManager.getInstance().refreshWhiteList();
        // Polls at most 200 times, 50 ms apart (about 10 seconds), and idles the main looper each
        // round so callbacks posted by the refresh run. It stops early once the page URL is
        // accepted; if it never is, the loop runs out and the assertions below fail.
        for (int i = 0; i < 200 && !SafeDomainManager.getInstance().isUrlInWhiteList(page); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        NewsDetailExternalActivity activity = open(page);
        // Two getWebView() calls reach the android WebView, whose Robolectric shadow records the
        // last URL handed to it.
        String url = shadowOf((WebView) activity.getWebView().getWebView()).getLastLoadedUrl();
        // The loaded URL must be the link followed by "?&vivoArticleNo=" and more; passing url as
        // the message shows the real value when this fails.
        assertTrue(url, url.startsWith(page + "?&vivoArticleNo="));
        assertFalse(activity.isFinishing());

        // A host outside the fetched list must leave the page finishing right after setup.
        assertTrue(open("http://pages.example.org/n001.html").isFinishing());
    }

    private static NewsDetailExternalActivity open(String link) {
        // Uri.encode keeps the link's own "://", "/" and any "?" inside the single url query value
        // of the hiboardnews link; setClassName aims the intent straight at the activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hiboardnews://externaldetails/params?url=" + Uri.encode(link)))
                .setClassName("com.vivo.mirafen", NewsDetailExternalActivity.class.getName());
        // setup() drives the activity through create, start and resume, and the activity is
        // returned even when it is already finishing.
        return Robolectric.buildActivity(NewsDetailExternalActivity.class, intent).setup().get();
    }
}
