/*
 * Checks the calculator card end to end: it inflates the layout that CardHeightHelper gives for
 * type 15, initialises and refreshes the card as its host would, taps the keys for 12 + 3 = one at
 * a time, and reads the result from the input field.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vivo.mirafen.widgetcard.R;

import card2.CardHeightHelper;
import com.vivo.mirafen.news.model.config.CardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calculator card on the board: tapping 12 + 3 = shows 15. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorCardTest {

    @Test
    public void addsTwoNumbers() {
        CalculatorCard card = (CalculatorCard) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(CardHeightHelper.INSTANCE.getCardLayout(15), null);
        // what MiraFenStaticCardParent does with the card it created
        card.onCardInit(new CardInfo(15, 1, 0, "calculator"));
        card.refreshCard(null, null);
        // The keys are clicked in this order, and the main looper is drained after each one so
        // that any handling the card posts finishes before the next tap.
        for (int id : new int[]{R.id.digit1, R.id.digit2, R.id.plus, R.id.digit3, R.id.equal}) {
            card.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Commas are removed before comparing, so a grouped display such as 1,234 would still
        // match its plain digits.
        assertEquals("15", ((TextView) card.findViewById(R.id.input_edit)).getText().toString().replace(",", ""));
    }
}
