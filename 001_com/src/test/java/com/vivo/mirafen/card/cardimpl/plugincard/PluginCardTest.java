/*
 * Installs a package whose meta-data names the nested Plugin class as its load class, signed with
 * a given key. It inflates the style-3 plugin card layout and initializes the card with a CardInfo
 * for that package. The main, worker and main loopers are then drained in turn. The two tests
 * differ only in the installed package's signature. When it matches this app's key, the plugin's
 * text view ends up in the container; when it differs, the container stays empty.
 */
package com.vivo.mirafen.card.cardimpl.plugincard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** A plugin card (card style 3) shows the view its app's plugin class gives, if that app is signed like this one. */
@RunWith(RobolectricTestRunner.class)
public class PluginCardTest {

    /** The plugin class an installed app names in its meta-data. */
    public static class Plugin {
        /**
         * The fixed text is the marker showsThePluginsView looks for in the container.
         */
        public View getView(Context context) {
            TextView view = new TextView(context);
            view.setText("steps 1234");
            return view;
        }
    }

    @Test
    public void showsThePluginsView() {
        ViewGroup container = showPluginSignedWith(new Signature("0a0b"));
        assertEquals("steps 1234", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void loadsNoCodeFromAnAppSignedByAnotherKey() {
        ViewGroup container = showPluginSignedWith(new Signature("0c0d"));
        // No child means no plugin view was added for a package whose signature differs from this
        // app's.
        assertEquals(0, container.getChildCount());
    }

    /** Installs the plugin app signed with the given key, this app being signed with 0a0b. */
    private static ViewGroup showPluginSignedWith(Signature key) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Gives this app's own package the signature 0a0b, which the installed package's signature
        // is compared against.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.steps";
        pkg.signatures = new Signature[] {key};
        pkg.applicationInfo = new android.content.pm.ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        Bundle meta = pkg.applicationInfo.metaData = new Bundle();
        // These meta-data values are the same in both tests, so the signature alone decides the
        // outcome.
        meta.putString("cardApkName", "card.apk");
        meta.putString("cardApkSavedPath", "assets/card.apk");
        meta.putString("cardApkVersionName", "1.0.0");
        meta.putString("loadClass", Plugin.class.getName());
        meta.putBoolean("appearInMirafen", true);
        pm.installPackage(pkg);

        CardInfo info = new CardInfo(1001, 1, 0, "steps");
        // Style 3 together with the package name ties this card to the package installed above.
        info.setCardStyle(3);
        info.setPackageName(pkg.packageName);
        // the layout MiraFenCardManager.createCardAsync inflates for style 3, then the board's init
        PluginCard card = (PluginCard) LayoutInflater.from(app).inflate(R.layout.plugin_card_view, null);
        card.onCardInit(info);
        // Main, then worker, then main: work posted during init runs first, then the background
        // work, then whatever the worker posts back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        return card.findViewById(R.id.plugin_card_container);
    }
}
