/*
 * Covers the parking card's photo flow through PhotoTransparentDialogActivity. The first test
 * pushes a parking card over the bridge, taps its default photo slot, and finds the dialog among
 * the started activities. It then registers a camera, picks the first list item and returns the
 * capture as OK. It expects the image view to be visible and the preference to hold the card id
 * joined to the output URI. The second test starts the dialog alone, cancels the capture, and
 * expects only the output URI to be deleted. Both tests use listIn to find the chooser list inside
 * the dialog's window.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.hiboard.R;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard.activity.PhotoTransparentDialogActivity;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user taps the parking card's photo slot, chooses to take a photo and the camera hands it back: the photo dialog
 * passes it on the bus the card listens to, and the card shows it and keeps it for this card.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingCardPhotoTest {
    @Test
    public void aPhotoTakenFromTheParkingCardShowsOnIt() throws Exception {
        Board.open();
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        JSONObject data = new JSONObject().put("code", 1).put("action", 1).put("schema", "PARKING")
                .put("cardId", "parking-1").put("data", new JSONObject().put("park_addressName", "Level B2, Zone C")
                        .put("park_contextText", "Parked 2 hours ago").put("parkLocType", "gps").toString());
        app.sendBroadcast(new Intent("com.test.hiboarddevkit.broadcast.action_to_mirafen").putExtra(
                "jovi_mock_json_TO_MIRAFEN", new JSONObject().put("key", "jovi_card").put("value", data.toString()).toString()));
        Board.run(120);
        Board.until(() -> !Board.advice().isEmpty());
        Board.reopen();
        Board.until(() -> Board.card(JoviDragWrapperView.class) != null);
        RecyclerView list = Board.card(JoviDragWrapperView.class).joviRecyclerView;
        // The slot is looked up inside the recycler, so the parking row must already be bound
        // here.
        list.findViewById(R.id.parking_card_img_default_view).performClick();
        Board.run(20);
        Intent dialog;
        // Other activities may have started before the tap, so the loop skips them until it
        // reaches the dialog's intent; if none matches, getNextStartedActivity returns null and
        // the loop throws.
        do {
            dialog = shadowOf(app).getNextStartedActivity();
        } while (!PhotoTransparentDialogActivity.class.getName().equals(dialog.getComponent().getClassName()));
        // the phone's camera app
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // The camera is registered after the tap and before the dialog is built, so the capture
        // intent can resolve when the first item is picked.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // The dialog activity is built from the exact intent the card started, so it receives
        // whatever the card put on it.
        Activity host = Robolectric.buildActivity(PhotoTransparentDialogActivity.class, dialog).setup().get();
        // Item 0 is the take-photo choice; the list is searched for anywhere under the dialog's
        // decor view.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        // The capture intent holds the output URI as EXTRA_OUTPUT; the same intent is passed back
        // as the result data.
        Intent shot = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(shot, Activity.RESULT_OK, null);
        Board.run(20);

        // The URI is read back from the capture intent so the assertion can compare it with the
        // stored value.
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_parking_card).getVisibility());
        // The stored value is the card id, then '@', then the URI, so the photo is tied to
        // parking-1.
        assertEquals("parking-1@" + photo, app.getSharedPreferences("mirafen_setting_prefs", 0)
                .getString("parking_card_img_uri", null));
    }

    @Test
    public void aCancelledPhotoLeavesNoEmptyImageInTheGallery() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Activity host = Robolectric.buildActivity(PhotoTransparentDialogActivity.class,
                new Intent(app, PhotoTransparentDialogActivity.class)).setup().get();
        // A fresh dialog's first item again starts the capture; this time no card intent is
        // involved.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        Intent shot = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(shot, Activity.RESULT_CANCELED, null);

        // The cancel must delete exactly the one output URI the capture was given, and nothing
        // else.
        assertEquals(List.of(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                shadowOf(app.getContentResolver()).getDeletedUris());
    }

    /**
     * Depth-first search that returns the first ListView, checking the view itself first; returns
     * null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // A view that is not a ViewGroup skips the loop because of the instanceof check in its
        // condition.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
