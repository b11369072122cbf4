package com.vivo.mirafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import app.event.AppletHeightState;
import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetDatabase;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import event.ScrollStopMessage;
import eventbus.EventBus2;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The broadcasts the main view registers once the board is up: each does what its handler says. */
@RunWith(RobolectricTestRunner.class)
public class MainViewBroadcastsTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onPushArrived(AppletHeightState event) {
        events.add(event);
    }

    @Subscribe
    public void onScrollStop(ScrollStopMessage event) {
        events.add(event);
    }

    @Test
    public void eachBroadcastDoesWhatItsHandlerSays() throws Exception {
        LauncherHost host = LauncherHost.open();
        Application app = RuntimeEnvironment.getApplication();
        View workspace = MiraFenWorkspaceManager.getInstance().getMirafenWorkSpace();
        EventBus2.getDefault().register(this);

        // The card store added a card and says so from its banner: the board reloads its cards.
        int cards = OriginMainViewManager.INSTANCE.getWidgetCardAdapter().getCurrentList().size();
        WidgetDatabase db = Room.databaseBuilder(app, WidgetDatabase.class, "widgetcard.db").allowMainThreadQueries().build();
        for (int id = 7; id < 10; id++) {
            WidgetCardInfo card = new WidgetCardInfo();
            card.setWidgetId(id);
            card.setComponentNameStr("com.example.clock/.ClockWidget");
            card.setPosition(id + 2);
            db.widgetDao().insertWidget(card);
        }
        db.close();
        app.sendBroadcast(new Intent("add_card_from_cardstore_banner"));
        LauncherHost.run(30);
        assertEquals(cards + 3, OriginMainViewManager.INSTANCE.getWidgetCardAdapter().getCurrentList().size());

        // Search box "back to top": the service feed (now taller than the window) scrolls to its top.
        RecyclerView feed = OriginMainViewManager.INSTANCE.getServiceFeed();
        feed.scrollBy(0, 200);
        LauncherHost.run(5);
        assertTrue(feed.computeVerticalScrollOffset() > 0);
        app.sendBroadcast(new Intent("com.vivo.searchbox.backhiboard.top.action").putExtra("scrollTop", true));
        LauncherHost.run(60);
        assertEquals(0, feed.computeVerticalScrollOffset());

        // Search box back event: the feed's scroll is stopped.
        app.sendBroadcast(new Intent("com.vivo.searchbox.backhiboard.backevent.action"));
        // A push arrived: the bus hears of it.
        app.sendBroadcast(new Intent("com.vivo.mirafen.action.push.arrived").putExtra("push_type", 0));
        LauncherHost.run(5);
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof ScrollStopMessage);
        assertTrue(events.get(1) instanceof AppletHeightState);

        // HOME on the open board closes it.
        assertEquals(0, workspace.getScrollX());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        LauncherHost.run(60);
        assertEquals(workspace.getWidth(), workspace.getScrollX());

        // Move to the board (direct, or back from the launcher): the launcher is asked to snap to it.
        host.calls.clear();
        app.sendBroadcast(new Intent("action_direct_move_to_mirafen"));
        app.sendBroadcast(new Intent("action_move_to_launcher_mirafen"));
        LauncherHost.run(5);
        assertEquals(List.of("snapToMiraFen[1]", "snapToMiraFen[1]"), host.calls);
    }
}
