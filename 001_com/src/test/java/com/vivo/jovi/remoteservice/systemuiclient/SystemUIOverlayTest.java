package com.vivo.jovi.remoteservice.systemuiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.hiboard.ui.MainView;
import com.vivo.hiboard.ui.MiraFenSystemUIWorkspace;
import com.vivo.hiboard.news.mainviewnews.channel.find.DoubleColumnSDKKt;
import com.vivo.hiboard.ui.VideoItemView;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import settings.store.SettingsStore;

/**
 * The SystemUI overlay does for SystemUI's window what the launcher overlay does for the
 * launcher's: SystemUI binds the service, attaches its window and scrolls the board open. This
 * test plays SystemUI's part only; the board (the shared MainView) stands in the added window
 * with its card list and, as the list's footer, the news list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemUIOverlayTest {
    private LocalServer server;

    @Test
    public void systemUIScrollsTheBoardOpenInItsWindow() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The phone: the user has let the side screen use the network (stored by the launcher's
        // workspace), so the app's start brings up the news SDK; the host's font link as
        // FindPagerItemTest answers it.
        SettingsStore.getInstance().putInt("mirafen_permission_state", 1);
        ReflectionHelpers.setStaticField(KNFontTypeFaceUtils.class, "vivoFontChecked", Boolean.FALSE);
        ((MiraFenApplication) app).initDoubleColumnSDK();
        until(DoubleColumnSDKKt::isInitDoubleColumnSDK);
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
        until(() -> !bound.isEmpty());
        ISystemUIOverlay overlay = ISystemUIOverlay.Stub.asInterface(bound.get(0));

        // SystemUI's window (2: shown from SystemUI, not the launcher); the board's window is
        // added on its token.
        List<String> calls = new ArrayList<>();
        WindowManager.LayoutParams systemUIWindow = new WindowManager.LayoutParams();
        systemUIWindow.token = new Binder();
        overlay.windowAttached(new WindowLayoutParams(systemUIWindow), systemUICallback(calls), 0, 2);
        until(() -> workspace() != null);
        MiraFenSystemUIWorkspace workspace = workspace();
        assertNotNull("the board's window", workspace);

        // A swipe across the whole screen, then open.
        int width = CardUtils.getScreenWidth(app);
        overlay.startScroll(2, 0);
        overlay.onScroll(width / 2f);
        overlay.onScroll(width);
        overlay.endScroll();
        overlay.openOverlay(0);
        until(() -> workspace.getScrollX() == 0);
        assertEquals(0, workspace.getScrollX());

        MainView board = VideoItemView.getInstance(app).getMainView();
        assertSame(workspace, board.getParent());
        ListView cardList = board.findViewById(R.id.card_list);
        until(() -> board.getCardAdpater().getCount() > 0);
        assertTrue("cards on the board", board.getCardAdpater().getCount() > 0);
        HeaderViewListAdapter list = (HeaderViewListAdapter) cardList.getAdapter();
        assertSame(board.getCardAdpater(), list.getWrappedAdapter());
        View footer = list.getView(list.getCount() - 1, null, cardList);
        assertTrue(String.valueOf(footer), footer instanceof MainNewsLayout);
        synchronized (calls) {
            assertTrue(calls.toString(), calls.contains("overlayStatusChanged[1]"));
        }
    }

    @After
    public void stopTheServer() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    private static MiraFenSystemUIWorkspace workspace() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window instanceof MiraFenSystemUIWorkspace) {
                return (MiraFenSystemUIWorkspace) window;
            }
        }
        return null;
    }

    /** Frames go by, the windows drawn in each (scrolls run on draw), until the condition holds or two minutes pass. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window.getWidth() > 0 && window.getHeight() > 0) {
                    window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
            Thread.sleep(10);
        }
    }

    /** SystemUI's side of the board's callback: it records each call. */
    private static ISystemUIOverlayCallback systemUICallback(List<String> calls) {
        Binder binder = new Binder();
        return (ISystemUIOverlayCallback) Proxy.newProxyInstance(ISystemUIOverlayCallback.class.getClassLoader(),
                new Class<?>[] {ISystemUIOverlayCallback.class}, (proxy, method, args) -> {
                    synchronized (calls) {
                        calls.add(method.getName() + (args == null ? "" : List.of(args).toString()));
                    }
                    return method.getReturnType() == IBinder.class ? binder : null;
                });
    }
}
