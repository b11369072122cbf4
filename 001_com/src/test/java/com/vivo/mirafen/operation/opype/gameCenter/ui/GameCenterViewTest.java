/*
 * Inflates the game center card layout without attaching it and clicks both the more label and its
 * arrow before any game data is set; neither click may start an activity.
 */
package com.vivo.mirafen.operation.opype.gameCenter.ui;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vivo.mirafen.widgetcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game center card before its games have come in. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterViewTest {
    @Test
    public void seeMoreBeforeTheGamesCameInDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With attachToRoot false the frame only supplies layout parameters and the card stays
        // unattached.
        GameCenterView card = (GameCenterView) LayoutInflater.from(app)
                .inflate(R.layout.operation_game_center_layout, new FrameLayout(app), false);

        card.findViewById(R.id.game_center_more).performClick();
        card.findViewById(R.id.game_center_more_arrow).performClick();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
