/*
 * Builds HotSelectedActionBar on a bare Activity, sets its scroll progress to 1, draws the
 * navigation button's LayerDrawable once, and reads the alpha of each layer.
 */
package com.vivo.hiboard.news.hotnews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The back arrow fades from the white arrow to the normal one as the page scrolls. */
@RunWith(RobolectricTestRunner.class)
public class HotSelectedActionBarTest {

    @Test
    public void fullProgressShowsNormalArrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotSelectedActionBar actionBar = new HotSelectedActionBar(activity);

        // Progress 1f is the far end of the scroll, where the normal arrow should fully replace
        // the white one.
        actionBar.setProgress(1f);
        LayerDrawable arrow = (LayerDrawable) actionBar.mBinding.setTitlebar.getNavButtonView().getDrawable();
        // The layers are given a 24 × 24 size and drawn once onto an ARGB bitmap of that size
        // before their alphas are read.
        arrow.setBounds(0, 0, 24, 24);
        arrow.draw(new Canvas(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)));

        // At full progress, layer 0 is fully transparent and layer 1 fully opaque; 255 is full
        // alpha.
        assertEquals(0, arrow.getDrawable(0).getAlpha());
        assertEquals(255, arrow.getDrawable(1).getAlpha());
    }
}
