package com.vivo.mirafen.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlay;
import com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlayCallback;
import com.vivo.jovi.remoteservice.launcherclient.WindowLayoutParams;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardUIManager;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.ui.OriginMainViewManager;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** The launcher's part of the start (as LauncherOverlayStartTest does it): the board opens and is drawn frame by frame. */
public final class Board {
    private static View board;
    private static Canvas canvas;
    private static ILauncherOverlay overlay;

    private Board() {
    }

    /** The user's consent as the launcher writes it. */
    public static void consent() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
    }

    public static void open() throws Exception {
        consent();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.evmerel.launcher2";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.metaData = new Bundle();
        launcher.applicationInfo.metaData.putInt("launcher_scroll_version", 2);
        shadowOf(app.getPackageManager()).installPackage(launcher);
        List<IBinder> bound = new ArrayList<>();
        app.bindService(new Intent("com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlay")
                .setPackage(app.getPackageName()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.add(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        run(20);
        for (int i = 0; i < 1000 && bound.isEmpty(); i++) {
            run(1);
        }
        overlay = ILauncherOverlay.Stub.asInterface(bound.get(0));
        WindowManager.LayoutParams window = new WindowManager.LayoutParams();
        window.token = new Binder();
        Binder token = new Binder();
        overlay.windowAttached(new WindowLayoutParams(window), (ILauncherOverlayCallback) Proxy.newProxyInstance(
                ILauncherOverlayCallback.class.getClassLoader(), new Class<?>[] {ILauncherOverlayCallback.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == IBinder.class ? token : type == List.class ? new ArrayList<>()
                            : type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                            : type == float.class ? (Object) 0f : null;
                }), 0, 1);
        run(20);
        overlay.openOverlay(0);
        // the workspace adds its window from the main looper; on a loaded machine that can take longer
        for (int i = 0; i < 1000 && WindowManagerGlobal.getInstance().getWindowViews().isEmpty(); i++) {
            run(1);
        }
        // the board scrolls in as it is drawn
        board = WindowManagerGlobal.getInstance().getWindowViews().get(0);
        canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 150; i++) {
            run(1);
            Thread.sleep(30);
        }
    }

    /** The user swipes home and back to the board. */
    public static void reopen() throws Exception {
        overlay.closeOverlay(1);
        run(40);
        overlay.openOverlay(0);
        run(100);
    }

    /** The cards the board shows, in order. */
    public static List<String> cards() {
        List<String> cards = new ArrayList<>();
        for (WidgetCardInfo card : OriginMainViewManager.INSTANCE.getWidgetCardAdapter().getCurrentList()) {
            cards.add(card.getComponentNameStr());
        }
        return cards;
    }

    /** The suggestions the board's advice card lists. */
    public static List<RecommandCardInfo> advice() {
        return RecommandCardUIManager.getInstance(false).getAdviceAdapter(OriginMainViewManager.INSTANCE.getServiceFeed())
                .getShowList();
    }

    /** The user scrolls the board to its last card (a card just added is placed there). */
    public static void scrollToEnd() {
        RecyclerView feed = OriginMainViewManager.INSTANCE.getServiceFeed();
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
    }

    /** The board's drawn card view of the given class, or null. */
    public static <T extends View> T card(Class<T> type) {
        ViewGroup feed = OriginMainViewManager.INSTANCE.getServiceFeed();
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (type.isInstance(feed.getChildAt(i))) {
                return type.cast(feed.getChildAt(i));
            }
        }
        return null;
    }

    /** The board's card view of the given class, wherever the board holds it, or null. */
    public static <T extends View> T find(Class<T> type) {
        return find(OriginMainViewManager.INSTANCE.getServiceFeed(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Frames go by until the condition holds or two minutes have passed on the clock: on a loaded machine the board's
     * workers answer late, so a count of frames is no bound.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            run(1);
        }
    }

    /** Frames go by; an open board is drawn in each. */
    public static void run(int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (board != null) {
                board.draw(canvas);
            }
            Thread.sleep(10);
        }
    }
}
