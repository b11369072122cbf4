/*
 * Drives CardPageListView's scroll callback by hand and records the positions it reports through a
 * CardListsActivity subclass. Ten cards are put in CardDataManager's static publicCards list
 * through reflection, one per 100-pixel row of a plain ten-row adapter. tearDown empties that
 * shared list again.
 */
package com.vivo.mirafen.appletstore.cardrecommand.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import app.card.CardDataManager;

import card.CardRecommendInfo;

import com.vivo.mirafen.appletstore.cardrecommand.CardListsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card list reports the row that scrolling brings into view at the top or bottom edge. */
@RunWith(RobolectricTestRunner.class)
public class CardPageListViewTest {

    /**
     * field.get(null) reads a static field and returns the list itself, so adding to it or
     * clearing it changes what CardDataManager holds.
     */
    private List<CardRecommendInfo> publicCards() throws Exception {
        Field field = CardDataManager.class.getDeclaredField("publicCards");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<CardRecommendInfo> cards = (List<CardRecommendInfo>) field.get(null);
        return cards;
    }

    @After
    public void tearDown() throws Exception {
        publicCards().clear();
    }

    @Test
    public void scrollingBackUpFromTheFooterReportsTheTopRow() throws Exception {
        for (int i = 0; i < 10; i++) {
            CardRecommendInfo info = new CardRecommendInfo();
            info.setCardType(100 + i);
            publicCards().add(info);
        }
        final List<Integer> reported = new ArrayList<>();
        CardPageListView list = new CardPageListView(RuntimeEnvironment.getApplication());
        // The override captures each reported position in place of whatever the activity does with
        // it.
        list.setActivity(new CardListsActivity() {
            @Override
            public void reportCardExposeItem(int cardType, int position, int downloadStatus) {
                reported.add(position);
            }
        });
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 10;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        // 400 pixels at 100 per row fits four rows, which matches the visible count passed to
        // onScroll below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Layout may report rows already, so clearing leaves only what the three scrolls produce.
        reported.clear();

        // four rows on screen out of ten cards and the footer: down to rows 5-8, down until the
        // footer is the bottom row, then one row back up, which brings card 6 in at the top
        list.onScroll(list, 5, 4, 11);
        list.onScroll(list, 7, 4, 11);
        list.onScroll(list, 6, 4, 11);

        assertEquals(Arrays.asList(8, 6), reported);
    }
}
