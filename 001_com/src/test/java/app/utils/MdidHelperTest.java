package app.utils;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Once the application is up, the MDID helper can be built. */
@RunWith(RobolectricTestRunner.class)
public class MdidHelperTest {

    @Test
    public void buildsOnceTheApplicationIsUp() {
        assertNotNull(MdidHelper.getInstance());
    }
}
