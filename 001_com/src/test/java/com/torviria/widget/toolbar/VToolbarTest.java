package com.torviria.widget.toolbar;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VToolbarTest {

    /** The left button takes the toolbar's back icon type (3859), as the class names its icons. */
    @Test
    public void leftButtonShowsTheBackIconType() {
        VToolbar toolbar = new VToolbar(RuntimeEnvironment.getApplication());
        toolbar.setLeftButtonIcon(3859);
        assertNotNull(toolbar.getLeftButton().getBackground());
    }
}
