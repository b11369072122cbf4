/*
 * Copies a laid-out view that was never attached to a window, and checks that the callback is
 * called exactly once, with null.
 */
package com.vivo.mirafen.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A copy that cannot go through the window surface still answers its caller. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void viewOutsideAWindowGetsNullResult() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The 100 by 100 size means a null result cannot come from an empty view.
        view.layout(0, 0, 100, 100);
        List<Bitmap> results = new ArrayList<>();

        // No looper is idled before the checks, so the callback must run before copyView returns
        // for them to pass.
        BitmapUtilsKt.copyView(view, results::add);

        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
