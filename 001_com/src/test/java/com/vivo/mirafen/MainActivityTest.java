package com.vivo.mirafen;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher entry activity never stays on screen: it finishes itself as soon as it is created. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void finishesAtOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
