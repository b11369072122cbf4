package app.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log4.AppContextHolder;

/** A deep link whose redirect target is percent-encoded opens that target. */
@RunWith(RobolectricTestRunner.class)
public class BaseLinkHandlerTest {

    @Test
    public void encodedRedirectOpensDecodedTarget() {
        Application app = RuntimeEnvironment.getApplication();
        // The news part of the app sets this at its start; link handling reads its strings through it.
        AppContextHolder.init(app);
        Uri link = Uri.parse("ugcvideo://open?redirect=ugcvideo%3A%2F%2Fplay%3Fid%3D7");

        assertTrue(BaseLinkHandler.getDefault().handle(app, link, null));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("ugcvideo://play?id=7"), started.getData());
    }
}
