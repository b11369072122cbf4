/*
 * Turns on the time manager switch in secure settings and installs a launchable app labelled
 * Reader. It records one resume event for that app today, then adds the screen-time card to the
 * Board. Once the card has loaded, its app list must name Reader, and the normal state must be
 * shown instead of the not-opened state.
 */
package com.vivo.mirafen.card.cardimpl.customcard.screentime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.mirafen.widgetcard.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The screen-time card with the time manager on: today's use of an app, as the system's usage events give it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTimeCardTest {

    @Test
    public void showsTodaysUsageOfTheAppsUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A value of 1 turns the time manager on; the final assertions expect the normal state
        // rather than the not-opened one.
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        reader.applicationInfo.nonLocalizedLabel = "Reader";
        shadowOf(app.getPackageManager()).installPackage(reader);
        ResolveInfo entry = new ResolveInfo();
        entry.activityInfo = new ActivityInfo();
        entry.activityInfo.packageName = reader.packageName;
        entry.activityInfo.name = "com.example.reader.Main";
        // A launcher entry for the package, so the reader is among the apps that resolve
        // ACTION_MAIN with CATEGORY_LAUNCHER.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), entry);
        // the reader came to the front half an hour ago (or just after midnight) and is still open
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long now = System.currentTimeMillis();
        // Whichever time is later keeps the event inside today. At 15:00 the resume is at 14:30,
        // but at 00:10 now minus half an hour falls in yesterday, so one second after midnight is
        // used.
        long resumed = Math.max(midnight.getTimeInMillis() + 1000, now - 1800000L);
        // Only an ACTIVITY_RESUMED event, with no matching pause, so the app counts as still in
        // the foreground up to now.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder
                .buildEvent().setPackage(reader.packageName).setClass("com.example.reader.Main")
                .setTimeStamp(resumed).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        Board.open();
        CardInfo info = new CardInfo();
        info.setType(29);
        info.setCardStyle(2);
        ((IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService"))
                .addStaticCard(info, new Bundle(), 0, null);
        ScreenTimeCard card = null;
        for (int i = 0; i < 200 && card == null; i++) {
            Board.scrollToEnd();
            Board.run(5);
            card = Board.find(ScreenTimeCard.class);
        }
        assertNotNull(card);
        View apps = card.findViewById(R.id.screen_time_app_container);
        // The content description stays null until the card has filled the list, so it signals
        // that loading has finished.
        for (int i = 0; i < 200 && apps.getContentDescription() == null; i++) {
            Board.run(5);
        }
        // Only the ending is checked; the rest of the description is not pinned.
        assertTrue(String.valueOf(apps.getContentDescription()).endsWith("-Reader"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.screen_time_normal_state_container).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.screen_time_not_open_container).getVisibility());
        // The first slot of the icon container is shown for the one app in use.
        assertEquals(View.VISIBLE, ((ViewGroup) card.findViewById(R.id.screen_time_icon_container)).getChildAt(0).getVisibility());
    }
}
