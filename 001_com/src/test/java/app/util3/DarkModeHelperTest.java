package app.util3;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Night mode switched on in the system settings is reported as on. */
@RunWith(RobolectricTestRunner.class)
public class DarkModeHelperTest {

    @Test
    public void reportsNightModeSetInSettings() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_nightmode_used", 1);

        assertTrue(DarkModeHelper.getInstance().isNightModeOn());
    }
}
