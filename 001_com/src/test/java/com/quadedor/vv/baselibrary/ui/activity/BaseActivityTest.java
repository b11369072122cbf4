/*
 * Starts a minimal BaseActivity subclass through Robolectric's create() alone and checks that
 * onPostInit has already run by then.
 */
package com.quadedor.vv.baselibrary.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page opened fresh runs its post-initialisation step. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void firstLaunchRunsPostInit() {
        PostInitPage page = Robolectric.buildActivity(PostInitPage.class).create().get();
        assertTrue(page.postInitRan);
    }

    /**
     * Gives the base class just enough to start: a layout id of 0 and a bare FrameLayout as
     * contentView. It records whether onPostInit was called.
     */
    public static class PostInitPage extends BaseActivity {
        boolean postInitRan;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void inflateView() {
            contentView = new FrameLayout(this);
        }

        @Override
        protected void onPostInit() {
            postInitRan = true;
        }
    }
}
