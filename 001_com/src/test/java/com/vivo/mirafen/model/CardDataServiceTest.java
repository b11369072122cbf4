/*
 * Binds CardDataService in-process and talks to it through a Messenger wrapped around the returned
 * binder, as a card in another process would. A message with what 1 carries an EventData under
 * "report_data". The test then polls the local server's received reports until one has the sent
 * event id. The server URL goes in the "mirafen.server" property, and tearDown clears it and stops
 * the server.
 */
package com.vivo.mirafen.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import com.vivo.mirafen.datareport.EventData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A card in another process binds CardDataService and sends it an event (message 1); the event reaches the report server. */
@RunWith(RobolectricTestRunner.class)
public class CardDataServiceTest {
    /**
     * Set by the test so tearDown can stop it afterwards.
     */
    private LocalServer server;

    @Test
    public void anEventSentByACardReachesTheReportServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        LauncherHost.open();
        Application app = RuntimeEnvironment.getApplication();
        List<IBinder> bound = new ArrayList<>();
        app.bindService(new Intent().setClassName(app.getPackageName(), CardDataService.class.getName()),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        bound.add(service);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        // Runs the bind so onServiceConnected stores the binder before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle bundle = new Bundle();
        // The event id string is used unchanged as the key to find the report on the server; the
        // map's "cardType" entry is checked at the end.
        bundle.putParcelable("report_data", new EventData("001|003|02|035", Map.of("cardType", "21"), 1));
        Message message = Message.obtain(null, 1);
        message.setData(bundle);
        // Messenger.send only queues the message on the service's handler, so nothing is reported
        // until the loop below idles the main looper.
        new Messenger(bound.get(0)).send(message);

        List<Map<?, ?>> reports = new ArrayList<>();
        // Up to 100 rounds of 50 ms. Each round scans every report the server holds and keeps the
        // ones whose "params" map has the sent event id. The loop stops in the first round that
        // finds any, so the size check counts matches from that one scan.
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Map<String, Object> report : server.reports()) {
                Map<?, ?> body = (Map<?, ?>) report.get("params");
                if ("001|003|02|035".equals(body.get("eventId"))) {
                    reports.add(body);
                }
            }
        }
        assertEquals(1, reports.size());
        // The event's own map sits one level deeper: the report's "params" holds the event id and
        // a nested "params" with "cardType", which must still be "21".
        assertEquals("21", ((Map<?, ?>) reports.get(0).get("params")).get("cardType"));
    }

    /**
     * Clears the property before stopping the server, so nothing picks up a URL for a server that
     * is shutting down.
     */
    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }
}
