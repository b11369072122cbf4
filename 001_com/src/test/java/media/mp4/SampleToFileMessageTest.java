package media.mp4;

import static org.junit.Assert.assertEquals;

import okio.ByteString;

import org.junit.Test;

/** A message has a readable string form, as when it is logged. */
public class SampleToFileMessageTest {

    @Test
    public void stringFormShowsTheFields() {
        assertEquals("SampleToFileMessage{filePos=7, sampleCount=3}",
                new SampleToFileMessage(7, 3, ByteString.EMPTY).toString());
    }
}
