/*
 * Sends the same upgrade-error broadcast to a new receiver eight times and counts the
 * RuntimeExceptions that carry the expected message. Exactly six must be thrown, and the count
 * stored in the settings preferences under today's date key must read 6.
 */
package com.vivo.mirafen.news.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.vivo.mirafen.basemodules.util.BaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bad upgrade restarts the app by crashing it on purpose, but no more than six times a day. */
@RunWith(RobolectricTestRunner.class)
public class ErrorUpgradeReceiverTest {

    @Test
    public void crashesUntilTheDailyLimitThenStops() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("vivo.mirafen.error.upgrade");
        int crashes = 0;
        // Eight calls go two past the limit of six, so the last two must return normally. A new
        // receiver each time shows the count is kept in preferences, not in the receiver.
        for (int i = 0; i < 8; i++) {
            try {
                new ErrorUpgradeReceiver().onReceive(app, intent);
            } catch (RuntimeException e) {
                assertEquals("mirafen upgrade error", e.getMessage());
                crashes++;
            }
        }
        assertEquals(6, crashes);
        // The key is the date string from BaseUtils, so the stored count is kept per day.
        assertEquals(6, app.getSharedPreferences("mirafen_setting_prefs", 0).getInt(BaseUtils.getCurrentDate(), 0));
    }
}
