/*
 * Builds OtherSettingActivity, clicks its about_mirafen_pre preference and builds the about
 * activity from the intent that was started. It then checks that the version text is the version
 * label, a colon and a fixed version string.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import com.vivo.mirafen.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Other settings' "about" entry opens the about page, which shows the app's version. */
@RunWith(RobolectricTestRunner.class)
public class AboutMirafenSettingAcitivityTest {
    @Test
    public void showsVersion() {
        OtherSettingActivity other = Robolectric.buildActivity(OtherSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherSettingActivity.class)).setup().get();
        // Idles the main looper so the preference fragment is attached before it is looked up by
        // container id.
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) other.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);
        fragment.findPreference("about_mirafen_pre").performClick();
        // Robolectric only queues started activities, so the test builds the next one from the
        // queued intent itself.
        Intent intent = shadowOf(other).getNextStartedActivity();
        assertEquals(AboutMirafenSettingAcitivity.class.getName(), intent.getComponent().getClassName());

        // The about page is created from the intent the click produced, so it gets whatever extras
        // that click set.
        AboutMirafenSettingAcitivity about = Robolectric.buildActivity(AboutMirafenSettingAcitivity.class, intent).setup().get();
        TextView version = about.findViewById(R.id.version_text);
        assertEquals(about.getString(R.string.version) + ": V7.70.5.0", version.getText().toString());
    }
}
