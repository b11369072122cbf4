/*
 * Adds the schedule card to the Board through the widget service, finds it by walking the service
 * feed's view tree, and waits for its empty-state tips. With no calendar permission the tips must
 * be visible. Tapping them must start the system's application-details settings for this app's
 * package.
 */
package com.vivo.mirafen.card.cardimpl.customcard.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.mirafen.widgetcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The schedule card without the calendar permission: its tips open the app's permission settings. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleCardTest {

    @Test
    public void tipsOpenPermissionSettingsWithoutCalendarPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Board.open();
        CardInfo info = new CardInfo();
        info.setType(3);
        info.setCardStyle(2);
        ((IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService"))
                .addStaticCard(info, new Bundle(), 0, null);
        ScheduleCard card = null;
        for (int i = 0; i < 200 && card == null; i++) {
            Board.scrollToEnd();
            Board.run(5);
            card = find(OriginMainViewManager.INSTANCE.getServiceFeed());
        }
        assertNotNull(card);
        View tips = card.findViewById(R.id.schedule_empty_tips);
        // The tips become visible only after the card loads, so the board runs until they show or
        // 200 rounds pass.
        for (int i = 0; i < 200 && tips.getVisibility() != View.VISIBLE; i++) {
            Board.run(5);
        }
        assertEquals(View.VISIBLE, tips.getVisibility());
        shadowOf(app).clearNextStartedActivities();
        tips.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The data URI's scheme-specific part carries the package name, so the settings page opens
        // for this app.
        assertEquals(app.getPackageName(), started.getData().getSchemeSpecificPart());
    }

    /**
     * Depth-first search in child order that returns the first ScheduleCard found, or null when
     * none is in the tree. A view that is not a ViewGroup fails the loop condition at once, which
     * ends its branch.
     */
    private static ScheduleCard find(View view) {
        if (view instanceof ScheduleCard) {
            return (ScheduleCard) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ScheduleCard found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
