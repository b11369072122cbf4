package com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;
import com.vivo.hiboard.R;
import com.vivo.mirafen.card.Board;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * On an OS 14 phone whose assistant offers the parking widget, and neither it nor the app-suggestion widget is on the
 * board, entering the board shows the parking widget guide card in the advice card.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingWidgetGuideCardTest {
    @Test
    public void theBoardInvitesToAddTheAssistantsParkingWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // host: an OS 14 device whose assistant carries the parking widget
        ShadowSystemProperties.override("ro.vivo.os.version", "14.0");
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.vivo.assistant";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = assistant.packageName;
        assistant.applicationInfo.enabled = true;
        assistant.applicationInfo.metaData = new Bundle();
        shadowOf(app.getPackageManager()).installPackage(assistant);
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.provider = new ComponentName("com.vivo.assistant", "com.vivo.assistant.park.widget.ParkingWidget");
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(widget);

        Board.open();
        Board.reopen();
        Board.until(() -> Board.find(ParkingWidgetGuideCard.class) != null);
        assertEquals(app.getString(R.string.parking_widget_guide_title), ((TextView) Board.find(
                ParkingWidgetGuideCard.class).findViewById(R.id.parking_weidget_guide_card_title)).getText().toString());
    }
}
