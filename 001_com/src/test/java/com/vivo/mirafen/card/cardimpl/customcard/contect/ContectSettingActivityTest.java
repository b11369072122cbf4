/*
 * Runs the contacts card setting screen against Contacts2, a fake contacts provider registered
 * under the contacts authority, and checks what the screen lists and what a removal writes back.
 * Contacts2 keeps its starred flags in one static array that query reads and update writes, so a
 * removal shows both in later queries and in the array the test asserts on. The screen is built,
 * both loopers are drained so the loaded contacts reach the icon slots, and then the first slot's
 * remove button is clicked.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.vivo.mirafen.testing.RomWindow;
import org.robolectric.annotation.Config;

/** The contacts card setting lists the starred contacts; removing one unstars it in the contacts app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class ContectSettingActivityTest {

    /** The system contacts provider, holding two starred contacts without phone numbers. */
    public static class Contacts2 extends ContentProvider {
        /**
         * Starred flags for Ann at index 0 and Bob at index 1. The array is static, shared with
         * the test and never reset, so any later test in this class would start from whatever an
         * earlier one left.
         */
        static final boolean[] starred = {true, true};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows are filled by position against the caller's projection, so the four values in
            // each row line up only with a four-column projection. The selection and the sort
            // order are ignored.
            MatrixCursor c = new MatrixCursor(projection);
            String[] names = {"Ann", "Bob"};
            for (int i = 0; i < names.length; i++) {
                // Only starred entries are returned, so once Ann is unstarred a new query yields
                // Bob alone.
                if (starred[i]) {
                    // The id is the index plus one, giving Ann 1 and Bob 2. The update method
                    // relies on this to map an id back to its array slot.
                    c.addRow(new Object[]{i + 1, names[i], 0, null});
                }
            }
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Takes the first selection argument as the contact id and subtracts one to reach the
            // slot, so id 1 addresses Ann. The flag becomes true only when the STARRED value is 1;
            // any other number stores false.
            starred[Integer.parseInt(args[0]) - 1] = values.getAsInteger(Contacts.STARRED) == 1;
            // Reports one changed row whatever the input.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    // Reads the title text of the slot at position i in the icon container.
    private static String title(ViewGroup icons, int i) {
        return ((TextView) icons.getChildAt(i).findViewById(R.id.contact_icon_tv_title)).getText().toString();
    }

    @Test
    public void listsStarredContactsAndUnstarsARemovedOne() {
        // The provider is registered before the activity is built, so the screen's first load
        // already queries Contacts2.
        Robolectric.setupContentProvider(Contacts2.class, "com.android.contacts");
        ContectSettingActivity activity = Robolectric.buildActivity(ContectSettingActivity.class).setup().get();
        // Draining the worker looper and then the main looper lets work queued on either finish
        // before the views are inspected.
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup icons = activity.findViewById(R.id.contact_setting_icon_container);
        // five places: the two contacts, then empty ones
        assertEquals(5, icons.getChildCount());
        assertEquals("Ann", title(icons, 0));
        assertEquals("Bob", title(icons, 1));
        assertEquals("", title(icons, 2));

        // Only the worker looper is drained after this click. The assertions below expect both the
        // slot shift, with Bob moving to the first slot, and the provider write to be done by
        // then.
        icons.getChildAt(0).findViewById(R.id.contact_icon_iv_remove_btn).performClick();
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        assertEquals("Bob", title(icons, 0));
        assertEquals("", title(icons, 1));
        // The write reached Contacts2: id argument 1 mapped to slot 0, and the STARRED value sent
        // was not 1.
        assertEquals(false, Contacts2.starred[0]);
    }
}
