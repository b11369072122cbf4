/*
 * Grants the phone state permissions, calls getImei on a Robolectric device that reports no IMEI,
 * and checks that the stored preference does not hold the text null.
 */
package com.vivo.upgradelibrary.utils;

import static org.junit.Assert.assertNotEquals;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A phone that reports no IMEI gets no made-up one stored. */
@RunWith(RobolectricTestRunner.class)
public class ImeiHelperUtilsTest {

    @Test
    public void missingImeiIsNotStoredAsText() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted, so the lookup runs with phone state access.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                "android.permission.READ_PRIVILEGED_PHONE_STATE");

        ImeiHelperUtils.getImei(app);

        // Mode 0 is MODE_PRIVATE. With an empty default, a key that was never written passes as
        // well.
        assertNotEquals("null", app.getSharedPreferences("com.vivo.preferences", 0)
                .getString(ImeiHelperUtils.PHONE_IMEI, ""));
    }
}
