/*
 * Starts CommentGifDetailActivity with an explicit intent against a LocalServer that serves
 * images. The first test waits until a PNG emoji is drawn, pinches it with hand-built two-finger
 * events, then opens the more dialog from the detail button and cancels it. The second test gives
 * a url the server has no picture for and waits for the image to be hidden. It then checks that no
 * error page shows and that a pinch leaves the width unchanged.
 */
package com.quadedor.vv.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.export.R;
import com.vivo.mirafen.news.plugin.PluginLightLoader;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The emoji page, started as Android starts its manifest entry, shows the emoji, zooms it with two
 * fingers and opens the emoji's more dialog from its detail button.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentGifDetailActivityTest {
    /**
     * Started in each test and stopped in tearDown, which frees its port.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emojiShowsZoomsAndOpensMoreDialog() throws Exception {
        // Port 0 lets the system pick a free port, and the emoji url is built from baseUrl().
        server = LocalServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Host part: the light loader would load the short-video module's apk; here its classes are built in.
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);
        // The extras name the emoji and its url, which asks for a 120 by 120 picture, its file
        // type and source, and the video and comment it belongs to.
        Intent intent = new Intent(app, CommentGifDetailActivity.class)
                .putExtra("emoji_id", "e7")
                .putExtra("emoji_url", server.baseUrl() + "/localserver/img/grin.png?w=120&h=120")
                .putExtra("file_type", 2)
                .putExtra("emoji_source", 1)
                .putExtra("video_id", "v3")
                .putExtra("comment_id", "c9");
        CommentGifDetailActivity activity = Robolectric.buildActivity(CommentGifDetailActivity.class, intent).setup().get();
        ImageView gif = activity.findViewById(R.id.gif_detail_image);
        // Polls for up to 250 × 20 ms, idling the main looper, until the image view holds a
        // BitmapDrawable, which shows the download was decoded and set.
        for (int i = 0; i < 250 && !(gif.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(gif.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, activity.findViewById(R.id.vv_comment_gif_detail_error_page).getVisibility());

        // two fingers 100px apart, then 150px apart: the emoji grows by half
        int width = gif.getLayoutParams().width;
        View root = activity.findViewById(R.id.vv_comment_gif_detail_root);
        long down = SystemClock.uptimeMillis();
        // Pointer 0 stays at (200, 200). Pointer 1 goes down at y 300, 100 px away, and then moves
        // to 350, 150 px away. The ratio 150 / 100 = 1.5 gives the expected width: a width of 200
        // becomes 300.
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 200, 200));
        // Index 1 is shifted into the action bits so that the second finger is the one going down.
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300));
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 200, 350));
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 350));
        // Integer arithmetic applies: an odd width such as 121 expects 363 / 2 = 181.
        assertEquals(width * 3 / 2, gif.getLayoutParams().width);

        // the detail button opens the more dialog; its cancel closes it
        activity.findViewById(R.id.vv_comment_img_btn_detail).performClick();
        // Idling lets the click's main-thread work show the dialog before the fragments are
        // searched.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = moreDialog(activity);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // The cancel button is looked up in the dialog's own window, not the activity's.
        dialog.getDialog().findViewById(R.id.vv_comment_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // isAdded() being false means the fragment was removed from the manager, not just hidden.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void missingEmojiIsHiddenAndDoesNotZoom() throws Exception {
        server = LocalServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);
        // a url the server has no picture for (not a .png)
        Intent intent = new Intent(app, CommentGifDetailActivity.class)
                .putExtra("emoji_id", "e8")
                .putExtra("emoji_url", server.baseUrl() + "/localserver/img/grin.gif");
        CommentGifDetailActivity activity = Robolectric.buildActivity(CommentGifDetailActivity.class, intent).setup().get();
        ImageView gif = activity.findViewById(R.id.gif_detail_image);
        // Waits for the image view itself to be set GONE, which marks the failed load.
        for (int i = 0; i < 250 && gif.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, gif.getVisibility());
        // the network is up: no error page, only the emoji is gone
        assertEquals(View.GONE, activity.findViewById(R.id.vv_comment_gif_detail_error_page).getVisibility());
        int width = gif.getLayoutParams().width;
        View root = activity.findViewById(R.id.vv_comment_gif_detail_root);
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 200, 200));
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300));
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 200, 350));
        // No ACTION_POINTER_UP is sent, so the width is read while both fingers are still down. It
        // still equals the starting width, which means the hidden emoji was not scaled.
        assertEquals(width, gif.getLayoutParams().width);
    }

    /**
     * Returns the first DialogFragment among the activity's support fragments, or null when none
     * has been added.
     */
    private static DialogFragment moreDialog(CommentGifDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** A touch of two fingers: the first at (x, y0), the second at (x, y1). */
    private static MotionEvent event(long down, int action, float x, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            // Pointer 0 is held at y 200 on every event, so only pointer 1 moves.
            coords[i].y = i == 0 ? 200 : y1;
        }
        // A plain ACTION_DOWN carries only the first pointer because the second finger is not down
        // yet. Every other action carries both pointers.
        int count = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN ? 1 : 2;
        // Meta and button state are 0, x and y precision are 1, and the device, edge flags, source
        // and flags are all 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
