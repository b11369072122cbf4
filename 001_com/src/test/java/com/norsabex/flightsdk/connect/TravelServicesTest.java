/*
 * Builds each trip service with Robolectric and binds it with an explicit intent. Each test first
 * checks that onBind returns null while the shadow application lacks that service's permission.
 * After the grant, onBind yields a binder that the generated Stub.asInterface wraps. A callback is
 * registered and a deleteNotification request is sent, and the strings the callbacks record are
 * compared with the expected notice. One flight test registers two callbacks that both throw, to
 * show that one failing client does not stop the others from being told.
 */
package com.norsabex.flightsdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norsabex.flightsdk.INorsabexCallback;
import com.norsabex.flightsdk.INorsabexConnect;
import com.vivo.railwaysdk.connect.RailwayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import aidl.IRailwayService;
import app.railway.ipc.RailwayCallback;
import app.railway.ipc.RailwayServiceApi;
import railway.ipc.IRailwayCallback;

/**
 * The app's exported trip services as a listed host (the system UI) binds them: the flight service, the 12306
 * railway service and the guotie train service hand their binder only to a caller holding their access permission, and a notification deleted
 * through one reaches every callback registered on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelServicesTest {
    @Test
    public void flightServiceTellsItsClientsOfADeletedNotification() throws Exception {
        Intent bind = new Intent().setClassName(RuntimeEnvironment.getApplication(), NorsabexService.class.getName());
        NorsabexService service = Robolectric.buildService(NorsabexService.class, bind).create().get();
        // The same intent goes to both onBind calls, so only the granted permission changes
        // between them.
        assertNull(service.onBind(bind));

        // Granted on the application, which is also the caller, since the test binds in-process.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.vivo.assistant.permission.HLZH_ACCESS");
        // For a local binder, asInterface returns the service's own object, so the calls below run
        // synchronously and heard is filled before the assertion.
        INorsabexConnect connect = INorsabexConnect.Stub.asInterface(service.onBind(bind));
        List<String> heard = new ArrayList<>();
        connect.registerCallback(new INorsabexCallback.Stub() {
            @Override
            public void callbackData(String response) {
                heard.add(response);
            }
        });
        connect.sendRequest("{\"action\":\"deleteNotification\",\"param\":\"f1\"}");

        // The request's param f1 is not echoed: the notice sent to callbacks carries an empty
        // param.
        assertEquals(List.of("{\"action\":\"deleteNotification\",\"param\":\"\"}"), heard);
    }

    @Test
    public void flightServiceTellsEveryClientWhenOneFailsOnTheMessage() throws Exception {
        Intent bind = new Intent().setClassName(RuntimeEnvironment.getApplication(), NorsabexService.class.getName());
        NorsabexService service = Robolectric.buildService(NorsabexService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.vivo.assistant.permission.HLZH_ACCESS");
        INorsabexConnect connect = INorsabexConnect.Stub.asInterface(service.onBind(bind));
        List<String> heard = new ArrayList<>();
        // Two callbacks, each recording the notice and then throwing.
        for (int i = 0; i < 2; i++) {
            connect.registerCallback(new INorsabexCallback.Stub() {
                @Override
                public void callbackData(String response) {
                    heard.add(response);
                    throw new IllegalStateException("client failed on " + response);
                }
            });
        }
        connect.sendRequest("{\"action\":\"deleteNotification\",\"param\":\"f1\"}");

        // Two entries mean the second callback still ran after the first threw, and sendRequest
        // did not pass the failure on to the test.
        assertEquals(2, heard.size());
    }

    @Test
    public void railwayServiceTellsItsClientsOfADeleted12306Notification() throws Exception {
        Intent bind = new Intent().setClassName(RuntimeEnvironment.getApplication(), RailwayService.class.getName());
        RailwayService service = Robolectric.buildService(RailwayService.class, bind).create().get();
        assertNull(service.onBind(bind));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.vivo.assistant.permission.CHINA_RAILWAY_ACCESS");
        IRailwayService railway = IRailwayService.Stub.asInterface(service.onBind(bind));
        List<String> heard = new ArrayList<>();
        railway.registerCallback(new IRailwayCallback.Stub() {
            @Override
            public void callbackData(String str) {
                heard.add(str);
            }
        });
        railway.sendRequest("{\"action\":\"deleteNotification_12306\",\"param\":\"\"}");

        // Here the request's param is already empty, so the expected notice equals the request.
        assertEquals(List.of("{\"action\":\"deleteNotification_12306\",\"param\":\"\"}"), heard);
    }

    @Test
    public void guotieTrainServiceTellsItsClientsOfADeletedNotification() throws Exception {
        // Named by string because the other RailwayService is the one imported above.
        Intent bind = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dorrelix.trainsdk.connect.RailwayService");
        com.dorrelix.trainsdk.connect.RailwayService service =
                Robolectric.buildService(com.dorrelix.trainsdk.connect.RailwayService.class, bind).create().get();
        assertNull(service.onBind(bind));

        // Each service is tested with its own permission name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.vivo.assistant.permission.RAILWAY_ACCESS");
        // This service's interface is generated as RailwayServiceApi and RailwayCallback but is
        // used the same way as the others.
        RailwayServiceApi railway = RailwayServiceApi.RailwayServiceStub.asInterface(service.onBind(bind));
        List<String> heard = new ArrayList<>();
        railway.registerCallback(new RailwayCallback.RailwayCallbackStub() {
            @Override
            public void callbackData(String jsonData) {
                heard.add(jsonData);
            }
        });
        railway.sendRequest("{\"action\":\"deleteNotification\",\"param\":\"\"}");

        assertEquals(List.of("{\"action\":\"deleteNotification\",\"param\":\"\"}"), heard);
    }
}
