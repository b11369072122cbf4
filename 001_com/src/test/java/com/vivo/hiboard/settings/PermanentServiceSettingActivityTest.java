/*
 * Seeds the cards table, opens the resident services page with the extras a settings entry
 * supplies, and drags the first row down by raw touch events on its handle. Each test then polls
 * two things. The stored order comes from storedTypes and the on-screen order from titles. Between
 * checks, until pumps the main looper and pauses for background work. The second test adds a
 * stored card that the page does not list, to show that rewriting orderIndex leaves that card
 * where it was.
 */
package com.vivo.hiboard.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ProviderUris;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resident services page lists the board's cards; a row dragged down keeps its new place in the cards table. */
@RunWith(RobolectricTestRunner.class)
public class PermanentServiceSettingActivityTest {

    @Test
    public void listsTheCardsAndStoresADraggedOrder() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Empties the table first, so only the rows seeded below decide the order.
        resolver.delete(ProviderUris.CARDS_URI, null, null);
        int[] types = {2, 3, 17};
        for (int i = 0; i < types.length; i++) {
            ContentValues card = new ContentValues();
            card.put("type", types[i]);
            card.put("title", "card " + types[i]);
            // The loop index becomes orderIndex, so the stored order starts as 2, 3, 17 at indexes
            // 0, 1 and 2.
            card.put("orderIndex", i);
            resolver.insert(ProviderUris.CARDS_URI, card);
        }
        // the extras a settings entry hands the page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermanentServiceSettingActivity.class)
                .putExtra("bundle_origin", "0").putExtra("bundle_pkg", "");
        // setup() takes the activity through create, start and resume and makes it visible.
        PermanentServiceSettingActivity activity =
                Robolectric.buildActivity(PermanentServiceSettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.dslvList);
        // The rows are filled by background loading, so the child count is polled rather than read
        // once.
        until(() -> list.getChildCount() == 3);
        // The expected titles come from the page's own string resources, not the stored "card N"
        // titles, so the page names each row from its type.
        assertEquals(List.of(activity.getString(R.string.weather_card_title),
                activity.getString(R.string.schedule_card_title),
                activity.getString(R.string.world_clock_custom_card_name)), titles(list));

        // the weather row is picked up by its handle and let go below the schedule row
        View row = list.getChildAt(0);
        View handle = row.findViewById(R.id.setting_drag_item_btn);
        // x and y are the handle's centre in list coordinates: the row's offset in the list plus
        // the handle's offset in the row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // One and a half row heights carries the dragged row fully past the next row. For a 120 px
        // row that is 180 px.
        float distance = row.getHeight() * 1.5f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Three moves of a third each, 20 ms apart. For a 120 px row they land at y+60, y+120 and
        // y+180.
        for (int i = 1; i <= 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + distance * i / 3, 0));
        }
        // The release comes 100 ms after the press, at the full distance, after the last move at
        // 60 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y + distance, 0));

        // The new order reaches the provider asynchronously, so it is polled.
        until(() -> storedTypes(resolver).equals(List.of(3, 2, 17)));
        // until returns quietly when its time runs out, so this assertion is what reports a
        // timeout.
        assertEquals(List.of(3, 2, 17), storedTypes(resolver));
        // After sorting by position, index 1 is the second row from the top, where the weather row
        // should now sit.
        assertEquals(activity.getString(R.string.weather_card_title), titles(list).get(1));
    }

    @Test
    public void aCardHiddenFromTheListKeepsItsPlaceWhenARowIsDragged() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.delete(ProviderUris.CARDS_URI, null, null);
        // type 21 is stored first but is not listed on the page
        int[] types = {21, 2, 3, 17};
        for (int i = 0; i < types.length; i++) {
            ContentValues card = new ContentValues();
            card.put("type", types[i]);
            card.put("title", "card " + types[i]);
            card.put("orderIndex", i);
            resolver.insert(ProviderUris.CARDS_URI, card);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermanentServiceSettingActivity.class)
                .putExtra("bundle_origin", "0").putExtra("bundle_pkg", "");
        PermanentServiceSettingActivity activity =
                Robolectric.buildActivity(PermanentServiceSettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.dslvList);
        // Four cards are stored but only three rows appear.
        until(() -> list.getChildCount() == 3);

        // the weather row, first on the page, is let go below the schedule row
        View row = list.getChildAt(0);
        View handle = row.findViewById(R.id.setting_drag_item_btn);
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float distance = row.getHeight() * 1.5f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + distance * i / 3, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y + distance, 0));

        // Only the two listed rows swap. Type 21 keeps index 0, and 17 stays last.
        until(() -> storedTypes(resolver).equals(List.of(21, 3, 2, 17)));
        assertEquals(List.of(21, 3, 2, 17), storedTypes(resolver));
    }

    /** Card types in the order the board shows them. */
    private static List<Integer> storedTypes(ContentResolver resolver) {
        List<Integer> types = new ArrayList<>();
        // Rows with a negative orderIndex are left out, and the rest come back sorted by
        // orderIndex ascending. The cursor is closed by the try block.
        try (Cursor c = resolver.query(ProviderUris.CARDS_URI, new String[]{"type"}, "orderIndex>=0", null, "orderIndex")) {
            while (c.moveToNext()) {
                types.add(c.getInt(0));
            }
        }
        return types;
    }

    /** Titles of the rows, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        // Collects the current children, whose index order need not match their order on screen
        // once a row has moved.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // getY includes any translation, so rows still animating are ordered by where they are
        // drawn.
        rows.sort((a, b) -> Float.compare(a.getY(), b.getY()));
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            titles.add(((TextView) row.findViewById(R.id.setting_item_name)).getText().toString());
        }
        return titles;
    }

    /** The page's background work and main thread run until the condition holds or ten seconds pass. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass, so a condition that already holds returns at
        // once. Otherwise each pass sleeps 50 ms of real time for worker threads and then advances
        // the main looper by 50 ms, up to a 10 second wall-clock deadline.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
