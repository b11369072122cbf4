/*
 * Lets the test choose which process the application believes it runs in. A shadow replaces
 * Application.getProcessName with a static name. Because the application is created lazily,
 * startIn must set that name and clear the per-process singletons before its first getApplication
 * call. Each test then reads the WebView data-directory suffix the start stored, through the
 * hidden WebViewFactory, and checks one effect that only that process's branch has.
 */
package com.vivo.mirafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vivo.mirafen.news.model.ActivityCallbacksManager;
import com.vivo.mirafen.news.model.SystemBroadcastManager;
import com.vivo.mirafen.utils.common.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** Android creates the application in the :news, :ads and :faq processes; each runs its own branch. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = MiraFenApplicationProcessTest.ShadowProcessName.class)
public class MiraFenApplicationProcessTest {
    /** Robolectric always names the main process; this names the one the test starts. */
    @Implements(Application.class)
    public static class ShadowProcessName extends ShadowApplication {
        /**
         * Stays null until a test sets it; the light loader test sets it by reflection to reach
         * the news branch.
         */
        static String name;

        @Implementation
        protected static String getProcessName() {
            return name;
        }
    }

    /**
     * Must run before anything else touches the application, since the first getApplication call
     * creates it and runs its start with whatever name and statics are set at that moment.
     */
    private static Application startIn(String process) {
        ShadowProcessName.name = process;
        // A new process starts with these per-process statics empty (earlier tests here filled them).
        ReflectionHelpers.setStaticField(ProcessUtils.class, "processName", null);
        ReflectionHelpers.setStaticField(SystemBroadcastManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ActivityCallbacksManager.class, "mInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        // Runs the start's work posted to the main looper so the checks below see its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    private static String webViewDataSuffix() throws Exception {
        // WebViewFactory is a hidden framework class, so its suffix getter is reached by name.
        return ReflectionHelpers.callStaticMethod(Class.forName("android.webkit.WebViewFactory"),
                "getDataDirectorySuffix");
    }

    @Test
    public void newsProcessRunsNewsStartupTasks() throws Exception {
        Application app = startIn("com.vivo.mirafen:news");
        assertEquals("news", webViewDataSuffix());
        // The first immediate task hooks the news activity callbacks into the application.
        Object callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.toString().contains("MiraFenActivityLifecycleCallbacks"));
    }

    @Test
    public void adsProcessGivesItsWebViewOwnData() throws Exception {
        startIn("com.vivo.mirafen:ads");
        assertEquals("ads", webViewDataSuffix());
    }

    @Test
    public void faqProcessWatchesTheNetwork() throws Exception {
        Application app = startIn("com.vivo.mirafen:faq");
        assertEquals("faq", webViewDataSuffix());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-empty list means the faq start registered at least one network callback with the
        // connectivity service.
        assertFalse(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }
}
