/*
 * Places a 100 by 80 card in a root view, lays the root out at 400 by 400, tags the card with a
 * bitmap of the same size under widget_drag_cache_bitmap and builds a drop event at 50,40.
 * animateCardToDisappear gets that point, the event, the card and a callback. After one second of
 * looper time, the callback must have run and the root must again hold only the card.
 */
package com.vivo.mirafen.ui.drag.helper.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mirafen.news.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card disappear animation that plays a copy of the dropped card in the root view. */
@RunWith(RobolectricTestRunner.class)
public class DropSurfaceAnimHelperTest {

    @Test
    public void cardDisappearRemovesItsCopyWhenDone() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        View card = new View(context);
        root.addView(card, new FrameLayout.LayoutParams(100, 80));
        // The root is laid out by hand because it is not attached to a window. Without this,
        // neither view would have a size or position.
        root.layout(0, 0, 400, 400);
        card.setTag(R.id.widget_drag_cache_bitmap, Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        DragEvent drop = DragEvent.obtain(DragEvent.ACTION_DROP, 50f, 40f, 10f, 10f, 0, null, null, null, null, null, false);
        boolean[] finished = {false};

        DropSurfaceAnimHelper.getInstance().animateCardToDisappear(50f, 40f, drop, card, () -> finished[0] = true);
        // One second of main-looper time is allowed for the animation to finish and remove its
        // copy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(finished[0]);
        assertEquals(1, root.getChildCount());
    }
}
