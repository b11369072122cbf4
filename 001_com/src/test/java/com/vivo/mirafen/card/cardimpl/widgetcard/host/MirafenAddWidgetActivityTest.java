/*
 * Installs a fake app with a 2×2 widget provider through Robolectric shadows and opens the board.
 * It then launches the add-widget activity with the extras a requesting app would send, and checks
 * three outcomes that share one widget id. First, the board's card list ends with the widget's
 * flattened component. Second, a result broadcast goes back to the requesting package with result
 * code 0. Third, the widgets query provider, called from a separate thread, returns a row whose
 * component and id match the broadcast.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import com.vivo.mirafen.card.Board;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app asks the board to add its widget: the board shows it, answers the app, and the query provider lists it. */
@RunWith(RobolectricTestRunner.class)
public class MirafenAddWidgetActivityTest {
    @Test
    public void anAppAddsItsWidgetToTheBoard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: an installed app with a half-width widget
        ComponentName weather = new ComponentName("com.example.weather", "com.example.weather.Widget");
        // The package is installed first because the provider's application info is read back from
        // the package manager below, and getApplicationInfo throws NameNotFoundException for an
        // unknown package.
        shadowOf(app.getPackageManager()).installPackage(packageInfo(weather.getPackageName()));
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = weather;
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = weather.getPackageName();
        provider.providerInfo.name = weather.getClassName();
        provider.providerInfo.applicationInfo = app.getPackageManager().getApplicationInfo(weather.getPackageName(), 0);
        provider.targetCellWidth = 2;
        provider.targetCellHeight = 2;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        Board.open();

        // "packageName" is the requesting app, and the result broadcast is checked to be addressed
        // to it. "widgetPackageName" and "widgetClassName" together name the provider to add.
        Intent intent = new Intent(app, MirafenAddWidgetActivity.class)
                .putExtra("packageName", "com.example.weather")
                .putExtra("widgetPackageName", weather.getPackageName())
                .putExtra("widgetClassName", weather.getClassName())
                .putExtra("uuid", "u1");
        Robolectric.buildActivity(MirafenAddWidgetActivity.class, intent).setup();
        Board.run(60);

        List<String> cards = Board.cards();
        // The whole list is passed as the failure message, so a miss shows every card. Only the
        // last entry is checked, because the new card is expected after the board's default cards.
        assertEquals(cards.toString(), weather.flattenToString(), cards.get(cards.size() - 1));
        // findFirst().get() throws NoSuchElementException when no broadcast with this action was
        // sent, so the test fails right here in that case.
        Intent result = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.vivo.mirafen.intent.action.ADD_WIDGET_RESULT".equals(i.getAction()))
                .findFirst().get();
        assertEquals("com.example.weather", result.getPackage());
        // The default of -1 keeps a missing extra apart from the success code 0.
        assertEquals(0, result.getIntExtra("resultCode", -1));
        // another app asks which of its widgets the board holds (a provider call comes on a binder thread)
        int[] row = {-1};
        String[] comp = {null};
        Thread caller = new Thread(() -> {
            try (Cursor cursor = app.getContentResolver().query(
                    Uri.parse("content://com.vivo.mirafen.widgetsquery/widgets?widgetPkg=com.example.weather"),
                    null, null, null, null)) {
                cursor.moveToFirst();
                comp[0] = cursor.getString(cursor.getColumnIndex("widgetComp"));
                row[0] = cursor.getInt(cursor.getColumnIndex("widgetId"));
            }
        });
        caller.start();
        // join() both waits for the query and makes the worker's writes to row and comp visible to
        // this thread before the asserts.
        caller.join();
        assertEquals(weather.flattenToString(), comp[0]);
        // The default of -2 differs from the row's starting value of -1, so a missing extra and an
        // unread row can never compare equal.
        assertEquals(result.getIntExtra("widgetId", -2), row[0]);
    }

    /**
     * Builds an enabled package record whose application info carries the same package name.
     */
    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        return info;
    }
}
