/*
 * Creates a countdown day named Exam through the detail screen, then checks it in two places: the
 * store read by CountdownDayStore.queryAll, and the rows that CountdownDayListActivity gives its
 * adapter. Both waits poll. Each round sleeps 100 ms on the test thread and idles the main looper,
 * for up to 50 rounds, about five seconds.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayInfo;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayUtils;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.list.CountdownDayListActivity;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.list.WrapperCountdownDayInfo;
import com.vivo.mirafen.card.staticcard.customcard.countdownday.list.CountdownDayListAdapterNew;
import com.vivo.mirafen.widgetcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A day created in the detail screen is stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class CountdownDayDetailActivityTest {

    @Test
    public void createdDayIsStoredAndListed() throws Exception {
        // as CountdownDayCard.createCountdownDayInfo builds it
        Intent intent = new Intent().putExtra("actionType", "create").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClass(RuntimeEnvironment.getApplication(), CountdownDayDetailActivity.class);
        // The intent carries actionType create, which puts the detail screen in its new-day mode.
        Activity activity = Robolectric.buildActivity(CountdownDayDetailActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.countdown_day_name)).setText("Exam");
        activity.findViewById(R.id.countdown_day_save_info).performClick();
        // The loop stops once the activity is finishing, which the test takes as the save being
        // done. After 50 rounds it falls through, and the store check below decides the result.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        boolean stored = false;
        // Any stored day named Exam counts, so days already in the store, such as defaults, do not
        // affect the result.
        for (CountdownDayInfo info : CountdownDayUtils.CountdownDayStore.queryAll(activity)) {
            stored |= "Exam".equals(info.getName());
        }
        assertTrue("stored", stored);
        // the list, opened as CountdownDayCard.startListActivity builds its intent
        Intent list = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClass(activity, CountdownDayListActivity.class);
        // The list gets its own activity, opened with the same flags and class the card uses.
        RecyclerView view = Robolectric.buildActivity(CountdownDayListActivity.class, list).setup().get()
                .findViewById(R.id.countdown_day_list_layout);
        boolean listed = false;
        for (int i = 0; i < 50 && !listed; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // The adapter is cast to CountdownDayListAdapterNew to read getCurrentList, so the
            // list must be backed by that type or the cast throws.
            for (WrapperCountdownDayInfo info : ((CountdownDayListAdapterNew) view.getAdapter()).getCurrentList()) {
                listed |= "Exam".equals(info.getName());
            }
        }
        assertTrue("listed", listed);
    }
}
