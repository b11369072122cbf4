/*
 * Drives the news card in Robolectric against a local HTTP server whose base URL is put in the
 * "mirafen.server" system property. Each test inflates the layout for card type 23, initialises
 * the card with a CardInfo of the same type, refreshes it, then polls until a title slot has text.
 * Polling idles the heavy worker looper, advances the main looper by 100 ms and sleeps 50 ms,
 * because the fetch runs in the background and its result is posted back for the UI. Each test
 * clears the property and stops the server in finally, so neither leaks into the next test.
 */
package com.vivo.mirafen.card.staticcard.customcard.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;
import card2.CardHeightHelper;
import localserver.LocalServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news card lists the server's quick news, and "more" opens the more-news page. */
@RunWith(RobolectricTestRunner.class)
public class NewsCardTest {

    @Test
    public void showsQuickNewsAndOpensMore() throws Exception {
        LocalServer server = LocalServer.start(0);
        // The property is set before the card is built, so any code that reads it during init or
        // refresh already sees the local server.
        System.setProperty("mirafen.server", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // getCardLayout(23) picks the layout for the same card type passed to CardInfo below;
            // the cast throws if that layout's root view is not a NewsCard.
            NewsCard card = (NewsCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(23), null);
            card.onCardInit(new CardInfo(23, 1, 0, "news"));
            card.refreshCard(null, null);
            TextView title = card.findViewById(R.id.news_card_item_1).findViewById(R.id.news_title);
            // At most 600 rounds, each sleeping 50 ms, so the wait is at least 30 s of wall time
            // before giving up. The loop stops as soon as the first title has any text, and the
            // assertion after it turns a timeout into a failure.
            for (int i = 0; i < 600 && title.getText().length() == 0; i++) {
                // The worker looper is idled first so its queued work runs, then the main looper
                // handles whatever that work posted back.
                shadowOf(HeavyWorkerThread.getLooper()).idle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertFalse(title.getText().toString().isEmpty());
            // The click handler may post its work, so the main looper is idled before the shadow
            // application is asked for started activities.
            card.findViewById(R.id.recommend_more_selection).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Returns the next started intent not yet taken, or null if none was started, in which
            // case the next line throws rather than failing the assertion.
            Intent started = shadowOf(app).getNextStartedActivity();
            // The target is checked by its fully qualified class name, so moving or renaming the
            // activity breaks this test.
            assertEquals("com.vivo.mirafen.card.staticcard.customcard.news.morenews.MoreNewsActivity",
                    started.getComponent().getClassName());
        } finally {
            server.stop();
            System.clearProperty("mirafen.server");
        }
    }

    /** An entry that is not plain news is left out, and the news after it fill the slots from the first. */
    @Test
    public void newsAfterASkippedEntryFillTheSlotsFromTheFirst() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // Builds five items, n0 to n4. Only n0 gets showType 2 and the others get 1, so the card
        // must drop n0 and show the rest in order.
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("articleNo", "n" + i);
            item.put("title", "News " + i);
            item.put("showType", i == 0 ? 2 : 1);
            items.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        // The code is sent as the string "0", not a number.
        body.put("code", "0");
        body.put("data", items);
        // Replaces the server's reply for the quick-news path, so the card gets exactly these five
        // items instead of the server's own data.
        server.route("/articlecore/recommend/quickNews", call -> LocalServer.Reply.json(body));
        try {
            Application app = RuntimeEnvironment.getApplication();
            NewsCard card = (NewsCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(23), null);
            card.onCardInit(new CardInfo(23, 1, 0, "news"));
            card.refreshCard(null, null);
            // The wait is on the second slot, because it only fills once at least two kept items
            // have been placed.
            TextView second = card.findViewById(R.id.news_card_item_2).findViewById(R.id.news_title);
            for (int i = 0; i < 600 && second.getText().length() == 0; i++) {
                shadowOf(HeavyWorkerThread.getLooper()).idle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            TextView first = card.findViewById(R.id.news_card_item_1).findViewById(R.id.news_title);
            // Traced through: n0 is skipped, so slot 1 shows "News 1" and slot 2 shows "News 2"
            // rather than "News 0" and "News 1".
            assertEquals("News 1", first.getText().toString());
            assertEquals("News 2", second.getText().toString());
        } finally {
            server.stop();
            System.clearProperty("mirafen.server");
        }
    }
}
