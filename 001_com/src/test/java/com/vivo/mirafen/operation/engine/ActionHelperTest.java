/*
 * Binds a click_jump action whose value is a DP__ prefix, a bar and a link to a bare view inside a
 * frame, clicks it, and checks the started intent's data is the link alone.
 */
package com.vivo.mirafen.operation.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mirafen.operation.engine.bean.OperationActionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's jump as the server's layout defines it. */
@RunWith(RobolectricTestRunner.class)
public class ActionHelperTest {
    @Test
    public void deeplinkWithoutPackageOpensItsUri() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout card = new FrameLayout(app);
        View button = new View(app);
        card.addView(button);
        ActionHelper.bindActionClick(new OperationActionInfo("click_jump", "DP__|https://partner.example/play"),
                button, ActionHelper.APPLY_TYPE.INIT);

        button.performClick();

        // The shadow application returns the next intent started from the app context; if the
        // click started nothing it is null and the next line fails.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("https://partner.example/play", started.getDataString());
    }
}
