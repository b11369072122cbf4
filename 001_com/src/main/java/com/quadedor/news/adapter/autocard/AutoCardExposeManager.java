/*
 * Starts and stops auto-play on auto card view holders as a RecyclerView scrolls or is shown and
 * hidden, and keeps a daily exposure counter in shared preferences. updateAutoPlayByVisible walks
 * the visible adapter positions and starts each auto card holder whose view shows any part of
 * itself. It remembers the last one started in currentViewHolder, so that a later hidden call, the
 * exit check or releaseCurrentCard can stop it. The exposure count and its timestamp are written
 * together on a background thread by updateExposeRecord and read back by getValidExposeCount,
 * which resets them when the timestamp is not from today.
 */
package com.quadedor.news.adapter.autocard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.DateUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.view.KNNewsStaggeredGridLayoutManager;

import app.log4.LogUtil2;

public class AutoCardExposeManager {
    private static final String TAG = "KNNewsAutoCardManager";

    /**
     * Holder started most recently by the visible scan; it persists across calls and is cleared
     * only by releaseCurrentCard.
     */
    private KNNewsAutoCardViewHolder currentViewHolder;
    /**
     * Reused as the output buffer of getLocalVisibleRect, so no Rect is allocated per call.
     */
    private final Rect visibleRect = new Rect();

    /**
     * A null or detached view counts as 0, so a holder whose view has left the window is treated
     * as not shown and is stopped by the exit check.
     */
    private float getShownRatio(View itemView) {
        if (itemView == null) {
            return 0;
        }
        if (!itemView.isAttachedToWindow()) {
            return 0;
        }
        return ViewUtils.getVisibleRatio(itemView);
    }

    /**
     * Count and time are stored as a pair under the same keys that getExposeCount and
     * getExposeTime read.
     */
    private static void saveExposeStats(int count, long exposeMillis) {
        SpUtils.putInt("auto_card_expose_count", count);
        SpUtils.putLong("auto_card_expose_time", exposeMillis);
    }

