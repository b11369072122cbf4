/*
 * Puts an image view into a root layout, turns the shared blur flag on and calls onAnimationEnd of
 * AddWidgetAnimListener directly with a fresh animator, without playing any animation. The
 * listener must run its callback, take the copy out of its parent and turn the blur flag off.
 */
package com.vivo.mirafen.ui.drag.helper.anim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.reflect.WidgetStoreAnimHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The end of the add-widget animation when the target is a plain widget, not a stack. */
@RunWith(RobolectricTestRunner.class)
public class LauncherDragAnimHelperTest {

    @Test
    public void addToPlainWidgetRemovesCopyAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        ImageView copy = new ImageView(context);
        root.addView(copy);
        boolean[] finished = {false};
        // WidgetStoreAnimHelper.INSTANCE is shared state. Setting the flag to true first means the
        // false read at the end can only come from the listener.
        WidgetStoreAnimHelper.INSTANCE.setShouldBlur(true);

        new LauncherDragAnimHelper.AddWidgetAnimListener(new View(context), new View(context), copy, root,
                () -> finished[0] = true).onAnimationEnd(new ValueAnimator());

        assertTrue(finished[0]);
        assertNull(copy.getParent());
        assertFalse(WidgetStoreAnimHelper.INSTANCE.getShouldBlur());
    }
}
