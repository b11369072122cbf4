/*
 * Carries out a move of one icon from the subscribed grid to the end of the unsubscribed grid,
 * posted by DaltaDorActivity.onItemDragged. It works out the start and end points in drag layer
 * coordinates, swaps the dragged icon for placeholders in both grids and starts the drag layer
 * animation with a MoveToSubscribeFinishTask for cleanup. It then stores the item's new cell with
 * flag 1 and sends a report.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting;

import android.view.View;

import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget.DaltaDorGameIconView;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayoutParams;

import app.game.GameListItemInfo;
import app.log.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * description : 拖移 Subscribe 中的卡片到 UnSubscribe 中的 Task.
 */

class MoveToUnsubscribeTask implements Runnable {
    final View iconView;
    /**
     * The icon's row-major slot and the subscribed grid's item count, captured when the drag
     * ended; the finish task reads both.
     */
    final int index;
    final int itemCount;
    final DaltaDorActivity activity;

    MoveToUnsubscribeTask(DaltaDorActivity activity, View iconView, int index, int itemCount) {
        this.activity = activity;
        this.iconView = iconView;
        this.index = index;
        this.itemCount = itemCount;
    }

    @Override
    public void run() {
        // Anything other than a game icon view is logged and left where it is.
        if (!(iconView instanceof DaltaDorGameIconView)) {
            AppLog.error("DaltaDorActivity", "to remove view is not a DaltaDorGameIconView");
            return;
        }
        int[] coord = new int[2];
        coord[0] = 0;
        coord[1] = 0;
        activity.getDragLayer().getDescendantCoordRelativeToSelf(activity.subscribeLayout, coord);
        DragAreaLayoutParams iconViewParams = (DragAreaLayoutParams) iconView.getLayoutParams();
        int iconX = coord[0] + iconViewParams.x;
        int paddingLeft = activity.subscribeLayout.getPaddingLeft();
        iconX += paddingLeft;
        int iconY = coord[1] + iconViewParams.y;
        int paddingTop = activity.subscribeLayout.getPaddingTop();
        iconY += paddingTop;
        coord[0] = 0;
        coord[1] = 0;
        activity.getDragLayer().getDescendantCoordRelativeToSelf(activity.unsubscribeLayout, coord);
        // The target is the slot after the last child of the unsubscribed grid; with 4 children it
        // is slot 4, cell (1, 1).
        int toIndex = activity.unsubscribeLayout.getChildCount();
        int toCellX = toIndex % 3;
        int toCellY = toIndex / 3;
        int cellX = toIndex % iconViewParams.getSpanCount();
        int cellY = toIndex / iconViewParams.getSpanCount();
        int[] distance = new int[2];
        activity.unsubscribeLayout.determineXY(cellX, cellY, distance);
        int toX = distance[0] + coord[0];
        paddingLeft = activity.unsubscribeLayout.getPaddingLeft();
        toX += paddingLeft;
        int toY = distance[1] + coord[1];
        paddingTop = activity.unsubscribeLayout.getPaddingTop();
        toY += paddingTop;
        // A placeholder keeps the icon's old slot filled until the finish task removes it and
        // shifts the remaining icons.
        final View subscribeIconView = activity.addSubscribeIcon(index);
        activity.subscribeLayout.removeView(iconView);
        final View unsubscribeIconView = activity.addUnsubscribeIcon(toIndex);
        Runnable animateFinishTask = new MoveToSubscribeFinishTask(this, unsubscribeIconView, subscribeIconView);
        activity.isAnimating = true;
        activity.getDragLayer().animateItemToPosition(iconX, iconY, toX, toY, toCellX, toCellY,
                2, iconView, activity.unsubscribeLayout,
                animateFinishTask);
        // The report uses button 1 for this direction.
        GameListItemInfo itemInfo = (GameListItemInfo) iconView.getTag();
        itemInfo.setCellX(toCellX);
        itemInfo.setCellY(toCellY);
        itemInfo.setFlags(1);
        activity.saveItemPosition(itemInfo);
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("card_id", String.valueOf(35));
        reportMap.put("button", String.valueOf(1));
        reportMap.put("button_info", itemInfo.getName());
        DataReporter.getInstance().reportEntrance(1, 0, "116|001|01|035", reportMap);
    }
}
