/*
 * Drives the header banner of a hot-news list: a RecyclerView holder that shows either a 32dp
 * folded strip or a full banner sized by a width-to-height ratio. Auto-play runs on one reusable
 * ValueAnimator that counts 0 to 100 over 5 seconds, filling the progress bar on each update and
 * advancing the banner on each repeat. startAutoPlay and stopAutoPlay share mLastAnimPlayValue, so
 * a paused cycle resumes where it stopped. Window attach and detach, event-bus events, banner
 * visibility changes and page clicks all start or stop play. bindHotSelected must run first: it
 * stores the data through setBanner, applies the fold state, and wires the unfold click that runs
 * the unfold animation set.
 */
package com.vivo.mirafen.news.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.vivo.mirafen.ConfigurationCallback;
import com.vivo.mirafen.ConfigurationObserver;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsHotSelectedInfo;
import com.vivo.hiboard.news.mainviewnews.NewsHotSelectedHelper;
import com.vivo.mirafen.news.widget.NewsBannerProgressView;
import com.vivo.mirafen.news.widget.NewsHotSelectedBanner;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.log.AppLog;

import eventbus.EventBus2;

import app.event.AppletSelectState;
import app.event.AppletValueState;
import app.event.AppletCardSlotJ;
import app.event.AppletCardSlotK;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日热榜头部：轮播图
 * <p>
 * <p><b>Description:</b> 轮播图主体布局 ViewHolder <br>
 */
public class ViewHolderHotSelected extends ViewHolderCommon {
    public static final String TAG = "ViewHolderHotSelected";
    /**
     * Length in ms of one auto-play cycle; also converts a saved 0..100 progress back into play
     * time.
     */
    private static final long BANNER_DELAY_TIME = 5000;
    public TextView mMoreHotSelected;
    public ImageView mLogoIcon;
    public ImageView mLogoFoldIcon;
    public NewsBannerProgressView mBannerProgress;
    public ItemClickCallback mItemClickCallback;
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Repeat count handed to mValueAnim, recomputed on every startAutoPlay.
     */
    private int mScrollTimes;
    private RatioRelativeLayout mContainer;
    private NewsHotSelectedBanner mBanner;
    private NewsHotSelectedInfo mInfoData;
    private TextView mTvUnfold;
    /**
     * Width-to-height ratio of the unfolded banner; unfold divides width by it, so a 1080px width
     * gives a height of 607.5px.
     */
    private float bannerUnfoldRatio = 1920f / 1080;
    private FrameLayout mTopLogoShadow;
    /**
     * Bottom padding of the title shadow when unfolded, 10dp in pixels; unfold subtracts it to get
     * the shadow's content height.
     */
    private int topShadowPaddingBottom =
            ScreenUtils.INSTANCE.dpToPx(AppContextProvider.getContext(), 10);

    private ValueAnimator mValueAnim;
    /**
     * Progress value 0..100 captured by stopAutoPlay; 0 or 100 means the next start begins a fresh
     * cycle instead of seeking.
     */
    private int mLastAnimPlayValue = 0;

