package com.norsabex.flightsdk.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.norsabex.flightsdk.init.NorsabexSdk;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trip broadcasts reach the manifest's train and flight receivers in the app, where nobody is signed in and the
 * flight SDK has no settings of its own: the flight SDK stays uninitialised, so a flight card handed in is dropped,
 * and a train reminder or pull finds no ticket to act on.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelBroadcastsTest {
    @Test
    public void tripBroadcastsStoreNothingWithoutAnAccount() {
        Application app = RuntimeEnvironment.getApplication();

        Bundle mock = new Bundle();
        mock.putBoolean("testing", true);
        mock.putString("testData", "[{\"cardId\":\"f1\"}]");
        app.sendBroadcast(new Intent("com.norsabex.flightsdk.mock_flight_card").setClass(app, FlightBroadCastReceiver.class)
                .putExtra("mockCard", mock));
        app.sendBroadcast(new Intent("com.vivo.railwaysdk.action_remind_train_start_24h_notification")
                .setClassName(app, "com.vivo.railwaysdk.controller.RailwayBroadCastReceiver").putExtra("key_train_card_id", "t1"));
        app.sendBroadcast(new Intent("com.vivo.railwaysdk.pull_train_card")
                .setClassName(app, "com.vivo.railwaysdk.controller.RailwayBroadCastReceiver"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(NorsabexSdk.isInitSucc());
        assertTrue(NorsabexController.getInstance(app).queryAllDatas().isEmpty());
        assertTrue(ChinaRailwayController.getInstance(app).queryAllDatas().isEmpty());
    }
}
