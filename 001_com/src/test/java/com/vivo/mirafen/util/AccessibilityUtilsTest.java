/*
 * Attaches two sibling views to a live activity, switches on a screen reader through the shadow
 * accessibility manager, then posts a 100 ms task on one view and asks for a 50 ms delayed
 * focusable change on the other. Moving the clock forward 200 ms must run both: the task sets its
 * flag and the target becomes focusable.
 */
package com.vivo.mirafen.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** With a screen reader on, a delayed focus change leaves other views' posted work alone. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityUtilsTest {

    @Test
    public void delayedFocusableKeepsOtherViewsWork() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View other = new View(activity);
        View target = new View(activity);
        root.addView(other);
        root.addView(target);
        activity.setContentView(root);
        // Idling attaches the views to the window, so postDelayed goes straight to the main
        // looper's queue instead of waiting for attachment.
        shadowOf(Looper.getMainLooper()).idle();

        AccessibilityUtils.INSTANCE.initialize(app);
        AccessibilityManager manager = app.getSystemService(AccessibilityManager.class);
        // Both touch exploration and the enabled flag are set. The idle that follows lets any
        // callbacks posted by these changes run before isAccessibilityEnabled is read.
        shadowOf(manager).setTouchExplorationEnabled(true);
        shadowOf(manager).setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccessibilityUtils.INSTANCE.isAccessibilityEnabled(app));

        // A one-element array lets the lambda flip a flag that the test can read afterwards.
        boolean[] ran = {false};
        other.postDelayed(() -> ran[0] = true, 100);
        AccessibilityUtils.INSTANCE.setFocusableDelayed(target, true, 50);
        // 200 ms covers both the 50 ms focus change and the 100 ms task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(ran[0]);
        assertTrue(target.isFocusable());
    }

    /** The enabled state is cached process-wide; turning the reader off again clears it for later tests. */
    @After
    public void turnScreenReaderOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(false);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
