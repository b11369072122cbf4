/*
 * Robolectric test that one settings-change event turning off two switches reaches JoviCardManager
 * for both. The map goes to RecommandCardDataManager.onMiraFenSettingChange, and the result is
 * read back from JoviCardManager.INSTANCE.
 */
package news.cards;

import static org.junit.Assert.assertEquals;

import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import app.event.AppletCountsState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The recommendation cards and their switches. */
@RunWith(RobolectricTestRunner.class)
public class RecommandCardDataManagerTest {
    @Test
    public void switchesTurnedOffTogetherAreAllOff() {
        // Both keys go in one map, so the two switches arrive in a single event. The lookups below
        // use the card names TRAIN and FLIGHT, not these settings keys.
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("jovi_advice_train_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
        counts.put("jovi_advice_flight_switch", MiraFenSettingProvider.BOOLEAN_FALSE);

        RecommandCardDataManager.getInstance().onMiraFenSettingChange(new AppletCountsState(counts));

        assertEquals(MiraFenSettingProvider.BOOLEAN_FALSE, JoviCardManager.INSTANCE.getCardSwitch("TRAIN"));
        assertEquals(MiraFenSettingProvider.BOOLEAN_FALSE, JoviCardManager.INSTANCE.getCardSwitch("FLIGHT"));
    }
}
