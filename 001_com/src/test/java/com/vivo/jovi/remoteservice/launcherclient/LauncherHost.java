/*
 * Plays the launcher's side of the side screen's start for other tests. open marks the device
 * provisioned and turns on smart_launcher. It installs a launcher whose metadata carries
 * launcher_scroll_version 2. It then binds the overlay service by its action, attaches a window
 * with a recording callback and opens the overlay. run pumps the main looper in 16 ms steps and
 * draws every window that has a size. Tests then drive the overlay field and read calls.
 */
package com.vivo.jovi.remoteservice.launcherclient;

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
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's part of the start, as LauncherOverlayStartTest plays it, for the side screen's
 * other tests: consent given, launcher installed, the overlay service bound by its action, its
 * window attached and the overlay opened. The callback records each call the app makes to it.
 */
public final class LauncherHost {
    /**
     * Each entry is the method name followed by its arguments in brackets, so
     * overlayScrollChanged(540) is stored as "overlayScrollChanged[540]". A call with no arguments
     * is stored as its name alone. The proxy adds entries under a lock on this list.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Set by open from the binder the bound service returned.
     */
    public ILauncherOverlay overlay;

    public static LauncherHost open() throws Exception {
        LauncherHost host = new LauncherHost();
        Application app = RuntimeEnvironment.getApplication();
        // Both global settings are set to 1 before the service is bound.
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.evmerel.launcher2";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.metaData = new Bundle();
        launcher.applicationInfo.metaData.putInt("launcher_scroll_version", 2);
        shadowOf(app.getPackageManager()).installPackage(launcher);
        // onServiceConnected is delivered through the main looper, so the list fills only after
        // run(20). bound.get(0) throws if no connection arrived.
        List<IBinder> bound = new ArrayList<>();
        // setPackage limits the action intent to this app's own package, so it resolves to the
        // app's overlay service.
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
        host.overlay = ILauncherOverlay.Stub.asInterface(bound.get(0));
        WindowManager.LayoutParams window = new WindowManager.LayoutParams();
        // A fresh Binder serves as the launcher window's token.
        window.token = new Binder();
        host.overlay.windowAttached(new WindowLayoutParams(window), host.callback(), 0, 1);
        run(20);
        host.overlay.openOverlay(0);
        // 150 frames advance the main looper by 2.4 seconds in all before open returns.
        run(150);
        return host;
    }

    /** Runs as many 16 ms frames, drawing the windows as a display would (scrolls run on draw). */
    public static void run(int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                // Zero-sized windows are skipped, since Bitmap.createBitmap rejects a zero width
                // or height.
                if (window.getWidth() > 0 && window.getHeight() > 0) {
                    window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
            // The real sleep gives worker threads time to progress between frames.
            Thread.sleep(10);
        }
    }

    private ILauncherOverlayCallback callback() {
        // One binder is returned from every IBinder-typed call on this proxy, such as asBinder.
        Binder binder = new Binder();
        return (ILauncherOverlayCallback) Proxy.newProxyInstance(ILauncherOverlayCallback.class.getClassLoader(),
                new Class<?>[] {ILauncherOverlayCallback.class}, (proxy, method, args) -> {
                    synchronized (calls) {
                        calls.add(method.getName() + (args == null ? "" : List.of(args).toString()));
                    }
                    // Methods returning a primitive must get a boxed value of that type, since a
                    // null there would fail when unboxed. Void methods and other object types get
                    // null.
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
