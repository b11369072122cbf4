/*
 * Builds a CardRecommendInfo from JSON with a cardUrl and takes the private downloadCallback of
 * the CardTransferManager singleton by reflection. It feeds that callback a success whose body has
 * code 1 and msg "rejected", with the card as the tag. The card's toHybridJson must still carry
 * the original cardUrl.
 */
package card.recommend;

import static org.junit.Assert.assertEquals;

import app.http.RequestCallback2;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A rejected download-info request leaves the card's hybrid URL as it was. */
@RunWith(RobolectricTestRunner.class)
public class CardTransferManagerTest {

    @Test
    public void rejectedDownloadInfoKeepsHybridUrl() throws Exception {
        CardRecommendInfo card = new CardRecommendInfo(new JSONObject(
                "{\"cardType\":12,\"cardStyle\":1,\"cardUrl\":\"https://cards.example/weather.rpk\"}"));
        Field field = CardTransferManager.class.getDeclaredField("downloadCallback");
        field.setAccessible(true);
        RequestCallback2 downloadCallback = (RequestCallback2) field.get(CardTransferManager.getInstance());

        // Calling the callback directly skips the network; the card goes in as the tag.
        downloadCallback.onSusscess("{\"code\":1,\"msg\":\"rejected\"}", 1, card);

        assertEquals("https://cards.example/weather.rpk", new JSONObject(card.toHybridJson()).optString("cardUrl"));
    }
}
