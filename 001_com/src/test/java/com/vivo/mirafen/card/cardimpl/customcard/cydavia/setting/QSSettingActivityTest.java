/*
 * Checks the order of titles on the quick services setting screen and its back handling in a
 * right-to-left locale. titles walks a view tree depth first and gathers the non-empty
 * qs_view_title texts. showsTheDefaultServices applies it to the first three children of the
 * recycler view: the card's services, then the addable ones in two categories. The second test
 * opens the screen with bubble extras, switches the default locale to Arabic for its run and
 * restores it in finally.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.widgetcard.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.threading.HeavyWorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick services setting screen shows the services on the card, then per category those that can be added. */
@RunWith(RobolectricTestRunner.class)
public class QSSettingActivityTest {

    /**
     * Visits children in index order, so the titles come out in on-screen order within a row.
     * Empty titles are skipped, so blank slots add nothing. out is filled in place and returned,
     * so calls can start from a fresh list.
     */
    static List<String> titles(View v, List<String> out) {
        if (v.getId() == R.id.qs_view_title && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titles(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void showsTheDefaultServices() {
        // Rows are read by child index, so all three must be attached once both loopers are
        // drained.
        Activity activity = Robolectric.buildActivity(QSSettingActivity.class).setup().get();
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = activity.findViewById(R.id.to_add_recycler_view);
        // the card's services (the calculator and the wallet are not installed here)
        assertEquals(Arrays.asList(activity.getString(R.string.quick_function_title_wechat_scan),
                activity.getString(R.string.quick_function_title_alipay_scan),
                activity.getString(R.string.life_services_life_charge_title),
                activity.getString(R.string.life_services_xiecheng_title)), titles(list.getChildAt(0), new ArrayList<>()));
        // those that can be added: life services, then the dorroria tools
        assertEquals(Arrays.asList(activity.getString(R.string.life_services_mttakeaway_title)), titles(list.getChildAt(1), new ArrayList<>()));
        assertEquals(Arrays.asList(activity.getString(R.string.quick_function_flash_light)), titles(list.getChildAt(2), new ArrayList<>()));
    }

    @Test
    public void backClosesThePageAfterPointingAtAServiceInARightToLeftLocale() {
        Locale locale = Locale.getDefault();
        // Locale.setDefault changes JVM-wide state that later tests share, so the saved locale is
        // restored in finally even when an assertion fails.
        Locale.setDefault(new Locale("ar"));
        try {
            // the card's manage button opens the page on a service that can be added (type 11)
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QSSettingActivity.class)
                    .putExtra("bubble_view_id", 11L).putExtra("bubble_tips", "");
            Activity activity = Robolectric.buildActivity(QSSettingActivity.class, intent).setup().get();
            shadowOf(HeavyWorkerThread.getLooper()).idle();
            // The main looper is given two seconds of clock, so tasks posted with delays of up to
            // two seconds run before back is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            activity.onBackPressed();
            // The test passes only if a single back press leaves the activity finishing.
            assertTrue(activity.isFinishing());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
