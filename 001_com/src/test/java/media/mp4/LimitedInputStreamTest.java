package media.mp4;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/** Skipped bytes count toward the limit, so reading after a skip stops at the range end. */
public class LimitedInputStreamTest {

    @Test
    public void skipCountsTowardTheLimit() throws IOException {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream("abcdefgh".getBytes()), 4);

        assertEquals(2, in.skip(2));
        byte[] rest = new byte[8];
        assertEquals(2, in.read(rest));
        assertEquals(-1, in.read());
    }
}
