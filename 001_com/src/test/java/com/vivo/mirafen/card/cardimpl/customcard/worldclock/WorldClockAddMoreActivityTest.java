/*
 * Covers the city timezone provider and the page for adding a world clock, driving the worker
 * looper and the main looper by hand. The first test creates the provider and drains the worker so
 * its start-up copy of the city list runs. It then opens the add-more page from the setting
 * screen's row and picks the third city. Finally it checks that the world clock table holds one
 * row for that city, with its timezone, in cell (2, 0). The second test blocks the worker thread
 * on a latch so the copy cannot run yet, and checks that a zh_cn query still returns cities. In
 * both tests the worker is idled before the main looper, so results posted back from the worker
 * get delivered.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.database.CityTimezoneProvider;
import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a city from the bundled city list adds its clock in the next free cell, where the card reads it. */
@RunWith(RobolectricTestRunner.class)
public class WorldClockAddMoreActivityTest {
    @Test
    public void pickedCityIsStoredForTheCard() {
        // the system creates the city provider at process start; it copies the city list then
        Robolectric.setupContentProvider(CityTimezoneProvider.class, "com.vivo.mirafen.city");
        // Drains the worker so the provider's start-up copy is done before any screen reads the
        // cities.
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        // the setting screen's add-more row opens the page
        WorldClockSettingActivity setting = Robolectric.buildActivity(WorldClockSettingActivity.class).setup().get();
        setting.findViewById(R.id.world_clock_add_more).performClick();
        // The click only records the intent it would start; building the page from that intent
        // keeps whatever extras the setting screen put in.
        Intent intent = shadowOf(setting).getNextStartedActivity();
        WorldClockAddMoreActivity activity = Robolectric.buildActivity(WorldClockAddMoreActivity.class, intent).setup().get();
        // The worker loads the city list first; the main looper is idled next so the loaded cities
        // reach the list.
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.world_clock_add_more_citylist);
        // Child index 2 is the third row, so this assertion also pins the order of the bundled
        // list.
        TextView city = list.getChildAt(2).findViewById(R.id.world_clock_add_more_item_cityname);
        assertEquals("东京", city.getText().toString());
        list.getChildAt(2).performClick();
        // The pick is stored on the worker and the page finishes on the main looper, so both
        // loopers are idled before isFinishing is checked.
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        try (Cursor c = activity.getContentResolver().query(ProviderUris.WORLD_CLOCK_URI, null, "cityname=?", new String[]{"东京"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Asia/Tokyo", c.getString(c.getColumnIndexOrThrow("timezone")));
            // Cell x 2, y 0 is the next free cell after the default clocks.
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("cellx")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("celly")));
            // A count of 1 shows the city was stored once.
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void cityListIsReadBeforeTheStartCopyHasRun() throws Exception {
        // the worker thread is still busy when the setting screen asks for the cities
        CountDownLatch busy = new CountDownLatch(1);
        // This task occupies the worker thread until the latch opens, so anything the provider
        // queues on that thread waits behind it.
        HeavyWorkerThread.getInstance().post(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            // The provider is created while the worker is blocked, then queried directly rather
            // than through a content resolver.
            CityTimezoneProvider provider = Robolectric.setupContentProvider(CityTimezoneProvider.class, "com.vivo.mirafen.city");
            try (Cursor c = provider.query(CityTimezoneProvider.CONTENT_URI, null, "language=?", new String[]{"zh_cn"}, null)) {
                // Rows come back although the copy task is still queued, so the query must not
                // depend on that copy having run.
                assertTrue(c.getCount() > 0);
            }
        } finally {
            // The latch is released in finally so the blocking task ends even if the assertion
            // fails. Idling afterwards lets the tasks queued behind it run.
            busy.countDown();
            shadowOf(HeavyWorkerThread.getLooper()).idle();
        }
    }
}
