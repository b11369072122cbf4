/*
 * Shows a news item's hot-list entries in a rotating ViewFlipper, one row per entry with its rank
 * and title. bindHotList stores the data, rebuilds the rows through initFlipperView, then calls
 * startFlipper. startFlipper starts auto-rotation only when the module reports being in MiraFen
 * and there are at least two entries, and it schedules a stop after a fixed time per entry. An
 * attach listener subscribes to EventBus2 while the view is in a window, so select events restart
 * and advance the rotation and value events halt it. Each finished in-animation reports an
 * exposure event for the entry now shown.
 */
package com.vivo.mirafen.news.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.hotnews.hotlist.HotListInfo;
import com.vivo.mirafen.news.info.NewsHotListInfo;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.util.FontUtils;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.HashMap;
import java.util.Map;

import app.event.AppletSelectState;
import app.event.AppletValueState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewHolderHotList extends ViewHolderCommon {
    public static final String TAG = "ViewHolderHotList";

    /**
     * Current hot-list payload; it is null until bindHotList runs, and the flipper steps check it
     * before use.
     */
    private NewsHotListInfo mData;

    private ViewFlipper mViewFlipper;

    /**
     * Created on the first successful startFlipper and then reused, so removeCallbacks can cancel
     * the pending stop before a new one is posted.
     */
    private Runnable mStopRunnable;

    private Context mContext;

    public ViewHolderHotList(View view, String pageId) {
        super(view, pageId);
        AppLog.error(TAG, "ViewHolderHotList");
        mViewFlipper = view.findViewById(R.id.news_hot_spot_flipper);
        mContext = view.getContext();
        // The listener itself is the EventBus2 subscriber, so event delivery is tied to window
        // attachment and a detached holder receives no events.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AppLog.error(TAG, "onViewAttachedToWindow");
                EventBus2.getDefault().register(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AppLog.error(TAG, "onViewDetachedFromWindow");
                EventBus2.getDefault().unregister(this);
            }

            // Runs on the main thread. It restarts rotation and, when there is more than one
            // entry, advances one row at once, so the user sees movement without waiting for the
            // 5000 ms interval.
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMovingInMiraFen(AppletSelectState event) {
                startFlipper();
                if (mViewFlipper != null && mData != null && mData.hotListDate != null && mData.hotListDate.size() > 1) {
                    mViewFlipper.showNext();
                }
            }

            // Only stops flipping; the rows and any pending stop callback stay in place.
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMovingOutMiraFen(AppletValueState event) {
                 if (mViewFlipper != null) {
                     mViewFlipper.stopFlipping();
                 }
            }
        });
    }

    /**
     * 绑定热榜信息
     */
    public void bindHotList(NewsHotListInfo hotListInfo) {
        AppLog.debugLegacy(TAG, "bindHotList");
        mData = hotListInfo;
        showNewsHotListFlipper();
    }

    /**
     * 展示热榜信息
     */
    public void showNewsHotListFlipper() {
        AppLog.debugLegacy(TAG, "showNewsHotListFlipper");
        initFlipperView();
        startFlipper();
    }

    /**
     * 初始化flipper
     */
    private void initFlipperView() {
        AppLog.debugLegacy(TAG, "initFlipperView ");
        // Clearing first keeps a rebind from stacking the previous payload's rows on top of the
        // new ones.
        resetFlipper();

        if (mData == null) {
            return;
        }
        for (int i = 0; i < mData.hotListDate.size(); i++) {
            HotListInfo hotListInfo = mData.hotListDate.get(i);
            View hotListInfoView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, null, false);
            TextView tvNewsRank = hotListInfoView.findViewById(R.id.tv_news_rank);
            TextView tvNewsContent = hotListInfoView.findViewById(R.id.tv_news_content);
            // Ranks are 1-based, so the entry at index 0 is shown as rank 1.
            tvNewsRank.setText(mContext.getString(R.string.news_hot_list_rank, i + 1));
            tvNewsRank.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            // The index tag lets the animation listener map the visible row back to its entry in
            // hotListDate.
            hotListInfoView.setTag(i);
            tvNewsContent.setText(hotListInfo.getName());
            mViewFlipper.addView(hotListInfoView);
        }
        mViewFlipper.setFlipInterval(5000);
        mViewFlipper.setVisibility(View.VISIBLE);
    }

    /**
     * 启动flipper播放
     */
    private void startFlipper() {
        AppLog.debugLegacy(TAG, "startFlipper ");
        // Rotation needs both data and the in-MiraFen state; otherwise nothing changes and only a
        // log line is written.
        if (mData != null && MiraFenNewsDataManager.getInstance().isInMiraFen()) {
            if (mStopRunnable == null) {
                mStopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mViewFlipper.stopFlipping();
                    }
                };
            }

            if (mData.hotListDate != null && mData.hotListDate.size() > 1) {
                mViewFlipper.startFlipping();
                mViewFlipper.removeCallbacks(mStopRunnable);
                // The stop is delayed by 15000 ms per entry. With 4 entries it fires after 60000
                // ms, which is about 12 flips at the 5000 ms interval, or three passes through the
                // list. Removing the earlier callback first restarts that window, so an older stop
                // can't cut it short.
                mViewFlipper.postDelayed(mStopRunnable, mData.hotListDate.size() * 15000);
            } else {
                mViewFlipper.stopFlipping();
            }

            // Setting the listener replaces any earlier one, so repeated startFlipper calls don't
            // multiply reports.
            mViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 数据埋点
                    try {
                        // Any failure here, such as a missing tag or an index out of range, is
                        // swallowed, and that step is simply not reported.
                        int position = (int) mViewFlipper.getCurrentView().getTag();
                        HotListInfo hotInfo = mData.hotListDate.get(position);
                        reportNewsHotListItemExpose(hotInfo);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            AppLog.debugLegacy(TAG, "startFlipper failed ");
        }
    }

    /**
     * 热榜条目曝光数据埋点
     */
    private void reportNewsHotListItemExpose(HotListInfo hotInfo) {
        // listpos is the item's position minus one, so a position of 3 is reported as "2".
        int newsPosition = mData.getPosition() - 1;
        // Exposure is reported only in full-screen state; otherwise the call does nothing.
        if (MainViewNewsManager.getInstance().isFullScreenState()) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("news_id", hotInfo.getArticleNo());
            eventData.put("edgerec_id", "");
            eventData.put("listpos", String.valueOf(newsPosition));
            eventData.put("is_video", String.valueOf(0));
            eventData.put("news_content_type", "1");
            eventData.put("autoplay", String.valueOf(VideoPlayerManager.getInstance().getIsAutoPlay() ? 1 : 0));
            eventData.put("token", "");
            eventData.put("source_id", "");
            eventData.put("ext", "");
            eventData.put("module_status", String.valueOf(NewsStateType.INSTANCE.getNewsStateType()));
            String pageOrigin = MiraFenStatusManager.appVersion;
            // page_origin is left out rather than sent empty when no value is set.
            if (pageOrigin != null) {
                eventData.put("page_origin", pageOrigin);
            }
            eventData.put("news_type", String.valueOf(7));
            eventData.put("hotnews_type", "0");
            eventData.put("algorithm_src", String.valueOf(99));
            eventData.put("category", String.valueOf(2));
            eventData.put("req_id", "");
            VivoDataReporter.getInstance().reportChecked(0, 0, "010|002|02|035", eventData);
        }
    }

    /**
     * 重置
     */
    private void resetFlipper() {
        AppLog.debugLegacy(TAG, "resetFlipper ");
        if (mViewFlipper != null) {
            // Cancels the pending timed stop so it can't halt a flipper that is rebuilt afterward.
            mViewFlipper.removeCallbacks(mStopRunnable);
            mViewFlipper.stopFlipping();
            mViewFlipper.removeAllViews();
        }
    }

}
