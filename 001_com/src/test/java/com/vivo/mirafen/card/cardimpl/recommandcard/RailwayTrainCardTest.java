/*
 * Sets up a host for the railway path before Board.open: a shadowed OS version property, an
 * installed assistant package whose metadata flags railway support, and a stub service returned
 * for the connect intent. The stub pushes one ticket as soon as a callback is registered with it.
 * With the user's subscription switch also on, the test waits until the data manager holds the
 * GUOTIE schema, reopens the board, and reads the train number from the drawn train container.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import app.railway.ipc.RailwayCallback;
import app.railway.ipc.RailwayServiceApi;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import news.cards.RecommandCardDataManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The assistant's railway service (the train SDK's server in the assistant's package) pushes a ticket to the train SDK
 * client that the board connects when it opens: the ticket shows as a train card in the board's advice card.
 */
@RunWith(RobolectricTestRunner.class)
public class RailwayTrainCardTest {
    @Test
    public void theAssistantsRailwayTicketShowsAsATrainCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // host: an OS 14 device whose assistant serves railway tickets
        ShadowSystemProperties.override("ro.vivo.os.version", "14.0");
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.vivo.assistant";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = assistant.packageName;
        assistant.applicationInfo.metaData = new Bundle();
        assistant.applicationInfo.metaData.putInt("vivo.assistant.support.railway", 1);
        shadowOf(app.getPackageManager()).installPackage(assistant);
        // Departure is one day ahead (86,400,000 ms) and arrival five hours after it (18,000,000
        // ms), so the whole ticket lies in the future.
        long departure = System.currentTimeMillis() + 24 * 3600_000L;
        String ticket = new JSONObject().put("recognizeId", "crgt-1").put("trainNumber", "G1234")
                .put("departureStationName", "Beijing South").put("departureCityName", "Beijing")
                .put("arrivalStationName", "Shanghai Hongqiao").put("departureTime", departure)
                .put("arrivalTime", departure + 5 * 3600_000L).toString();
        ComponentName name = new ComponentName("com.vivo.assistant", "com.dorrelix.trainsdk.connect.RailwayService");
        // The stub is handed to a bindService call for this intent, which sets both the package
        // and the component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.dorrelix.trainsdk.connect.action")
                .setPackage("com.vivo.assistant").setComponent(name), name, new RailwayServiceApi.RailwayServiceStub() {
                    // The push happens inside registerCallback itself, so the ticket reaches the
                    // client as soon as it registers; it is a showOrUpdate action whose param is
                    // the ticket JSON.
                    @Override public void registerCallback(RailwayCallback cb) {
                        try {
                            cb.callbackData(new JSONObject().put("action", "showOrUpdate").put("param", ticket).toString());
                        } catch (Exception e) {
                            // A failure while pushing is rethrown so the test fails instead of
                            // carrying on without data.
                            throw new IllegalStateException(e);
                        }
                    }
                    // The remaining methods report a live, bound connection and return no data, so
                    // the registration push is the only source of the ticket.
                    @Override public boolean isConnected() { return true; }
                    @Override public boolean isBound() { return true; }
                    @Override public String queryAllData() { return null; }
                    @Override public String sendRequest(String json) { return null; }
                    @Override public void unregisterCallback(RailwayCallback cb) { }
                    @Override public void disconnect() { }
                });
        // the user has subscribed to the train cards
        CpAccountBindManager.getInstance().setBooleanCpInfo("guotie", "switchStatus", true);

        Board.open();
        // The test waits on the data manager rather than on a view: the GUOTIE schema shows up
        // once the pushed ticket is stored.
        Board.until(() -> RecommandCardDataManager.getInstance().hasCardSchema("GUOTIE"));
        // Reopening draws the advice card again from the stored data.
        Board.reopen();
        View card = Board.card(JoviDragWrapperView.class).joviRecyclerView
                .findViewById(com.vivo.hiboard.R.id.crgt_sdk_container);
        // valueOf(card) puts the found view, or null, in the failure message; the train number is
        // read only when the container exists.
        assertTrue(String.valueOf(card), card != null && "G1234".equals(((TextView)
                card.findViewById(com.vivo.hiboard.R.id.train_no)).getText().toString()));
    }
}
