package com.vivo.mirafen.demo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.mirafen.UpTimeApplication;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/** On a shop's demo phone the demo app's reset broadcast applies the demo config: here it turns the board's news off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoBroadCastReceiverTest.DemoPhone.class)
public class DemoBroadCastReceiverTest {

    /** A demo phone (ro.device.demo 1) on OS 16, where the app listens for the demo app. */
    public static class DemoPhone extends UpTimeApplication {
        @Override
        protected void attachBaseContext(Context base) {
            ShadowSystemProperties.override("ro.device.demo", "1");
            ShadowSystemProperties.override("ro.vivo.os.version", "16.0");
            super.attachBaseContext(base);
        }
    }

    @Test
    public void demoResetAppliesTheConfigsOptions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the start's init ends by clearing the demo options (-1), after it has made the executor and parser
        for (int i = 0; i < 400 && Settings.Secure.getInt(app.getContentResolver(), "demo_setting_news", 0) != -1; i++) {
            Thread.sleep(50);
        }
        File config = new File(app.getCacheDir(), "mirafen_config.json");
        Files.write(config.toPath(), ("{\"mirafen\":{\"cards\":[],\"options\":[{\"option\":\"NewsSetting\",\"switch\":false}]}}")
                .getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(new Intent("com.vivo.demovideo.action.ACTION_DEMO_VIDEO_RESET").putExtra("config_path", config.getPath()));

        // the board's cards are reset first, then the config is read two seconds later
        for (int i = 0; i < 200 && app.getSharedPreferences("mirafen_setting_prefs", 0).getInt("news_switch_state", -1) == -1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(MirafenSettingUris.typeSecond, app.getSharedPreferences("mirafen_setting_prefs", 0).getInt("news_switch_state", -1));
    }
}
