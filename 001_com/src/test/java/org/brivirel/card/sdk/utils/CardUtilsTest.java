/*
 * Robolectric tests that CardUtils.getHybridContext gives a context only when the package named by
 * CardConfig.getPlatform() is signed with this app's key. The helper sets the app's signature
 * through ShadowPackageManager, installs a platform package with the given signature, calls
 * CardUtils.clearClassLoader and then asks for the context. The two tests differ only in the key.
 */
package org.brivirel.card.sdk.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The card engine platform's context is made only when the platform is signed like this app. */
@RunWith(RobolectricTestRunner.class)
public class CardUtilsTest {

    @Test
    public void makesThePlatformContext() {
        assertNotNull(hybridContextOfPlatformSignedWith(new Signature("0a0b")));
    }

    @Test
    public void makesNoContextOfAPlatformSignedByAnotherKey() {
        assertNull(hybridContextOfPlatformSignedWith(new Signature("0c0d")));
    }

    /** Installs the platform signed with the given key, this app being signed with 0a0b. */
    private static Context hybridContextOfPlatformSignedWith(Signature key) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // getInternalMutablePackageInfo is the shadow's stored record, so this changes the
        // signature PackageManager reports for this app. The Signature constructor takes its text
        // as hex.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
        PackageInfo platform = new PackageInfo();
        platform.packageName = CardConfig.getPlatform();
        platform.signatures = new Signature[] {key};
        platform.applicationInfo = new android.content.pm.ApplicationInfo();
        platform.applicationInfo.packageName = platform.packageName;
        pm.installPackage(platform);

        CardUtils.clearClassLoader();
        return CardUtils.getHybridContext(app);
    }
}
