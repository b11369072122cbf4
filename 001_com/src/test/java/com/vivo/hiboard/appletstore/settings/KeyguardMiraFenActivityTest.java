/*
 * Checks the lock-screen board settings page: with the show switch stored off, it starts unchecked
 * and the privacy entry is disabled. Clicking row 0 checks the switch, sets PrivacyManager's
 * status to true and enables the privacy entry. Clicking row 3 then starts
 * KeyguardPrivacyActivity.
 */
package com.vivo.hiboard.appletstore.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.provider.Settings;

import com.vivo.hiboard.model.PrivacyManager;
import com.vivo.mirafen.testing.RomWindow;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Turning on "show the board on the lock screen" stores the system switch and opens the privacy entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class KeyguardMiraFenActivityTest {
    @Test
    public void switchOnStoresTheLockScreenSetting() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The theme id and the stored-off switch are written before the activity is built, because
        // the page reads them while it is created.
        Settings.System.putInt(resolver, "lock_screen_theme_id", 15);
        Settings.Global.putInt(resolver, "keyguard_mirafen_show_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
        // the manifest entry: the component alone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyguardMiraFenActivity.class);
        KeyguardMiraFenActivity activity = Robolectric.buildActivity(KeyguardMiraFenActivity.class, intent).setup().get();
        CheckBoxPreference show = (CheckBoxPreference) activity.findPreference("keyguard_mirafen_show");
        // The switch is enabled but unchecked, matching the stored false value.
        assertTrue(show.isEnabled());
        assertFalse(show.isChecked());
        assertFalse(activity.findPreference("keyguard_privacy_setting").isEnabled());

        // Row 0 of the preference list is the show switch; clicking it changes the check state and
        // the stored status together.
        shadowOf(activity.getListView()).performItemClick(0);
        assertTrue(show.isChecked());
        assertEquals(MiraFenSettingProvider.BOOLEAN_TRUE, PrivacyManager.getInstance().getStatus());
        // The privacy entry depends on the switch, so it becomes enabled only once the switch is
        // on.
        assertTrue(activity.findPreference("keyguard_privacy_setting").isEnabled());

        // Row 3 is the privacy entry; getNextStartedActivity returns the intent Robolectric
        // recorded when that click started an activity.
        shadowOf(activity.getListView()).performItemClick(3);
        assertEquals(KeyguardPrivacyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
