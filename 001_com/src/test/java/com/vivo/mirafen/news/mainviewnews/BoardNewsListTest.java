package com.vivo.mirafen.news.mainviewnews;

import static org.junit.Assert.assertEquals;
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
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlay;
import com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlayCallback;
import com.vivo.jovi.remoteservice.launcherclient.WindowLayoutParams;
import com.vivo.mirafen.news.mainviewnews.channel.RecommendPagerItem;
import com.vivo.mirafen.ui.OriginMainViewManager;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board's news list (recommend channel) holds the news server's articles once the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class BoardNewsListTest {

    @Test
    public void theBoardsNewsListShowsTheServersArticles() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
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
        frames(null, 20);
        ILauncherOverlay overlay = ILauncherOverlay.Stub.asInterface(bound.get(0));
        WindowManager.LayoutParams launcherWindow = new WindowManager.LayoutParams();
        launcherWindow.token = new Binder();
        overlay.windowAttached(new WindowLayoutParams(launcherWindow), launcherCallback(), 0, 1);
        frames(null, 20);
        // The user swipes to the board, back home and to the board again, then on to its news.
        View board = WindowManagerGlobal.getInstance().getWindowViews().get(0);
        overlay.openOverlay(0);
        frames(board, 100);
        overlay.closeOverlay(1);
        frames(board, 40);
        overlay.openOverlay(0);
        frames(board, 100);
        OriginMainViewManager.INSTANCE.enterNewsFullscreen();
        frames(board, 100);

        assertTrue(MainNewsChannelManager.INSTANCE.getPagerItem() instanceof RecommendPagerItem);
        RecyclerView list = MainNewsChannelManager.INSTANCE.getPagerItem().getRecyclerView();
        assertTrue("articles in the list", list.getAdapter().getItemCount() > 10);
        assertTrue("the news list is on the board", list.isAttachedToWindow() && list.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("Researchers map a new layer of ocean currents"));
        server.stop();
    }

    private static void frames(View board, int count) throws InterruptedException {
        Bitmap picture = board == null ? null : Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (board != null) {
                board.draw(new Canvas(picture));
            }
            Thread.sleep(20);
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