    /**
     * Looks up the views and wires the listeners. Builds the auto-play animator once; every later
     * start and stop reuses that same instance.
     */
    public ViewHolderHotSelected(View itemView, String tag) {
        super(itemView, tag);
        mContext = itemView.getContext();
        mContainer = itemView.findViewById(R.id.rl_content);
        mBanner = itemView.findViewById(R.id.news_banner);
        mMoreHotSelected = itemView.findViewById(R.id.tv_more_news);
        mLogoIcon = itemView.findViewById(R.id.iv_module_title);
        mLogoFoldIcon = itemView.findViewById(R.id.iv_module_title_fold);
        mBannerProgress = itemView.findViewById(R.id.news_banner_progress_bar);
        mTvUnfold = itemView.findViewById(R.id.tv_unfold);
        mTopLogoShadow = itemView.findViewById(R.id.frame_top_title_shadow);

        ReflectUtils2.setNightMode(mLogoIcon, 0);
        ReflectUtils2.setNightMode(mTvUnfold, 0);
        ReflectUtils2.setNightMode(mLogoFoldIcon, 0);
        ReflectUtils2.setNightMode(mBannerProgress, 0);
        mMoreHotSelected.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mMoreHotSelected, Button.class.getName(), null);
        // The listener registers itself on the event bus when attached and unregisters when
        // detached, so the scroll and move events below only reach attached holders.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AppLog.debugLegacy(TAG, "onViewAttachedToWindow");
                EventBus2.getDefault().register(this);
                startAutoPlay();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AppLog.debugLegacy(TAG, "onViewDetachedFromWindow");
                EventBus2.getDefault().unregister(this);
                stopAutoPlay();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMovingInMiraFen(AppletSelectState event) {
                AppLog.debugLegacy(TAG, "onMovingInMiraFen");
                startAutoPlay();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMovingOutMiraFen(AppletValueState event) {
                AppLog.debugLegacy(TAG, "onMovingOutMiraFen");
                stopAutoPlay();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onScrollStart(AppletCardSlotJ event) {
                AppLog.debugLegacy(TAG, "onScrollStart");
                // Play is only changed while the item is on screen, so a scroll event does not
                // restart a detached holder.
                if (itemView.isAttachedToWindow()) {
                    stopAutoPlay();
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onScrollStop(AppletCardSlotK event) {
                AppLog.debugLegacy(TAG, "onScrollStop");
                if (itemView.isAttachedToWindow()) {
                    startAutoPlay();
                }
            }
        });

        // Hiding the banner pauses play and showing it resumes play; startAutoPlay still refuses
        // while the banner is not shown.
        mBanner.onVisibilityChangedListener = (v, visibility) -> {
            if (visibility == View.VISIBLE) {
                startAutoPlay();
            } else {
                stopAutoPlay();
            }
        };

        // Linear progress from 0 to 100 over 5000 ms, so each integer step lasts about 50 ms.
        mValueAnim = ValueAnimator.ofInt(0, 100);
        mValueAnim.setInterpolator(new LinearInterpolator());
        mValueAnim.setDuration(BANNER_DELAY_TIME);
        mValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // Pushes progress only when the integer value changes, so frames that repeat a
                // value do no work.
                if (mBannerProgress != null
                        && mBannerProgress.getCurrentProgress() != (int) animation.getAnimatedValue()) {
                    mBannerProgress.updateProgress(mBannerProgress.getCurrentIndex(), (int) animation.getAnimatedValue());
                }
            }
        });

        // A repeat marks the end of a full 5 s cycle: move the banner forward and restart the
        // progress at 0 for the new index, or at index 0 once the current item passes the banner
        // size.
        mValueAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mBanner != null) {
                    mBanner.moveToNext(true);
                    if (mBanner.getCurrentItem() > mBanner.getBannerSize()) {
                        mBannerProgress.updateProgress(0, 0);
                    } else {
                        mBannerProgress.updateProgress(mBanner.getCurrentItem(), 0);
                    }
                }
            }
        });

        // On night-mode change, resources are reloaded; the new foreground copies the old alpha so
        // the folded darkening, 255, or the unfolded clear state, 0, survives.
        ConfigurationObserver.Companion.create(itemView, new ConfigurationCallback() {
            @Override
            public void onNightModeChanged() {
                mLogoFoldIcon.setImageResource(R.drawable.news_hot_selected_fold_icon);
                Drawable old = mBanner.getForeground();
                Drawable modeDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.hot_selected_fold_bg);
                modeDrawable.setAlpha(old.getAlpha());
                mBanner.setForeground(modeDrawable);
                mTvUnfold.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.tc_FF999999_99FFFFFF));
                mTvUnfold.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0, R.drawable.hot_selected_unflod_arrow, 0);
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {

            }

        });
    }

    /**
     * A null banner or null info only logs and returns, leaving the previous binding in place.
     */
    public void bindHotSelected(NewsHotSelectedInfo info) {
        if (mBanner == null || info == null) {
            AppLog.error(TAG, "bindHotSelected mBanner == null || info == null");
            return;
        }

        // setBanner must come first because setFoldParameters reads mInfoData, which setBanner
        // assigns.
        setBanner(info);
        setFoldParameters();

        // 点击展开
        mTvUnfold.setOnClickListener(view -> {
            // Disabled at once so repeated taps cannot start the animation twice; a folded rebind
            // through setFoldParameters enables it again.
            mTvUnfold.setEnabled(false);
            if (mInfoData.isFilterFold) {
                mInfoData.isFilterFold = false;
                NewsHotSelectedHelper.getInstance().clearExposedData();
            }
            if (mInfoData.isServerControlFold()) {
                NewsHotSelectedHelper.setServerControlClickUnfoldTimestamp(System.currentTimeMillis());
            }
            mBanner.reportCurrentItemExpose();
            // The banner is made visible before startAutoPlay because startAutoPlay returns while
            // the banner is not shown.
            mBanner.setVisibility(View.VISIBLE);
            unfold();
            startAutoPlay();

            // 更新模块每日首次点击时间
            NewsHotSelectedHelper.updateModuleDaysFirstClickTime();
            VivoDataReporter.getInstance().reportChecked(1, 0, "35|107|4|10", null);
        });
    }

    private void setBanner(NewsHotSelectedInfo info) {
        // Same data is left alone, so the current page and the saved progress survive a rebind.
        if (mInfoData != null && mInfoData.isSameData(info)) {
            AppLog.debugLegacy(TAG, "setBanner is same data not need refresh");
            return;
        }

        AppLog.debugLegacy(TAG, "setBanner init banner and progress");
        mInfoData = info;
        mLastAnimPlayValue = 0;
        mBanner.setData(mInfoData);
        mBannerProgress.initProgress(mInfoData.hotSelectedDate.size());
        // With accessibility on, auto-play never runs, so the bar is drawn full at 100 rather than
        // empty.
        mBannerProgress.updateProgress(0, AccessibilityUtils.INSTANCE.isAccessibilityEnabled(mContext) ? 100 : 0);

        // A single item gets no offset; with 3 items the start is 10000 - 10000 % 3 = 9999, a
        // multiple of 3.
        if (mInfoData.hotSelectedDate.size() > 1) {
            // 从接近 10000 且为数据条数整数倍的位置开始，保证首项对齐
            mBanner.moveToCurrent(10000 - 10000 % mInfoData.hotSelectedDate.size());
        }

        mBanner.setOnClickChangePageListener(new NewsHotSelectedBanner.OnClickChangePageListener() {
            @Override
            public void onClickChangePage(int position) {
                AppLog.debugLegacy(TAG, "onClickChangePage pos = " + position);
                // A manual page change stores the position, resets progress and saved time, and
                // restarts so the new page gets a full 5 s cycle.
                mInfoData.currentPos = position;
                mBannerProgress.updateProgress(position, AccessibilityUtils.INSTANCE.isAccessibilityEnabled(mContext) ? 100 : 0);
                mLastAnimPlayValue = 0;
                startAutoPlay();
            }

            @Override
            public void onBannerItemClick(int position) {
                AppLog.debugLegacy(TAG, "onBanner click position:" + position);
                // Item clicks are ignored while the header is folded.
                if (mInfoData.isFolded()) {
                    return;
                }
                if (mItemClickCallback != null) {
                    mItemClickCallback.onItemClick(position);
                }
                // 更新模块每日首次点击时间
                NewsHotSelectedHelper.updateModuleDaysFirstClickTime();
            }

            @Override
            public void onNotInMirafenToStopBanner() {
                stopAutoPlay();
            }
        });
    }

    /**
     * Applies the fold state at once, without animation; unfold later animates from the folded
     * values set here.
     */
    private void setFoldParameters() {
        if (mInfoData.isFolded()) {
            ViewsKt.setVisibilityAll(View.VISIBLE, mTvUnfold, mLogoFoldIcon);
            ViewsKt.setVisibilityAll(View.INVISIBLE, mLogoIcon);
            ViewsKt.setVisibilityAll(View.GONE, mMoreHotSelected, mBannerProgress);

            mLogoFoldIcon.setAlpha(1.0f);

            // b) 折叠可点击态
            mTvUnfold.setEnabled(true);
            mTvUnfold.setAlpha(1.0f);

            //c)折叠态图片高度与容器高度统一
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            // Folded: the container gets a fixed 32dp height with ratio 0, while the unfolded
            // branch uses WRAP_CONTENT with bannerUnfoldRatio.
            layoutParams.height = ScreenUtils.INSTANCE.dpToPx(AppContextProvider.getContext(), 32);
            mContainer.setRatio(0);

            mBanner.setUnfoldAlpha(0f);
            // d) 轮播图暗态
            mBanner.getForeground().setAlpha(255);
            mBanner.setRatio(0);
            layoutParams = mBanner.getLayoutParams();
            layoutParams.height = ScreenUtils.INSTANCE.dpToPx(AppContextProvider.getContext(), 32);
            // INVISIBLE keeps the banner in layout, and makes startAutoPlay return because the
            // banner is not shown.
            mBanner.setVisibility(View.INVISIBLE);

            // e) 去掉标题阴影背景
            mTopLogoShadow.setBackground(null);
            mTopLogoShadow.setPadding(0, 0, 0, 0);
        } else {
            ViewsKt.setVisibilityAll(View.GONE, mTvUnfold, mLogoFoldIcon);
            ViewsKt.setVisibilityAll(View.VISIBLE, mMoreHotSelected, mBannerProgress, mLogoIcon);

            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContainer.setRatio(bannerUnfoldRatio);

            mBanner.setUnfoldAlpha(1.0f);
            // The unfolded state has a clear foreground, matching the end value of the fade in
            // unfold.
            mBanner.getForeground().setAlpha(0);
            layoutParams = mBanner.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mBanner.setRatio(bannerUnfoldRatio);
            mBanner.setVisibility(View.VISIBLE);

            mTopLogoShadow.setBackgroundResource(R.drawable.news_banner_title_bg);
            mTopLogoShadow.setPadding(0, 0, 0, topShadowPaddingBottom);
        }
    }

    /**
     * Runs four animators together: the title swap (230 ms), the mask fade (400 ms), the height
     * growth (400 ms), and the fade-in of the remaining views (300 ms after a 400 ms delay). The
     * sequence ends about 700 ms after start.
     */
    private void unfold() {
        PathInterpolator easeOutQuint = new PathInterpolator(0.17f, 0.17f, 0.67f, 1f);
        PathInterpolator easeInOut = new PathInterpolator(0.33f, 0.00f, 0.67f, 1f);

        // 展开入口标题透明度 230ms
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0.0f);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mTvUnfold.setAlpha(value);
            // The normal logo fades in while the unfold text and the fold logo fade out, so the
            // two titles cross-fade.
            mLogoIcon.setAlpha(1 - value);
            mLogoFoldIcon.setAlpha(value);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // setFoldParameters left the logo INVISIBLE, so it is shown here at alpha 0 before
                // the fade.
                mLogoIcon.setVisibility(View.VISIBLE);
                mLogoIcon.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewsKt.setVisibilityAll(View.GONE, mTvUnfold, mLogoFoldIcon);
            }
        });
        valueAnimator.setDuration(230);
        // A null interpolator makes ValueAnimator use linear timing.
        valueAnimator.setInterpolator(null);

        // 轮播图暗层渐隐 400ms
        ValueAnimator valueAnimatorTopImageAnalysisMask = ValueAnimator.ofInt(255, 0);
        valueAnimatorTopImageAnalysisMask.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mBanner.getForeground().setAlpha(value);

        });
        valueAnimatorTopImageAnalysisMask.setDuration(400);
        valueAnimatorTopImageAnalysisMask.setInterpolator(easeOutQuint);

        // 高度展开到轮播图比例 16：9  400ms
        ValueAnimator heightAnimator = ValueAnimator.ofFloat(0, 1);
        // These fields are captured once, when unfold creates the listener, from the sizes
        // measured in the folded state; they are the start and target heights.
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float containerHeight = mContainer.getHeight();
            private float containerUnfoldHeight =
                    mContainer.getWidth() / bannerUnfoldRatio + mContainer.getRatioOffset();
            private float bannerHeight = mBanner.getHeight();
            private float unfoldBannerHeight = mBanner.getWidth() / bannerUnfoldRatio;
            private int topLogoShadowContentHeight =
                    mTopLogoShadow.getLayoutParams().height - topShadowPaddingBottom;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
                // Linear interpolation between start and target height, e.g. start 96, target 608,
                // progress 0.5 gives 352.
                layoutParams.height = Math.round((containerUnfoldHeight - containerHeight) * progress + containerHeight);
                // Ratio is held at 0 while explicit heights animate; onAnimationEnd restores the
                // ratio.
                mContainer.setRatio(0);
                mContainer.requestLayout();

                layoutParams = mBanner.getLayoutParams();
                layoutParams.height = Math.round((unfoldBannerHeight - bannerHeight) * progress + bannerHeight);
                mContainer.setRatio(0);
                mBanner.requestLayout();

                // 标题块的高度跟随调整 实现平移效果
                int realShadowPadding = Math.min(Math.max(mContainer.getLayoutParams().height, topLogoShadowContentHeight),
                        mTopLogoShadow.getLayoutParams().height) - topLogoShadowContentHeight;
                // The padding is the container height clamped between the shadow's content height
                // and its full height, minus the content height. With content 100, full 130 and
                // container 115 it is 15. The padding is only set when it changes, so the title
                // block slides down as the container grows.
                if (mTopLogoShadow.getPaddingBottom() != realShadowPadding) {
                    mTopLogoShadow.setPadding(0, 0, 0, realShadowPadding);
                }
            }
        });

        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Switching back to WRAP_CONTENT with the ratio lets the layout size itself from
                // width again after the animation.
                ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mContainer.setRatio(bannerUnfoldRatio);
                layoutParams = mBanner.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mBanner.setRatio(bannerUnfoldRatio);
            }
        });
        heightAnimator.setDuration(400);
        heightAnimator.setInterpolator(easeInOut);


        // 展开底部标题、进度条、轮播图及标题背景透明度 300ms
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // The bottom title and the progress bar become visible only at the first frame above
            // 0.
            if (value > 0) {
                ViewsKt.setVisibilityAll(View.VISIBLE, mMoreHotSelected, mBannerProgress);
            }
            mBannerProgress.setAlpha(value);
            mMoreHotSelected.setAlpha(value);
            mBanner.setUnfoldAlpha(value);
            // The background was attached in onAnimationStart; the null check keeps the fade from
            // failing if it is missing.
            if (mTopLogoShadow.getBackground() != null) {
                mTopLogoShadow.getBackground().setAlpha(Math.round(value * 255));
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both views stay INVISIBLE through the start delay until an update above 0 shows
                // them.
                mBannerProgress.setVisibility(View.INVISIBLE);
                mMoreHotSelected.setVisibility(View.INVISIBLE);
                // setFoldParameters removed the shadow background, so it is attached again at
                // alpha 0 to fade in.
                mTopLogoShadow.setBackgroundResource(R.drawable.news_banner_title_bg);
                mTopLogoShadow.getBackground().setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fade ends, a hover-enter accessibility event is sent for the "more"
                // text.
                mMoreHotSelected.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
        alphaAnimator.setDuration(300);
        // 在高度动画结束后开始渐变
        alphaAnimator.setStartDelay(400);
        alphaAnimator.setInterpolator(easeOutQuint);

        // playTogether starts all four animators at once; only alphaAnimator's start delay puts it
        // after the height growth.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, valueAnimatorTopImageAnalysisMask, heightAnimator, alphaAnimator);
        animatorSet.start();
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        mItemClickCallback = callback;
    }

    /**
     * Returns early when accessibility is on, when outside MiraFen, when there is no data, when
     * folded, or when the banner is not shown.
     */
    public void startAutoPlay() {
        // 无障碍模式下不自动播放
        if (AccessibilityUtils.INSTANCE.isAccessibilityEnabled(mContext)) {
            AppLog.debugLegacy(TAG, "Forbid auto play hot news when accessibility is enabled.");
            return;
        }
        if (!MiraFenNewsDataManager.getInstance().isInMiraFen()) {
            return;
        }

        AppLog.debugLegacy(TAG, "startBannerPlay mBannerProgress.getCurrentIndex() = " + mBannerProgress.getCurrentIndex());
        // The animator exists from construction, but data comes only from setBanner, so play
        // cannot start before a bind. It also will not start while folded or while the banner is
        // hidden.
        if (mValueAnim == null || mInfoData == null || mInfoData.isFolded() || !mBanner.isShown()) {
            return;
        }

        // With getBannerSize() 3 and getCurrentItem() 1 the count is 2*3-1-1 = 4, giving five 5 s
        // cycles before the animator stops.
        mScrollTimes = 2 * mBanner.getBannerSize() - mBanner.getCurrentItem() - 1;
        mValueAnim.setRepeatCount(mScrollTimes);
        mValueAnim.start();
        // A saved value of 40 seeks to 40*5000/100 = 2000 ms; the seek runs after start because it
        // positions the running animator.
        if (mLastAnimPlayValue != 0 && mLastAnimPlayValue != 100) {
            AppLog.debugLegacy(TAG, "mLastAnimPlayValue = " + mLastAnimPlayValue);
            mValueAnim.setCurrentPlayTime(mLastAnimPlayValue * BANNER_DELAY_TIME / 100);
        }
    }

    /**
     * Saves the current progress before cancelling so the next startAutoPlay can resume mid-cycle.
     */
    public void stopAutoPlay() {
        AppLog.debugLegacy(TAG, "stopBannerPlay");
        if (mValueAnim != null) {
            if (mValueAnim.getAnimatedValue() != null) {
                mLastAnimPlayValue = (int) mValueAnim.getAnimatedValue();
            }
            mValueAnim.cancel();
        }

    }

    /**
     * Receives the banner position of a tapped item; it is called only while unfolded.
     */
    public interface ItemClickCallback {
        void onItemClick(int position);
    }

}
