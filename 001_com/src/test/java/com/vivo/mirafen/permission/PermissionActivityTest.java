/*
 * Covers the round trip from a provider call to the permission page. Calling thirdDeviceMethod on
 * the advice provider starts PermissionActivity, which requests BLUETOOTH_CONNECT. Its
 * onRequestPermissionsResult then reports the outcome by notifying a URI on the same authority,
 * with key third_bluetooth_battery and value true or false. Each test registers the provider
 * itself before calling it.
 */
package com.vivo.mirafen.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vivo.mirafen.news.model.database.MirafenJoviAdviceProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The assistant asks for the Bluetooth devices' battery: the permission page asks the user and passes the grant back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void grantFromThePromptReachesTheAssistant() {
        Robolectric.setupContentProvider(MirafenJoviAdviceProvider.class, "com.vivo.mirafen.advice");
        Application app = RuntimeEnvironment.getApplication();
        // The call's return value is ignored; the side effect that matters is the started
        // activity, taken next from the shadow application's queue.
        app.getContentResolver().call(Uri.parse("content://com.vivo.mirafen.advice"), "thirdDeviceMethod", null, null);

        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // setup() runs the activity to resumed, and the permission request it made along the way
        // is read back from the shadow.
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest prompt = shadowOf(page).getLastRequestedPermission();
        String[] bluetooth = {Manifest.permission.BLUETOOTH_CONNECT};
        assertArrayEquals(bluetooth, prompt.requestedPermissions);

        // the user allows it in the system prompt
        shadowOf(app).grantPermissions(bluetooth);
        // The permission is granted on the shadow and also passed in the result array, so direct
        // permission checks and the callback's results agree.
        page.onRequestPermissionsResult(prompt.requestCode, bluetooth, new int[] {PackageManager.PERMISSION_GRANTED});
        // The shadow resolver records every notified URI; the value part carries the grant, and
        // the quotes around the key are part of the compared string.
        assertTrue(shadowOf(app.getContentResolver()).getNotifiedUris().stream().map(n -> n.uri.toString())
                .collect(Collectors.toList()).contains("content://com.vivo.mirafen.advice?key=\"third_bluetooth_battery\"&value=true"));
        // The page is only checked as finishing after 500 ms of main-looper time has been run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCancelledPromptIsNoGrant() {
        Robolectric.setupContentProvider(MirafenJoviAdviceProvider.class, "com.vivo.mirafen.advice");
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().call(Uri.parse("content://com.vivo.mirafen.advice"), "thirdDeviceMethod", null, null);

        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest prompt = shadowOf(page).getLastRequestedPermission();

        // the prompt is interrupted: the system gives back no results
        page.onRequestPermissionsResult(prompt.requestCode, new String[0], new int[0]);
        List<String> notified = shadowOf(app.getContentResolver()).getNotifiedUris().stream().map(n -> n.uri.toString())
                .collect(Collectors.toList());
        // The message argument prints all notified URIs if the expected one is missing.
        assertTrue(notified.toString(), notified.contains("content://com.vivo.mirafen.advice?key=\"third_bluetooth_battery\"&value=false"));
    }
}
