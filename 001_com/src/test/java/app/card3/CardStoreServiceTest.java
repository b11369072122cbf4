/*
 * Starts a local server and points the mirafen.server property at it. The test passes a card's
 * JSON to CardStoreService.addCardFromJson with a callback that records what it hears. It then
 * pumps the main looper until a callback arrives and expects exactly one success; tearDown clears
 * the property and stops the server.
 */
package app.card3;

import static org.junit.Assert.assertEquals;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A card added from its store entry is downloaded and installed, and the caller hears of it. */
@RunWith(RobolectricTestRunner.class)
public class CardStoreServiceTest {
    private LocalServer server;

    @Test
    public void addingACardAnswersTheCallback() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl reports the address actually
        // used.
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        JSONObject card = new JSONObject()
                .put("id", 3)
                .put("cardName", "Express")
                .put("rpkName", "com.vivo.card.express")
                .put("downloadUrl", "https://smartboard.example/card/download/v1?id=3")
                .put("cardType", 0);
        List<String> heard = new ArrayList<>();
        CardStoreService.getInstance().addCardFromJson(card, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                heard.add("success");
            }

            @Override
            public void onFail(int errorCode, String message) {
                heard.add("fail " + errorCode);
            }
        }, false);
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds. Each round idles the main
        // looper so callbacks posted there run, and the loop stops at the first one heard.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A failure would record "fail" and its code, so only a single success matches here.
        assertEquals("[success]", heard.toString());
    }

    @After
    public void tearDown() {
        // Running in @After, this cleanup happens even when the assertion fails, so the property
        // and the server do not carry over.
        System.clearProperty("mirafen.server");
        if (server != null) {
            server.stop();
        }
    }
}
