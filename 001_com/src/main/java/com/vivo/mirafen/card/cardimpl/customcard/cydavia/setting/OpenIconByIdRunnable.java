/*
 * Finds an icon by id on the setting screen, scrolls its category into view and, after a short
 * delay, shows a tip at the icon. Nothing happens if the activity is already finishing or
 * destroyed. If no view or no attached info is found, a not-supported toast is shown instead. On
 * success it sets the activity's animating flag and records the view and info as the current
 * operation target. It then posts the delayed tip step on the activity's handler.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting;

import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaIconView;
import com.vivo.mirafen.widgetcard.R;

class OpenIconByIdRunnable implements Runnable {
    final long iconId;
    final String label;
    final QSSettingActivity activity;

    OpenIconByIdRunnable(QSSettingActivity activity, long iconId, String label) {
        this.activity = activity;
        this.iconId = iconId;
        this.label = label;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final CydaViaIconView view = activity.findIconViewById(iconId);
        final CydaViaInfo info = (view != null) ? view.getItemInfo() : null;
        if (view == null || info == null) {
            ToastUtils.showToastText(activity, activity.getString(R.string.not_support_related_services),
                    0);
            return;
        }
        // 设置动画执行中状态
        activity.isAnimating = true;
        // The scroll target is the adapter position of the icon's category, not of the icon
        // itself.
        activity.scrollToPosition(activity.toAddAdapter.getPositionByCategory(info.getCategory()));
        activity.operationIconView = view;
        activity.operationInfo = info;
        // The 200 ms delay gives the scroll time to settle first. The lifecycle check repeats
        // because the activity can finish during the delay.
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // Clears the animating flag set before the delay, so it does not stay set when
                    // the tip is skipped.
                    activity.isAnimating = false;
                    return;
                }
                activity.showTipAndLocate(view, label);
            }
        }, 200L);
    }
}
