/*
 * Sets a network operator name on Robolectric's shadow TelephonyManager and checks that
 * CommonParamsInput.create() copies that name into its networkName field.
 */
package com.quadedor.news.bundle.net.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log4.AppContextHolder;

/** The request parameters name the network the device is on. */
@RunWith(RobolectricTestRunner.class)
public class CommonParamsInputTest {

    @Test
    public void networkNameIsTheNetworkOperatorName() {
        Application app = RuntimeEnvironment.getApplication();
        // The holder is given the application before the operator name is set and before create()
        // runs, so the parameters are built from this application's telephony service.
        AppContextHolder.init(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("CMCC");

        assertEquals("CMCC", CommonParamsInput.create().networkName);
    }
}
