/*
 * Opens the countdown list screen and collects the names shown in its rows, expecting the default
 * New Year's Day entry on a fresh install. shownNames polls up to 50 times, 100 ms apart. In each
 * round it idles the main looper, measures and lays out the list, and reads every row's name view,
 * stopping as soon as any name has been found.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday.list;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The countdown list shows the stored days: on a fresh install the defaults' New Year's Day. */
@RunWith(RobolectricTestRunner.class)
public class CountdownDayListActivityTest {

    /** Opens the list as CountdownDayCard.startListActivity builds its intent; names the list shows. */
    public static List<String> shownNames() throws Exception {
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClass(RuntimeEnvironment.getApplication(), CountdownDayListActivity.class);
        Activity activity = Robolectric.buildActivity(CountdownDayListActivity.class, intent).setup().get();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 50 && names.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            ViewGroup list = activity.findViewById(R.id.countdown_day_list_layout);
            // The list is measured and laid out at a fixed 1080 by 1920 in every round, because a
            // list that has never been laid out has no child rows to read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = list.getChildAt(c).findViewById(R.id.countdown_day_list_item_name);
                // Children without a name view are skipped.
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
        }
        // The result is empty if no named row appeared within the 50 rounds, and the assertion
        // message then prints that empty list.
        return names;
    }

    @Test
    public void showsDefaultCountdownDay() throws Exception {
        List<String> names = shownNames();
        assertTrue(names.toString(), names.contains("New Year's Day"));
    }
}
