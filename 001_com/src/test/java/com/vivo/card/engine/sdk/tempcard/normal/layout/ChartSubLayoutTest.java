/*
 * Runs transformLayout twice on a ChartSubLayout with the same bundle, chart widget type 1 and a
 * null second argument. It expects exactly one child afterwards.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A second layout pass replaces the chart content instead of stacking another copy. */
@RunWith(RobolectricTestRunner.class)
public class ChartSubLayoutTest {

    @Test
    public void secondTransformLayoutKeepsOneContentTree() {
        ChartSubLayout layout = new ChartSubLayout(RuntimeEnvironment.getApplication());
        Bundle layoutBundle = new Bundle();
        layoutBundle.putInt("lv.service.card.helparea.textchart.layout.chartWidgetType", 1);

        layout.transformLayout(layoutBundle, null);
        layout.transformLayout(layoutBundle, null);

        // A count of 2 would mean the second pass added a second content tree beside the first.
        assertEquals(1, layout.getChildCount());
    }
}
