/*
 * Opens the locked-screen timer alert the way the timer card starts it, with the alarm stream
 * muted. It checks the time and tip texts and that the device vibrates. Tapping confirm must
 * finish the page; after destroy the vibration stops and the tip keeps its text.
 */
package com.vivo.mirafen.card.cardimpl.customcard.timer.locknotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.vivo.mirafen.widgetcard.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The alert a timer card starts when its countdown ends on a locked screen. */
@RunWith(RobolectricTestRunner.class)
public class TimerLockedNotifyActivityTest {
    @Test
    public void alertsUntilConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        // a muted alarm stream makes the alert vibrate
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // as TimerCard.showScreenLockedNotification builds it
        Intent intent = new Intent(app, TimerLockedNotifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<TimerLockedNotifyActivity> controller =
                Robolectric.buildActivity(TimerLockedNotifyActivity.class, intent).setup();
        TimerLockedNotifyActivity activity = controller.get();
        // Advances the paused main clock two seconds so delayed work posted during setup runs
        // before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView time = activity.findViewById(R.id.timer_locked_notify_time_view);
        TextView tip = activity.findViewById(R.id.timer_locked_notify_tip_view);
        // Only the shape is checked: two digits, a colon, two digits.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(activity.getString(R.string.timer_card_notification, 1), tip.getText().toString());
        assertTrue(shadowOf(vibrator).isVibrating());

        activity.findViewById(R.id.timer_locked_notify_confirm_btn).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Vibration must be stopped by the time destroy returns, without running the looper.
        assertFalse(shadowOf(vibrator).isVibrating());
        // Three more seconds let any repeating update run; the tip must keep its text after the
        // page is gone.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.timer_card_notification, 1), tip.getText().toString());
    }
}
