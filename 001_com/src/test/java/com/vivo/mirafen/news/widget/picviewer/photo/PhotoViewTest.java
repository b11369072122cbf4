/*
 * Builds a PhotoView from an attribute set that carries scaleType centerCrop, as inflation from a
 * layout would pass it, and checks the view reports CENTER_CROP.
 */
package com.vivo.mirafen.news.widget.picviewer.photo;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picture view built from layout attributes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    @Test
    public void scaleTypeFromLayoutIsKept() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.scaleType, "centerCrop").build());

        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
    }
}
