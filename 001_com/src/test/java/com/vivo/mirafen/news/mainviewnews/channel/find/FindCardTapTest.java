/*
 * Reuses FindPagerItemTest's helpers to build the find channel's list filled from a local server,
 * then clicks the card whose visible texts include a known title. It checks the intent Robolectric
 * recorded: the target activity, the source-page extra, and the article number parsed from the
 * intent's data. The @After clears the server property set by refreshedList and stops the server.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.mirafen.news.boostlink.MiraFenDataTransformerKt;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailBoostActivity;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped card of the find channel's double-column feed opens the boosted detail page with the card's item in its link. */
@RunWith(RobolectricTestRunner.class)
public class FindCardTapTest {
    private LocalServer server;

    @Test
    public void aTappedCardOpensItsDetail() throws Exception {
        server = LocalServer.start(0);
        RecyclerView list = FindPagerItemTest.refreshedList(server);
        // Each attached child's visible texts are gathered fresh; if no card matches, nothing is
        // clicked and there is no started intent for the lines below to check.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> card = new ArrayList<>();
            FindPagerItemTest.texts(list.getChildAt(i), card);
            if (card.contains("Morning light over the harbour")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailBoostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("find_double", intent.getStringExtra("source_mirafen_page"));
        // The intent's data Uri is turned into a JSON object, and its articleNo must be the tapped
        // card's item id.
        assertEquals("kn001", MiraFenDataTransformerKt.transformToJsonObject(intent.getData()).optString("articleNo"));
    }

    @After
    public void stopTheServer() {
        System.clearProperty("mirafen.server");
        server.stop();
    }
}
