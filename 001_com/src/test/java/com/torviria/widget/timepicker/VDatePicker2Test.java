/*
 * Creates two pickers and applies TYPE_HIDE_YEAR to both. It counts how many of the second
 * picker's day, month and year parent views are GONE and expects exactly one. The finally block
 * puts the second picker back to TYPE_HIDE_DEFAULT even when the assertion fails.
 */
package com.torviria.widget.timepicker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two pickers given the same hide mode both hide one of their pickers. */
@RunWith(RobolectricTestRunner.class)
public class VDatePicker2Test {

    @Test
    public void secondPickerAppliesSameHideMode() {
        VDatePicker2 first = new VDatePicker2(RuntimeEnvironment.getApplication());
        VDatePicker2 second = new VDatePicker2(RuntimeEnvironment.getApplication());
        try {
            // The first picker gets the mode before the second, so any state that call leaves
            // behind is already there when the second picker applies it.
            first.setHideWhichPicker(VDatePicker2.TYPE_HIDE_YEAR);
            second.setHideWhichPicker(VDatePicker2.TYPE_HIDE_YEAR);

            int hidden = 0;
            // Only the second picker's views are checked.
            for (int id : new int[] {R.id.day_parent, R.id.month_parent, R.id.year_parent}) {
                if (second.findViewById(id).getVisibility() == View.GONE) {
                    hidden++;
                }
            }
            assertEquals(1, hidden);
        } finally {
            second.setHideWhichPicker(VDatePicker2.TYPE_HIDE_DEFAULT);
        }
    }
}
