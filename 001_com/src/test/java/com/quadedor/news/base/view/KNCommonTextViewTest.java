/*
 * Checks under Robolectric that a plain KNCommonTextView turns the value given to
 * setTextSize(float) into pixels as sp, by comparing getTextSize() with that value times the
 * display's scaledDensity.
 */
package com.quadedor.news.base.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without a size limit level, setTextSize(float) applies the size in sp. */
@RunWith(RobolectricTestRunner.class)
public class KNCommonTextViewTest {

    @Test
    public void textSizeAppliedWithoutLimitLevel() {
        Context context = RuntimeEnvironment.getApplication();
        KNCommonTextView view = new KNCommonTextView(context);

        view.setTextSize(31f);

        // At a scaledDensity of 2, for example, 31 would expect 62 px; the 0.01 tolerance covers
        // float rounding.
        float expected = 31f * context.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(expected, view.getTextSize(), 0.01f);
    }
}
