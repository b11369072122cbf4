/*
 * Opens the topic page without title bar from a mirafen link and checks that its web view loads
 * the server's page. The test starts a local server and marks the device as provisioned with
 * smart_launcher on. It swaps two static fields of LaunchTraceUtils so the launched-from lookup
 * answers through ActivityManagerHost. It then refreshes the domain white list, waits until the
 * page URL is on it, resolves the link to the activity, builds it and compares the last loaded
 * URL. The finally block restores both fields, clears the property and stops the server whether
 * the test passes or fails.
 */
package com.vivo.mirafen.topics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.webkit.WebView;

import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.mirafen.utils.common.LaunchTraceUtils;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher opens the task link a topic page hands it (mirafen://.../notitlebar/topic?url=...):
 * the topic page without title bar loads the server's page, whose host is on the safe-domain list.
 */
@RunWith(RobolectricTestRunner.class)
public class NoTitleBarTopicActivityTest {

    /** The system's part: the activity manager names the app that started the page. */
    public static class ActivityManagerHost {
        /**
         * Invoked by reflection through the method object placed in LaunchTraceUtils, so its name
         * and IBinder parameter must match the getMethod lookup. It ignores the token and returns
         * the same launcher package every time.
         */
        public String getLaunchedFromPackage(IBinder activityToken) {
            return "com.evmerel.launcher2";
        }
    }

    @Test
    public void theTaskLinkOpensTheTopicPage() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        // The previous values of both fields are saved before being replaced so the finally block
        // can put them back.
        Object systemActivityManager = ReflectionHelpers.getStaticField(LaunchTraceUtils.class, "activityManagerService");
        Object systemLaunchedFrom = ReflectionHelpers.getStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod");
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", new ActivityManagerHost());
        ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod",
                ActivityManagerHost.class.getMethod("getLaunchedFromPackage", IBinder.class));
        try {
            String page = server.baseUrl() + "/topics/1";
            // the board's start fetches the safe-domain list (consent given)
            SafeDomainManager.getInstance().refreshWhiteList();
            // Polls up to 200 times at 50 ms, idling the main looper, until the page's URL passes
            // the white-list check. The refresh call itself is not awaited.
            for (int i = 0; i < 200 && !SafeDomainManager.getInstance().isUrlInWhiteList(page); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // The page URL is percent-encoded into the url query parameter, with origin set to the
            // main entrance.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mirafen://mirafen.example/notitlebar/topic?url="
                    + Uri.encode(page) + "&origin=mainEntrance"));
            ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
            assertEquals(NoTitleBarTopicActivity.class.getName(), target.activityInfo.name);
            // The link is given the resolved class name so the controller builds exactly the
            // activity the manifest picked.
            NoTitleBarTopicActivity topic = Robolectric.buildActivity(NoTitleBarTopicActivity.class,
                    link.setClassName(app, target.activityInfo.name)).setup().get();
            // getWebView returns a wrapper whose own getWebView is the platform WebView read
            // through the shadow.
            assertEquals(page, shadowOf((WebView) topic.getWebView().getWebView()).getLastLoadedUrl());
        } finally {
            ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "activityManagerService", systemActivityManager);
            ReflectionHelpers.setStaticField(LaunchTraceUtils.class, "launchedFromPackageMethod", systemLaunchedFrom);
            System.clearProperty("mirafen.server");
            server.stop();
        }
    }
}
