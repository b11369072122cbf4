package com.vivo.lightloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.lightloader.loader.PluginInfo;
import com.vivo.mirafen.MiraFenApplicationProcessTest;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.utils.common.ProcessUtils;

import app.loader.PluginManager;
import app.log3.LightAppManager;
import plugin.loader.PluginLoaderFactory;
import plugin.store.PluginInfo2;
import proxy.activity.ProxyAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowVMRuntime;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The news process's start sets up the light loader; a plugin whose download has finished is loaded, and one of its
 * pages opened through the loader's activity type runs in the container: the container loads the page class through
 * the plugin's class loader and its lifecycle reaches the page through the delegate.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = MiraFenApplicationProcessTest.ShadowProcessName.class)
public class StandardContainerActivityTest {
    static final List<String> calls = new ArrayList<>();

    /** The plugin's page (no plugin apk here: the class lies under the plugin's class path on the test class path). */
    public static class Page extends ProxyAppCompatActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            calls.add("onCreate");
        }

        @Override
        public void onResume() {
            super.onResume();
            calls.add("onResume");
        }
    }

    @Test
    public void aPluginPageRunsInTheContainer() throws Exception {
        ShadowVMRuntime.setCurrentInstructionSet("arm64"); // the host's part: a phone names its instruction set
        ReflectionHelpers.setStaticField(MiraFenApplicationProcessTest.ShadowProcessName.class, "name", "com.vivo.mirafen:news");
        ReflectionHelpers.setStaticField(ProcessUtils.class, "processName", null);
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 400 && PluginLightLoader.INSTANCE.getKxkSuccessInitialized() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        PluginInfo2 downloaded = new PluginInfo2(1L, 1000602, 1, "plugin_1_1000602.apk");
        downloaded.setClassPaths(Page.class.getName());
        PluginManager.getInstance().updatePlugin(downloaded); // what the download listener does with a new plugin
        PluginInfo plugin = LightAppManager.getInstance().findPluginById(1000602);
        PluginLoaderFactory.create(241).load(app, new Intent(), plugin, Page.class.getName());

        Intent started = shadowOf(app).getNextStartedActivity();
        StandardContainerActivity container = Robolectric.buildActivity(StandardContainerActivity.class, started).setup().get();
        assertEquals(Arrays.asList("onCreate", "onResume"), calls);
        assertSame(LightAppManager.getInstance().getPluginApplication(1000602), container.getApplicationContext());
        assertSame(plugin.classLoader, container.getClassLoader());
    }
}
