/*
 * Moves an icon out of the added grid and back into a target layout, using chained animations. The
 * icon first scales down to nothing and is removed, and the remaining added icons shift forward.
 * It is then placed at targetIndex in the target layout and scales back up. When the layout's rows
 * are already full, the layout height also grows by one cell over 300 ms. The height and re-add
 * animations count themselves in the activity's shared pendingCounter, which is also given to the
 * layout as its animation barrier. Only when the re-add ends are the icon's cell, enabled flag and
 * stored info updated, and removedInfo returned to the to-add adapter.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSLayoutParams;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSSettingToAddAdapter;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaIconView;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import app.log.AppLog;

class RemoveIconRunnable implements Runnable {
    final View view;
    final CydaViaInfo info;
    final CydaViaLayout layout;
    /**
     * Index of the icon in addedLayout before removal. If it equals size - 1 the icon was last,
     * and no forward shift is done.
     */
    final int fromIndex;
    /**
     * Count of added items before removal. After the icon is gone, size - 1 is passed to
     * removeExtraViews.
     */
    final int size;
    /**
     * Slot in the target layout where the icon is reinserted. It is also converted to the cell x/y
     * stored on the info.
     */
    final int targetIndex;
    /**
     * Entry dropped from preAddSet and reinserted into the to-add adapter at addPosition once the
     * re-add animation ends.
     */
    final CydaViaInfo removedInfo;
    final int addPosition;
    final QSSettingActivity activity;

    RemoveIconRunnable(QSSettingActivity activity, View view, CydaViaInfo info, CydaViaLayout layout, int fromIndex,
                       int size, int targetIndex, CydaViaInfo removedInfo, int addPosition) {
        this.activity = activity;
        this.view = view;
        this.info = info;
        this.layout = layout;
        this.fromIndex = fromIndex;
        this.size = size;
        this.targetIndex = targetIndex;
        this.removedInfo = removedInfo;
        this.addPosition = addPosition;
    }

    @Override
    public void run() {
        // Both type checks log, report an issue and return before isAnimating is set or any
        // animation starts. This leaves the screen state untouched.
        if (!(view instanceof CydaViaIconView)) {
            AppLog.error("TAG_QSSettingActivity", "to remove view is not a CydaViaIconView");
            activity.reportFfpmIssue("remove icon " + info.getType(), "view is not a CydaViaIconView",
                    2);
            return;
        }
        if (!(view.getLayoutParams() instanceof QSLayoutParams)) {
            AppLog.error("TAG_QSSettingActivity", "to remove view LayoutParams is not QSLayoutParams");
            activity.reportFfpmIssue("remove icon " + info.getType(), "view layout params is not QSLayoutParams",
                    2);
            return;
        }
        // Scales the icon from full size (1) down to 0. The duration is set to 200 ms at the end
        // of run().
        final ValueAnimator removeIconAnim = ValueAnimator.ofFloat(1, 0);
        //动画效果：最大化->最小化
        removeIconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        removeIconAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                activity.addedLayout.removeView(view);//布局中删除该项
                // Gives the layout the shared pendingCounter as its setting-animation barrier. The
                // height and re-add animations below increment it on start and decrement it on end
                // or cancel.
                layout.setSettingAnimBarrier(activity.pendingCounter);
                // Example: with size 5, fromIndex 4 is the last item, so no shift happens. A
                // fromIndex of 2 does shift.
                if (fromIndex != size - 1) {
                    activity.addedLayout.adjustItemPositionForward(fromIndex);//位置前移
                }
                activity.removeExtraViews(size - 1);
                activity.addedCount--;
                // The listener removes itself on its first call. It then resets the layout height
                // to WRAP_CONTENT, replacing the fixed heights the growth animation writes.
                layout.setOnItemAdjustedListener(() -> {
                    AppLog.debugLegacy("TAG_QSSettingActivity", "toAddLayout adjust item end");
                    layout.setOnItemAdjustedListener(null);
                    layout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                });
                layout.adjustItemPositionBack(targetIndex);//空出一个位置
                ((CydaViaIconView) view).setIconLocation(2);
                // These cell coordinates are used for the new layout params here, and later stored
                // on the info when the re-add ends.
                final int cellX = CydaViaLayout.calculateCellXByPosition(targetIndex);
                final int cellY = CydaViaLayout.calculateCellYByPosition(targetIndex);
                QSLayoutParams qsLayoutParams = new QSLayoutParams(cellX, cellY);
                ((CydaViaIconView) view).setQsName();
                final int itemInRow;
                // This per-row count decides below whether adding the icon starts a new row.
                if (ScreenUtils.INSTANCE.isMainScreen(activity)) {
                    itemInRow = CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                } else if (VivoActivitySplitUtils.isBreakMode(activity)) {
                    itemInRow = CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                } else {
                    if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                        itemInRow = 7;
                    } else{
                        itemInRow = 9;
                    }
                }
                // A positive child count that is a multiple of itemInRow means every row is full,
                // so the icon opens a new row and the layout must grow. For example, with 7 per
                // row and 14 children, the icon becomes the 15th and starts row three. An empty
                // layout never grows here.
                if (layout.getChildCount() > 0 && layout.getChildCount() % itemInRow == 0) {
                    layout.addView(view, qsLayoutParams);
                    // Animates an extra height from 0 up to one cell height.
                    final int[] layoutHeightIncrease = new int[]{0, layout.getCellHeight()};
                    // The starting height is read once, so each frame sets base plus delta instead
                    // of compounding onto the last frame's height.
                    final int layoutHeight = layout.getHeight();
                    final ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutHeightIncrease);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Writing an explicit height overrides WRAP_CONTENT until the adjust
                            // listener above restores it.
                            layout.getLayoutParams().height = layoutHeight + (int) animation.getAnimatedValue();
                            layout.requestLayout();
                        }
                    });
                    // 对Layout高度扩展的动画效果做同样的限制
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            activity.pendingCounter.increment();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            activity.pendingCounter.decrement();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            activity.pendingCounter.decrement();
                        }
                    });
                    valueAnimator.setInterpolator(new PathInterpolator(activity.animPath));
                    valueAnimator.setDuration(300L);
                    valueAnimator.start();
                } else {
                    layout.addView(view, qsLayoutParams);
                }
                // The re-add scale, from 0 to full size, starts right after the height growth and
                // runs alongside it.
                ValueAnimator addIconAnim = ValueAnimator.ofFloat(0, 1);
                addIconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        view.setScaleX(value);
                        view.setScaleY(value);
                    }
                });
                addIconAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        activity.pendingCounter.increment();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        activity.pendingCounter.decrement();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Clears the flag set before the remove animation started, since this is
                        // the last step of the chain.
                        activity.isAnimating = false;
                        // Reads the info from the view tag rather than the info field, which this
                        // local shadows. It receives the new cell and enabled = 1 before being
                        // saved.
                        CydaViaInfo info = ((CydaViaInfo) view.getTag());
                        info.setCellX(cellX);
                        info.setCellY(cellY);
                        info.setEnabled(1);
                        activity.updateQSInfo(info);
                        // Done only after the re-add ends, so the entry reappears in the to-add
                        // adapter at addPosition once the icon is in place.
                        activity.preAddSet.remove(removedInfo);
                        QSSettingToAddAdapter adapter = activity.toAddAdapter;
                        adapter.addInfo(addPosition, removedInfo);
                        activity.pendingCounter.decrement();
                    }
                });
                addIconAnim.start();
            }
        });
        // 设置动画执行中状态，禁用操作
        activity.isAnimating = true;
        // The flag is set above before start(), so it is already in effect when the animation
        // begins.
        removeIconAnim.setDuration(200L);
        removeIconAnim.start();
    }
}
