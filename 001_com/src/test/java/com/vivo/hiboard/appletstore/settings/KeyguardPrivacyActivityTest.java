/*
 * Robolectric tests of the lock-screen privacy list, which shows the board's cards under a header
 * row with a switch for each card. The first test turns off the first card's switch and reads the
 * cards table until its privacy column is 1. The second test marks the second listed card private,
 * then rebinds the first card's row to the second card, as list recycling does. It checks that
 * this rebinding leaves the first card's privacy value at 0.
 */
package com.vivo.hiboard.appletstore.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.BbkMoveBoolButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.testing.RomWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The lock-screen privacy page lists the board's cards; switching one off stores it private. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class KeyguardPrivacyActivityTest {
    @Test
    public void switchingACardOffStoresItPrivate() throws Exception {
        // as KeyguardMiraFenActivity.startKeyguardPrivacy starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyguardPrivacyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        KeyguardPrivacyActivity activity = Robolectric.buildActivity(KeyguardPrivacyActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.added_card_list);
        // Count 2 means the header plus at least one card; polls up to 100 × 50 ms.
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // row 0 is the header; the first card's row shows its name once the icon is loaded
        TextView name = list.getChildAt(1).findViewById(R.id.privacy_setting_item_name);
        // The name is filled in after the icon loads, so an empty text means the row is not ready
        // yet.
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the board's first card (the bundled world clock) is listed with its switch on
        assertEquals(activity.getString(R.string.world_clock_custom_card_name), name.getText().toString());
        BbkMoveBoolButton privacySwitch = list.getChildAt(1).findViewById(R.id.privacy_switch);
        assertTrue(privacySwitch.isChecked());

        // The new value is written off the main thread, so the table is read back repeatedly
        // below.
        privacySwitch.performClick();
        // read back as KeyguardPrivacyManager reads the cards' privacy
        int privacy = 0;
        // Runs the full 60 × 50 ms = 3 s without stopping early, so the value checked is the last
        // one read.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            try (Cursor c = activity.getContentResolver().query(ProviderUris.CARDS_URI, new String[]{"privacy"},
                    "type=?", new String[]{"17"}, null)) {
                c.moveToFirst();
                privacy = c.getInt(0);
            }
        }
        assertEquals(1, privacy);
        // The row is fetched again because the switch's shown state must match the stored value
        // too.
        assertFalse(((BbkMoveBoolButton) list.getChildAt(1).findViewById(R.id.privacy_switch)).isChecked());
    }

    @Test
    public void rebindingARowToACardWithOtherPrivacyLeavesTheOldCardAlone() throws Exception {
        // the second listed card is private, the first (type 17) is not
        int secondType;
        // The filter and the orderIndex ordering select the cards in list order, so position 1 is
        // the second listed card.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ProviderUris.CARDS_URI,
                new String[]{"type"}, "orderIndex>=0 and enable = 0 and isPermanent=0 and type<50", null, "orderIndex")) {
            c.moveToPosition(1);
            secondType = c.getInt(0);
        }
        ContentValues values = new ContentValues();
        values.put("privacy", 1);
        // Only the second card is made private; card 17 stays at 0 and is checked at the end.
        RuntimeEnvironment.getApplication().getContentResolver().update(ProviderUris.CARDS_URI, values, "type=?",
                new String[]{String.valueOf(secondType)});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyguardPrivacyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        KeyguardPrivacyActivity activity = Robolectric.buildActivity(KeyguardPrivacyActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.added_card_list);
        // Three means the header and two cards, so both cursor rows exist before binding.
        for (int i = 0; i < 100 && list.getCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        KeyguardPrivacyActivity.CardAdapter adapter =
                (KeyguardPrivacyActivity.CardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // the first card's row is recycled for the second card, as the list does when scrolling
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(1);
        // Child 1 currently shows card 17; binding it to cursor row 1 reuses that view for the
        // private card.
        adapter.bindView(list.getChildAt(1), activity, cursor);

        // Starts at -1 so a failed read cannot pass as 0.
        int privacy = -1;
        // Waits 20 × 50 ms = 1 s for any write the rebinding posts before reading the table.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        try (Cursor c = activity.getContentResolver().query(ProviderUris.CARDS_URI, new String[]{"privacy"},
                "type=?", new String[]{"17"}, null)) {
            c.moveToFirst();
            privacy = c.getInt(0);
        }
        // Card 17 must still be public; a 1 would mean the rebinding wrote the new card's state
        // onto the old one.
        assertEquals(0, privacy);
    }
}
