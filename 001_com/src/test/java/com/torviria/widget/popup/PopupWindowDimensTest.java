/*
 * Takes the phone's maximum shown item count from PopupWindowDimens and passes it, with
 * Integer.MAX_VALUE and null, to getPopupMaxHeight. It expects the pixel size of the phone
 * max-height dimension. Both calls get null as their last argument.
 */
package com.torviria.widget.popup;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A phone popup showing its maximum item count is capped by the phone maximum height. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowDimensTest {

    @Test
    public void phoneAtMaxItemCountUsesPhoneMaxHeight() {
        Context context = RuntimeEnvironment.getApplication();
        float count = PopupWindowDimens.getMaxShowItemCount(context, null);

        int height = PopupWindowDimens.getPopupMaxHeight(context, count, Integer.MAX_VALUE, null);

        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.torviria_vlistpopupwindow_maxheight_rom13_5), height);
    }
}
