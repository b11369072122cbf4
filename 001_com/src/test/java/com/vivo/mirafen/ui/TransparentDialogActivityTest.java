/*
 * Subscribes the test to the event bus, then calls the quick-service click handler for a service
 * of type 5 with service state 0. The handler must start TransparentDialogActivity. Building that
 * activity shows a dialog, and the test clicks its positive button. The test then expects exactly
 * one positive-click event, of type 16, whose extra info is the service type, and expects the page
 * to be finishing.
 */
package com.vivo.mirafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torviria.widget.dialog.AlertDialogHost;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;

import dialog.DialogPositiveClickEvent;
import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A tap on a quick service that was taken off line: the transparent dialog page offers to remove it and reports the choice. */
@RunWith(RobolectricTestRunner.class)
public class TransparentDialogActivityTest {
    /**
     * onConfirm fills this list. The test reads it only after idling the main looper.
     */
    private final List<DialogPositiveClickEvent> events = new ArrayList<>();

    @Subscribe
    public void onConfirm(DialogPositiveClickEvent event) {
        events.add(event);
    }

    @Test
    public void removedServiceDialogReportsTheRemoval() {
        Application app = RuntimeEnvironment.getApplication();
        // The test registers before the click, so an event posted while the dialog is handled is
        // not missed.
        EventBus2.getDefault().register(this);
        CydaViaInfo removed = new CydaViaInfo();
        removed.setType(5);
        removed.setServiceState(0);
        // The handler is called with the application as context, so the started activity is
        // recorded on the application's shadow, where the next line reads it.
        CydaViaUtils2.onQuickServiceClick(app, removed, 8, "", "", false);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentDialogActivity.class.getName(), started.getComponent().getClassName());
        TransparentDialogActivity page = Robolectric.buildActivity(TransparentDialogActivity.class, started).setup().get();
        AlertDialogHost dialog = (AlertDialogHost) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Main-looper tasks are run here, so the event delivery and the finish that follow the
        // click have happened before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        assertEquals(16, events.get(0).getType());
        // The expected extra info is the type set above written as a string, so changing
        // setType(5) changes this value as well.
        assertEquals("5", events.get(0).getExtraInfo());
        assertTrue(page.isFinishing());
        EventBus2.getDefault().unregister(this);
    }
}
