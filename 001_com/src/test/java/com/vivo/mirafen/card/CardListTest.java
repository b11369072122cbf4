package com.vivo.mirafen.card;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A card the card store adds goes to the end of the board's list; deleting it takes it off again. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {
    @Test
    public void aCardAddedFromTheStoreIsShownLastAndGoesWhenDeleted() throws Exception {
        Board.open();
        List<String> before = Board.cards();
        // as CardsDetailActivity adds a card
        CardInfo card = new CardInfo();
        card.setType(21);
        ((IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService"))
                .addStaticCard(card, new Bundle(), 0, null);
        Board.run(60);
        List<String> added = new ArrayList<>(before);
        added.add("21");
        assertEquals(added, Board.cards());

        // the card's delete menu
        MiraFenCardManager.INSTANCE.deleteCard(card, null);
        Board.run(60);
        assertEquals(before, Board.cards());
    }
}
