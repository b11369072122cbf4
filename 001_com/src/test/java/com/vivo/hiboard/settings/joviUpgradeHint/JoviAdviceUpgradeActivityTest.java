/*
 * Opens the upgrade hint page from an explicit component intent under the RomWindow shadows named
 * in Config. It runs the main-thread work left queued after setup. It then checks the toolbar
 * title and the list: four entries, the first titled as the scene service entry and holding seven
 * item views.
 */
package com.vivo.hiboard.settings.joviUpgradeHint;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.hiboard.R;
import com.vivo.mirafen.testing.RomWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The upgrade card's tap opens the upgrade hint page: its title and the hint cards it lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class JoviAdviceUpgradeActivityTest {

    @Test
    public void theUpgradeCardOpensTheHintPage() {
        // the intent the upgrade card builds when tapped
        Intent intent = new Intent().setClassName("com.vivo.hiboard",
                "com.vivo.hiboard.settings.joviUpgradeHint.JoviAdviceUpgradeActivity");
        JoviAdviceUpgradeActivity page = Robolectric.buildActivity(JoviAdviceUpgradeActivity.class, intent)
                .setup().get();
        // Runs the tasks posted during setup, so the list is filled and its first row is laid out
        // before it is looked up.
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(R.string.jovi_advice_upgrade_activity_title),
                ((VToolbar) page.findViewById(R.id.set_titlebar)).getTitle().toString());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        // findViewByPosition returns a view only for a laid-out position, which is why the looper
        // is idled first.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(page.getString(R.string.jovi_advice_upgrade_activity_scene_service_title),
                ((TextView) first.findViewById(R.id.jovi_upgrade_hint_title)).getText().toString());
        // Counts the direct children of the first entry's item container.
        assertEquals(7, ((android.view.ViewGroup) first.findViewById(R.id.jovi_upgrade_hint_items)).getChildCount());
    }
}
