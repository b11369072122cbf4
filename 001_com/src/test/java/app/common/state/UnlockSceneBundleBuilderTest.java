/*
 * Checks that the singleton builder hands a bundle given to onBundleReady to the callback set
 * earlier with setCallback; the test sets the callback first and then delivers the bundle.
 */
package app.common.state;

import static org.junit.Assert.assertSame;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unlock extras handed to the builder reach the callback that was set. */
@RunWith(RobolectricTestRunner.class)
public class UnlockSceneBundleBuilderTest {

    @Test
    public void bundleReachesTheSetCallback() {
        List<Bundle> got = new ArrayList<>();
        UnlockSceneBundleBuilder.getInstance().setCallback(got::add);
        Bundle extras = new Bundle();

        UnlockSceneBundleBuilder.getInstance().onBundleReady(extras);

        // assertSame checks identity, so a copy with the same extras would fail.
        assertSame(extras, got.get(0));
    }
}
