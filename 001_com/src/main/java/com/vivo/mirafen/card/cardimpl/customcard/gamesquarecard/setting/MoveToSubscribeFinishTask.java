/*
 * Cleanup that runs when an icon finishes animating from the subscribed grid into the unsubscribed
 * grid. It removes both placeholders, clears the activity's isAnimating flag, closes the gap in
 * the subscribed grid and, if that grid held only the moved icon, shows the empty tips in its
 * place.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting;

import android.view.View;
import android.view.ViewGroup;

/**
 * description : 拖移 Subscribe 中的卡片到 UnSubscribe 中完成的 Task.
 */

class MoveToSubscribeFinishTask implements Runnable {
    final View unsubscribePlaceholder;
    final View subscribePlaceholder;
    final MoveToUnsubscribeTask moveTask;

    MoveToSubscribeFinishTask(MoveToUnsubscribeTask task, View unSubscribeView, View subscribeView) {
        this.moveTask = task;
        this.unsubscribePlaceholder = unSubscribeView;
        this.subscribePlaceholder  = subscribeView;
    }

    @Override
    public void run() {
        // 删除占位view
        if (unsubscribePlaceholder != null && unsubscribePlaceholder.getParent() != null) {
            ((ViewGroup) unsubscribePlaceholder.getParent()).removeView(unsubscribePlaceholder);
        }
        moveTask.activity.subscribeLayout.removeView(subscribePlaceholder);
        moveTask.activity.isAnimating = false;
        // Shifting is skipped when the moved icon held the last slot, for example index 3 with
        // itemCount 4.
        if (moveTask.index != moveTask.itemCount - 1) {
            moveTask.activity.subscribeLayout.adjustItemPositions(moveTask.index);
        }
        if (moveTask.itemCount == 1) {
            moveTask.activity.emptyTipsTv.setVisibility(View.VISIBLE);
            moveTask.activity.subscribeLayout.setVisibility(View.GONE);
        }
    }
}
