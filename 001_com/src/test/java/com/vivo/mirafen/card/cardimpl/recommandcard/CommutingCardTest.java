/*
 * Checks the commuting card three ways: a car commute message sent over the developer kit's bridge
 * must appear as text in the drawn advice list, the helper's navigation launch must build a URI
 * with the location and a coordinate type, and the bus transfer row must fit too many line names
 * into a fixed width and end in an ellipsis. The first test uses Board's shared state and the call
 * order open, setting, broadcast, run, reopen. The other two use only the application and views
 * inflated on their own.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.hiboard.R;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.recommandcard.commutingcard.CommuterCardHelper;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The assistant's commuting suggestion (by car) on its commuting channel shows as the commuting card in the advice card. */
@RunWith(RobolectricTestRunner.class)
public class CommutingCardTest {
    @Test
    public void theAssistantsCommuteByCarIsShownOnTheBoard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a map app is installed (the card goes without one)
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        // installPackage adds the package to the shadow package manager, so later lookups by this
        // package name find it.
        shadowOf(app.getPackageManager()).installPackage(map);
        Board.open();
        // The switch is set after Board.open and before the broadcast, so it is already in place
        // when the bridge message arrives.
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        JSONObject car = new JSONObject().put("commuterType", 2).put("commuterMsg", "Light traffic to the office")
                .put("commuterMapType", 1);
        // commuterType 2 appears both at the top level and inside commuterCarResult, which holds
        // the message text the test later looks for.
        JSONObject data = new JSONObject().put("code", 200).put("notifyType", 1).put("schema", "biz_hb_commuter")
                .put("cardId", "commute-1").put("commuterType", 2).put("commuterCarResult", car);
        app.sendBroadcast(new Intent("com.test.hiboarddevkit.broadcast.action_to_mirafen")
                .putExtra("jovi_mock_json_TO_MIRAFEN",
                        new JSONObject().put("key", "commuting_card").put("value", data.toString()).toString()));
        Board.run(120);
        Board.until(() -> !Board.advice().isEmpty());
        // Reopening stands for the user's next visit; only after it does the test wait for the
        // wrapper view that holds the advice list.
        Board.reopen();
        Board.until(() -> Board.card(JoviDragWrapperView.class) != null);
        RecyclerView list = Board.card(JoviDragWrapperView.class).joviRecyclerView;
        List<String> shown = new ArrayList<>();
        // The RecyclerView binds only rows near its window, so the test scrolls to each position
        // and runs the board before looking up the commuting text; a text found at several
        // positions is added more than once, which contains() tolerates.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Board.run(10);
            View v = list.findViewById(R.id.commuting_self_driving_describe_text);
            if (v != null) {
                shown.add(((TextView) v).getText().toString());
            }
        }
        // The collected texts are the failure message, so a miss shows what was actually drawn.
        assertTrue(shown.toString(), shown.contains("Light traffic to the office"));
    }

    @Test
    public void navigationInBaiduMapNamesTheCoordinateType() {
        Application app = RuntimeEnvironment.getApplication();
        CommuterCardHelper.INSTANCE.startNaviForBD(120.15, 30.28, "Office", app);
        // getNextStartedActivity returns the Intent the helper started; the assertions read its
        // data URI's query parameters.
        android.net.Uri uri = shadowOf(app).getNextStartedActivity().getData();
        // The helper is called with 120.15 and then 30.28, and location must list them the other
        // way round.
        assertEquals("30.28,120.15", uri.getQueryParameter("location"));
        assertEquals("gcj02", uri.getQueryParameter("coord_type"));
    }

    @Test
    public void aLongBusTransferRowStaysInsideTheCardAndEndsWithTheEllipsis() {
        Application app = RuntimeEnvironment.getApplication();
        ViewGroup transfer = LayoutInflater.from(app).inflate(R.layout.commuter_card_bus_layout, null)
                .findViewById(R.id.commuting_transfer);
        // Twelve lines of at least 98 pixels need 1176 pixels, nearly three times the 400
        // available, so the row cannot show them all; four would take 392.
        for (int i = 1; i <= 12; i++) {
            TextView line = new TextView(app);
            line.setText("Line " + i);
            line.setMinWidth(98);
            transfer.addView(line);
        }
        int width = 400;
        transfer.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // layout places the children after measure; their right edges are only meaningful after
        // this call.
        transfer.layout(0, 0, width, transfer.getMeasuredHeight());
        // The last child is expected to be an ellipsis view that the row adds at its end, and it
        // must have a nonzero width.
        TextView ellipsis = (TextView) transfer.getChildAt(transfer.getChildCount() - 1);
        assertEquals("...", ellipsis.getText().toString());
        assertTrue(ellipsis.getRight() > ellipsis.getLeft());
        // Each child must end at or before the 400-pixel right edge, so none is drawn outside the
        // card.
        for (int i = 0; i < transfer.getChildCount(); i++) {
            assertTrue("child " + i + " ends at " + transfer.getChildAt(i).getRight(),
                    transfer.getChildAt(i).getRight() <= width);
        }
    }
}
