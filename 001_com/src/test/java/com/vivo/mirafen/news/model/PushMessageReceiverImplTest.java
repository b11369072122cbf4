/*
 * Installs a fake launcher package whose metadata flags popup support, then hands the receiver a
 * pass-through message built from JSON. It finds the bubble-received broadcast among the intents
 * Robolectric recorded and checks the bundle fields taken from the JSON: content becomes
 * bubbleContent, targetId becomes cardId, and id becomes pushId.
 */
package com.vivo.mirafen.news.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import com.vivo.push.model.UnvarnishedMessage;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A desktop-bubble push (a pass-through message, as the push SDK hands it on) is passed to the launcher to show. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverImplTest {
    @Test
    public void aBubblePushGoesToTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.evmerel.launcher2";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.metaData = new Bundle();
        // The metadata key is spelled as the code has it, "suport"; the test only matches if it is
        // spelled the same way where it is read.
        launcher.applicationInfo.metaData.putBoolean("vivo.launcher.suport.popup.mirafen", true);
        shadowOf(app.getPackageManager()).installPackage(launcher);

        // Start and end times sit one minute either side of now, which keeps the current moment
        // inside the message's window despite small delays in the run.
        long now = System.currentTimeMillis();
        JSONObject push = new JSONObject().put("penetrationType", 1).put("id", 7).put("targetId", 17)
                .put("content", "Your world clock is ready").put("startTime", now - 60_000).put("endTime", now + 60_000);
        new PushMessageReceiverImpl().onTransmissionMessage(app, new UnvarnishedMessage(push.toString()));

        // findFirst().get() throws NoSuchElementException when no bubble broadcast was sent, which
        // fails the test.
        Intent bubble = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.vivo.mirafen.action.desktop.bubble.received".equals(i.getAction()))
                .findFirst().get();
        Bundle msg = bubble.getBundleExtra("bubble_msg");
        assertEquals("Your world clock is ready", msg.getString("bubbleContent"));
        assertEquals(17, msg.getInt("cardId"));
        // The JSON id was put as an int, but the bundle must hold it as a long.
        assertEquals(7L, msg.getLong("pushId"));
    }
}
