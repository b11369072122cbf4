/*
 * Puts three rows into the quick function table through the content resolver, opens the setting
 * activity with the extras its caller sends, and checks which titles land in the added area and
 * which in the to-add area. Pumping the heavy worker looper and the main looper in turn lets loads
 * and writes done off the main thread finish before each check. After a click on the calculator's
 * add button, the stored row is read back to see where the function was saved.
 */
package com.vivo.mirafen.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.basemodules.util.ProviderUris;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.threading.HeavyWorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick function setting page shows the added and the to-add functions, and stores an add. */
@RunWith(RobolectricTestRunner.class)
public class QFSettingActivityTest {

    /**
     * Inserts one row with celly fixed at 0. The assertions below show how the page reads the
     * rows: enabled 0 puts a function in the added area, and enabled 1 puts it in the to-add area.
     */
    private static void row(Context context, int type, int cellX, int enabled) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("cellx", cellX);
        values.put("celly", 0);
        values.put("enabled", enabled);
        context.getContentResolver().insert(ProviderUris.QUICK_FUNCTION_URI, values);
    }

    /**
     * Walks the view tree depth first and collects the text of each title view, in child order, so
     * the list follows the order of the cards. A title view with no text adds nothing. The cast
     * assumes every view with this id is a TextView.
     */
    private static List<String> titles(View v, List<String> out) {
        if (v.getId() == R.id.qf_view_title && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titles(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Alternates the two loopers three times, so work that one posts to the other, and any reply
     * to that work, runs before the checks.
     */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(HeavyWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheFunctionsAndStoresAnAdd() {
        Context context = RuntimeEnvironment.getApplication();
        // Types 0 and 1 go in with enabled 0 at cells 0 and 1, so they are expected in the added
        // area. Type 3 goes in with enabled 1 and is expected in the to-add area.
        row(context, 0, 0, 0);
        row(context, 1, 1, 0);
        row(context, 3, 0, 1);

        // opened the way the card's manage icon opens it
        Intent intent = new Intent();
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.setting.QFSettingActivity");
        intent.putExtra("operation_id", -1);
        intent.putExtra("tipDorroRiaId", -1);
        // setup() runs the activity through create, start, resume and visible before the loopers
        // are pumped.
        Activity activity = Robolectric.buildActivity(QFSettingActivity.class, intent).setup().get();
        idle();

        ViewGroup added = activity.findViewById(R.id.quick_function_adready_added);
        ViewGroup toAdd = activity.findViewById(R.id.quick_function_to_add);
        assertEquals(Arrays.asList(activity.getString(R.string.quick_function_title_speed_up),
                activity.getString(R.string.quick_function_title_space_clear)), titles(added, new ArrayList<>()));
        assertEquals(Arrays.asList(activity.getString(R.string.quick_function_title_calculator)),
                titles(toAdd, new ArrayList<>()));

        // the calculator's add button moves it into the added area, and the table stores it there
        toAdd.getChildAt(0).findViewById(R.id.qf_view_add_remove_btn).performClick();
        idle();
        try (Cursor c = context.getContentResolver().query(ProviderUris.QUICK_FUNCTION_URI,
                new String[]{"enabled", "cellx"}, "type=?", new String[]{"3"}, null)) {
            // After the add, enabled drops to 0 and cellx becomes 2, the next cell after the two
            // added functions at cells 0 and 1.
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
            assertEquals(2, c.getInt(1));
        }
    }
}
