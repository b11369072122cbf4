/*
 * Drives the word setting screen under Robolectric and checks that a tapped lexicon becomes the
 * chosen one. The result is read back from the lexicon content provider and from a freshly
 * inflated word card. The first test seeds a downloaded CET6 row together with its word file on
 * external storage. The second seeds a CET4 row that is not yet downloaded and serves it from a
 * LocalServer whose base URL is published in the "mirafen.server" system property. Both tests go
 * through tapLexicon, poll with waitFor, read state back with chosen and downloaded, and end in
 * assertCardShows.
 */
package com.vivo.hiboard.card.customcard.word.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.hiboard.card.cardimpl.customcard.word.WordCard;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.testing.RomWindow;
import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;
import card2.CardHeightHelper;
import localserver.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A lexicon chosen (or downloaded) on the word setting screen becomes the one the word card shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class WordSettingActivityTest {
    // A one-item JSON array written below as the word file. It holds ids, the word, one definition
    // and two phonetic entries of types 1 and 2. The card title is expected to start with its
    // word, "abandon".
    static final String WORD = "[{\"itemId\":1,\"unitId\":1,\"word\":\"abandon\",\"definitions\":[{\"pos\":\"v.\","
            + "\"defValue\":\"放弃\",\"sentences\":[]}],\"phoneticSymbols\":[{\"phoneticType\":1,\"text\":\"əˈbændən\",\"audioKey\":\"a1\"},"
            + "{\"phoneticType\":2,\"text\":\"əˈbændən\",\"audioKey\":\"a2\"}]}]";

    @Test
    public void chosenLexiconIsShownOnCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a downloaded, not chosen CET6 lexicon holding "abandon"
        app.getContentResolver().delete(ProviderUris.LEXICON_URI, "type=?", new String[] {"1"});
        // The existing type-1 rows are deleted just above, so this insert leaves one CET6 row for
        // the tap's lookup by type and for chosen's read. Its downloadStatus of 1 marks it
        // downloaded, and no choosen value is set.
        ContentValues row = new ContentValues();
        row.put("type", 1);
        row.put("title", "CET6");
        row.put("orderIndex", 1);
        row.put("downloadStatus", 1);
        row.put("version", 3);
        app.getContentResolver().insert(ProviderUris.LEXICON_URI, row);
        // Maps the title "CET6" to an archive name in the "mirafen_pref" preferences. commit
        // writes synchronously, so the value is in place before the activity starts.
        app.getSharedPreferences("mirafen_pref", 0).edit().putString("CET6", "CET6.zip").commit();
        // Places the word file at .lexicon/CET6 under the word storage root, the same layout the
        // download test asserts for CET4. mkdirs creates any missing parents.
        File dir = new File(StorageManager.getWordExternalFile(), ".lexicon/CET6");
        dir.mkdirs();
        Files.write(new File(dir, "vivo_word.txt").toPath(), WORD.getBytes("UTF-8"));

        tapLexicon(app, 1);
        // waitFor never fails on its own when its tries run out, so the assertEquals that follows
        // is what reports a timeout.
        waitFor(() -> chosen(app) == 1);
        assertEquals(1, chosen(app));
        assertCardShows(app, "abandon");
    }

    @Test
    public void downloadedLexiconIsUnpackedListedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port; baseUrl carries that port into the system
        // property.
        LocalServer server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // Reports an active, connected Wi-Fi network to the app's ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers free space for the external storage directory: 100000 blocks total, free and
        // available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // a CET4 lexicon not downloaded yet; the server's cet4 lexicon holds "ability"
        ContentValues row = new ContentValues();
        row.put("type", 0);
        row.put("title", "CET4");
        row.put("downloadStatus", 0);
        row.put("url", "https://resources.example/res/v1/board/ol-wds-cet4/0/compare");
        // Deleting every type-0 row before the insert leaves exactly one, which downloaded()
        // requires because it checks for a count of 1.
        app.getContentResolver().delete(ProviderUris.LEXICON_URI, "type=?", new String[] {"0"});
        app.getContentResolver().insert(ProviderUris.LEXICON_URI, row);

        tapLexicon(app, 0);
        // Both conditions are awaited, because the row can be marked chosen before its
        // downloadStatus changes, or the other way round.
        waitFor(() -> chosen(app) == 0 && downloaded(app));
        // The server is stopped and the property cleared before the assertions, so a failing
        // assertion leaves neither behind.
        server.stop();
        System.clearProperty("mirafen.server");
        assertTrue(downloaded(app));
        assertTrue(new File(StorageManager.getWordExternalFile(), ".lexicon/CET4/vivo_word.txt").exists());
        assertEquals(0, chosen(app));
        assertCardShows(app, "ability");
    }

    @Test
    public void progressCarriesOverWhenNetworkTurnsMobile() {
        // setup() takes the activity through create, start, resume and visible before the dialog
        // is shown.
        WordSettingActivity activity = Robolectric.buildActivity(WordSettingActivity.class).setup().get();
        // 3 MB of a 10 MB lexicon downloaded when wifi drops to mobile data
        activity.showDownloadDialog(3L * 1024 * 1024, 10L * 1024 * 1024);
        activity.onNetworkChangedToMobile();
        // Advances the main looper 200 ms so that work posted with delays up to that length runs
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog counts in kilobytes. 10 × 1024 × 1024 bytes / 1024 gives a max of 10240, and
        // 3 × 1024 × 1024 / 1024 gives progress 3072.
        assertEquals(10240, dialog.getMax());
        assertEquals(3072, dialog.getProgress());
    }

    @Test
    public void failedSwitchShowsNoSuccessToast() {
        // The controller is built with a null argument and given false. Idling the main looper
        // runs anything it posted, so a toast posted there would be caught by the check.
        new WordSettingController(null).onLexiconChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    // Builds the setting activity from a NEW_TASK intent and waits until the list adapter has
    // rows. It then looks for the row whose view holder's lexiconType equals type and clicks that
    // row.
    private static void tapLexicon(Application app, int type) throws InterruptedException {
        // as WordCard.startConfigueActivity starts it
        Intent intent = new Intent(app, WordSettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WordSettingActivity activity = Robolectric.buildActivity(WordSettingActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.word_setting_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        int pos = 0;
        View item = null;
        for (; pos < list.getAdapter().getCount(); pos++) {
            // A null convertView makes the adapter build a fresh row view, whose tag carries the
            // ViewHolder read on the next line.
            item = list.getAdapter().getView(pos, null, list);
            if (((WordListAdapter.ViewHolder) item.getTag()).lexiconType == type) break;
        }
        // performItemClick calls the list's item click listener with the row, its position and its
        // id, as a tap would.
        list.performItemClick(item, pos, list.getAdapter().getItemId(pos));
    }

    // Inflates the layout that CardHeightHelper gives for card type 5, then initialises the card
    // with a matching CardInfo and makes it visible. It then waits until the title text begins
    // with word; only the start of the title is compared.
    private static void assertCardShows(Application app, String word) throws InterruptedException {
        WordCard card = (WordCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(5), null);
        card.onCardInit(new CardInfo(5, 1, 0, "word"));
        card.onCardVisible(null);
        TextView title = card.findViewById(R.id.word_title);
        waitFor(() -> title.getText().toString().startsWith(word));
        assertTrue(title.getText().toString().startsWith(word));
    }

    // True only when exactly one row has type 0 and downloadStatus 1; a null cursor gives false.
    // try-with-resources closes the cursor.
    private static boolean downloaded(Application app) {
        try (Cursor c = app.getContentResolver().query(ProviderUris.LEXICON_URI, new String[] {"type"},
                "type=? AND downloadStatus=?", new String[] {"0", "1"}, null)) {
            return c != null && c.getCount() == 1;
        }
    }

    // Returns the type of the first row whose choosen column is 1, or -1 when there is no such row
    // or the cursor is null. If several rows are chosen, only the first one counts.
    private static int chosen(Application app) {
        try (Cursor c = app.getContentResolver().query(ProviderUris.LEXICON_URI, new String[] {"type"},
                "choosen=?", new String[] {"1"}, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    // Each of up to 300 rounds drains the HeavyWorkerThread looper, advances the main looper 200
    // ms and sleeps 50 ms of real time. That allows about 15 s of real sleep in all.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // the download runs on real threads; under a loaded machine it can take seconds
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(HeavyWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }
}
