package cardtype;

import com.vivo.mirafen.basemodules.util.BaseUtils;

/**
 * Card keys of the board's permanent cards: a permanent card is named by its card type number.
 */
public class CardTypeHelper {

    /**
     * Position of the permanent card with this key among the board's static card types, or -1
     * when the key names no permanent card (a dynamic card's key is not a number).
     */
    public static int indexOfCard(String cardKey) {
        int cardType;
        try {
            cardType = Integer.parseInt(cardKey);
        } catch (NumberFormatException e) {
            return -1;
        }
        return BaseUtils.indexOfCardType(cardType);
    }
}
