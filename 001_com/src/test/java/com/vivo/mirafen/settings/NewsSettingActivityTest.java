package com.vivo.mirafen.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The news switch of the news settings is what the board reads to decide whether it shows news. */
@RunWith(RobolectricTestRunner.class)
public class NewsSettingActivityTest {
    @Test
    public void switchOffTurnsBoardNewsOff() {
        assertTrue(MainNewsSettingController.INSTANCE.isNewsOpened());
        // as AppletSettingPresenter.startNewsSettingActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSettingActivity.class);
        intent.putExtra("news_setting_origin", "1");
        NewsSettingActivity activity = Robolectric.buildActivity(NewsSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);
        CheckBoxPreference newsSwitch = fragment.findPreference("news_switch");
        assertTrue(newsSwitch.isChecked());

        // what the switch button reports when the user flips it
        newsSwitch.performSwitchCheck(false);

        assertFalse(MainNewsSettingController.INSTANCE.isNewsOpened());
        assertFalse(fragment.findPreference("no_picture_mode").isEnabled());
    }
}
