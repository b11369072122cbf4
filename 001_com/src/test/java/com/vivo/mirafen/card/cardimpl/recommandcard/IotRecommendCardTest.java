package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.IotRecommendCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.view.BatteryStateView;
import com.vivo.vipc.databus.request.Param;
import com.vivo.vipc.databus.request.Response;
import com.vivo.vipc.databus.request.Server;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With the device battery suggestion on, the board asks the health app for its watches over VIPC when it opens; a
 * connected watch shows in the advice card's IoT card, its battery in the slot after the phone's.
 */
@RunWith(RobolectricTestRunner.class)
public class IotRecommendCardTest {
    @Test
    public void aConnectedWatchShowsItsBatteryInTheIotCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user's part: the device battery suggestion is on (0 is on)
        app.getSharedPreferences("mirafen_setting_prefs", Context.MODE_PRIVATE).edit()
                .putInt("vhome_switch", 0).commit();
        // the host's part: the system's sticky battery state
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // the health app is installed with its VIPC provider and answers the device list
        PackageInfo health = new PackageInfo();
        health.packageName = "com.vivo.health";
        health.applicationInfo = new ApplicationInfo();
        health.applicationInfo.packageName = health.packageName;
        health.applicationInfo.metaData = new Bundle();
        health.applicationInfo.metaData.putInt("health.device.manager.version", 1);
        ProviderInfo vipc = new ProviderInfo();
        vipc.authority = "com.vivo.health.vipc";
        vipc.packageName = health.packageName;
        vipc.name = "com.vivo.health.VipcProvider";
        vipc.applicationInfo = health.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(health);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(vipc);
        String devices = new JSONObject().put("code", "0").put("data", new JSONObject().put("deviceList",
                new JSONArray().put(new JSONObject().put("deviceName", "Watch 3").put("mac", "AA:BB:CC:DD:EE:FF")
                        .put("battery", 64).put("connected", true).put("shape", 1)))).toString();
        new Server() {
            @NonNull
            @Override
            public Response process(Param param) {
                return Response.obtainData(devices);
            }

            @NonNull
            @Override
            public String getSchema() {
                return "biz_device_schema";
            }

            @Override
            public String getContentProviderPkgName() {
                return "com.vivo.health";
            }
        }.register();

        Board.open();
        IotRecommendCard card = null;
        // the answer comes back in the background; on a loaded machine an answer can miss the card, so the user
        // swipes away and back (each return asks the health app again), for two minutes at most
        for (long i = 1, end = System.currentTimeMillis() + 120_000; card == null && System.currentTimeMillis() < end; i++) {
            if (i % 500 == 0) {
                Board.reopen();
            }
            Board.run(1);
            card = Board.find(IotRecommendCard.class);
        }
        assertNotNull(card);
        BatteryStateView watch = card.findViewById(com.vivo.mirafen.widgetcard.R.id.battery_view2);
        assertTrue(card.isShown());
        assertTrue(texts(watch).contains("64%"));
    }

    private static String texts(BatteryStateView view) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) {
                texts.append(((TextView) view.getChildAt(i)).getText());
            }
        }
        return texts.toString();
    }
}
