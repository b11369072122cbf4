/*
 * Installs the assistant package signed with a given key, with meta-data naming the nested Plugin
 * class as its load class. It also creates an empty card apk file in this app's private dex
 * folder. The card is then inflated from its layout, and the main, worker and main loopers are
 * drained. Inflating is the only step that starts the card; no init call is made. With a matching
 * signature the container holds the plugin's text view; with a different one it stays empty.
 */
package com.vivo.mirafen.card.cardimpl.plugincard.assistant;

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

import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The assistant card shows the assistant's plugin view if the assistant is signed like this app. */
@RunWith(RobolectricTestRunner.class)
public class AssistantCardTest {

    /** The plugin class the assistant names in its meta-data. */
    public static class Plugin {
        /**
         * The fixed text is the marker showsTheAssistantsView looks for in the container.
         */
        public View getView(Context context) {
            TextView view = new TextView(context);
            view.setText("today");
            return view;
        }
    }

    @Test
    public void showsTheAssistantsView() throws Exception {
        ViewGroup container = showAssistantSignedWith(new Signature("0a0b"));
        assertEquals("today", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void loadsNoCodeFromAnAssistantSignedByAnotherKey() throws Exception {
        ViewGroup container = showAssistantSignedWith(new Signature("0c0d"));
        assertEquals(0, container.getChildCount());
    }

    /** Installs the assistant signed with the given key, this app being signed with 0a0b. */
    private static ViewGroup showAssistantSignedWith(Signature key) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Gives this app's own package the signature 0a0b, which the assistant's signature is
        // compared against.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.vivo.assistant";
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
        // the private copy of the card apk an earlier start left
        File apk = new File(app.getDir("dex", Context.MODE_APPEND), "com.vivo.assistant/1.0.0/card.apk");
        apk.getParentFile().mkdirs();
        // The file is created empty; only its presence at that path is set up.
        apk.createNewFile();

        View card = LayoutInflater.from(app).inflate(R.layout.assistant_card_view, null);
        // Main, then worker, then main: work posted by inflation runs first, then the background
        // work, then what the worker posts back.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        return card.findViewById(R.id.assistant_container);
    }
}
