/*
 * Makes the server's global config turn short-video jumps on, then opens the news settings and
 * taps their video style row. The test builds the chooser activity that tap started, checks which
 * radio starts checked, and taps another style. Finally it pauses and resumes the settings and
 * reads the row's summary. The config must be fetched first, because the settings are built from
 * it, and the pause and resume lets the settings pick up the stored choice.
 */
package com.vivo.mirafen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.settings.NewsSettingActivity;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * With the server's jumps to short videos on, the news settings show the video style row; its page
 * starts on the configured play mode, stores the tapped style, and the row shows it when the settings return.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoStyleChooseActivityTest {
    @Test
    public void theChosenStyleIsStoredAndShownByTheSettings() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        try {
            // Replies to the config request with status 200, a JSON content type and a body whose
            // data sets jumpShortVideo to true.
            server.route("/articlecore/config/init.do", call -> new LocalServer.Reply(200, "application/json",
                    "{\"code\":0,\"data\":{\"jumpShortVideo\":true}}".getBytes(StandardCharsets.UTF_8)));
            // Forces a fresh fetch, then waits up to 200 rounds of 50 ms for the flag to show in
            // the current config; the settings are built only after that.
            NewsConfigManager.getInstance().requestGlobalConfig(true);
            for (int i = 0; i < 200 && !NewsConfigManager.getInstance().getCurrentGlobalConfig().jumpShortVideo; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ActivityController<NewsSettingActivity> settings = Robolectric.buildActivity(NewsSettingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NewsSettingActivity.class)).setup();
            // The preferences live in a fragment inside the settings' preference container, so the
            // row is found through that fragment.
            PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                    .findFragmentById(com.vivo.mirafen.setting.R.id.preference_container);
            Preference row = fragment.findPreference("news_video_style_choose");
            // The click queues the chooser's intent on the settings activity, which is where the
            // next line reads it.
            row.performClick();
            NewsVideoStyleChooseActivity chooser = Robolectric.buildActivity(NewsVideoStyleChooseActivity.class,
                    shadowOf(settings.get()).getNextStartedActivity()).setup().get();
            CompoundButton immersive = chooser.findViewById(R.id.radio_btn_immersive);
            // nothing stored yet: the config's feed play mode (mixed unless the server says otherwise) is shown
            assertFalse(immersive.isChecked());

            // The tap goes to the wider click area next to the radio, not to the radio itself, and
            // must still check it.
            chooser.findViewById(R.id.rl_immersive_click_view_extra_click_area).performClick();
            assertTrue(immersive.isChecked());
            // Pausing and resuming the settings is what makes the row re-read the stored style
            // before its summary is checked.
            settings.pause().resume();

            // The expected summary is taken from the chooser's own string resource, so the check
            // follows that resource's text.
            assertEquals(chooser.getString(R.string.news_video_style_horizontal), row.getSummary());
        } finally {
            // The property is cleared before the server is stopped, on success and on failure.
            System.clearProperty("mirafen.server");
            server.stop();
        }
    }
}
