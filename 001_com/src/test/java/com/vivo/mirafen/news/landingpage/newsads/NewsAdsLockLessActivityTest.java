/*
 * Uses reflection to replace two static fields of LaunchTraceUtils with
 * TopicActivityTest.ActivityManagerHost and its getLaunchedFromPackage method. It then opens the
 * board against a LocalServer and runs it until an EvneRelTemplateOne banner appears, and clicks
 * the banner's image. From the started intent it builds NewsAdsLockLessActivity and checks the URL
 * the page's web view loaded. Clicking the back button must leave the page finishing, and tearDown
 * restores both static fields and stops the server.
 */
package com.vivo.mirafen.news.landingpage.newsads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.operation.opype.evneRel.ui.EvneRelTemplateOne;
import com.vivo.mirafen.topics.TopicActivityTest;
import com.vivo.mirafen.utils.common.LaunchTraceUtils;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The board shows the server's brand ad banner; a tap opens the ad landing page on the linked page; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class NewsAdsLockLessActivityTest {
    private LocalServer server;
    /**
     * The original static values, saved so that tearDown can put them back for later tests.
     */
    private Object systemActivityManager;
    private Object systemLaunchedFrom;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", systemActivityManager);
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod", systemLaunchedFrom);
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void theBrandAdBannerOpensTheLandingPage() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // the system's part: the page was started by the app itself
        systemActivityManager = ReflectionHelpers.getStaticField(LaunchTraceUtils.class, "activityManagerService");
        systemLaunchedFrom = ReflectionHelpers.getStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod");
        // The replacement host stands in for the activity manager that LaunchTraceUtils holds.
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", new TopicActivityTest.ActivityManagerHost());
        // getMethod takes IBinder as the parameter type, so the stored Method has the parameter
        // list of getLaunchedFromPackage(IBinder).
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod",
                TopicActivityTest.ActivityManagerHost.class.getMethod("getLaunchedFromPackage", IBinder.class));

        Board.open();
        EvneRelTemplateOne banner = null;
        // Runs the board in steps of 5 and searches for the banner after each step, for at most
        // 200 rounds.
        for (int i = 0; i < 200 && banner == null; i++) {
            Board.run(5);
            banner = Board.find(EvneRelTemplateOne.class);
        }
        banner.findViewById(R.id.brand_ad_image).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsAdsLockLessActivity.class.getName(), intent.getComponent().getClassName());
        NewsAdsLockLessActivity page = Robolectric.buildActivity(NewsAdsLockLessActivity.class, intent).setup().get();

        // The WebView sits two levels down: the first child of the content frame, then that
        // container's first child.
        ViewGroup container = (ViewGroup) ((ViewGroup) page.findViewById(R.id.fl_webview_content)).getChildAt(0);
        // The expected URL is the server's base URL followed by the path "/operation/spring-sale".
        assertEquals(server.baseUrl() + "/operation/spring-sale", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
        page.findViewById(R.id.iv_ad_back).performClick();
        // isFinishing turns true once the back button's click has finished the activity.
        assertTrue(page.isFinishing());
    }
}
