/*
 * Opens the launcher host, writes three widget cards with ids 7 to 9 into the widget database and
 * broadcasts the card-store action, so the board reloads and its service feed has room to scroll.
 * It first shows that closing the board after a scroll leaves the feed's offset where it was.
 * After the board is reopened, a long-screenshot start broadcast is sent, and closing the board
 * then must return the feed's vertical offset to zero.
 */
package com.vivo.mirafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetDatabase;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A long screenshot taken of the board scrolls its feed down; when the board is left, the feed goes back to its top. */
@RunWith(RobolectricTestRunner.class)
public class LongScreenshotTest {

    @Test
    public void leavingTheBoardAfterALongScreenshotScrollsItsFeedBack() throws Exception {
        LauncherHost host = LauncherHost.open();
        Application app = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the inserts run on the test thread. The database is closed
        // right after the inserts.
        WidgetDatabase db = Room.databaseBuilder(app, WidgetDatabase.class, "widgetcard.db").allowMainThreadQueries().build();
        for (int id = 7; id < 10; id++) {
            WidgetCardInfo card = new WidgetCardInfo();
            card.setWidgetId(id);
            card.setComponentNameStr("com.example.clock/.ClockWidget");
            // Each position is id + 2, so the three cards land at positions 9, 10 and 11.
            card.setPosition(id + 2);
            db.widgetDao().insertWidget(card);
        }
        db.close();
        app.sendBroadcast(new Intent("add_card_from_cardstore_banner"));
        LauncherHost.run(30);
        RecyclerView feed = OriginMainViewManager.INSTANCE.getServiceFeed();

        // without a screenshot the feed keeps its place
        feed.scrollBy(0, 200);
        host.overlay.closeOverlay(0);
        LauncherHost.run(30);
        assertTrue(feed.computeVerticalScrollOffset() > 0);

        host.overlay.openOverlay(0);
        LauncherHost.run(60);
        assertTrue(feed.computeVerticalScrollOffset() > 0);
        // The broadcast is sent while the board is open and before it is closed. Only the close
        // that follows it is expected to reset the offset.
        app.sendBroadcast(new Intent("vivo.smartshot.screencapture.start").putExtra("smartshot_type", "longshot"));
        LauncherHost.run(5);
        host.overlay.closeOverlay(0);
        LauncherHost.run(60);
        assertEquals(0, feed.computeVerticalScrollOffset());
    }
}
