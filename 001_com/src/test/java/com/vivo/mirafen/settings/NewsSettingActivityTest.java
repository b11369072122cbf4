/*
 * Three checks of the news settings page, each built from an explicit intent. Unchecking
 * news_switch makes MainNewsSettingController report news as closed and disables no_picture_mode.
 * Tapping the use_data_network row's switch toggles it and stores typeSecond or typeDefault
 * through NewsUseDataNetworkHelper. The news_pref_choose row opens NewsPrefChooseActivity, and
 * tapping and saving its first hot tag stores that tag under news_pref_choose. Background work is
 * waited for by polling the main looper with short sleeps.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.news.NewsPrefChooseActivity;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.util.NewsUseDataNetworkHelper;
import com.vivo.mirafen.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The news switch of the news settings is what the board reads to decide whether it shows news. */
@RunWith(RobolectricTestRunner.class)
public class NewsSettingActivityTest {
    @Test
    public void switchOffTurnsBoardNewsOff() {
        // News has to start on, so the later false shows that the switch changed it.
        assertTrue(MainNewsSettingController.INSTANCE.isNewsOpened());
        // as AppletSettingPresenter.startNewsSettingActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSettingActivity.class);
        intent.putExtra("news_setting_origin", "1");
        NewsSettingActivity activity = Robolectric.buildActivity(NewsSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);
        CheckBoxPreference newsSwitch = fragment.findPreference("news_switch");
        assertTrue(newsSwitch.isChecked());

        // what the switch button reports when the user flips it
        newsSwitch.performSwitchCheck(false);

        assertFalse(MainNewsSettingController.INSTANCE.isNewsOpened());
        // The no_picture_mode row is disabled together with news.
        assertFalse(fragment.findPreference("no_picture_mode").isEnabled());
    }

    @Test
    public void dataNetworkRowSwitchStoresChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSettingActivity.class);
        // "4": the screen highlights this row once laid out (reads its list row)
        intent.putExtra("news_setting_origin", "4");
        NewsSettingActivity activity = Robolectric.buildActivity(NewsSettingActivity.class, intent).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);
        // Scrolling first gives the row a bound list item for getListContent; the idle then lets
        // layout, and the highlight asked for by origin "4", run.
        fragment.scrollToPreference("use_data_network");
        ShadowLooper.idleMainLooper();
        CheckBoxPreference row = fragment.findPreference("use_data_network");
        // The starting state is read rather than assumed, so the test works whichever value the
        // setting held before.
        boolean was = row.isChecked();

        // the user taps the row's switch
        row.getListContent().getSwitchView().performClick();
        ShadowLooper.idleMainLooper();

        // Example: if was is true, the row becomes unchecked and typeSecond is stored; if was is
        // false, it becomes checked and typeDefault is stored.
        assertEquals(!was, row.isChecked());
        assertEquals(was ? MirafenSettingUris.typeSecond : MirafenSettingUris.typeDefault,
                NewsUseDataNetworkHelper.INSTANCE.getUseDataNetwork());
    }

    @Test
    public void prefChooseRowOpensChooserThatSavesTheTappedTag() throws Exception {
        NewsSettingActivity settings = Robolectric.buildActivity(NewsSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsSettingActivity.class)).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);
        // The click only queues the chooser's intent, and the chooser is built from it.
        fragment.findPreference("news_pref_choose").performClick();
        NewsPrefChooseActivity chooser = Robolectric.buildActivity(NewsPrefChooseActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // the tags are read on a worker thread, then set on the list
        RecyclerView hot = chooser.findViewById(com.vivo.mirafen.news.R.id.recycler_hot_tag);
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so the
        // worker's posted tags are applied and row 0 is laid out.
        for (int i = 0; i < 500 && hot.findViewHolderForAdapterPosition(0) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooser.findViewById(com.vivo.mirafen.news.R.id.tv_save).performClick();
        // the save's answer comes back as a toast on the main thread: wait for it here, so that it
        // is not posted into the next test's start
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // The saved value must be entry 0 of news_pref_choose_hot, the tag tapped at adapter
        // position 0.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(
                        com.vivo.mirafen.news.R.array.news_pref_choose_hot)[0],
                SharedPreferenceUtils.getSettingString(chooser, "news_pref_choose"));
    }
}
