package com.torviria.widget.timepicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VUnderlineTextViewTest {

    /** Without halo support a tab still takes an underline colour and the light effect, and draws. */
    @Test
    public void drawsWithLightEffectWithoutHalo() {
        VUnderlineTextView tab = new VUnderlineTextView(RuntimeEnvironment.getApplication());
        tab.setUnderlineColor(Color.RED);
        tab.setLightEffectEnable(true);
        tab.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
