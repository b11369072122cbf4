/*
 * Builds AppletSettingActivity with the flags the board uses, then inspects its preference
 * fragment. It checks the first row's title view and the account header's subtitle for the
 * signed-out state, and the titles held by the list adapter. It also checks which activity the
 * quick services entry starts. listedTitles reads titles from the adapter rather than from the
 * preference tree.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.VPreference;

import com.vivo.mirafen.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The board's setting button opens the settings list; its entries open their own screens. */
@RunWith(RobolectricTestRunner.class)
public class AppletSettingActivityTest {

    /** Titles of the entries in the list, in order; hidden entries are not in it. */
    static List<String> listedTitles(PreferenceFragmentCompat fragment) {
        // The adapter holds only visible preferences in list order, which is why hidden entries
        // are absent; String.valueOf turns a null title into "null" instead of throwing.
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) fragment.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(String.valueOf(adapter.getItem(i).getTitle()));
        }
        return titles;
    }

    @Test
    public void showsEntriesAndOpensQuickServiceScreen() {
        // as NewsTitleLayout.startSetting starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppletSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppletSettingActivity activity = Robolectric.buildActivity(AppletSettingActivity.class, intent).setup().get();
        // Idles the main looper so the fragment is attached and its list laid out before the rows
        // are read.
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);

        // the first row is the account header; signed out, it shows the default title
        TextView header = fragment.getListView().getChildAt(0).findViewById(android.R.id.title);
        // getChildAt(0) is the first laid-out row, which is the header only while the list is at
        // the top.
        assertEquals(activity.getString(R.string.user_account_title_default), header.getText().toString());
        VPreference account = fragment.findPreference("applet_setting_header");
        // The title is read from the bound row view, while the subtitle is read from the
        // VPreference object itself.
        assertEquals(activity.getString(R.string.user_account_title_slogon), account.getSubtitle().toString());
        List<String> titles = listedTitles(fragment);
        // Only membership is checked, so extra or reordered entries don't fail these lines.
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.quick_services)));
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.news_settings_string)));
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.check_update)));

        // The click only queues its intent, and the next started activity must be the quick
        // services screen.
        fragment.findPreference("quick_services_switch_pre").performClick();
        assertEquals(QuickServiceSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
