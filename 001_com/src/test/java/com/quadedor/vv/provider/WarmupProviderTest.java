/*
 * Registers WarmupProvider under its authority with Robolectric and calls it through the
 * application's ContentResolver. It checks that method_warm_up answers with a message and a
 * messenger binder and sets the static warmed-up flag, and that an unknown method answers null.
 */
package com.quadedor.vv.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A host warms the video module up through its provider: the call answers with a messenger to cancel it. */
@RunWith(RobolectricTestRunner.class)
public class WarmupProviderTest {
    private static final String AUTHORITY = "com.vivo.mirafen.warmup.provider";

    @Test
    public void warmUpAnswersWithMessengerAndUnknownMethodsWithNothing() {
        // This must come before the calls, because the resolver finds the provider only once it is
        // set up under this authority.
        Robolectric.setupContentProvider(WarmupProvider.class, AUTHORITY);
        Uri uri = Uri.parse("content://" + AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();

        Bundle answer = app.getContentResolver().call(uri, "method_warm_up", null, null);

        assertNotNull(answer);
        assertEquals("activation successful", answer.getString("msg"));
        assertNotNull(answer.getBinder("messenger_binder"));
        // A static flag, read through the class and not from the answer bundle.
        assertTrue(WarmupProvider.isWarmedUp());
        assertNull(app.getContentResolver().call(uri, "no_such_method", null, null));
    }
}
