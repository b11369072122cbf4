/*
 * Base ad card view for an immersive container. It lazily inflates a sliding download card from a
 * ViewStub, copies coupon data from the listener's coupon response onto the ad item, and shows a
 * coupon card after delays taken from the ad config. Subclasses set mAdsItem, mImmersiveListener,
 * mAdsNewSlideCardViewStub and the ad strings, then call initCurrentAdSlideCard to inflate and
 * wire the card's callbacks. showAdsSlideView later runs a 200 ms animator whose end reveals the
 * folded card. The slide callbacks forward state to mIAdCardViewListener and the static
 * AdSmallVideoSlidingView.sIsOpened flag, and onClosed clears mIsSlideCardInit so the card can be
 * shown again.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.lightInteraction.LightInteractionController;
import com.quadedor.vv.ad.model.AdsItem;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.view.coupon.AdCouponCard;
import com.quadedor.vv.ad.view.coupon.CouponReporter;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import report.AdEventTracker;
import com.quadedor.vv.ad.utils.AdShowReporter;
import logger.LogUtils2;
import task.SafeRunnable2;
import utils.ViewUtils;

/**
 * Description: 封装一些最基本的广告卡片方法
 */
public class BaseKxkAdIntroduceCardView extends ImmersiveViewContainer {
    private static final String TAG = "BaseKxkAdIntroduceCardView";

    // -------UI--------
    // 包装广告信息区域的layout
    protected LinearLayout mAdAreaLayout;
    // 广告信息区域-- 广告名称控件
    protected ADTextView mAdNameTv;
    /**
     * Inflated once by initCurrentAdSlideCard. After that, the non-null mCurrentAdSlideCardView
     * keeps the stub from being inflated a second time, which a ViewStub does not allow.
     */
    protected ViewStub mAdsNewSlideCardViewStub;
    protected AdSmallVideoSlidingView mCurrentAdSlideCardView;
    /**
     * Recreated on each showAdsSlideView call and used only as a timed delay before the slide card
     * appears.
     */
    protected ValueAnimator mAdsAreaViewFadeOut;
    protected LightInteractionController mAdLightViewController;
    protected AdCouponCard mCouponCardView;

    // -------广告信息相关--------
    protected String mAdName;
    protected String mIconUrl;
    protected String mTitleStr;
    protected boolean mIsThird;

    // -------其他信息---------
    protected boolean isShowCoupon;
    /**
     * 是否执行了动画
     */
    protected boolean mIsExecutionAnimation;
    protected boolean mIsRemoveCountdown;
    protected boolean mIsVisibility;

    /**
     * Guard for showAdsSlideView: set when the card is shown, cleared in onClosed.
     */
    protected boolean mIsSlideCardInit;

    protected AdsItem mAdsItem;

    protected ImmersiveListener mImmersiveListener;
    protected ImmersiveParams mImmersiveParams;

    /**
     * Main-looper handler, so the delayed coupon runnables run on the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseKxkAdIntroduceCardView(Context context) {
        this(context, null);
    }

    public BaseKxkAdIntroduceCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKxkAdIntroduceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty hook for subclasses; onClosed calls it with true to restore the ad info area.
     */
    protected void adsInfoAreaVisible(boolean isShow) {

    }

    /**
     * Empty hook for subclasses; onClosed calls it every time the slide card closes, before the
     * info area is restored.
     */
    protected void againShowAdCardView() {

    }

