/*
 * Robolectric test that HttpDataSource follows a 302 whose Location is a bare path. A socket
 * server on a free loopback port answers /start with a redirect to /video and any other path with
 * 200 and the body "ok". The test opens /start and expects a final status of 200.
 */
package player.http;

import static org.junit.Assert.assertEquals;

import com.vivo.playengine.model.PlayContext;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video fetched over the player's http client. */
@RunWith(RobolectricTestRunner.class)
public class PlayerHttpClientTest {
    @Test
    public void aRelativeRedirectIsFollowed() throws Exception {
        PlayContext.setAppCtx(RuntimeEnvironment.getApplication());
        // Closing this ServerSocket at the end of the try makes the blocked accept throw, which
        // ends the serving thread through the empty catch.
        try (ServerSocket server = new ServerSocket(0)) {
            Thread serving = new Thread(() -> {
                try {
                    // The outer loop takes a new connection each time one closes. The inner loop
                    // serves several requests on one connection, and readLine gives null when the
                    // client closes it.
                    while (true) {
                        Socket socket = server.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                        OutputStream out = socket.getOutputStream();
                        String line;
                        while ((line = in.readLine()) != null) {
                            String path = line.split(" ")[1];
                            while (!in.readLine().isEmpty()) {
                            }
                            // Each reply states its Content-Length, 0 or 2 for "ok", so the client
                            // knows where the reply ends while the connection stays open.
                            out.write((path.equals("/start")
                                    ? "HTTP/1.1 302 Found\r\nLocation: /video\r\nContent-Length: 0\r\n\r\n"
                                    : "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok").getBytes(StandardCharsets.US_ASCII));
                            out.flush();
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            serving.setDaemon(true);
            serving.start();

            HttpDataSource source = new HttpDataSource();
            source.open(new HttpDataSpec("player").setUrl("http://127.0.0.1:" + server.getLocalPort() + "/start"), false);

            assertEquals(source.info().statusMessage(), 200, source.info().statusCode());
            source.close();
        }
    }
}
