/*
 * Builds a VHotspotButton from an attribute set that holds only android:background, set to the
 * platform black colour. It then checks that the inner view returned by getButtonIcon has a
 * non-null background.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertNotNull;

import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VHotspotButtonTest {

    /** A background given in the layout goes to the icon, as setBackground does. */
    @Test
    public void layoutBackgroundGoesToTheIcon() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "@android:color/black").build();
        VHotspotButton button = new VHotspotButton(RuntimeEnvironment.getApplication(), attrs);
        assertNotNull(button.getButtonIcon().getBackground());
    }
}
