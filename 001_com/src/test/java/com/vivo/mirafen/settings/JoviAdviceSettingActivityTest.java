/*
 * Follows the train switch from an assistant card to every place that reads it. A dev-kit
 * broadcast first puts a TRAIN advice card on the board. The test then opens the suggestion
 * settings, follows the my-schedule entry and unchecks my_schedule_train. Three readers are then
 * checked: the setting provider's cursor, the advice provider's mirafenAdviceSetting call, and the
 * board's advice list, which must be empty. adviceCards counts the cards the board's advice
 * adapter shows.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardUIManager;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.model.database.MirafenJoviAdviceProvider;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.ui.OriginMainViewManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The train switch of the suggestion settings is stored, read back by the settings provider and the assistant's
 * suggestion provider, and takes the train card off.
 */
@RunWith(RobolectricTestRunner.class)
public class JoviAdviceSettingActivityTest {
    @Test
    public void turningTrainsOffTakesTheTrainCardAway() throws Exception {
        Board.open();
        Application app = RuntimeEnvironment.getApplication();
        // the assistant (through the developer kit's bridge): authorised, a train trip
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        // The payload is nested as strings: the trip JSON inside data, and data inside the value
        // of a key/value envelope carried in the broadcast extra.
        JSONObject trip = new JSONObject().put("trip_no", "G1234").put("stations", new JSONArray());
        JSONObject data = new JSONObject().put("code", 1).put("action", 1).put("schema", "TRAIN")
                .put("cardId", "trip-1").put("data", trip.toString());
        app.sendBroadcast(new Intent("com.test.hiboarddevkit.broadcast.action_to_mirafen").putExtra(
                "jovi_mock_json_TO_MIRAFEN", new JSONObject().put("key", "jovi_card").put("value", data.toString()).toString()));
        Board.run(120);
        // Exactly one advice card must be showing before the switch is flipped, so the final zero
        // shows that the switch removed it.
        assertEquals(1, adviceCards());

        // as AppletSettingActivity opens it; the user taps "My schedule"
        JoviAdviceSettingActivity settings = Robolectric.buildActivity(JoviAdviceSettingActivity.class,
                new Intent(app, JoviAdviceSettingActivity.class)).setup().get();
        Board.run(5);
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);
        page.findPreference("jovi_advice_my_schedule_pre").performClick();
        // The schedule screen is built from the intent the click queued.
        Intent next = shadowOf(settings).getNextStartedActivity();
        SettingMyScheduleActivity schedule = Robolectric.buildActivity(SettingMyScheduleActivity.class, next).setup().get();
        Board.run(5);
        CheckBoxPreference trains = ((PreferenceFragmentCompat) schedule.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container)).findPreference("my_schedule_train");
        // The switch starts checked, so setting it to false is a real change.
        assertTrue(trains.isChecked());
        trains.performSwitchCheck(false); // what the switch button reports when the user flips it
        Board.run(60);

        // The switch key is the only projected column, so column 0 holds the stored value;
        // try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(MirafenSettingUris.settingUri,
                new String[] {"jovi_advice_train_switch"}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(MiraFenSettingProvider.BOOLEAN_FALSE, cursor.getInt(0));
        }
        // the assistant reads the switches through the suggestion provider
        Robolectric.setupContentProvider(MirafenJoviAdviceProvider.class, "com.vivo.mirafen.advice");
        String switches = app.getContentResolver().call(Uri.parse("content://com.vivo.mirafen.advice"),
                "mirafenAdviceSetting", null, null).getString("adviceSettings");
        // The adviceSettings string is matched on its exact compact JSON form, key first and then
        // an unquoted number, so a change in spacing or field order fails this check.
        assertTrue(switches, switches.contains("{\"key\":\"jovi_advice_train_switch\",\"value\":"
                + MiraFenSettingProvider.BOOLEAN_FALSE + "}"));
        // With the switch off, the board's advice list no longer holds the train card.
        assertEquals(0, adviceCards());
    }

    /**
     * Counts the entries in the show list of the advice adapter tied to the board's service feed.
     */
    private static int adviceCards() {
        return RecommandCardUIManager.getInstance(false)
                .getAdviceAdapter(OriginMainViewManager.INSTANCE.getServiceFeed()).getShowList().size();
    }
}
