/*
 * Registers the setting provider under its authority, then reads and writes through the content
 * resolver. A query takes setting keys as its projection and returns one row whose columns follow
 * that order. An update takes one ContentValues pair and also passes the key as the selection. The
 * helpers row and put wrap these two calls. The tests cover defaults, refused type mismatches,
 * storage in the shared preferences file, and a long value.
 */
package com.vivo.mirafen.news.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other components read and write the board's settings through the setting provider: one row, keys as columns. */
@RunWith(RobolectricTestRunner.class)
public class MiraFenSettingProviderTest {

    /**
     * Asserts that a row exists; callers then read columns by index, in the same order as the keys
     * they passed.
     */
    private static Cursor row(ContentResolver resolver, String... keys) {
        Cursor cursor = resolver.query(MiraFenSettingProvider.SETTING_URI, keys, null, null, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private static void put(ContentResolver resolver, String key, Object value) {
        ContentValues values = new ContentValues();
        // put chooses the ContentValues overload by the value's runtime type; any value that is
        // not an Integer takes the String branch.
        if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else {
            values.put(key, (String) value);
        }
        // The key is passed both in the values and as the selection string.
        resolver.update(MiraFenSettingProvider.SETTING_URI, values, key, null);
    }

    @Test
    public void settingsAreWrittenByKeyAndReadAsOneRow() {
        Robolectric.setupContentProvider(MiraFenSettingProvider.class, "com.vivo.hiboardsetting");
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();

        // defaults before anything is written: flags are inverted, 0 is "true"
        Cursor cursor = row(resolver, "_id", "version_four_three_first_in", "no_such_key");
        // The "_id" column reads 0 in the single row.
        assertEquals(0, cursor.getInt(0));
        // The first-in flag defaults to BOOLEAN_TRUE before anything has been written.
        assertEquals(MiraFenSettingProvider.BOOLEAN_TRUE, cursor.getInt(1));
        // An unknown key still gets a column in the row, holding null, and the query does not
        // fail.
        assertTrue(cursor.isNull(2));

        put(resolver, "news_switch_state", MiraFenSettingProvider.BOOLEAN_FALSE);
        put(resolver, "top_news_id", "article-7");
        // an int key given a string is refused, and nothing changes
        put(resolver, "no_picture_mode", "yes");
        // Trace: "yes" is refused, 1 is stored, and "no" is refused again, so no_picture_mode
        // reads back 1 below.
        put(resolver, "no_picture_mode", 1);
        put(resolver, "no_picture_mode", "no");

        cursor = row(resolver, "news_switch_state", "top_news_id", "no_picture_mode");
        assertEquals(MiraFenSettingProvider.BOOLEAN_FALSE, cursor.getInt(0));
        assertEquals("article-7", cursor.getString(1));
        assertEquals(1, cursor.getInt(2));
        // they are kept in the app's settings file
        assertEquals(1, app.getSharedPreferences(MiraFenSettingProvider.SHARED_PREFS_NAME, 0).getInt("no_picture_mode", -1));
    }

    @Test
    public void lastInterNewsTimeIsWrittenAndReadAsLong() {
        // Each test registers the provider itself, so the two tests do not depend on each other's
        // order.
        Robolectric.setupContentProvider(MiraFenSettingProvider.class, "com.vivo.hiboardsetting");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        ContentValues values = new ContentValues();
        // 1700000000000 is above Integer.MAX_VALUE (2147483647), so it reads back equal only if it
        // is kept as a long.
        values.put("last_inter_news_time", 1700000000000L);
        resolver.update(MiraFenSettingProvider.SETTING_URI, values, "last_inter_news_time", null);

        Cursor cursor = row(resolver, "last_inter_news_time", "top_news_id");
        assertEquals(1700000000000L, cursor.getLong(0));
    }
}
