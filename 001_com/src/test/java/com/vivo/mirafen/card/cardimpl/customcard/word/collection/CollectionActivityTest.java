/*
 * Inserts three collected words into the collection-book provider and opens the collection page
 * for lexicon type 0. It lays the window out at 1080 by 2000 until the list has bound its rows.
 * The rows must then read in alphabetical order.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.widgetcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The word card's collection book lists the collected words of the card's lexicon in word order. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /**
     * getChildAt counts only laid-out rows, so this works only for rows already on screen.
     */
    private static String title(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void listsCollectedWordsInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // Inserted with indexInCollectionBook 0, 1, 2 for zeal, abandon, mango. The expected
        // order, abandon, mango, zeal, matches neither this index nor the insertion order, only
        // the words themselves.
        String[] words = {"zeal", "abandon", "mango"};
        for (int i = 0; i < words.length; i++) {
            ContentValues word = new ContentValues();
            word.put("title", words[i]);
            word.put("description", "n.");
            // The same lexiconType as the intent extra below, so all three rows belong to the
            // page's lexicon.
            word.put("lexiconType", 0);
            word.put("indexInCollectionBook", i);
            app.getContentResolver().insert(ProviderUris.COLLECTION_BOOK_URI, word);
        }
        // as WordCard.startCollectionActivity builds it for a CET4 word
        Intent intent = new Intent(app, CollectionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("lexiconType", 0);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Three rounds of measure, layout and idle: RecyclerView adds children only during layout,
        // and work posted by one pass gets laid out in the next.
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2000);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecyclerView list = activity.findViewById(R.id.word_collection_listview);
        assertEquals("abandon", title(list, 0));
        assertEquals("mango", title(list, 1));
        assertEquals("zeal", title(list, 2));
    }
}
