package com.vivo.mirafen.card.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import eventbus.EventBus2;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import preload.MirafenDataPreloaderManager;
import preload.PreloadReadyEvent;

/** The preload alarm (PreloadDataReceiver) reads the board's cards ahead; the board then shows that list. */
@RunWith(RobolectricTestRunner.class)
public class PreloadDataReceiverTest {
    public static class Ready {
        volatile int got;

        @Subscribe
        public void on(PreloadReadyEvent event) {
            got++;
        }
    }

    @Test
    public void theAlarmPreloadsTheCardsTheBoardShows() throws Exception {
        Board.consent();
        Application app = RuntimeEnvironment.getApplication();
        Ready ready = new Ready();
        EventBus2.getDefault().register(ready);
        // as the alarm the start sets delivers it
        app.sendBroadcast(new Intent(app, PreloadDataReceiver.class));
        for (int i = 0; i < 200 && ready.got == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, ready.got);
        List<String> preloaded = new ArrayList<>();
        for (WidgetCardInfo card : MirafenDataPreloaderManager.INSTANCE.getAddedWidgetCards()) {
            preloaded.add(card.getComponentNameStr());
        }
        assertFalse(preloaded.isEmpty());

        Board.open();
        assertEquals(preloaded, Board.cards());
    }
}
