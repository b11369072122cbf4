/*
 * Builds a BaseView subclass from a context alone and attaches it to a FrameLayout set as an
 * activity's content. It then removes the view again and checks that its mIsDetached flag is true.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A view component built from a context alone leaves its window as one built with arguments does. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {

    /**
     * Supplies 0 as its content layout. The constructor taking only a context is the one under
     * test.
     */
    static class PlainView extends BaseView {
        PlainView(Context context) {
            super(context);
        }

        @Override
        protected int getContentLayout() {
            return 0;
        }
    }

    @Test
    public void viewBuiltFromContextLeavesItsWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        PlainView view = new PlainView(activity);
        root.addView(view);

        root.removeView(view);

        assertTrue(view.mIsDetached);
    }
}
