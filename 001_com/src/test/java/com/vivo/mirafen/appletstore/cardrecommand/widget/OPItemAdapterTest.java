/*
 * Binds an OPItemRecyclerView twice, first with four generated cards and then with two. After each
 * bind it lays the view out at 1080 by 300 pixels and checks the adapter's count and the attached
 * child views.
 */
package com.vivo.mirafen.appletstore.cardrecommand.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import card.CardRecommendInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row of operation cards shows the cards of the list it is given last. */
@RunWith(RobolectricTestRunner.class)
public class OPItemAdapterTest {

    private static ArrayList<CardRecommendInfo> cards(int count) {
        ArrayList<CardRecommendInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CardRecommendInfo info = new CardRecommendInfo();
            info.setCardType(200 + i);
            info.setTitle("Card " + i);
            list.add(info);
        }
        return list;
    }

    private static void layOut(OPItemRecyclerView row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 300);
    }

    @Test
    public void aShorterListReplacesTheLongerOne() {
        OPItemRecyclerView row = new OPItemRecyclerView(RuntimeEnvironment.getApplication());
        // The view is built in code rather than inflated, so onFinishInflate is called by hand
        // before setData.
        row.onFinishInflate();
        row.setData(cards(4), 0, null, 2, 1L);
        layOut(row);
        // All four cards fit across 1080 pixels, so each one gets a child view.
        assertEquals(4, row.getChildCount());

        // the outer list binds this row again for an operation with two cards
        row.setData(cards(2), 1, null, 2, 2L);
        layOut(row);

        assertEquals(2, row.getAdapter().getItemCount());
        // Two attached children rather than four shows that the rows of the longer list were
        // removed on relayout.
        assertEquals(2, row.getChildCount());
    }
}
