/*
 * Orders cell infos by grid position in reading order: top row first, then left to right within a
 * row.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;

import java.util.Comparator;

class CellOrderComparator implements Comparator<CydaViaInfo> {
    final QSSettingActivity activity;

    CellOrderComparator(QSSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(CydaViaInfo lhs, CydaViaInfo rhs) {
        // Each cell maps to x + y * MAX_WIDTH_ITEM_COUNT. For example, if that count were 4, cell
        // (1,2) gives 9 and sorts after (3,1), which gives 7.
        return (lhs.getCellX() + lhs.getCellY() * CydaViaLayout.MAX_WIDTH_ITEM_COUNT)
                - (rhs.getCellX() + rhs.getCellY() * CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
    }
}
