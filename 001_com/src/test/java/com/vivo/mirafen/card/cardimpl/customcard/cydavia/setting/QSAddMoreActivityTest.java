/*
 * Walks from the quick services setting screen to its add-more page and back, checking that
 * picking an installed app writes it into the card's services. The test first installs a fake
 * package with a launcher activity through ShadowPackageManager, so the add-more page has an app
 * to offer. It then clicks the add-more card, builds the add-more activity from the intent that
 * click started, and clicks the Notes row. Finally it checks that the page finishes, that it
 * restarts the setting screen, and that the quick services provider holds a row for the app's
 * component. idle drains the worker looper and then the main looper after each step.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** An installed app picked on the add-more page (opened from the setting screen) joins the card's services, and the setting screen comes back. */
@RunWith(RobolectricTestRunner.class)
public class QSAddMoreActivityTest {

    private static void idle() {
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedAppIsAddedToTheCard() {
        // an app with a launcher entry is installed on the device
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        // The label is set as nonLocalizedLabel, so the app name is read without any string
        // resource.
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        pm.installPackage(notes);
        ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
        // The component together with a MAIN and LAUNCHER filter makes the app show up in
        // launcher-activity queries. Its flattened name is later the key looked up in the
        // provider.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        // the setting screen's add-more card opens the page
        QSSettingActivity setting = Robolectric.buildActivity(QSSettingActivity.class).setup().get();
        idle();
        // the add-more card is the last row: the user scrolls down to it
        RecyclerView rows = setting.findViewById(R.id.to_add_recycler_view);
        // Scrolling to the last adapter position makes the RecyclerView bind that row, so the
        // add-more card's view exists for findViewById.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        setting.findViewById(R.id.qs_add_more_card_layout).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        QSAddMoreActivity activity = Robolectric.buildActivity(QSAddMoreActivity.class, intent).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.quick_function_add_more_listview);
        int row = -1;
        // Only attached children are scanned, so Notes must be among the rows the list has laid
        // out. If several rows match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Notes".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.quick_function_item_app_name)).getText())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // The click passes the row's view, its position, and the position again as the id.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(QSSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The provider row is looked up by its comp column, which must equal the flattened
        // package/class name. The try-with-resources closes the cursor even when an assertion
        // throws.
        try (Cursor c = activity.getContentResolver().query(ProviderUris.QUICK_SERVICES_URI, null, "comp=?",
                new String[]{main.flattenToString()}, null)) {
            // moveToFirst fails the test if no row matched the component.
            assertTrue(c.moveToFirst());
            assertEquals(100, c.getInt(c.getColumnIndexOrThrow("type")));
            // on the card, in the cell after the four default services
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("enabled")));
            assertEquals(4, c.getInt(c.getColumnIndexOrThrow("cellx")));
        }
    }
}
