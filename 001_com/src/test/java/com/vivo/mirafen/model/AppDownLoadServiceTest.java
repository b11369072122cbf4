/*
 * Binds AppDownLoadService inside the test process and keeps the binder handed to the connection
 * callback. It then calls the PackageListener interface on that binder as the store would, with a
 * progress update for one package. A subscriber registered on EventBus2 records each PackageEvent.
 * The assertions follow the call with no idling, so the event must be posted and delivered during
 * that call.
 */
package com.vivo.mirafen.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import com.vivo.appstore.downloadinterface.DownloadPackageData;
import download.PackageListener;
import eventbus.EventBus2;
import events.PackageEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app store binds AppDownLoadService and reports a download; the app's bus carries it as a PackageEvent. */
@RunWith(RobolectricTestRunner.class)
public class AppDownLoadServiceTest {
    /**
     * A plain bus subscriber that only records what it receives; the test reads its list directly
     * after the call.
     */
    public static class Events {
        final List<PackageEvent> got = new ArrayList<>();

        @Subscribe
        public void on(PackageEvent event) {
            got.add(event);
        }
    }

    @Test
    public void theStoresDownloadProgressReachesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        List<IBinder> bound = new ArrayList<>();
        app.bindService(new Intent().setClassName(app.getPackageName(), AppDownLoadService.class.getName()),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        bound.add(service);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        // The bind completes only when the main looper runs. Without this idle the binder list
        // stays empty and bound.get(0) throws.
        shadowOf(Looper.getMainLooper()).idle();
        Events events = new Events();
        // Registered before the update is sent, so an event posted during the call is not missed.
        EventBus2.getDefault().register(events);
        DownloadPackageData data = new DownloadPackageData();
        data.packageName = "com.example.game";
        data.downloadProgress = 40;
        // The binder belongs to this process, so asInterface hands back the local implementation
        // and the update runs on this thread.
        PackageListener.Stub.asInterface(bound.get(0)).onDownloadPackageUpdate(data);

        assertEquals(1, events.got.size());
        // Exactly one event, with state 0 and the package name that was sent; the progress value
        // 40 is not checked.
        assertEquals(0, events.got.get(0).getState());
        assertEquals("com.example.game", events.got.get(0).getData().packageName);
    }
}
