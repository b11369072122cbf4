package com.vivo.mirafen.basemodules.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.vivo.mirafen.common.R;

/**
 * Brightness of an image area, which picks the colour of text and buttons drawn over it, and the
 * size text of a card package.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Test
    public void aWhiteAreaHasFullBrightness() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);

        assertEquals(255, BaseUtils.getAverageBrightness(bitmap, 0, 0, 4, 4));
        assertEquals("#CCFFFFFF", BaseUtils.getBottomBtnColor(BaseUtils.getAverageBrightness(bitmap, 0, 0, 4, 4)));
    }

    @Test
    public void aSizeOfSomeGigabytesTakesTheGigabyteUnit() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(context.getString(R.string.size_unit_gb, "2.00"), BaseUtils.formatSizeWithUnit(2 * 1048576));
    }
}
