/*
 * Installs a package under the hybrid platform's name with a chosen signature, gives this app the
 * signature 0a0b, and asks a GameCard for its root view. A platform signed the same as the app
 * yields a view. One signed with the different 0c0d signature yields null.
 */
package com.vivo.hybrid.game.cardsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The game card shows the platform's view only when the platform is signed like this app. */
@RunWith(RobolectricTestRunner.class)
public class GameCardTest {

    @Test
    public void showsThePlatformsView() {
        assertNotNull(rootViewOfPlatformSignedWith(new Signature("0a0b")));
    }

    @Test
    public void loadsNoCodeFromAPlatformSignedByAnotherKey() {
        assertNull(rootViewOfPlatformSignedWith(new Signature("0c0d")));
    }

    /** Installs the platform signed with the given key, this app being signed with 0a0b. */
    private static View rootViewOfPlatformSignedWith(Signature key) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Edits the app's own installed record, so its signature is fixed before the platform is
        // compared with it.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
        PackageInfo platform = new PackageInfo();
        platform.packageName = HybridUtil.HYBRID_PKG_NAME;
        platform.signatures = new Signature[] {key};
        platform.applicationInfo = new android.content.pm.ApplicationInfo();
        platform.applicationInfo.packageName = platform.packageName;
        pm.installPackage(platform);

        // The same game id goes to the constructor and to getGameRootView. The listener argument
        // is null.
        GameCard card = new GameCard(app.getPackageName(), app, "1001");
        return card.getGameRootView("1001", null);
    }
}
