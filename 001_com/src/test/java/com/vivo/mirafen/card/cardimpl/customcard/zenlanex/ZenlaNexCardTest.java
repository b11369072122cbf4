/*
 * Writes the assistant's authorization state to preferences, opens the board, and adds a static
 * card of type 36 and style 2 through the widget card service. It then scrolls and runs the board
 * until a ZenlaNexCard appears in the service feed. After refreshing the card, it checks that the
 * container for opening the assistant is visible. Clicking its button must start an intent for the
 * assistant package whose data has a parm query parameter of show_guide. find locates the card by
 * walking the feed's view tree.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real-time bus card before the assistant is set up: its button opens the assistant's guide. */
@RunWith(RobolectricTestRunner.class)
public class ZenlaNexCardTest {

    @Test
    public void enableButtonOpensTheAssistantGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the assistant reported "not yet authorized" (state 2)
        app.getSharedPreferences("mirafen_setting_prefs", 0).edit().putInt("jovi_authorization_state", 2).commit();
        Board.open();
        CardInfo info = new CardInfo();
        info.setType(36);
        info.setCardStyle(2);
        ((IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService"))
                .addStaticCard(info, new Bundle(), 0, null);
        ZenlaNexCard card = null;
        // Up to 200 rounds: each round scrolls to the end, runs five board steps and searches the
        // feed. The loop stops at the first card found.
        for (int i = 0; i < 200 && card == null; i++) {
            Board.scrollToEnd();
            Board.run(5);
            card = find(OriginMainViewManager.INSTANCE.getServiceFeed());
        }
        assertNotNull(card);
        // Refreshes with the same info and no extra data so the card binds its current state
        // before its views are checked.
        card.refreshCard(info, null);
        Board.run(5);
        assertEquals(View.VISIBLE, card.findViewById(R.id.realtime_bus_open_jovi_container).getVisibility());
        // Clears earlier started activities so the next one read is the one this click starts.
        shadowOf(app).clearNextStartedActivities();
        card.findViewById(R.id.realtime_bus_btn_open_jovi).performClick();
        Board.run(5);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vivo.assistant", started.getPackage());
        assertEquals("show_guide", started.getData().getQueryParameter("parm"));
    }

    /**
     * Depth-first search in child order that returns the first ZenlaNexCard found, or null when
     * the subtree holds none.
     */
    private static ZenlaNexCard find(View view) {
        if (view instanceof ZenlaNexCard) {
            return (ZenlaNexCard) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ZenlaNexCard found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
