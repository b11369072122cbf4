/*
 * Builds a plugin description with one receiver, named only by class name and listening for one
 * action. It constructs a PluginApplication over the host with the test class loader, broadcasts
 * that action, and checks that the receiver saw it exactly once. Nothing but the constructor is
 * called, so registering the declared receivers must happen there.
 */
package com.vivo.lightloader.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.lightloader.loader.PluginInfo;

import plugin.loader.ReceiverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A plugin's application brings up the broadcast receivers the plugin declares. */
@RunWith(RobolectricTestRunner.class)
public class PluginApplicationTest {
    /**
     * The receiver is named by class name only, so the test never holds its instance; this static
     * list is how the receiver's record comes back. It is never cleared, so it counts on being the
     * class's only test.
     */
    static final List<String> received = new ArrayList<>();

    /** The plugin's receiver (no plugin apk here: the class lies on the test class path). */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent.getAction());
        }
    }

    @Test
    public void aDeclaredReceiverGetsItsBroadcast() {
        Application host = RuntimeEnvironment.getApplication();
        ReceiverInfo receiver = new ReceiverInfo();
        receiver.name = Receiver.class.getName();
        receiver.actions = Arrays.asList("com.vivo.plugin.action.REFRESH");
        PluginInfo plugin = new PluginInfo();
        plugin.receiverInfos = Arrays.asList(receiver);

        new PluginApplication(host, plugin, PluginApplicationTest.class.getClassLoader());
        host.sendBroadcast(new Intent("com.vivo.plugin.action.REFRESH"));
        // Broadcasts are delivered on the main looper; without this idle the list would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();

        // An exact one-element list also fails if the receiver was registered twice and got the
        // broadcast twice.
        assertEquals(Arrays.asList("com.vivo.plugin.action.REFRESH"), received);
    }
}
