/*
 * Drives the HttpUtils2 helpers against local servers and checks how results reach a
 * RequestCallback2. The system property mirafen.server points the helper at the test server, so
 * requests to the example hosts are answered locally; tearDown clears that property and stops the
 * server. One test makes two getJson calls and pumps the main looper until both callbacks have
 * recorded a line. The other serves a cut-short 200 reply from a raw socket to postFormDataAsync
 * and expects exactly one error callback.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A get through the app's http helper reaches the server named by mirafen.server; answer and error come back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtils2Test {
    private LocalServer server;

    @Test
    public void answerAndErrorArriveOnTheMainThread() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl then carries.
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // Polls up to 200 times at 50 ms, about ten seconds, until the NetworkManager singleton
        // reports a network; the getJson calls follow whether or not it does.
        for (int i = 0; i < 200 && !NetworkManager.getInstance().isNetworkAvailable(); i++) {
            Thread.sleep(50);
        }
        List<String> heard = new ArrayList<>();
        RequestCallback2 callback = new RequestCallback2() {
            @Override
            public void onSusscess(String message, int what, Object tag) {
                // Each entry starts with whether the callback ran on the main looper, then the
                // callback's arguments, so one string checks thread, what, tag and that the body
                // opens as a JSON object.
                heard.add((Looper.myLooper() == Looper.getMainLooper()) + " " + what + " " + tag + " " + message.startsWith("{"));
            }

            @Override
            public void onError(String message, Object tag) {
                heard.add((Looper.myLooper() == Looper.getMainLooper()) + " " + message + " " + tag);
            }
        };
        assertTrue(HttpUtils2.getJson("https://applet-center.example/negative-screen/rpk-card", callback, 7, "applets"));
        // This path is expected to come back through onError with the message "http 404".
        assertTrue(HttpUtils2.getJson("https://applet-center.example/no-such-page", callback, 8, "missing"));
        // Callbacks are posted to the main looper, which Robolectric runs only when idled, so each
        // round sleeps and then drains it; the loop stops once both entries are in or after 200
        // rounds.
        for (int i = 0; i < 200 && heard.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(heard.contains("true 7 applets true"));
        assertTrue(heard.contains("true http 404 missing"));
        // A size of 2 also shows that neither request called back twice.
        assertEquals(2, heard.size());
    }

    /** A 2xx reply whose body breaks off before its declared length comes back as an error. */
    @Test
    public void aBodyCutShortComesBackAsAnError() throws Exception {
        // If the helper never connects, closing this socket at the end of the block makes accept
        // throw, and the thread swallows that.
        try (ServerSocket socket = new ServerSocket(0)) {
            Thread answer = new Thread(() -> {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // request head; the empty form has no body
                    }
                    OutputStream out = s.getOutputStream();
                    // Declares a 100-byte body but writes only the eight bytes of {"code":, and
                    // the socket closes when the inner try ends, so the reader meets the end of
                    // the stream early.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            answer.start();
            // Only the port comes from this socket; the property sends the helper's request for
            // the example host to it.
            System.setProperty("mirafen.server", "http://127.0.0.1:" + socket.getLocalPort());
            List<String> heard = new ArrayList<>();
            HttpUtils2.postFormDataAsync("https://smartboard.example/card/download", new RequestCallback2() {
                @Override
                public void onSusscess(String message, int what, Object tag) {
                    heard.add("success " + tag);
                }

                @Override
                public void onError(String message, Object tag) {
                    heard.add("error " + tag);
                }
            }, null, "card", 1);
            for (int i = 0; i < 200 && heard.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // The exact string means one error, no success, and "card" back as the tag.
            assertEquals("[error card]", heard.toString());
            // Waits up to a second for the server thread so it does not outlive the socket.
            answer.join(1000);
        }
    }

    @After
    public void tearDown() {
        // Cleared so later tests do not send requests to a server that is gone.
        System.clearProperty("mirafen.server");
        if (server != null) {
            server.stop();
        }
    }
}
