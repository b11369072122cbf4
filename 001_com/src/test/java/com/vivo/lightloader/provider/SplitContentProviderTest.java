/*
 * Reads the providers the app's manifest declares and keeps those whose class loads and extends
 * ContentProviderProxy. It then asks the content resolver for a client on each kept authority. A
 * null client fails with the provider's class name. Classes missing from this build are skipped,
 * not failed.
 */
package com.vivo.lightloader.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Android can make every split provider the manifest declares: each is a decorated class, never the abstract base. */
@RunWith(RobolectricTestRunner.class)
public class SplitContentProviderTest {
    @Test
    public void everyDeclaredSplitProviderStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ProviderInfo> splits = new ArrayList<>();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            try {
                // Class.forName also runs the class's static initialisation, so a failing
                // initialiser surfaces here rather than as a skip.
                if (ContentProviderProxy.class.isAssignableFrom(Class.forName(provider.name))) {
                    splits.add(provider);
                }
            } catch (ClassNotFoundException notASplitProviderOfThisBuild) {
                // another part's provider
            }
        }
        // Without this check the test would pass trivially if no declared provider matched.
        assertFalse(splits.isEmpty());
        for (ProviderInfo split : splits) {
            // try-with-resources closes each client before the next authority is tried.
            try (ContentProviderClient client = app.getContentResolver()
                    .acquireContentProviderClient(Uri.parse("content://" + split.authority))) {
                assertNotNull(split.name, client);
            }
        }
    }
}
