/*
 * Checks the quick-app recommend card against a local server that starts before each test. The
 * first test adds the card to an open board through the widget service. The second inflates the
 * card alone and drives it through onCardInit and onCardVisible. Both wait for the first title
 * slot to show the server's first applet, and the second test then clicks change.
 */
package com.vivo.mirafen.card.cardimpl.customcard.appletrecommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.http.NetworkManager;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.mirafen.widgetcard.R;

import card2.CardHeightHelper;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The quick-app recommend card: its first page of recommendations comes from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class AppletRecommandCardTest {
    private LocalServer server;

    /**
     * Runs before each test body, so the property is in place before the board opens or the card
     * is built.
     */
    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void showsTheServersFirstPage() throws Exception {
        Board.open();
        CardInfo info = new CardInfo();
        info.setType(7);
        info.setCardStyle(2);
        ((IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService"))
                .addStaticCard(info, new Bundle(), 0, null);
        AppletRecommandCard card = null;
        // A card just added is placed last, so each pass scrolls to the end, runs five frames, and
        // searches the feed's nested views, up to 200 times.
        for (int i = 0; i < 200 && card == null; i++) {
            Board.scrollToEnd();
            Board.run(5);
            card = Board.find(AppletRecommandCard.class);
        }
        assertNotNull(card);
        TextView first = card.findViewById(R.id.applet_recommand_title_1);
        // Up to 300 passes of five frames until slot 1 shows the first applet.
        for (int i = 0; i < 300 && !"Sky Today".contentEquals(first.getText()); i++) {
            Board.run(5);
        }
        assertEquals("Sky Today", first.getText().toString());
        assertEquals("Pocket Notes", ((TextView) card.findViewById(R.id.applet_recommand_title_5)).getText().toString());
    }

    @Test
    public void changeShowsTheLastFullPage() throws Exception {
        // the app reads the network state in the background when first asked; by the time a user sees a card it has
        for (int i = 0; i < 500 && !NetworkManager.getInstance().isNetworkAvailable(); i++) {
            Thread.sleep(10);
        }
        // The card view comes from the layout CardHeightHelper gives for type 7, inflated with no
        // parent.
        AppletRecommandCard card = (AppletRecommandCard) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(CardHeightHelper.INSTANCE.getCardLayout(7), null);
        card.onCardInit(new CardInfo(7, 2, 0, "applet"));
        card.onCardVisible(new Bundle());
        TextView first = card.findViewById(R.id.applet_recommand_title_1);
        // 1500 passes at most; each moves the main looper's clock on by 16 ms and sleeps 10 ms, so
        // at least 15 seconds of real time.
        for (int i = 0; i < 1500 && !"Sky Today".contentEquals(first.getText()); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The server's ten applets make two pages; "change" shows the second.
        card.findViewById(R.id.recommend_change_text).performClick();
        // The click's posted work runs before the slots are read. With ten applets and five slots,
        // slot 1 now shows the sixth applet and slot 5 the tenth.
        ShadowLooper.idleMainLooper();
        assertEquals("Parcel Track", first.getText().toString());
        assertEquals("Word Ladder", ((TextView) card.findViewById(R.id.applet_recommand_title_5)).getText().toString());
    }
}
