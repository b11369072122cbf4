/*
 * Builds UgcSearchActivity without running its lifecycle and dims its window alpha to 0.5. It
 * passes a ShowAlphaEvent straight to the handler and checks that the alpha is back to 1.
 */
package com.quadedor.vv.search.activity;

import static org.junit.Assert.assertEquals;

import android.view.Window;
import android.view.WindowManager;

import event.ShowAlphaEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The show-alpha event makes the search page's window fully opaque again. */
@RunWith(RobolectricTestRunner.class)
public class UgcSearchActivityTest {

    @Test
    public void showAlphaMakesWindowOpaque() {
        // get() is called without create(), so onCreate has not run and the handler is called on
        // an unstarted page.
        UgcSearchActivity activity = Robolectric.buildActivity(UgcSearchActivity.class).get();
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5F;
        window.setAttributes(lp);

        activity.handleShowAlphaEvent(new ShowAlphaEvent());

        // A delta of 0 means the alpha must be exactly 1.0.
        assertEquals(1.0F, window.getAttributes().alpha, 0F);
    }
}
