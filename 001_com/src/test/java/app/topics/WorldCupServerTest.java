/*
 * Covers matches booked through JoviHelper.notifyJovi while the assistant cannot take them. The
 * first test reads them back over the data bus. It sends an asynchronous Request to the app's own
 * package for mirafen_operation_worldCup with action 1 and expects a JSON array holding the booked
 * match. The second test resets the WorldCupSpManager singleton by reflection before and after
 * booking, so the match must come back from storage rather than from the in-memory instance.
 */
package app.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mirafen.topics.WorldCupMatchBean;
import com.vivo.mirafen.topics.utils.JoviHelper;
import com.vivo.mirafen.topics.utils.WorldCupSpManager;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The application's start registers its VIPC server on the app's own VipcProvider; a match booked on the topic page
 * while the assistant can't take it is kept by the app, and a client of the data bus reads it from that server.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldCupServerTest {
    @Test
    public void aBusClientReadsTheMatchesBookedWhileTheAssistantIsAbsent() throws Exception {
        // A real activity built by Robolectric serves as the topic page and as the context
        // JoviHelper needs.
        Activity topicPage = Robolectric.buildActivity(Activity.class).setup().get();
        WorldCupMatchBean match = GsonUtils.fromJson("{\"matchId\":\"m7\",\"hostName\":\"Home\",\"guestName\":\"Away\"}",
                WorldCupMatchBean.class);
        // With the assistant unable to take the booking, it stays in the app's own store.
        new JoviHelper(topicPage).notifyJovi(true, match);

        AtomicReference<Response> answer = new AtomicReference<>();
        Request.obtain(topicPage.getPackageName(), "mirafen_operation_worldCup").action(1).asyncCall()
                .onSubscribe(new Subscriber() {
                    @Override
                    public void onResponse(Response response) {
                        answer.set(response);
                    }
                });
        // The response comes on another thread, so the test polls up to 200 times at 50 ms; the
        // AtomicReference makes the write visible here.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(answer.get());
        // If the call failed, the response message becomes the assertion's failure text.
        assertTrue(answer.get().getMessage(), answer.get().isSuccess());
        // getStringData carries the kept matches as a JSON array string.
        JSONArray matches = new JSONArray(answer.get().getStringData());
        assertEquals(1, matches.length());
        assertEquals("m7", matches.getJSONObject(0).getString("matchId"));
    }

    @Test
    public void matchesBookedBeforeARestartAreStillKept() throws Exception {
        // the store lives as long as the process; clearing it stands for a new process
        Field store = WorldCupSpManager.class.getDeclaredField("instance");
        // Setting the static field to null makes the next getInstance build a fresh manager.
        store.setAccessible(true);
        store.set(null, null);
        try {
            Activity topicPage = Robolectric.buildActivity(Activity.class).setup().get();
            WorldCupMatchBean match = GsonUtils.fromJson("{\"matchId\":\"m8\",\"hostName\":\"Home\",\"guestName\":\"Away\"}",
                    WorldCupMatchBean.class);
            new JoviHelper(topicPage).notifyJovi(true, match);

            // Drops the instance that took the booking, so the read below sees only what was
            // written out.
            store.set(null, null);
            JSONArray matches = new JSONArray(WorldCupSpManager.getInstance(topicPage).getAllWorldCupsJson());
            assertEquals(1, matches.length());
            assertEquals("m8", matches.getJSONObject(0).getString("matchId"));
        } finally {
            // Runs even on failure, so other tests never inherit a manager built here.
            store.set(null, null);
        }
    }
}
