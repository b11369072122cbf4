/*
 * Overrides the OS version property and installs an assistant package whose meta-data marks
 * railway support with the value 2. It then registers a fake railway service for the bind intent.
 * When a client registers its callback, the fake at once pushes a showOrUpdate_12306 action
 * carrying the ticket JSON. The test turns the 12306 subscription on, opens the board and writes
 * the secure setting. It then waits until the recommend card data manager has a CHINARAILWAY
 * schema and reopens the board. Finally it looks for the railway SDK container in the drag
 * wrapper's recycler and expects it to show train G1234.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aidl.IRailwayService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import news.cards.RecommandCardDataManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import railway.ipc.IRailwayCallback;

/**
 * The assistant's 12306 railway service pushes a ticket to the railway SDK client that the board connects when it
 * opens: the ticket shows as the 12306 train card, the SDK's own ticket view, in the board's advice card.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinaRailwayTrainCardTest {
    @Test
    public void theAssistants12306TicketShowsAsThe12306Card() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // host: an OS 14 phone whose assistant serves 12306 tickets
        ShadowSystemProperties.override("ro.vivo.os.version", "14.0");
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.vivo.assistant";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = assistant.packageName;
        assistant.applicationInfo.metaData = new Bundle();
        assistant.applicationInfo.metaData.putInt("vivo.assistant.support.railway", 2);
        shadowOf(app.getPackageManager()).installPackage(assistant);
        // The train leaves one day from now and arrives five hours later.
        long departure = System.currentTimeMillis() + 24 * 3600_000L;
        // The ticket is serialized to a string, so the pushed message carries it as a JSON string
        // inside another JSON object.
        String ticket = new JSONObject().put("recognizeId", "12306-1").put("trainNo", "G1234")
                .put("depStation", "Beijing South").put("arrStation", "Shanghai Hongqiao").put("depTime", departure)
                .put("arrTime", departure + 5 * 3600_000L).put("statusCode", "Train_01_00")
                .put("buttons", new JSONArray()).toString();
        ComponentName name = new ComponentName("com.vivo.assistant", "com.vivo.railwaysdk.connect.RailwayService");
        // The shadow hands back this binder only for an intent that matches the action, package
        // and component given here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.vivo.railwaysdk.connect.action")
                .setPackage("com.vivo.assistant").setComponent(name), name, new IRailwayService.Stub() {
                    // The ticket is pushed synchronously inside registerCallback, so it arrives as
                    // soon as a client registers. JSON errors are rethrown unchecked because this
                    // override does not declare them.
                    @Override public void registerCallback(IRailwayCallback cb) {
                        try {
                            cb.callbackData(new JSONObject().put("action", "showOrUpdate_12306").put("param", ticket)
                                    .toString());
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    // These three methods report the service as enabled and bound; the remaining
                    // methods return null or do nothing.
                    @Override public boolean isChinaRailwayEnabled() { return true; }
                    @Override public boolean isChinaRailwayBind() { return true; }
                    @Override public boolean isBoundItOnceBefore() { return true; }
                    @Override public String queryAllData() { return null; }
                    @Override public String sendRequest(String request) { return null; }
                    @Override public void unbindRailway() { }
                    @Override public void unregisterCallback(IRailwayCallback cb) { }
                });
        // the user has subscribed to the 12306 cards
        CpAccountBindManager.getInstance().setBooleanCpInfo("12306", "switchStatus", true);

        Board.open();
        // the guotie source goes off line once the board is shown (an earlier notice would connect the railway
        // client before the board's advice card is there to take the pushed ticket)
        Settings.Secure.putInt(app.getContentResolver(), "mt_crgecent_is_online", 0);
        // Waits until the railway card schema is registered before reopening the board.
        Board.until(() -> RecommandCardDataManager.getInstance().hasCardSchema("CHINARAILWAY"));
        Board.reopen();
        // The container is searched for inside the recycler of the board's drag wrapper card, and
        // may be null.
        View card = Board.card(JoviDragWrapperView.class).joviRecyclerView
                .findViewById(com.vivo.hiboard.R.id.china_railway_sdk_container);
        // The assertion message is the container's string form, so a failure shows whether it was
        // null or which view was found.
        assertTrue(String.valueOf(card), card != null && "G1234".equals(((TextView)
                card.findViewById(com.vivo.hiboard.R.id.train_no)).getText().toString()));
    }
}
