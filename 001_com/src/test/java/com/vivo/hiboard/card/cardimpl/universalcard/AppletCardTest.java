package com.vivo.hiboard.card.cardimpl.universalcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.appletstore.cardrecommand.CardsDetailActivity;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.ui.OriginMainViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dialog.DialogPositiveClickEvent;
import eventbus.EventBus2;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** A card the user adds from the card store is an applet card: the board shows it as one, with its package's content. */
@RunWith(RobolectricTestRunner.class)
public class AppletCardTest {

    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void aStoreCardAddedShowsOnTheBoard() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Board.open();

        // the store's detail page of a card, as its list opens it; the user taps "add"
        Intent intent = new Intent().putExtra("extra_enter_from", 0).putExtra("extra_card_type", 20)
                .putExtra("extra_card_status", 0).putExtra("extra_card_permanent", 0).putExtra("card_list_position", 2);
        CardsDetailActivity activity = Robolectric.buildActivity(CardsDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.card_title_text);
        Board.until(() -> title.getText().length() > 0);
        activity.findViewById(R.id.bottom_text).performClick();

        // a card below the feed's height is laid out once the feed scrolls to it
        RecyclerView feed = OriginMainViewManager.INSTANCE.getServiceFeed();
        Board.until(() -> {
            int index = Board.cards().indexOf("20");
            if (index >= 0) {
                feed.scrollToPosition(index);
            }
            return Board.find(AppletCard.class) != null;
        });
        AppletCard card = Board.find(AppletCard.class);
        assertNotNull(card);

        // the card's package, downloaded from the store, lays out the store's remark and description of it
        ViewGroup content = card.findViewById(R.id.applet_card_container);
        Board.until(() -> texts(content).contains("Your flights"));
        assertEquals(Arrays.asList("Your flights", "Gate, time and status of your next flights."), texts(content));

        // the user confirms a store-update dialog that another card asked for: this card opens nothing
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
        }
        EventBus2.getDefault().post(new DialogPositiveClickEvent(4, "com.example.reader", "true"));
        Board.run(5);
        assertNull(app.getNextStartedActivity());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
