/*
 * Uses reflection to replace the manager's static processorChain with a chain that returns each
 * response unchanged. It then asks for the blur drawable asynchronously and expects the listener
 * to be called exactly once, with null.
 */
package com.vivo.blur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.hiboard.ui.widget.HidableBitmapDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When no wallpaper bitmap can be fetched, the blur listener is answered with no drawable. */
@RunWith(RobolectricTestRunner.class)
public class MiraFenWallpaperManagerTest {

    @Test
    public void noWallpaperBitmapAnswersNullDrawable() throws Exception {
        // a wallpaper source that yields no preview bitmap
        Field chain = MiraFenWallpaperManager.class.getDeclaredField("processorChain");
        // setAccessible opens the private field, and set with a null target writes the static
        // field, not an instance field.
        chain.setAccessible(true);
        chain.set(null, new BlurResponseChain() {
            @Override public BlurResponseChain chainWith(BlurResponseChain next) { return next; }
            @Override public WallpaperResponse process(WallpaperResponse resp) { return resp; }
        });
        List<HidableBitmapDrawable> answers = new ArrayList<>();

        MiraFenWallpaperManager.INSTANCE.getMiraFenBlurDrawableASync(answers::add);
        // The answer may come later, so each round runs pending main-looper work and sleeps 20 ms,
        // for at most 100 rounds (about 2 s), until the list is non-empty.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Comparing with singletonList(null) checks both that exactly one answer arrived and that
        // it was null.
        assertEquals(Collections.singletonList(null), answers);
    }
}
