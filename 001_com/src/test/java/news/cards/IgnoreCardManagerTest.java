/*
 * Robolectric test that IgnoreCardManager, after addIgnoreCard, still reports an express
 * recommendation card as ignored when its one express entry carries no mail number.
 */
package news.cards;

import static org.junit.Assert.assertTrue;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ExpressRecommandCardInfo;

import app.iot.camera.ExpressInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommendation cards the user hid. */
@RunWith(RobolectricTestRunner.class)
public class IgnoreCardManagerTest {
    @Test
    public void aHiddenExpressCardWithoutMailNumberStaysHidden() throws Exception {
        ExpressRecommandCardInfo card = new ExpressRecommandCardInfo();
        card.setSchema("EXPRESS_MAIN");
        card.setRecommendCardId("EXPRESS_MAIN_2");
        // The JSON holds only verifyComplete, so this ExpressInfo is built without any mail
        // number.
        card.getExpressInfoList().add(new ExpressInfo(new JSONObject().put("verifyComplete", true)));

        IgnoreCardManager.getInstance().addIgnoreCard(card);

        assertTrue(IgnoreCardManager.getInstance().isInIgnoreList(card));
    }
}
