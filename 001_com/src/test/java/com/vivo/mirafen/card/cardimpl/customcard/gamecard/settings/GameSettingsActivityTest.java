/*
 * Follows the game card's setting link into GameSettingsActivity and checks its notification
 * switch. The card is only inflated, never initialised, so its click handler has to be in place
 * after inflation alone. The intent the click started is used to build the activity. Its
 * game_notification checkbox preference must start ticked, and a click on the first list row must
 * untick it and store the off value in the setting preferences.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamecard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.testing.RomWindow;
import com.vivo.mirafen.widgetcard.R;

import card2.CardHeightHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game card's setting link opens the notification setting; the switch starts on; unticking it stores it off. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class GameSettingsActivityTest {

    @Test
    public void untickingTheSwitchStoresItOff() {
        Application app = RuntimeEnvironment.getApplication();
        View card = LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(12), null);
        card.findViewById(R.id.card_headline_setting).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameSettingsActivity.class.getName(), started.getComponent().getClassName());

        GameSettingsActivity activity = Robolectric.buildActivity(GameSettingsActivity.class, started).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) activity.getPreferenceScreen().findPreference("game_notification");
        assertTrue(box.isChecked());
        ListView list = activity.findViewById(android.R.id.list);
        // Clicking list position 0 is how the test reaches the switch, so game_notification must
        // be the first preference shown.
        shadowOf(list).performItemClick(0);
        assertFalse(box.isChecked());
        // The stored value is an int, the setting provider's BOOLEAN_FALSE constant rather than a
        // boolean. It is stored under game_notification_switch, a different key from the
        // preference's own game_notification.
        assertEquals(MiraFenSettingProvider.BOOLEAN_FALSE, SharedPreferenceUtils.getIntPreference(activity,
                "mirafen_setting_prefs", "game_notification_switch"));
    }
}
