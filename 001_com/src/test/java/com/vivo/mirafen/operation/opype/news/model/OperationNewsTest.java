/*
 * Parses a card JSON whose morningCourier block holds three MC entries and constructs
 * OperationNews from it; the test then reads the titles from NewsExposureManager's shared hot news
 * list, so it checks the constructor's effect on that list rather than the new object.
 */
package com.vivo.mirafen.operation.opype.news.model;

import static org.junit.Assert.assertEquals;

import com.vivo.mirafen.operation.NewsExposureManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The morning courier card from the server: its news become the shared hot news list. */
@RunWith(RobolectricTestRunner.class)
public class OperationNewsTest {

    @Test
    public void theCouriersNewsFillTheHotNewsList() throws Exception {
        JSONObject card = new JSONObject("{\"operationId\":7,\"morningCourier\":{\"requestId\":\"r1\",\"MC\":["
                + "{\"title\":\"First\"},{\"title\":\"Second\"},{\"title\":\"Third\"}]}}");

        new OperationNews("template7-slide", card);

        List<String> titles = new ArrayList<>();
        for (OperationNewsItem item : NewsExposureManager.INSTANCE.getHotNewsList()) {
            titles.add(item.getTitle());
        }
        // Equality with this list means exactly these three titles, in the order of the MC array.
        assertEquals(List.of("First", "Second", "Third"), titles);
    }
}
