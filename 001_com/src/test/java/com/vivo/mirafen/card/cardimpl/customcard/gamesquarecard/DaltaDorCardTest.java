/*
 * Checks that a click on the game_square_unsubscribe view of the card inflated for type 35 starts
 * DaltaDorActivity. The card is not initialised first, so the click handler has to be set up when
 * the layout inflates.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting.DaltaDorActivity;
import com.vivo.mirafen.widgetcard.R;

import card2.CardHeightHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Tapping the game square card's subscribe entry opens the subscription setting. */
@RunWith(RobolectricTestRunner.class)
public class DaltaDorCardTest {

    @Test
    public void tapOpensDaltaDorActivity() {
        Application app = RuntimeEnvironment.getApplication();
        View card = LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(35), null);
        card.findViewById(R.id.game_square_unsubscribe).performClick();
        // The main looper is drained so that a click handled through a posted message has started
        // its activity before the started-intent queue is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Only the target class is compared; the intent's flags and extras are not checked.
        assertEquals(DaltaDorActivity.class.getName(), started.getComponent().getClassName());
    }
}
