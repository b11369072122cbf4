/*
 * Inflates the city suggestion view alone, without opening the board, binds it to a city that has
 * two sight names, and checks that both sight text views are visible.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.vivo.hiboard.R;
import com.vivo.mirafen.card.cardimpl.recommandcard.cityrecommandcard.CityRecommendCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.CityRecommendInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The suggestion cards of SuggestionCardsTest as the advice card binds them: the assistant's data in, the card's views
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionCardViewsTest {
    @Test
    public void aCityWithTwoSightsShowsBothNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CityRecommendCard city = (CityRecommendCard) LayoutInflater.from(app).inflate(R.layout.city_recommend_view, null);
        city.init(new CityRecommendInfo("city-2", new JSONObject().put("province", "Zhejiang").put("city", "Hangzhou")
                .put("sight1Name", "West Lake").put("sight2Name", "Lingyin Temple").put("scenery", true)));
        // Each id is checked separately, and the failure message includes the sight's text, so a
        // hidden view shows which sight was lost.
        for (int id : new int[] {R.id.city_card_city_sight1, R.id.city_card_city_sight2}) {
            TextView sight = city.findViewById(id);
            assertEquals(sight.getText() + " hidden", View.VISIBLE, sight.getVisibility());
        }
    }
}
