/*
 * Drives the scene-service switches reached from the advice settings. The test first marks the
 * assistant as authorised by turning on the dev kit switch and broadcasting a mocked assistant
 * card. It then opens the advice screen, clicks its scene-service entry and reuses the started
 * intent to build the scene screen. Flipping the city switch must write false into the
 * mirafen_setting_prefs file, and a second screen built from the same intent must show it
 * unchecked. page lets the board run before fetching the preference fragment.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.setting.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scene services of the suggestion settings: with the assistant authorised, a flipped switch is stored and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingScenesServiceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void citySwitchOffIsKept() throws Exception {
        // the assistant's cards (through the developer kit's bridge) tell the board it is authorised
        Board.open();
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        // The card payload nests twice: the TRAIN card's data is a JSON string inside this object,
        // and the whole object is stringified again as the value of the jovi_card entry carried in
        // the broadcast extra.
        JSONObject data = new JSONObject().put("code", 1).put("action", 1).put("schema", "TRAIN").put("cardId", "trip-1")
                .put("data", new JSONObject().put("trip_no", "G1234").put("stations", new JSONArray()).toString());
        app.sendBroadcast(new Intent("com.test.hiboarddevkit.broadcast.action_to_mirafen").putExtra("jovi_mock_json_TO_MIRAFEN",
                new JSONObject().put("key", "jovi_card").put("value", data.toString()).toString()));
        // The larger argument here, 120 against 5 after each later step, allows for the card's
        // handling before any settings screen is opened.
        Board.run(120);

        // as the suggestion settings' "scene service" entry opens it
        JoviAdviceSettingActivity advice = Robolectric.buildActivity(JoviAdviceSettingActivity.class,
                new Intent(app, JoviAdviceSettingActivity.class)).setup().get();
        // The scene screen is reached by clicking the entry and capturing the intent it starts, so
        // the screen gets exactly what its caller sends.
        page(advice).findPreference("jovi_advice_scene_service_pre").performClick();
        Intent next = shadowOf(advice).getNextStartedActivity();
        CheckBoxPreference city = page(Robolectric.buildActivity(SettingScenesServiceActivity.class, next).setup().get())
                .findPreference("scenes_service_city");
        // The switch starts on, so the flip to false is a real change of state.
        assertTrue(city.isChecked());
        city.performSwitchCheck(false); // what the switch button reports when the user flips it
        // The board runs again before the preference file is read so the flip's write has
        // finished.
        Board.run(5);
        assertEquals(MiraFenSettingProvider.BOOLEAN_FALSE,
                SharedPreferenceUtils.getIntPreference(app, "mirafen_setting_prefs", "jovi_advice_city_switch"));
        // a new visit shows it off
        CheckBoxPreference again = page(Robolectric.buildActivity(SettingScenesServiceActivity.class, next).setup().get())
                .findPreference("scenes_service_city");
        // The second screen is built from the same captured intent, so an unchecked box here can
        // only come from the stored preference.
        assertFalse(again.isChecked());
    }

    /**
     * Runs the board before each lookup so the screen's fragment work has been applied. The cast
     * assumes the container holds a preference fragment.
     */
    private static PreferenceFragmentCompat page(FragmentActivity screen) throws Exception {
        Board.run(5);
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.preference_container);
    }
}
