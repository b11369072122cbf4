/*
 * Seeds the data the word card reads, then opens the detail activity the way the card would and
 * checks that it renders the single word from that data. The seeded data is a lexicon row inserted
 * through the content provider, a preference naming the lexicon's zip, and a word file under the
 * external lexicon folder. Clicking the collect control must change the button text at once. The
 * row in the collection book is not there when the click returns, so the test polls the provider
 * for it. It then checks that the word model lists the word under lexicon 0.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.widgetcard.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The word card's detail screen shows the card's current word and collects it. */
@RunWith(RobolectricTestRunner.class)
public class WordDetailActivityTest {
    /**
     * A JSON array with one word entry. The entry holds one definition with one sentence and two
     * phonetic entries, of types 1 and 2. The detail title and the first description line are read
     * from it.
     */
    static final String WORD = "[{\"itemId\":1,\"unitId\":1,\"word\":\"abandon\",\"definitions\":[{\"pos\":\"v.\","
            + "\"defValue\":\"放弃\",\"sentences\":[{\"sentText\":\"Never abandon hope.\",\"translation\":\"永不放弃希望。\"}]}],"
            + "\"phoneticSymbols\":[{\"phoneticType\":1,\"text\":\"əˈbændən\",\"audioKey\":\"a1\"},"
            + "{\"phoneticType\":2,\"text\":\"əˈbændən\",\"audioKey\":\"a2\"}]}]";

    @Test
    public void showsAndCollectsCardWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the card's data: a chosen CET4 lexicon whose words are unpacked
        ContentValues lexicon = new ContentValues();
        // Type 0 matches the lexicon type that getWordsOfLexicon is asked for at the end.
        lexicon.put("type", 0);
        // A choosen value of 1 marks this lexicon as the selected one.
        lexicon.put("choosen", 1);
        lexicon.put("version", 1);
        app.getContentResolver().insert(ProviderUris.LEXICON_URI, lexicon);
        // The preference key CET4 matches the CET4 folder name used for the word file below.
        app.getSharedPreferences("mirafen_pref", 0).edit().putString("CET4", "CET4.zip").commit();
        File dir = new File(StorageManager.getWordExternalFile(), ".lexicon/CET4");
        dir.mkdirs();
        Files.write(new File(dir, "vivo_word.txt").toPath(), WORD.getBytes("UTF-8"));

        // as WordCard.startDetailActivity builds it
        Intent intent = new Intent(app, WordDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WordDetailActivity activity = Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during setup, so the word is bound before the
        // views are read.
        ShadowLooper.idleMainLooper();
        TextView title = activity.findViewById(R.id.word_detail_content_title);
        assertEquals("abandon", title.getText().toString());
        // The first description line joins the part of speech and the definition with nothing
        // between them: "v." followed by "放弃".
        assertEquals("v.放弃", ((TextView) activity.findViewById(R.id.word_detail_content_desc1)).getText().toString());

        activity.findViewById(R.id.remove_container).performClick();
        TextView collect = activity.findViewById(R.id.word_detail_collect_btn);
        // The button text is checked right after the click because it changes synchronously,
        // unlike the database row.
        assertEquals(activity.getString(R.string.already_collect), collect.getText().toString());
        Cursor c = null;
        // Polls up to 50 times at 100 ms intervals, about five seconds in all, and stops as soon
        // as a query returns a row for the word.
        for (int i = 0; i < 50 && (c == null || c.getCount() == 0); i++) {
            Thread.sleep(100);
            c = app.getContentResolver().query(ProviderUris.COLLECTION_BOOK_URI, null, "title=?", new String[] {"abandon"}, null);
        }
        // Exactly one row shows that a single click adds the word once.
        assertEquals(1, c.getCount());
        c.close();
        // what the collection screen lists
        assertTrue(WordModel.getInstance().getWordsOfLexicon(0).containsKey("abandon"));
    }
}
