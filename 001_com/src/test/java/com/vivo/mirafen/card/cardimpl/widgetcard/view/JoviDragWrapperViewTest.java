/*
 * Reproduces the order in which the advice adapter already holds its list before the advice card
 * view exists. It submits one authorization card and pumps the main looper until the adapter's
 * current list fills. It then inflates the advice view, attaches the adapter and checks that the
 * list's background is visible.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceAdapter;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviAuthorizationInfo;
import com.vivo.mirafen.widgetcard.R;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The advice card shows the assistant's cards even when the board makes it after they were sent. */
@RunWith(RobolectricTestRunner.class)
public class JoviDragWrapperViewTest {
    @Test
    public void anAdviceCardMadeAfterTheCardsWereSentShowsTheirList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(feed);
        JoviAdviceAdapter adapter = new JoviAdviceAdapter(feed);
        ArrayList<RecommandCardInfo> cards = new ArrayList<>();
        cards.add(new JoviAuthorizationInfo("JOVI_GUIDE", null));
        adapter.submitData(cards, 4);
        // Waits at most 500 rounds of a main-looper idle plus a 10 ms sleep, about 5 s, for the
        // list to arrive.
        for (int i = 0; i < 500 && adapter.getCurrentList().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Confirms the data is in place before the view is made, so the late-view case is the one
        // being tested.
        assertFalse(adapter.getCurrentList().isEmpty());

        JoviDragWrapperView advice = (JoviDragWrapperView) LayoutInflater.from(activity)
                .inflate(R.layout.widgetcard_jovi_advice, feed, false);
        advice.joviRecyclerView.setAdapter(adapter);
        // Runs the work posted by setAdapter before the background's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, advice.recyclerViewBackground.getVisibility());
    }
}
