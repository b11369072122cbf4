/*
 * Opens the world clock setting screen and drains the worker looper, then the main looper, so the
 * clocks loaded in the background are bound to the container of added clocks. The first test
 * collects the city text of each of the six cells, skipping empty ones, and expects the two
 * default cities in cell order. The second test gives the time view of the last, empty cell a
 * fixed size and draws it with native graphics. It passes as long as drawing throws nothing.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.threading.HeavyWorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The world clock setting screen shows the clocks the board's defaults put in, in their cells. */
@RunWith(RobolectricTestRunner.class)
public class WorldClockSettingActivityTest {
    @Test
    public void listsTheDefaultClocks() {
        WorldClockSettingActivity activity = Robolectric.buildActivity(WorldClockSettingActivity.class).setup().get();
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup added = activity.findViewById(R.id.world_clock_adready_added);
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < added.getChildCount(); i++) {
            TextView city = added.getChildAt(i).findViewById(R.id.tv_world_clock_city);
            // Empty cells have empty city text and are skipped, so the list holds only filled
            // cells, in child order.
            if (city.length() > 0) {
                cities.add(city.getText().toString());
            }
        }
        assertEquals(Arrays.asList("Beijing", "London"), cities);
        // the rest of the six cells are empty places
        assertEquals(6, added.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emptyPlacesDraw() {
        WorldClockSettingActivity activity = Robolectric.buildActivity(WorldClockSettingActivity.class).setup().get();
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup added = activity.findViewById(R.id.world_clock_adready_added);
        // the last of the six cells is an empty place, which never gets a time
        View time = added.getChildAt(added.getChildCount() - 1).findViewById(R.id.tv_world_clock_time);
        // The exact 200 by 100 measure and layout give the view a real size before it is drawn.
        time.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        time.layout(0, 0, 200, 100);
        // No assertion follows; reaching the end without an exception is the pass condition.
        time.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }
}
