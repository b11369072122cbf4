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
        System.setProperty("mirafen.server", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            NewsCard card = (NewsCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(23), null);
            card.onCardInit(new CardInfo(23, 1, 0, "news"));
            card.refreshCard(null, null);
            TextView title = card.findViewById(R.id.news_card_item_1).findViewById(R.id.news_title);
            for (int i = 0; i < 600 && title.getText().length() == 0; i++) {
                shadowOf(HeavyWorkerThread.getLooper()).idle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertFalse(title.getText().toString().isEmpty());
            card.findViewById(R.id.recommend_more_selection).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals("com.vivo.mirafen.card.staticcard.customcard.news.morenews.MoreNewsActivity",
                    started.getComponent().getClassName());
        } finally {
            server.stop();
            System.clearProperty("mirafen.server");
        }
    }
}
