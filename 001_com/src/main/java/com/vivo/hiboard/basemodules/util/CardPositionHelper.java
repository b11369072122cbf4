package com.vivo.hiboard.basemodules.util;

import android.content.Context;

import com.vivo.hiboard.ui.VideoItemView;

/**
 * Where a card stands in the board's card list.
 */
public class CardPositionHelper {

    /**
     * Row of the card of the given type in the board's card list (the order its presenter loaded
     * last), -1 when the card is not on the board.
     */
    public static int getListPosition(Context context, int cardType) {
        Integer listPosition = VideoItemView.getInstance(context).getMainView().getMainViewImpl()
                .getCardPositionMap().get(cardType);
        return listPosition == null ? -1 : listPosition;
    }
}
