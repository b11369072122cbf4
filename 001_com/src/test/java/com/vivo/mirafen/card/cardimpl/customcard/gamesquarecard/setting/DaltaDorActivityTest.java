/*
 * Drives the game square setting page against a LocalServer whose URL is passed through the
 * mirafen.server system property. Each test starts the server and builds the page from the same
 * intent. It then pumps the HeavyWorkerThread looper and the main looper until the grids reach the
 * state under test. The titles helper reads a grid in cell order rather than child order, and
 * until caps each wait at ten seconds of wall time.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.ui.widget.drag.DragAreaLayoutParams;
import com.vivo.mirafen.widgetcard.R;

import app.game.GameListItemInfo;
import app.threading.HeavyWorkerThread;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game square card's setting screen lists the server's games as not yet subscribed. */
@RunWith(RobolectricTestRunner.class)
public class DaltaDorActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        // Cleared so a later test in the same JVM never reads the URL of a server that tearDown
        // has stopped.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheServersGames() throws Exception {
        server = LocalServer.start(0);
        // Set before the page is built, so anything that reads the property during setup already
        // sees this server's URL.
        System.setProperty("mirafen.server", server.baseUrl());
        // the intent DaltaDorCard.startDaltaDorSetting builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaltaDorActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DaltaDorActivity activity = Robolectric.buildActivity(DaltaDorActivity.class, intent).setup().get();

        ViewGroup unsubscribed = activity.findViewById(R.id.game_square_setting_unsubscribe);
        // Polls at most 100 rounds of about 50 ms each, roughly five seconds. Each round drains
        // the worker looper first, so its results are posted before the main looper runs them.
        for (int i = 0; i < 100 && unsubscribed.getChildCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(HeavyWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, unsubscribed.getChildCount());
        assertEquals("Star Racer", ((TextView) unsubscribed.getChildAt(0).findViewById(R.id.gs_view_title)).getText().toString());
    }

    /** A game added from the list moves into the subscribed grid, and is there when the page opens again. */
    @Test
    public void aGameAddedFromTheListStaysSubscribed() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaltaDorActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityController<DaltaDorActivity> page = Robolectric.buildActivity(DaltaDorActivity.class, intent).setup();
        ViewGroup unsubscribed = page.get().findViewById(R.id.game_square_setting_unsubscribe);
        ViewGroup subscribed = page.get().findViewById(R.id.game_square_setting_subscribe);
        until(() -> unsubscribed.getChildCount() == 3);
        // Child 1 is Block Town: the assertions below leave Star Racer and Word Quest, so the list
        // came in the order Star Racer, Block Town, Word Quest.
        unsubscribed.getChildAt(1).findViewById(R.id.gs_view_add_remove_btn).performClick();
        // Also waits for isAnimating to clear, so the move has finished and neither grid is caught
        // midway.
        until(() -> titles(subscribed).equals(List.of("Block Town")) && !page.get().isAnimating);
        assertEquals(List.of("Block Town"), titles(subscribed));
        assertEquals(List.of("Star Racer", "Word Quest"), titles(unsubscribed));

        // The first page is torn down before the second is built, so the second can only learn of
        // the subscription from what was stored.
        page.pause().stop().destroy();
        DaltaDorActivity again = Robolectric.buildActivity(DaltaDorActivity.class, intent).setup().get();
        ViewGroup subscribedAgain = again.findViewById(R.id.game_square_setting_subscribe);
        until(() -> !titles(subscribedAgain).isEmpty());
        assertEquals(List.of("Block Town"), titles(subscribedAgain));
        // (the list's order there comes from the cells stored so far)
        assertEquals(Set.of("Star Racer", "Word Quest"),
                new HashSet<>(titles(again.findViewById(R.id.game_square_setting_unsubscribe))));
    }

    /** After a reload with every game subscribed, a game removed again shows in the list of the rest. */
    @Test
    public void aGameRemovedAfterAllWereSubscribedShowsInTheList() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaltaDorActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DaltaDorActivity activity = Robolectric.buildActivity(DaltaDorActivity.class, intent).setup().get();
        ViewGroup unsubscribed = activity.findViewById(R.id.game_square_setting_unsubscribe);
        ViewGroup subscribed = activity.findViewById(R.id.game_square_setting_subscribe);
        until(() -> unsubscribed.getChildCount() == 3);
        List<GameListItemInfo> games = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each list row carries its game as its view tag. These three become the first
            // argument of refreshItems, with an empty second list.
            games.add((GameListItemInfo) unsubscribed.getChildAt(i).getTag());
        }
        activity.refreshItems(games, new ArrayList<>());

        subscribed.getChildAt(0).findViewById(R.id.gs_view_add_remove_btn).performClick();
        // Checked straight after the click without pumping any looper, so the list must become
        // visible synchronously.
        assertEquals(View.VISIBLE, unsubscribed.getVisibility());
    }

    /** The page closes while it reads the stored list again: the list read then is dropped. */
    @Test
    public void closingWhileTheListIsReadAgainIsQuiet() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaltaDorActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityController<DaltaDorActivity> page = Robolectric.buildActivity(DaltaDorActivity.class, intent).setup();
        ViewGroup unsubscribed = page.get().findViewById(R.id.game_square_setting_unsubscribe);
        until(() -> unsubscribed.getChildCount() == 3);

        // within five minutes of the server's answer, the page reads the stored list
        page.newIntent(intent);
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        // Drained twice, so a task that the first read posts back to the worker also runs before
        // the page is closed.
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        page.pause().stop().destroy();
        // The main looper runs only after destroy, so any result the read posted reaches a
        // destroyed page.
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still the 3 from before the reload: the late result neither cleared nor
        // refilled the list.
        assertEquals(3, unsubscribed.getChildCount());
    }

    /** The games a grid shows, row by row. */
    private static List<String> titles(ViewGroup grid) {
        // Keyed by cellY * 3 + cellX, so the TreeMap sorts cells row by row for a three-column
        // grid. A cell at column 1 of row 2 gets key 7 and comes after every cell of rows 0 and 1.
        TreeMap<Integer, String> titles = new TreeMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.gs_view_title);
            DragAreaLayoutParams cell = (DragAreaLayoutParams) grid.getChildAt(i).getLayoutParams();
            // Children with an empty title are skipped, so empty cells add nothing to the list.
            if (title.getText().length() > 0) {
                titles.put(cell.cellY * 3 + cell.cellX, title.getText().toString());
            }
        }
        return new ArrayList<>(titles.values());
    }

    /** The page's worker and main thread run until the condition holds or ten seconds pass. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall time. If it passes, the loop just returns, and the caller's next
        // assertion reports what was reached.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(HeavyWorkerThread.getLooper()).idle();
            // idleFor moves the paused main clock forward 50 ms, so delayed posts such as
            // animation frames also run; plain idle() would leave them queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
