package com.vivo.jovi.remoteservice.launcherclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager;
import com.vivo.mirafen.news.mainviewnews.channel.RecommendPagerItem;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.ui.OriginMainViewManager;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start as a launcher makes it (Robolectric is the host): the launcher binds the
 * overlay service, attaches its window and opens the overlay; the board is drawn into
 * target/board.png. This test does the launcher's part and no more: the board shows its cards, and
 * on the next visit its news.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherOverlayStartTest {
    private LocalServer server;

    @Test
    public void theLauncherOpensTheOverlayAndTheBoardShowsItsCardsAndNews() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The phone: set up, the user turned the side screen on (the launcher's setting), the
        // launcher installed.
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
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
        ILauncherOverlay overlay = ILauncherOverlay.Stub.asInterface(bound.get(0));

        WindowManager.LayoutParams launcherWindow = new WindowManager.LayoutParams();
        launcherWindow.token = new Binder();
        overlay.windowAttached(new WindowLayoutParams(launcherWindow), launcherCallback(), 0, 1);
        run(20);
        overlay.openOverlay(0);
        View board = WindowManagerGlobal.getInstance().getWindowViews().get(0);
        Bitmap picture = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        frames(board, picture, 150);
        try (FileOutputStream out = new FileOutputStream(new File("target/board.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView feed = OriginMainViewManager.INSTANCE.getServiceFeed();
        List<String> cards = new ArrayList<>();
        for (WidgetCardInfo card : OriginMainViewManager.INSTANCE.getWidgetCardAdapter().getCurrentList()) {
            cards.add(card.getComponentNameStr());
        }
        assertTrue(cards.toString(), cards.containsAll(List.of("quick_service", "17", "22")));
        // the quick-service card draws its services
        List<String> quick = new ArrayList<>();
        texts(feed, quick);
        assertTrue(quick.toString(), quick.contains("Quick function title wechat scan"));
        // each card has its view; those below the first page come as the user scrolls to them
        int last = feed.getAdapter().getItemCount() - 1;
        feed.scrollToPosition(last);
        frames(board, picture, 10);
        assertTrue("the board's last card is laid out", feed.findViewHolderForAdapterPosition(last) != null);

        // The user swipes home and back to the board, then on to its news: the recommend
        // channel's list holds the server's articles. (The first entry built the board; an entry
        // into a built board attaches the news, OriginMainViewManager.handleEnterMode. On phones
        // over 8 GB the app builds the board at its start; Robolectric's phone reports 0 GB.)
        overlay.closeOverlay(1);
        frames(board, picture, 40);
        overlay.openOverlay(0);
        frames(board, picture, 100);
        OriginMainViewManager.INSTANCE.enterNewsFullscreen();
        frames(board, picture, 100);
        assertTrue(MainNewsChannelManager.INSTANCE.getPagerItem() instanceof RecommendPagerItem);
        RecyclerView news = MainNewsChannelManager.INSTANCE.getPagerItem().getRecyclerView();
        assertTrue("articles in the list", news.getAdapter().getItemCount() > 10);
        List<String> shown = new ArrayList<>();
        texts(news, shown);
        assertTrue(shown.toString(), shown.contains("Researchers map a new layer of ocean currents"));
        // the hot list card among them
        assertTrue(shown.toString(), shown.contains("Spring festival travel peak begins"));
    }

    @After
    public void stopTheServer() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    private static void frames(View board, Bitmap picture, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            board.draw(new Canvas(picture));
            Thread.sleep(40);
        }
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void run(int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    /** The launcher's side of the window callback: it answers with empty lists and zeros. */
    private static ILauncherOverlayCallback launcherCallback() {
        Binder binder = new Binder();
        return (ILauncherOverlayCallback) Proxy.newProxyInstance(ILauncherOverlayCallback.class.getClassLoader(),
                new Class<?>[] {ILauncherOverlayCallback.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == IBinder.class) {
                        return binder;
                    } else if (type == List.class) {
                        return new ArrayList<>();
                    } else if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == float.class) {
                        return 0f;
                    }
                    return null;
                });
    }
}
