package com.vivo.mirafen.news.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mirafen.MiraFenApplicationProcessTest;
import com.vivo.mirafen.utils.common.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The news process's start has the light loader insert the short-video plugin (id 1000601) into the plugin
 * container; no plugin is installed or bundled, so the load fails and whoever waits for the plugin hears "no".
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = MiraFenApplicationProcessTest.ShadowProcessName.class)
public class PluginLightLoaderTest {
    @Test
    public void theNewsProcessFindsNoPluginAndTellsItsWaiters() throws Exception {
        ReflectionHelpers.setStaticField(MiraFenApplicationProcessTest.ShadowProcessName.class, "name", "com.vivo.mirafen:news");
        ReflectionHelpers.setStaticField(ProcessUtils.class, "processName", null);
        RuntimeEnvironment.getApplication();

        AtomicReference<Boolean> heard = new AtomicReference<>();
        PluginLightLoader.INSTANCE.ensureInitializedOrWait(-1L, heard::set); // waits with no limit, as the news start does
        for (int i = 0; i < 200 && heard.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.FALSE, heard.get());
        assertEquals(Boolean.FALSE, PluginLightLoader.INSTANCE.getKxkSuccessInitialized());
    }
}
