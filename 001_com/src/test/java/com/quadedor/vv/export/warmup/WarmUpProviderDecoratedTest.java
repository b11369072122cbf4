/*
 * Calls the warm-up provider's content URI through the application's ContentResolver, with the
 * authority as the only link to the provider. It checks the warm-up answer's message and messenger
 * binder, the empty MIME type, and the null answer for an unknown method.
 */
package com.quadedor.vv.export.warmup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A host warms the split video module up through its decorated provider, which hands the call to the module's warm-up provider. */
@RunWith(RobolectricTestRunner.class)
public class WarmUpProviderDecoratedTest {

    @Test
    public void warmUpReachesTheModulesProvider() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.vivo.mirafen.kxk.warmup.provider");

        // The argument and extras are both null, so the method name alone picks the warm-up
        // branch.
        Bundle answer = resolver.call(uri, "method_warm_up", null, null);

        assertNotNull(answer);
        assertEquals("activation successful", answer.getString("msg"));
        assertNotNull(answer.getBinder("messenger_binder"));
        // An empty string is expected here, not null.
        assertEquals("", resolver.getType(uri));
        // Any method name other than method_warm_up answers null.
        assertNull(resolver.call(uri, "method_no_such", null, null));
    }
}
