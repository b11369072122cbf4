/*
 * Builds a KNPlayerView with the united player and gives the container a fixed 100 by 100 frame
 * layout. It then sets a 40 by 30 video size and checks that only the inner united player view
 * takes the new width and height.
 */
package com.quadedor.news.player.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.playengine.engine.PlayerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setting the video size resizes the player child and leaves the container's own size. */
@RunWith(RobolectricTestRunner.class)
public class KNPlayerViewTest {

    @Test
    public void videoDimensionResizesChildOnly() {
        KNPlayerView view = new KNPlayerView(RuntimeEnvironment.getApplication());
        // The player type is chosen first, since getUnitedPlayerView() is read afterwards for the
        // child's layout parameters.
        view.initWithPlayerType(PlayerType.UNITED_PLAYER);
        view.setLayoutParams(new FrameLayout.LayoutParams(100, 100));

        view.setVideoDimension(40, 30);

        // The container keeps its width of 100, so setVideoDimension changed only the child's
        // parameters.
        assertEquals(100, view.getLayoutParams().width);
        ViewGroup.LayoutParams child = view.getUnitedPlayerView().getLayoutParams();
        assertEquals(40, child.width);
        assertEquals(30, child.height);
    }
}