    /**
     * Call with visible true to re-evaluate playback after a scroll and with visible false when
     * the list is hidden; any Throwable is caught and logged, so failures never reach the caller.
     */
    public void updateAutoPlayByVisible(RecyclerView rv, KNNewsStaggeredGridLayoutManager lm,
                                        KNNewsAdapter adapter, boolean visible) {
        try {
            LogUtil2.debug(TAG, "calAutoCardPlayByVisible visible : " + visible);
            // Feature switch: when the strategy config reports no carousel cards, nothing is
            // started or stopped.
            boolean supportAutoTrippleCard = StrategyConfigManager.getInstance().hasCarouselCards();
            if (!supportAutoTrippleCard) {
                LogUtil2.debug(TAG, "calAutoCardPlayByVisible return for switch off");
                return;
            }

            // When the list is hidden, the remembered holder and every other attached auto card
            // are stopped and the method returns early; the scan below still runs if no holder
            // was remembered yet.
            if (!visible && currentViewHolder != null) {
                LogUtil2.debug(TAG, "calAutoCardPlayByVisible stopAutoPlay not visible");
                currentViewHolder.stopAutoPlay("stop_play_visible_tag");
                if (rv != null) {
                    for (int i = 0; i < rv.getChildCount(); i++) {
                        RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
                        if (holder instanceof KNNewsAutoCardViewHolder && holder != currentViewHolder) {
                            ((KNNewsAutoCardViewHolder) holder).stopAutoPlay("stop_play_visible_tag");
                        }
                    }
                }
                return;
            }

            if (rv == null || lm == null || adapter == null) {
                LogUtil2.debug(TAG, "calAutoCardPlayByVisible invalid");
                return;
            }

            final int first = lm.findFirstVisibleItemPosition();
            int last = lm.findLastVisibleItemPosition();
            KNNewsAdapter newsAdapter = adapter;
            // Clamps last to the adapter's final index; e.g. the layout reports 12 for 10 items,
            // so last becomes 9. With an empty adapter last becomes -1, which equals NO_POSITION
            // and ends the call below.
            final int lastPosition = newsAdapter.getItemCount() - 1;
            if (last >= lastPosition) {
                last = lastPosition;
            }

            if ((first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION)) {
                LogUtil2.debug(TAG, "calAutoCardPlayByVisible NO_POSITION");
                return;
            }

            // If no part of the RecyclerView is on screen, nothing is started.
            boolean rvVisible = rv.getLocalVisibleRect(visibleRect);
            if (!rvVisible) {
                LogUtil2.debug(TAG, "calAutoCardPlayByVisible !rvIsVisible");
                return;
            }

            // Each visible auto card with a positive ratio is started and assigned to
            // currentViewHolder, so when several are visible the one at the highest position is
            // remembered.
            for (int index = first; index <= last; index++) {
                KNNewsBaseViewInfo item = adapter.getItem(index);
                if (item != null) {
                    if (item.itemType == 5) {
                        View childView = lm.findViewByPosition(index);
                        if(childView != null) {
                            RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(childView);
                            if (viewHolder instanceof KNNewsAutoCardViewHolder) {
                                LogUtil2.debug(TAG, "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,index:" + index);
                                // The false branch is reached only when no holder was remembered,
                                // because the early stop block handles the other case.
                                if (visible) {
                                    float shownRatio = ViewUtils.getVisibleRatio(viewHolder.itemView);
                                    LogUtil2.debug(TAG, "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,shownRatio:" + shownRatio);
                                    if (shownRatio > 0) {
                                        currentViewHolder = (KNNewsAutoCardViewHolder)viewHolder;
                                        LogUtil2.debug(TAG, "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,startAutoPlay");
                                        ((KNNewsAutoCardViewHolder)viewHolder).startAutoPlay(
                                                "start_play_visible_tag", true);
                                    }
                                } else {
                                    LogUtil2.debug(TAG, "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,stopAutoPlay");
                                    ((KNNewsAutoCardViewHolder)viewHolder).stopAutoPlay("stop_play_visible_tag");
                                }
                            }
                        }
                    }
                }
            }

            //退出时处理
            if(currentViewHolder != null) {
                float shownRatio = getShownRatio(currentViewHolder.itemView);
                LogUtil2.debug(TAG, "calAutoCardPlayByVisible KNNewsAutoCardViewHolder last item,shownRatio " + shownRatio);
                if (shownRatio <= 0) {
                    currentViewHolder.stopAutoPlay("stop_play_visible_tag");
                }
            }
        } catch (Throwable ex) {
            LogUtil2.warnThrowable(ex);
        }
    }

    /**
     * Forgetting the holder makes later hidden calls skip the early stop block and run the full
     * scan instead.
     */
    public void releaseCurrentCard() {
        if (currentViewHolder != null) {
            currentViewHolder.stopAutoPlay("clearView");
        }
        currentViewHolder = null;
    }

    // ============================================ 曝光 ================================================
    public int getExposeCount() {
        return SpUtils.getInt2("auto_card_expose_count", 0);
    }

    public long getExposeTime() {
        return SpUtils.getLong2("auto_card_expose_time", 0);
    }

    /**
     * Reports today's count only; e.g. a count of 3 saved yesterday returns 0 and schedules both
     * values to be reset to 0, as does a stored time of 0. Because that reset is written in the
     * background, an immediate getExposeCount may still see 3.
     */
    public int getValidExposeCount() {
        int expCount = getExposeCount();
        long expTime = getExposeTime();
        // 非当天的曝光记录清零
        if (!(expTime > 0 && DateUtils2.isToday(expTime))) {
            updateExposeRecord(0, 0);
            expCount = 0;
        }
        return expCount;
    }

    /**
     * The write runs on a background thread, so this returns before the values are stored.
     */
    public void updateExposeRecord(int count, long exposeMillis) {
        LogUtil2.debug(TAG, "updateAutoCardExpose count:" + count + " exposeMills:" + exposeMillis);
        ThreadUtils2.runInBackground(() -> saveExposeStats(count, exposeMillis));
    }
}
