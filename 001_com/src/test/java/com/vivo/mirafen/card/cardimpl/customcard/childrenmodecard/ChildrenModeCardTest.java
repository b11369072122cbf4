/*
 * Checks that a tap on the children mode card's first module, when no children-mode app is
 * installed in the test environment, starts an activity aimed at an app store package, with the
 * children-mode package as the id query parameter of its data URI.
 */
package com.vivo.mirafen.card.cardimpl.customcard.childrenmodecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;

import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.R;

import card2.CardHeightHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The children mode card: without the children-mode app a tap opens its page in the app store. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenModeCardTest {

    @Test
    public void tapWithoutChildrenModeOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        ChildrenModeCard card = (ChildrenModeCard) LayoutInflater.from(app)
                .inflate(CardHeightHelper.INSTANCE.getCardLayout(27), null);
        card.onCardInit(new CardInfo(27, 1, 0, "childrenmode"));
        card.findViewById(R.id.module_a).performClick();
        // The main looper is drained so that a click handled through a posted message has started
        // its activity before the queue of started intents is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evmerel.appstore", started.getPackage());
        // getData must be non-null here; an intent without data would fail this line with an
        // exception rather than an assertion.
        assertEquals("com.vivo.childrenmode", started.getData().getQueryParameter("id"));
    }
}
