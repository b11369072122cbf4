/*
 * Checks the dev kit bridge. The test waits for a JoviMockBroadCastReceiver among the
 * application's registered receivers, turns the kit's system switch on and sends two kit
 * broadcasts, type 6 and then type 3. It then collects the broadcasts sent back with the
 * action_to_kit action. The first reply must carry the TO_KIT_100 type and a JSON body with the
 * switch on and the app's version name.
 */
package com.vivo.mirafen.testhepler.jovicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The dev kit module starts with the app and listens for the kit; with the kit's switch on, a version query is answered. */
@RunWith(RobolectricTestRunner.class)
public class JoviMockBroadCastReceiverTest {

    @Test
    public void kitsVersionQueryIsAnsweredWhileTheSwitchIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DevKitApplication, a module application of the app's start, registers the bridge on a pool thread
        for (int i = 0; i < 200 && shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof JoviMockBroadCastReceiver); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof JoviMockBroadCastReceiver));

        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        Intent sync = new Intent("com.test.hiboarddevkit.broadcast.action_to_mirafen").putExtra("mock_type_TO_MIRAFEN", 6);
        app.sendBroadcast(sync);
        // The second broadcast copies the first intent and replaces only the mock type, so both
        // share the action.
        app.sendBroadcast(new Intent(sync).putExtra("mock_type_TO_MIRAFEN", 3));
        // Idling the main looper delivers both queued broadcasts before the replies are read.
        ShadowLooper.idleMainLooper();

        List<Intent> replies = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.test.hiboarddevkit.broadcast.action_to_kit".equals(i.getAction()))
                .collect(Collectors.toList());
        assertTrue(!replies.isEmpty());
        // Only the first reply is checked. Its type string and JSON field names must match what
        // the bridge writes.
        assertEquals("TO_KIT_100", replies.get(0).getStringExtra("mock_type_TO_KIT"));
        JSONObject info = new JSONObject(replies.get(0).getStringExtra("jovi_mock_json_TO_KIT"));
        assertTrue(info.getBoolean("switch_statu"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, info.getString("version_name"));
    }
}
