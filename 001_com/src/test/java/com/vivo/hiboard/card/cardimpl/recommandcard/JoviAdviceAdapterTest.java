/*
 * Checks that getRecommendCardPosition returns -1 for an id that matches no entry in the adapter's
 * show list.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviFooterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card id that is not shown has no position. */
@RunWith(RobolectricTestRunner.class)
public class JoviAdviceAdapterTest {

    @Test
    public void missingCardHasNoPosition() {
        JoviAdviceAdapter adapter = new JoviAdviceAdapter(new RecyclerView(RuntimeEnvironment.getApplication()));
        JoviFooterInfo card = new JoviFooterInfo();
        card.setRecommendCardId("shown");
        // The entry is added straight to the show list, so the lookup searches a non-empty list.
        adapter.getShowList().add(card);

        // Only "shown" is present, so "missing" matches nothing and yields -1.
        assertEquals(-1, adapter.getRecommendCardPosition("missing"));
    }
}
