/*
 * Opens the board in a 360 by 740 dp configuration with native graphics and draws its window into
 * a bitmap-backed canvas for thirty frames. It then taps controls at their on-screen centre. tap
 * checks that a control is shown and has a non-empty visible rectangle inside the window, then
 * sends a down event and an up event to the window's root view, so the touch goes through normal
 * dispatch. After each tap, started takes the next activity the application launched. The walk
 * covers the search box, the settings icon, two card controls and one row of the settings page.
 */
package com.vivo.mirafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import com.vivo.mirafen.R;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayCard;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.WorldClockCard;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.OtherSettingActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A phone of 360 by 740 dp, from the board in: each control on the way is shown, has a size,
 * lies on the screen and takes a tap at its centre, given to the window as the display gives it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void eachControlOnTheWayInIsOnTheScreenAndTakesATouch() throws Exception {
        Board.open();
        // The board's window is taken as the first view the window manager holds, so Board.open
        // must have added it before any other window.
        View board = WindowManagerGlobal.getInstance().getWindowViews().get(0);
        // Drawing into this canvas thirty times, with a frame between draws, lets layout and
        // drawing settle before any control is measured.
        Canvas display = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            board.draw(display);
            frames(1);
        }

        // the title: the search box and the settings
        tap(board, board.findViewById(R.id.news_search_background));
        assertEquals("com.vivo.globalsearch.ACTION_SHOW_SEARCH", started().getAction());
        tap(board, board.findViewById(R.id.main_view_iv_top_setting));
        Intent settings = started();
        assertEquals(AppletSettingActivity.class.getName(), settings.getComponent().getClassName());
        // the cards: the world clock's add button, the countdown card's "all"
        tap(board, Board.find(WorldClockCard.class).findViewById(R.id.card_headline_expand));
        assertTrue(started().getComponent().getClassName().endsWith("WorldClockSettingActivity"));
        tap(board, text(Board.find(CountdownDayCard.class), "Countdown day all"));
        assertTrue(started().getComponent().getClassName().endsWith("CountdownDayListActivity"));

        // the settings list: a row further down opens its page
        Activity page = Robolectric.buildActivity(AppletSettingActivity.class, settings).setup().get();
        frames(20);
        View root = page.getWindow().getDecorView();
        tap(root, text(root, "Other settings"));
        assertEquals(OtherSettingActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Each call takes one entry from the application's started-activity queue, so the calls must
     * follow the taps in order. The assert fails if a tap started nothing.
     */
    private static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen opened", intent);
        return intent;
    }

    /** The shown text of that word inside the view, or null. */
    private static View text(View in, String word) {
        // A match is a shown TextView whose text equals the word exactly; contentEquals compares
        // against any CharSequence, including spanned text. The search is depth-first in child
        // order and returns the first match. The loop condition stops at views that are not
        // groups.
        if (in instanceof TextView && in.isShown() && word.contentEquals(((TextView) in).getText())) {
            return in;
        }
        for (int i = 0; in instanceof ViewGroup && i < ((ViewGroup) in).getChildCount(); i++) {
            View found = text(((ViewGroup) in).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(View window, View control) throws InterruptedException {
        assertNotNull("the control", control);
        Rect place = new Rect();
        // getGlobalVisibleRect fills place with the control's visible part in window coordinates
        // and returns false when nothing is visible. A partly clipped control is tapped at the
        // centre of the part that shows.
        assertTrue(control + " shown", control.isShown() && control.getGlobalVisibleRect(place));
        assertTrue(control + " has a size", place.width() > 0 && place.height() > 0);
        // The window's rectangle starts at 0,0, so this checks that the visible part lies wholly
        // within the window's width and height.
        assertTrue(control + " on the screen", new Rect(0, 0, window.getWidth(), window.getHeight()).contains(place));
        long now = SystemClock.uptimeMillis();
        // Down and up share one downTime, and the up comes 50 ms later in event time. That keeps
        // the pair well under the long-press timeout, so it reads as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, place.exactCenterX(), place.exactCenterY(), 0));
        frames(3);
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, place.exactCenterX(), place.exactCenterY(), 0));
        frames(30);
    }

    /**
     * Each frame advances the main looper's clock by 16 ms and runs whatever is due, then sleeps
     * 10 ms of real time so other threads can progress. For example, frames(30) is 480 ms of
     * looper time.
     */
    private static void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }
}
