/*
 * Robolectric test that SpUtil.incrementNotifyTimes counts one when the stored record comes from
 * an earlier month.
 */
package tips.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The smart-notification count is kept per month. */
@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void firstNotificationOfNewMonthCountsOne() {
        Context context = RuntimeEnvironment.getApplication();
        // commit, not apply, so the record is written before incrementNotifyTimes reads it.
        context.getSharedPreferences("sp_noti_timestamp", Context.MODE_PRIVATE).edit()
                .putString("smart_notify_times", "2000,1,5").commit();

        SpUtil.incrementNotifyTimes(context);

        assertEquals(1, SpUtil.getNotifyTimes(context));
    }
}
