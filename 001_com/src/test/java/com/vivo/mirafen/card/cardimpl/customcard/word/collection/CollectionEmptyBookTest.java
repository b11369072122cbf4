/*
 * Builds the collection activity twice with the same intent and checks which empty-state view each
 * build shows. The first build must show the guide view and hide the hint view. The second build
 * must hide the guide and show the blank view with an icon drawable. Both builds run in one
 * application, so the second result depends on state the first build left behind.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.mirafen.widgetcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An empty collection book shows its guide on the first visit only; later visits show the UI kit's blank page. */
@RunWith(RobolectricTestRunner.class)
public class CollectionEmptyBookTest {

    @Test
    public void emptyBookShowsTheGuideOnceThenTheBlankPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The same intent, for lexicon type 0, is reused for both builds, so the earlier visit is
        // the only thing that differs between them.
        Intent intent = new Intent(app, CollectionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("lexiconType", 0);
        CollectionActivity first = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.word_guide).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.word_hint).getVisibility());

        // This second build of the same activity counts as the later visit.
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        VBlankView blank = again.findViewById(R.id.word_hint);
        assertEquals(View.GONE, again.findViewById(R.id.word_guide).getVisibility());
        assertEquals(View.VISIBLE, blank.getVisibility());
        // A non-null drawable shows that the blank page also got its icon image, not just that it
        // became visible.
        assertNotNull(((ImageView) blank.getIconView()).getDrawable());
    }
}
