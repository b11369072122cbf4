/*
 * Checks the quick service settings screen from switch to storage and back. open builds the
 * activity and returns its preference fragment, and storedSwitch reads the stored flag back
 * through the setting provider's content URI. The test flips the switch, drains the heavy worker
 * thread's looper and then the main looper, and checks three things: the removed content entry,
 * the stored value and a freshly opened screen's checkbox.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.threading.HeavyWorkerThread;

/** The quick service switch is stored in the board's settings and read back through the setting provider. */
@RunWith(RobolectricTestRunner.class)
public class QuickServiceSettingActivityTest {

    /**
     * Builds and sets up a new activity on each call, then idles the main looper so posted
     * fragment work has run before the preference container is looked up. The cast fails if that
     * container holds another kind of fragment.
     */
    private static PreferenceFragmentCompat open(Application app) {
        QuickServiceSettingActivity activity = Robolectric.buildActivity(QuickServiceSettingActivity.class,
                new Intent(app, QuickServiceSettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.preference_container);
    }

    /**
     * Queries only the quick_services_switch column. moveToFirst is asserted so an empty cursor
     * fails the test with a clear assertion instead of an error from getInt, and
     * try-with-resources closes the cursor either way.
     */
    private static int storedSwitch(Application app) {
        try (Cursor cursor = app.getContentResolver().query(MiraFenSettingProvider.SETTING_URI,
                new String[] {"quick_services_switch"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    @Test
    public void switchOffIsStoredAndShownAgain() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceFragmentCompat fragment = open(app);
        CheckBoxPreference quickSwitch = fragment.findPreference("quick_service_switch_name");
        assertTrue(quickSwitch.isChecked());
        assertNotNull(fragment.findPreference("service_content"));

        // what the switch button reports when the user flips it
        quickSwitch.performSwitchCheck(false);
        // The write is handled on the heavy worker thread, so its looper is idled first and the
        // main looper after, letting anything posted back to the main thread apply before the
        // checks.
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        // With the switch off, the service content entry is gone from the page, not just disabled.
        assertNull(fragment.findPreference("service_content"));
        assertEquals(MiraFenSettingProvider.BOOLEAN_FALSE, storedSwitch(app));
        // a new visit of the screen reads the stored value
        assertFalse(((CheckBoxPreference) open(app).findPreference("quick_service_switch_name")).isChecked());
    }
}
