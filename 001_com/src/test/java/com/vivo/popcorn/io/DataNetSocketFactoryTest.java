/*
 * Sets up shadow connectivity and telephony so the device looks as if it is on Wi-Fi with a ready
 * SIM and mobile data on, then calls init twice. The first init must register one network
 * callback. After that callback reports unavailable, the second init must register another, so a
 * request that failed is asked for again.
 */
package com.vivo.popcorn.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.vivo.playengine.model.PlayContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** On Wi-Fi with mobile data on, init asks for a cellular network beside it. */
@RunWith(RobolectricTestRunner.class)
public class DataNetSocketFactoryTest {

    @Test
    public void requestThatTimesOutIsAskedAgainOnNextInit() {
        Context context = RuntimeEnvironment.getApplication();
        // PlayContext is given the application before init runs.
        PlayContext.setAppCtx(context);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadowCm = shadowOf(cm);
        // The active network is Wi-Fi: connected, available, and of type TYPE_WIFI.
        shadowCm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDataEnabled(true);
        // The same manager is returned for the default data subscription, so lookups for that
        // subscription see the SIM and data state set above.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);

        DataNetSocketFactory.init(context);
        assertEquals(1, shadowCm.getNetworkCallbacks().size());
        for (ConnectivityManager.NetworkCallback callback : shadowCm.getNetworkCallbacks()) {
            // onUnavailable is what the platform calls when a network request with a timeout ends
            // without a network.
            callback.onUnavailable();
        }

        DataNetSocketFactory.init(context);
        // The total is two, because the shadow still holds the first callback and the second init
        // adds one more.
        assertEquals(2, shadowCm.getNetworkCallbacks().size());
    }
}
