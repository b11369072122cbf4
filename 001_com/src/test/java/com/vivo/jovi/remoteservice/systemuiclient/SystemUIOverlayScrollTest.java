/*
 * Plays SystemUI's part against the app's ISystemUIOverlay service and checks that a scroll
 * progress with a fraction reaches the board unchanged. The news SDK is started and awaited first,
 * because the board holds the news list. Then the service is bound, a window is attached on a
 * fresh token, and the board's window is found among the window views. The order matters: the main
 * looper is idled after binding and after attaching, since the connection and the added window
 * only appear once posted work runs. The test compares the alpha the board shows after the remote
 * scroll with the alpha its own onScroll computes for the same value.
 */
package com.vivo.jovi.remoteservice.systemuiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.hiboard.news.mainviewnews.channel.find.DoubleColumnSDKKt;
import com.vivo.hiboard.ui.MiraFenSystemUIWorkspace;
import com.vivo.mirafen.MiraFenApplication;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import settings.store.SettingsStore;

/** While SystemUI drags the board in, the board follows the progress SystemUI sends, fractions included. */
@RunWith(RobolectricTestRunner.class)
public class SystemUIOverlayScrollTest {

    @Test
    public void theBoardFollowsAFractionalProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The board holds the news list, which needs the news SDK up (as in SystemUIOverlayTest).
        SettingsStore.getInstance().putInt("mirafen_permission_state", 1);
        // The font utility's static flag is set back to false before the SDK starts, so the SDK's
        // start finds it unchecked.
        ReflectionHelpers.setStaticField(KNFontTypeFaceUtils.class, "vivoFontChecked", Boolean.FALSE);
        ((MiraFenApplication) app).initDoubleColumnSDK();
        // Polls for at most 600 rounds of 16 ms of looper time plus 10 ms of real sleep (9.6 s of
        // looper time, about 6 s of sleep); if the SDK never reports ready, the loop ends without
        // failing.
        for (int i = 0; i < 600 && !DoubleColumnSDKKt.isInitDoubleColumnSDK(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        // The connection callback fills this list; if the connection has not arrived after the
        // idle below, bound.get(0) throws.
        List<IBinder> bound = new ArrayList<>();
        app.bindService(new Intent("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay")
                .setPackage(app.getPackageName()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.add(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Robolectric delivers onServiceConnected through the main looper, so this idle is what
        // fills the list.
        shadowOf(Looper.getMainLooper()).idle();
        ISystemUIOverlay overlay = ISystemUIOverlay.Stub.asInterface(bound.get(0));
        WindowManager.LayoutParams systemUIWindow = new WindowManager.LayoutParams();
        systemUIWindow.token = new Binder();
        // No callback is passed, because this test records no calls back to SystemUI; 2 is the
        // SystemUI mode the sibling test names.
        overlay.windowAttached(new WindowLayoutParams(systemUIWindow), null, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        MiraFenSystemUIWorkspace workspace = null;
        // Scans every window view and keeps the last board window it finds; it stays null if
        // attaching added none.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window instanceof MiraFenSystemUIWorkspace) {
                workspace = (MiraFenSystemUIWorkspace) window;
            }
        }
        assertNotNull("the board's window", workspace);

        // The progress has a fraction on purpose: a screen width of 320 gives 80.5, so any
        // rounding on the way through the binder would show as a different alpha.
        float progress = CardUtils.getScreenWidth(app) / 4f + 0.5f;
        overlay.startScroll(2, 0);
        overlay.onScroll(progress);
        // Runs the scroll work queued on the main thread before the alpha is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The alpha is captured before the direct call below overwrites it.
        float shown = workspace.getAlpha();
        // the board's own fade for that progress
        workspace.onScroll(progress);
        // A delta of 0 demands the exact same float.
        assertEquals(workspace.getAlpha(), shown, 0f);
    }
}
