/*
 * Opens the board and adds cards through the widget service until MiraFenCardManager's count
 * reaches its maximum. It then adds one more and checks that the card list is unchanged and that
 * the limit toast is the latest shown.
 */
package com.vivo.mirafen.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.mirafen.widgetcard.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** With the board full (20 cards), a card the store adds is refused: the board stays as it is and the user is told. */
@RunWith(RobolectricTestRunner.class)
public class CardLimitTest {
    @Test
    public void aFullBoardRefusesAnotherCard() throws Exception {
        Board.open();
        int type = 100;
        // Types start at 101 and rise by one, so each add is a distinct card. Each add waits, up
        // to two minutes of frames, until the count changes.
        while (MiraFenCardManager.INSTANCE.countWidgetCards() < MiraFenCardManager.INSTANCE.getMaxCardCount()) {
            int before = MiraFenCardManager.INSTANCE.countWidgetCards();
            add(++type);
            Board.until(() -> MiraFenCardManager.INSTANCE.countWidgetCards() != before);
        }
        // A snapshot of the full board, taken before the extra add.
        List<String> full = Board.cards();
        add(++type);
        String limit = RuntimeEnvironment.getApplication().getString(R.string.add_card_limit_mind);
        Board.until(() -> limit.equals(ShadowToast.getTextOfLatestToast()));
        // Sixty more frames give a late add time to show before the list is compared with the
        // snapshot.
        Board.run(60);
        assertEquals(full, Board.cards());
        assertFalse(Board.cards().contains(String.valueOf(type)));
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
    }

    /** As CardsDetailActivity adds a card. */
    private static void add(int type) {
        CardInfo card = new CardInfo();
        card.setType(type);
        ((IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService"))
                .addStaticCard(card, new Bundle(), 0, null);
    }
}
