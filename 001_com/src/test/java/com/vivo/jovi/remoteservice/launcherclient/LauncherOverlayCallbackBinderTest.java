/*
 * Checks the ILauncherOverlayCallback binder code by pairing a recording Stub, Launcher, with a
 * plain Binder that forwards each transaction to it, so calls made on the Proxy travel through
 * real parcels. Notifications must arrive in order with their values and the one-way flag.
 * Bundles, including a null one, must cross intact. Queries must return the Stub's fixed answers
 * through two-way calls. asInterface must return a local Stub unchanged and null for null.
 */
package com.vivo.jovi.remoteservice.launcherclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher's callback binder: what the board sends through the Proxy must reach the
 * launcher's Stub with the same values, one-way calls must not wait for a reply, and queries must
 * bring the launcher's answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherOverlayCallbackBinderTest {

    /** The launcher side: records what arrives. */
    private static class Launcher extends ILauncherOverlayCallback.Stub {
        /**
         * Entries are added in arrival order, in a short "word value" form compared against the
         * expected strings.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Each bundle-carrying method overwrites this, so it holds only the latest bundle, and a
         * null arrival sets it to null.
         */
        Bundle lastBundle;
        /**
         * Kept apart because the calls entry for a location only records the size array.
         */
        int[] lastLocation;
        /**
         * Returned by getNewWindowLayoutParams. It stays null until a test sets it.
         */
        WindowLayoutParams newParams;

        @Override public void overlayScrollChanged(int progress) { calls.add("scroll " + progress); }
        @Override public void overlayStatusChanged(int status) { calls.add("status " + status); }
        @Override public void mirafenDataPrepared() { calls.add("prepared"); }
        @Override public void mirafenContentWidth(int contentWidth, int scrollWidth) { calls.add("width " + contentWidth + " " + scrollWidth); }
        @Override public void startScrollFromMirafen() { calls.add("startFromMirafen"); }
        @Override public void endScrollFromMirafen() { calls.add("endFromMirafen"); }
        @Override public void endScrollFromLauncher(int state) { calls.add("endFromLauncher " + state); }
        @Override public void changClickEventState() { calls.add("click"); }
        @Override public void snapToMiraFen(int from) { calls.add("snap " + from); }
        @Override public void switchOverlay() { calls.add("switch"); }
        @Override public void changeNavigationBarColor(int color) { calls.add("nav " + color); }
        @Override public void changeStatusBarColor(int color) { calls.add("statusBar " + color); }
        /**
         * A fixed answer the query test can recognise after the round trip.
         */
        @Override public int getCurrentStatusBarColorStyle() { return 1; }
        @Override public WindowLayoutParams getNewWindowLayoutParams() { return newParams; }
        @Override public List<ComponentName> getUnActiveWidgets() { return Arrays.asList(new ComponentName("p", "p.A")); }
        /**
         * A null list checks that a null result survives the reply parcel.
         */
        @Override public List<ComponentName> getNoUpdateLimitedWidgets() { return null; }
        @Override public List<String> getLauncherCustomViewWidgetList() { return Arrays.asList("a", "b"); }
        @Override public boolean isLauncherAddedJoviSuggest() { return true; }
        /**
         * Adding one shows the argument crossed as well as the result, so 7 comes back as 8.
         */
        @Override public int launcherWidgetCanAddedNumber(int widgetId) { return widgetId + 1; }
        @Override public void onWidgetDragResult(int code, Bundle bundle) { calls.add("drag " + code); lastBundle = bundle; }
        @Override public void onDragImageUpdated(Bundle bitmapInfo) { lastBundle = bitmapInfo; }
        @Override public void onMirafenWidgetLocationReady(int[] location, int[] size, boolean isStoreClick, boolean isFromLauncher, boolean isStack) {
            lastLocation = location;
            calls.add("location " + Arrays.toString(size) + " " + isStoreClick + " " + isFromLauncher + " " + isStack);
        }
        @Override public void onMiraFenWidgetClick(String pkgName, String className) { calls.add("click " + pkgName + "/" + className); }
        @Override public void onMirafenExistWidgetChange(int isExist, Bundle extra) { calls.add("exist " + isExist); lastBundle = extra; }
        @Override public void onDownloadStatusChange(int status, Bundle bundle) { calls.add("download " + status); lastBundle = bundle; }
    }

    /**
     * A binder from "another process": it has no local interface, so asInterface must wrap it in
     * the Proxy; each transaction is handed to the launcher's Stub. One-way calls must come with a
     * null reply.
     */
    private static IBinder remote(final Launcher launcher, final List<Integer> flagsSeen) {
        // The plain Binder has no attached interface, so queryLocalInterface finds nothing and
        // asInterface must build the Proxy.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Flags are recorded for every transaction, one-way or not.
                flagsSeen.add(flags);
                if ((flags & FLAG_ONEWAY) != 0) {
                    // A one-way transaction carries no reply parcel to fill.
                    assertNull(reply);
                }
                // transact on the Stub runs its onTransact, which reads the arguments from the
                // parcel and calls the matching Launcher method.
                return launcher.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void localBinderIsUsedDirectly() {
        Launcher launcher = new Launcher();
        // The Stub attaches itself as the local interface, so asInterface hands back the same
        // object.
        assertSame(launcher, ILauncherOverlayCallback.Stub.asInterface(launcher));
        assertNull(ILauncherOverlayCallback.Stub.asInterface(null));
    }

    @Test
    public void notificationsCrossTheBinderOneWay() throws RemoteException {
        Launcher launcher = new Launcher();
        List<Integer> flags = new ArrayList<>();
        ILauncherOverlayCallback cb = ILauncherOverlayCallback.Stub.asInterface(remote(launcher, flags));
        // Confirms the Proxy path was taken rather than a direct call.
        assertFalse(cb instanceof Launcher);

        cb.overlayStatusChanged(1);
        cb.mirafenDataPrepared();
        cb.mirafenContentWidth(1080, 1080);
        cb.overlayScrollChanged(540);
        cb.endScrollFromLauncher(0);
        cb.snapToMiraFen(1);
        // 0xff000000 is the int -16777216, which is how it appears in the expected "nav " entry.
        cb.changeNavigationBarColor(0xff000000);
        cb.onMiraFenWidgetClick("com.a", "com.a.W");
        // Location and size get different values, so an argument arriving in the wrong slot would
        // show.
        cb.onMirafenWidgetLocationReady(new int[]{3, 4}, new int[]{5, 6}, true, false, true);

        assertEquals(Arrays.asList("status 1", "prepared", "width 1080 1080", "scroll 540", "endFromLauncher 0",
                "snap 1", "nav " + 0xff000000, "click com.a/com.a.W", "location [5, 6] true false true"), launcher.calls);
        // The location array is checked apart from the calls entry, which holds only the size.
        assertArrayEquals(new int[]{3, 4}, launcher.lastLocation);
        // All nine notifications must have been sent with exactly the one-way flag.
        for (int f : flags) {
            assertEquals(IBinder.FLAG_ONEWAY, f);
        }
    }

    @Test
    public void bundlesAndNullBundlesArrive() throws RemoteException {
        Launcher launcher = new Launcher();
        ILauncherOverlayCallback cb = ILauncherOverlayCallback.Stub.asInterface(remote(launcher, new ArrayList<>()));
        Bundle b = new Bundle();
        b.putFloat("x", 12.5f);
        // The float is compared with zero tolerance, since it must cross the parcel unchanged.
        cb.onWidgetDragResult(1003, b);
        assertEquals(12.5f, launcher.lastBundle.getFloat("x"), 0f);
        // A null bundle sent after a non-null one must replace it with null, not with an empty
        // Bundle or the previous value.
        cb.onDownloadStatusChange(2, null);
        assertNull(launcher.lastBundle);
    }

    @Test
    public void queriesWaitForTheLaunchersAnswer() throws RemoteException {
        Launcher launcher = new Launcher();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = 720;
        // A width of 720 is set so the parcelable reply can be checked after its round trip.
        launcher.newParams = new WindowLayoutParams(lp);
        List<Integer> flags = new ArrayList<>();
        ILauncherOverlayCallback cb = ILauncherOverlayCallback.Stub.asInterface(remote(launcher, flags));

        // Each query must return the Stub's fixed answer through the reply parcel.
        assertEquals(1, cb.getCurrentStatusBarColorStyle());
        assertTrue(cb.isLauncherAddedJoviSuggest());
        assertEquals(8, cb.launcherWidgetCanAddedNumber(7));
        assertEquals(Arrays.asList("a", "b"), cb.getLauncherCustomViewWidgetList());
        assertEquals(Arrays.asList(new ComponentName("p", "p.A")), cb.getUnActiveWidgets());
        assertNull(cb.getNoUpdateLimitedWidgets());
        assertEquals(720, cb.getNewWindowLayoutParams().getLayoutParams().width);
        // Clearing newParams checks that a null parcelable comes back as null.
        launcher.newParams = null;
        assertNull(cb.getNewWindowLayoutParams());
        // A flag of 0 marks a two-way call, where the caller waits for the reply.
        for (int f : flags) {
            assertEquals(0, f);
        }
    }
}
