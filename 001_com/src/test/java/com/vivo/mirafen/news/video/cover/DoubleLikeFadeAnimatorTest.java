package com.vivo.mirafen.news.video.cover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The double-tap like mark fades in and out; showing it again during a fade-out keeps it shown. */
@RunWith(RobolectricTestRunner.class)
public class DoubleLikeFadeAnimatorTest {

    @Test
    public void showingAgainDuringFadeOutKeepsTheViewVisible() {
        View view = new View(RuntimeEnvironment.getApplication());
        DoubleLikeFadeAnimator animator = new DoubleLikeFadeAnimator(view);

        animator.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // shown again while the fade-out is still running
        animator.setVisibility(View.GONE);
        animator.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
