package app.media.http;

import static org.junit.Assert.assertEquals;

import com.vivo.popcorn.io.ValuePair;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Query parameters are appended to a media url as name=value pairs joined by '&'. */
@RunWith(RobolectricTestRunner.class)
public class ContentRangeUtilsTest {

    @Test
    public void appendsNameValuePairs() {
        String url = ContentRangeUtils.appendQueryParams("http://media.example/v.mp4",
                Arrays.asList(new ValuePair("vid", "42"), new ValuePair("q", "a b")));

        assertEquals("http://media.example/v.mp4?vid=42&q=a+b", url);
    }
}
