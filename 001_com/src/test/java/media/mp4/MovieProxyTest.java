/*
 * Robolectric tests that MovieProxy.awaitTotalCount returns 0 instead of blocking when the seed
 * header cannot be used. In one test the range opener throws, and in the other the bytes it gives
 * cannot be parsed. The proxy is built from an opener lambda that takes a start and an end offset,
 * two null arguments and a listener.
 */
package media.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The caller waiting for the info count is released when the seed header cannot be read. */
@RunWith(RobolectricTestRunner.class)
public class MovieProxyTest {

    /**
     * Runs the wait on a daemon thread through a FutureTask. get throws TimeoutException after 5
     * seconds if the proxy never releases the wait, and the daemon flag keeps a stuck thread from
     * holding the JVM open.
     */
    private static int awaitTotalCount(MovieProxy proxy) throws Exception {
        FutureTask<Integer> task = new FutureTask<>(proxy::awaitTotalCount);
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return task.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void unreachableSeedEndsTheWait() throws Exception {
        MovieProxy proxy = new MovieProxy((start, end) -> {
            throw new IOException("seed not reachable");
        }, null, null);

        assertEquals(0, awaitTotalCount(proxy));
    }

    @Test
    public void malformedHeaderIsReportedAndEndsTheWait() throws Exception {
        // version 0, total size 0, then a 2-byte movie block whose varint never ends
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0x08, (byte) 0x80};
        // An AtomicReference lets an error set by onError off the test thread be seen by the test
        // thread.
        AtomicReference<Exception> error = new AtomicReference<>();
        // Every range request gets a new stream over the same header bytes, whatever start and end
        // are asked for.
        MovieProxy proxy = new MovieProxy((start, end) -> new ByteArrayInputStream(header), null,
                new CloseableListener() {
                    @Override public boolean isClosed() { return false; }
                    @Override public void onError(Exception exception, Object object) { error.set(exception); }
                    @Override public void onInfoCount(int count) { }
                    @Override public void onTotalSize(long totalSize) { }
                    @Override public void onInfoLoaded(AppContext.GroupInfo groupInfo, AppContext.RangeIndex rangeIndex, int index) { }
                });

        assertEquals(0, awaitTotalCount(proxy));
        assertNotNull(error.get());
    }
}
