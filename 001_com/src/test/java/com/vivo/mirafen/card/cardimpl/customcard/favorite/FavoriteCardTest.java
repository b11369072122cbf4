/*
 * Runs the favourites card against Favorites, a fake provider registered under the favourites
 * authority that returns the same single row to every query. The card is initialised for type 32,
 * and the worker and main loopers are drained so the row is loaded and shown. The test then checks
 * the one list row's title and the intent that a tap on it starts.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;
import card2.CardHeightHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites card lists the favourites app's newest entry; tapping it opens that entry. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteCardTest {

    /** The favourites app's provider, holding one business card. */
    public static class Favorites extends android.content.ContentProvider {
        /**
         * The fake always returns this column set, whatever projection the caller asks for, so the
         * card must find its columns by these names.
         */
        static final String[] COLUMNS = {"_id", "TITLE", "IMAGE_URI", "LABEL", "URL", "TYPE", "SUMMARY",
                "CLASSIFICATION", "DEEPLINK", "PACKAGE_LABEL", "PACKAGE_NAME", "MIME_TYPE", "CREATE_TIME_DES",
                "UPDATE_TIME", "TITLE_IS_URL"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection, arguments and sort order are all ignored.
            MatrixCursor c = new MatrixCursor(COLUMNS);
            // By column: _id 7, title Ann Lee, type 0, classification 2, package label Contacts
            // with the contacts package name, CREATE_TIME_DES set to the current time in
            // milliseconds, and update time and title-is-url both 0. The remaining columns are
            // null.
            c.addRow(new Object[]{7, "Ann Lee", null, null, null, 0, null, 2, null, "Contacts", "com.android.contacts",
                    null, System.currentTimeMillis(), 0, 0});
            return c;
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
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheNewestFavoriteAndOpensIt() {
        Robolectric.setupContentProvider(Favorites.class, "vivo.favorite.data");
        Application app = RuntimeEnvironment.getApplication();
        FavoriteCard card = (FavoriteCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(32), null);
        card.onCardInit(new CardInfo(32, 1, 0, "favorite"));
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = card.findViewById(R.id.favorite_card_list_view);
        // Exactly one child is expected, one for the single row the provider returns.
        assertEquals(1, list.getChildCount());
        assertEquals("Ann Lee", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_favorite_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The data string is a fixed favourites URI with no entry id in it, so the entry is
        // identified only by the extra checked next.
        assertEquals("favorite://vivo.favorite.com/favorites/", open.getDataString());
        // The createTime extra must hold 7, the row's _id value, not the CREATE_TIME_DES
        // timestamp.
        assertEquals(7L, open.getLongExtra("createTime", 0));
    }
}
