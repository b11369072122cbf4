/*
 * Switches Robolectric's configuration qualifiers between port and land and checks
 * WindowUtils.isPortrait after each switch.
 */
package com.quadedor.vv.baselibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The orientation check answers true in portrait and false in landscape. */
@RunWith(RobolectricTestRunner.class)
public class WindowUtilsTest {

    @Test
    public void isPortraitFollowsTheScreenOrientation() {
        RuntimeEnvironment.setQualifiers("port");
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(WindowUtils.isPortrait(context));

        // The application is fetched again after the change, and that instance is passed to the
        // check.
        RuntimeEnvironment.setQualifiers("land");
        assertFalse(WindowUtils.isPortrait(RuntimeEnvironment.getApplication()));
    }
}
