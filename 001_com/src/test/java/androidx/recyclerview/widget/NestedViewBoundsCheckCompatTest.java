/*
 * Builds a NestedViewBoundsCheckCompat from a callback that places one child wholly beyond the
 * parent's end. The test checks that the bounded lookup returns null.
 */
package androidx.recyclerview.widget;

import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application context needed to create a real View.
 */
@RunWith(RobolectricTestRunner.class)
public class NestedViewBoundsCheckCompatTest {

    /** A child wholly past the parent's end is not visible: the lookup finds no view. */
    @Test
    public void noVisibleChildGivesNull() {
        final View child = new View(RuntimeEnvironment.getApplication());
        // Each index gives the same child: the parent spans 0 to 100 and the child spans 200 to
        // 300.
        NestedViewBoundsCheckCompat check = new NestedViewBoundsCheckCompat(new NestedViewBoundsCheckCompat.NestedCallback() {
            @Override
            public View getChildAt(int index) {
                return child;
            }

            @Override
            public int getParentStart() {
                return 0;
            }

            @Override
            public int getParentEnd() {
                return 100;
            }

            @Override
            public int getChildStart(View view) {
                return 200;
            }

            @Override
            public int getChildEnd(View view) {
                return 300;
            }
        });
        // The child start of 200 is not less than the parent end of 100, so the preferred flags
        // fail. An acceptable mask of 0 allows no fallback, and the range 0 to 1 checks only index
        // 0.
        assertNull(check.findOneViewWithinBoundFlags(0, 1,
                ViewBoundsCheck.FLAG_CVS_LT_PVE | ViewBoundsCheck.FLAG_CVE_GT_PVS, 0));
    }
}
