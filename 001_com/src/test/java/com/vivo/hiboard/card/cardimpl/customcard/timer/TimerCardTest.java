/*
 * Checks the timer card on a locked device: after the one-minute preset is tapped, nothing opens
 * at 30 s, and by 62 s the card has started the locked-screen timer alert.
 */
package com.vivo.hiboard.card.cardimpl.customcard.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;

import com.vivo.mirafen.card.cardimpl.customcard.timer.locknotify.TimerLockedNotifyActivity;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.R;

import card2.CardHeightHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The timer card: the one-minute preset runs down and, on the lock screen, opens the timer alert. */
@RunWith(RobolectricTestRunner.class)
public class TimerCardTest {

    @Test
    public void oneMinutePresetAlertsOnTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The keyguard is reported locked, so the card takes its lock-screen path when the timer
        // ends.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        TimerCard card = (TimerCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(16), null);
        card.onCardInit(new CardInfo(16, 1, 0, "timer"));
        card.findViewById(R.id.timer_card_content_one_min).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s of main-looper time, half the minute, no activity has been started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Another 32 s brings the total to 62 s, past the 60 s preset, so the alert must have
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals(TimerLockedNotifyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
