/*
 * Follows a call from the contacts card through a number picker to a call intent, against
 * Contacts3, a fake contacts provider registered under the contacts authority. Contacts3 answers
 * queries on the phone table with two numbers and every other query with one contact, so the card
 * shows Ann and the picker offers two choices. The test makes the card visible, gives the worker
 * looper a second and then drains the main looper, taps the first contact, builds the activity
 * from the intent that tap started, and picks the home number from the dialog's list.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;
import card2.CardHeightHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Tapping a starred contact with two numbers on the contacts card offers both; the picked one is dialed. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumSelectActivityTest {

    /** The system contacts provider: one starred contact, Ann, with a mobile and a home number. */
    public static class Contacts3 extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            // Queries are told apart only by URI prefix. Anything under the phone content URI gets
            // the numbers; every other query gets Ann.
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                // Each number row has three values, matched by position to a three-column
                // projection.
                c.addRow(new Object[]{"111", Phone.TYPE_MOBILE, null});
                c.addRow(new Object[]{"222", Phone.TYPE_HOME, null});
            } else {
                // Ann has id 1. The values are again placed by position in the caller's
                // projection.
                c.addRow(new Object[]{1, "Ann", 1, null});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void offersBothNumbersAndDialsThePickedOne() {
        Robolectric.setupContentProvider(Contacts3.class, "com.android.contacts");
        Application app = RuntimeEnvironment.getApplication();
        ContectCard card = (ContectCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(24), null);
        // Unlike the other card tests, this one calls only onCardVisible with null, so that call
        // alone must start the contact load.
        card.onCardVisible(null);
        // The worker looper is given one second of clock, which also runs tasks posted with delays
        // of up to a second, before the main looper is drained.
        shadowOf(HeavyWorkerThread.getLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup contacts = card.findViewById(R.id.contact_card_contact_layout);
        contacts.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // With two numbers, the tap opens the picker rather than calling directly.
        assertEquals(PhoneNumSelectActivity.class.getName(), started.getComponent().getClassName());

        // The activity is created from the very intent the card started, so any extras the card
        // put on it reach the picker.
        Robolectric.buildActivity(PhoneNumSelectActivity.class, started).setup();
        // The picker's choices are in an AlertDialog, and the most recently shown dialog is taken
        // to be that one.
        ListView numbers = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, numbers.getCount());
        // The test does not fix the order of the two rows. Whichever row's text ends with 222 is
        // taken as the home number, giving index 0 or 1.
        int home = numbers.getItemAtPosition(0).toString().endsWith("222") ? 0 : 1;
        shadowOf(numbers).performItemClick(home);
        // Picking a row must start the call intent directly, with no further step.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel: 222", call.getDataString());
    }
}
