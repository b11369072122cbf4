/*
 * Test that NetEngine hands a byte-array callback the raw body. A JDK HttpServer on a loopback
 * port returns three bytes, the request is enqueued on the NetEngine singleton, and the test
 * thread waits on a queue for whichever callback fires.
 */
package mimetype;

import static org.junit.Assert.assertArrayEquals;

import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** A reply asked for as bytes reaches its callback as the body's bytes. */
public class NetEngineTest {

    @Test
    public void aByteCallbackGetsTheBodyBytes() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below, and a backlog of 0
        // uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img", exchange -> {
            byte[] body = {1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img";
            NetEngine.getInstance().enqueue(new HttpRequest(url), null, new ResponseCallback<byte[]>() {
                @Override
                public void onSuccess(KNNetResponse<byte[]> response) {
                    // Read as Object, so data of another type cannot throw a ClassCastException
                    // inside the callback. The instanceof check below turns it into null, which
                    // fails the assertion.
                    Object data = response.data;
                    heard.add(data);
                }

                @Override
                public void onFailure(KNNetException exception) {
                    heard.add(exception);
                }
            });
            Object data = heard.poll(10, TimeUnit.SECONDS);
            assertArrayEquals(new byte[] {1, 2, 3}, data instanceof byte[] ? (byte[]) data : null);
        } finally {
            // In finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