    /**
     * Returns null here, so subclasses that have a download button must override this.
     */
    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return null;
    }

    /**
     * Called only from the animator's end, so the card appears 200 ms after showAdsSlideView, in
     * its folded state.
     */
    private void showSlideView() {
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.showFold();
            mCurrentAdSlideCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null until the slide card has been inflated.
     */
    @Override
    public View getSlideDownLoadView() {
        if (mCurrentAdSlideCardView != null) {
            return mCurrentAdSlideCardView.getSlideDownLoadView();
        }
        return null;
    }

    @Override
    public View getSlidingTopContentView() {
        if (mCurrentAdSlideCardView != null) {
            return mCurrentAdSlideCardView.getSlidingTopContentView();
        }
        return null;
    }

    /**
     * Copies the coupon fields from the listener's NativeResponseCoupon into mAdsItem, storing
     * hasCoupon as 1 or 0; for example, hasCoupon() true gives 1. If the item, the listener or the
     * response is null, it returns early and the item's coupon fields keep their previous values.
     */
    protected void initCouponData() {
        if (mAdsItem == null) {
            return;
        }
        if (mImmersiveListener == null) {
            LogUtils2.w(TAG, " initCouponData listener is null!");
            return;
        }

        NativeResponseCoupon responseCoupon = mImmersiveListener.getNativeResponseCoupon();
        if (responseCoupon == null) {
            LogUtils2.w(TAG, " initCouponData responseV2 is null!");
            return;
        }
        mAdsItem.hasCoupon = responseCoupon.hasCoupon() ? 1 : 0;
        mAdsItem.couponType = responseCoupon.getCouponType();
        mAdsItem.couponThrehold = responseCoupon.getCouponThreshold();
        mAdsItem.couponAmount = responseCoupon.getCouponAmount();
    }

    /**
     * The layout must contain R.id.coupon_card, because the looked-up view is used without a null
     * check. This method also sets isShowCoupon to true.
     */
    protected void initCouponView() {
        mCouponCardView = findViewById(R.id.coupon_card);
        mCouponCardView.setVisibility(View.VISIBLE);
        mCouponCardView.updateData(mImmersiveListener);
        mCouponCardView.reset();
        isShowCoupon = true;
        mCouponCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A coupon click is routed into the normal ad click by clicking the ad area layout
                // for third-party ads, or the name text otherwise, after setting click area 22 on
                // the tracker. The click report below is sent even when no view was found.
                View mView = mIsThird ? getAdAreaLayout() : mAdNameTv;
                if (mView != null) {
                    AdEventTracker.getInstance().setClickArea(22);
                    mView.performClick();
                }
                CouponReporter.reportClick(mAdsItem, mCouponCardView.isEndState());
            }
        });
    }

    /**
     * Does nothing when the card already exists or no stub is set. If mAdsItem is null it returns
     * before inflating, so a later call can still inflate the stub.
     */
    protected void initCurrentAdSlideCard() {
        if (mCurrentAdSlideCardView == null && mAdsNewSlideCardViewStub != null) {
            if (mAdsItem == null) {
                return;
            }
            View adSmallSlideViewLayout = mAdsNewSlideCardViewStub.inflate();
            if (adSmallSlideViewLayout == null) {
                return;
            }
            mCurrentAdSlideCardView = adSmallSlideViewLayout.findViewById(R.id.ad_small_slide_view);
            if (mCurrentAdSlideCardView == null) {
                return;
            }
            mCurrentAdSlideCardView = mCurrentAdSlideCardView.findViewById(R.id.ad_small_slide_view);
            // Starts hidden; only showSlideView, after the animator ends, makes it visible.
            mCurrentAdSlideCardView.setVisibility(View.GONE);
            mCurrentAdSlideCardView.setImmersiveListener(mImmersiveListener);
            mCurrentAdSlideCardView.initData(mAdsItem, mIsThird, mAdName, mIconUrl, mTitleStr, mImmersiveParams, "ad_click_scenes_other");
            mCurrentAdSlideCardView.reset(2);

            // Each open, collapse and close callback updates the static sIsOpened flag, which all
            // cards share. The flag is only updated when mIAdCardViewListener is non-null.
            mCurrentAdSlideCardView.setSlidingListener(new AdSmallVideoSlidingView.SlidingListener() {
                @Override
                public void onHide(int hideCause) {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onSlideCardHide(hideCause);
                    }
                }

                @Override
                public void onOpened() {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onSlideCardOpened();
                    }
                }

                @Override
                public void onFolded() {
                    if (mCurrentAdSlideCardView != null) {
                        mCurrentAdSlideCardView.dismissLandingPage();
                    }
                }

                @Override
                public void onShow() {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onSlideCardShowChanged(true);
                    }

                    if (mAdAreaLayout != null) {
                        ViewUtils.setVisibility(mAdAreaLayout, View.GONE);
                    }
                }

                @Override
                public void onCollapsed() {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onSlideCardOpenChanged(false);
                        AdSmallVideoSlidingView.sIsOpened = false;
                    }
                }

                @Override
                public void onHalfOpened() {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onSlideCardOpenChanged(true);
                        AdSmallVideoSlidingView.sIsOpened = true;
                    }
                }

                @Override
                public void onFullOpened() {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onSlideCardOpenChanged(true);
                        AdSmallVideoSlidingView.sIsOpened = true;
                    }
                }

                @Override
                public void onSlide(float offset) {
                }

                @Override
                public void onClosed(int showCause) {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onSlideCardShowChanged(false);
                        mIAdCardViewListener.onSlideCardOpenChanged(false);
                        AdSmallVideoSlidingView.sIsOpened = false;
                        LogUtils2.d(TAG, "onClosed>>>>>");
                    }
                    againShowAdCardView();
                    // The ad info area comes back only when showCause is neither 1 nor 2 and the
                    // ending card is hidden. For example, showCause 0 with no ending card calls
                    // adsInfoAreaVisible(true).
                    if (showCause != 2 && showCause != 1 && !isAdEndingCardViewVisible()) {
                        adsInfoAreaVisible(true);
                    }
                    // Cleared here so the next showAdsSlideView call can run the reveal again.
                    mIsSlideCardInit = false;
                }

                @Override
                public void onReset() {
                }
            });
        }
    }

    @Override
    public boolean isSlidingLayoutMoving() {
        return mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.isMoving();
    }

    @Override
    public boolean onGoBack() {
        // 滑动卡片处于状态4时先关闭落地页
        if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getCurrentState() == 4) {
            mCurrentAdSlideCardView.dismissLandingPage();
            return true;
        }
        // Otherwise the light-interaction controller decides. The method returns false when
        // neither handles back, leaving the default back behaviour to the caller.
        if (mAdLightViewController != null) {
            return mAdLightViewController.handleGoBack();
        }
        return false;
    }

    protected void showAdsSlideView() {
        // Repeated calls are ignored until onClosed resets the flag, so only one reveal animation
        // is in flight at a time.
        if (mIsSlideCardInit) {
            return;
        }
        mIsExecutionAnimation = true;
        mIsSlideCardInit = true;
        if (mAdsAreaViewFadeOut != null && mAdsAreaViewFadeOut.isRunning()) {
            mAdsAreaViewFadeOut.cancel();
        }
        // The animated values are never read; only the 200 ms duration matters, as a delay before
        // showSlideView.
        mAdsAreaViewFadeOut = ValueAnimator.ofInt(200);
        mAdsAreaViewFadeOut.setDuration(200);
        mAdsAreaViewFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSlideView();
                if (mAdsAreaViewFadeOut != null) {
                    // Detaches itself after its single run.
                    mAdsAreaViewFadeOut.removeListener(this);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        if (mAdsAreaViewFadeOut != null) {
            mAdsAreaViewFadeOut.start();
        }
    }

    /**
     * 展示卡券卡片
     */
    public void showCouponCardView() {
        // Reset first so the delayed runnables below start from the card's initial state.
        if (mCouponCardView != null) {
            mCouponCardView.reset();
        }
        // Two independent timers: one reports the show and shows the coupon, the other shows the
        // coupon card. Their order depends only on the two config delays. Seconds are multiplied
        // by 1000L as a long, so 3 seconds gives 3000 ms without int overflow.
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mCouponCardView != null) {
                    // View.post queues the work on the coupon view, so it runs once the view is
                    // attached, after the handler delay has passed.
                    mCouponCardView.post(() -> {
                        AdShowReporter.getInstance().reportShow(mAdsItem);
                        mCouponCardView.showCoupon();
                        CouponReporter.reportShow(mAdsItem);
                    });
                }
            }
        }), AdConfigManager.getInstance().getCouponShowDelaySeconds() * 1000L);

        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mCouponCardView != null) {
                    mCouponCardView.post(() -> mCouponCardView.showCouponCard());
                }
            }
        }), AdConfigManager.getInstance().getCouponCardShowDelaySeconds() * 1000L);
    }
}
