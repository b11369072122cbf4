package com.vivo.mirafen.card.cardimpl.customcard.contect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The contacts card's dial screen, started by the app with one number, calls it and closes. */
@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {

    @Test
    public void dialsTheCardsNumberAndFinishes() {
        // the intent ContectCard.dial builds for a contact with one number
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("phoneNum", "111");
        ActivityController<DialActivity> controller = Robolectric.buildActivity(DialActivity.class, intent);
        // host part: the system records the starting package as the referrer
        ReflectionHelpers.setField(controller.get(), "mReferrer", "com.vivo.mirafen");
        DialActivity activity = controller.setup().get();

        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel: 111", call.getDataString());
        assertTrue(activity.isFinishing());
    }
}
