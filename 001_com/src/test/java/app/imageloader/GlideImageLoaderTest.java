/*
 * Builds a GlideImageLoader on the Robolectric application and chains load, placeholder and error.
 * It then reads the private bitmapRequest field by reflection to check that the Glide
 * RequestBuilder holds 7 as its placeholder id and 9 as its error id, so the two are not swapped.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.RequestBuilder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The placeholder shows while loading and the error image only after a failure. */
@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    @Test
    public void placeholderAndErrorKeepTheirRoles() throws Exception {
        GlideImageLoader loader = new GlideImageLoader(RuntimeEnvironment.getApplication());
        // The loopback URL is never fetched here; only the built request is inspected.
        loader.load("http://127.0.0.1:9/a.png").placeholder(7).error(9);

        Field field = GlideImageLoader.class.getDeclaredField("bitmapRequest");
        field.setAccessible(true);
        RequestBuilder<?> request = (RequestBuilder<?>) field.get(loader);
        assertEquals(7, request.getPlaceholderId());
        assertEquals(9, request.getErrorId());
    }
}
