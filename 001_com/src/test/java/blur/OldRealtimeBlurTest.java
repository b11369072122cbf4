/*
 * Wraps a test BlurView in an OldRealtimeBlur and runs initBlurView. It then switches night mode
 * on and off and each time compares the view's ColorDrawable background with the night or day
 * colour resource.
 */
package blur;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.vivo.mirafen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Night mode gets the night background colour and day mode the day one. */
@RunWith(RobolectricTestRunner.class)
public class OldRealtimeBlurTest {

    @Test
    public void nightModeChangePicksMatchingColour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BlurView view = new BlurView(context);
        OldRealtimeBlur blur = new OldRealtimeBlur(view);
        blur.initBlurView(context);

        blur.onNightModeChange(true);
        // ORing with 0xFF000000 sets the alpha byte to full, so only the RGB of the background is
        // compared with the opaque resource colour.
        assertEquals(context.getColor(R.color.blur_view_bg_night_color), ((ColorDrawable) view.getBackground()).getColor() | 0xFF000000);
        blur.onNightModeChange(false);
        assertEquals(context.getColor(R.color.blur_view_bg_color), ((ColorDrawable) view.getBackground()).getColor() | 0xFF000000);
    }

    /** Has the blur setters the old blur surface is driven through. */
    public static class BlurView extends View {
        public BlurView(Context context) {
            super(context);
        }

        /**
         * The setter bodies are empty because the test checks only the background; blur settings
         * have no effect here.
         */
        public void setBlurRadius(float radius) {
        }

        public void setWindowScale(float scale) {
        }

        public void setMaxBlurFps(int fps) {
        }
    }
}
