/*
 * An overlay for an ad that plays guide animations on a dimmed mask and turns a tap or a long
 * enough rightward swipe on its track view into an ad click and jump. The caller sets the ad item,
 * the origin value mFrom and the duration, then calls showMaskLayout. That method asks
 * KxkAdPromoteManager whether to show, fades the mask in, starts the appear/cycle/finger Lottie
 * animations and records the show. When the finger animation ends, the mask fades out and either
 * the whole overlay or only the mask is hidden. While attached, the view is registered with
 * EventDispatcher and the activity lifecycle; pause stops the animations, and a KxkAdPromoteEvent
 * calls the callback's onDestroy.
 */
package com.quadedor.vv.ad.promote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.common.view.KxkFrameLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;

import util.ClickTypeRecorder;
import utils.ResourceUtils;
import utils.ViewUtils2;

import event.EventDispatcher;

import log.Logger;

import tracker.AdEventTracker;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KxkAdPromoteSlideView extends KxkFrameLayout implements LifecycleObserver {
    private static final String TAG = "KxkAdPromoteSlideView";
    private LottieAnimationView mCycleLottieAnimationView;
    private LottieAnimationView mAppearLottieAnimationView;

    private LottieAnimationView mFingerLottieAnimationView;
    private RelativeLayout mMaskLayout;
    private KxkAdPromoteSlideTrackView mSwipeTrackView;
    private TextView mSlideTextView;
    private AdsItem mAdsItem;
    /**
     * 1 enables tap-to-jump, 0 enables forwarding raw touch events, and other values enable
     * neither.
     */
    private int mFrom;
    /**
     * Passed to canShowPromote and mapped to animation repeat counts in getSlideAnimTimes.
     */
    private long mAdDuration;
    /**
     * Encoded once in setAdsItem and handed to the jump call.
     */
    private String mAdJson;
    private SlideViewCallBack mSlideViewCallBack;

    private Map<String, Object> mUgcSdkDataForAdMap;

    /**
     * Returns null when no map was set. Otherwise it returns a map that holds "news_ext_param"
     * only if the stored value is a non-empty String, and an empty map if not.
     */
    public HashMap<String, String> getAppendNewsExtParam() {
        if (mUgcSdkDataForAdMap == null) {
            return null;
        }
        HashMap<String, String> extParam = new HashMap<>();
        final Object val = mUgcSdkDataForAdMap.get("key_ugc_sdk_ad_need_param");
        if (val instanceof String) {
            final String adNeedParam = (String) val;
            if (!TextUtils.isEmpty(adNeedParam)) {
                extParam.put("news_ext_param", adNeedParam);
            }
        }
        return extParam;
    }

    public interface SlideViewCallBack {
        /**
         * 触摸事件回调
         *
         * @param event 触摸事件
         */
        void onTouchEvent(MotionEvent event);

        /**
         * 页面销毁回调
         */
        void onDestroy();
    }

    public KxkAdPromoteSlideView(@NonNull Context context) {
        this(context, null);
    }

    public KxkAdPromoteSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.kxk_ad_promote_slide_layout, this);
        mMaskLayout = findViewById(R.id.kxk_ad_mask_layout);
        mAppearLottieAnimationView = findViewById(R.id.kxk_ad_slide_lottie_appear);
        mCycleLottieAnimationView = findViewById(R.id.kxk_ad_slide_lottie_cycle);
        mFingerLottieAnimationView = findViewById(R.id.kxk_ad_slide_lottie_finger);
        mSwipeTrackView = findViewById(R.id.kxk_ad_view_swipe_track);
        mSlideTextView = findViewById(R.id.kxk_ad_slide_text);
        // The track view delivers these callbacks through post, after its own touch handling.
        mSwipeTrackView.setSwipeListener(new KxkAdPromoteSlideTrackView.SwipeListener() {
            @Override
            public void onSwipeBegin() {
                Logger.d(TAG, "onSwipeBegin");
            }

            @Override
            public void onSingleClick() {
                Logger.d(TAG, "onSingleClick");
                // A tap jumps with isReportClick true, so click type 5 is not recorded.
                if (mFrom == 1) {
                    jump2AdsDetailPage(true);
                }
            }

            @Override
            public void onSwipeEnd(boolean reachDistanceLimit) {
                Logger.d(TAG, "onSwipeEnd: reachDistanceLimit=" + reachDistanceLimit);
                // On a short swipe the overlay is hidden through stopLottieAnimation, but only
                // once the finger animation is no longer running.
                if (reachDistanceLimit) {
                    jump2AdsDetailPage(false);
                } else {
                    if (mFingerLottieAnimationView != null && !mFingerLottieAnimationView.isAnimating()) {
                        stopLottieAnimation();
                    }
                }
            }

            @Override
            public void onTouchEvent(MotionEvent event) {
                // Only mFrom 0 forwards; this receives down events and the copied up event of a
                // tap.
                if (mSlideViewCallBack != null && mFrom == 0) {
                    mSlideViewCallBack.onTouchEvent(event);
                }
            }
        });
    }

    /**
     * 展示
     */
    public void showMaskLayout() {
        // If the manager refuses for this item and duration, nothing is shown or recorded.
        if (!KxkAdPromoteManager.getInstance().canShowPromote(mAdsItem, mAdDuration)) {
            return;
        }
        ViewUtils2.setViewVisibility(this, VISIBLE);
        ViewUtils2.setViewVisibility(mMaskLayout, VISIBLE);
        // 200ms fade-in of the mask.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        animation.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The Lottie animations start when the fade begins, not when it ends.
                startLottieAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (mMaskLayout != null) {
            mMaskLayout.startAnimation(animation);
        }
        // The show is recorded as soon as the fade starts, whether or not the animations finish,
        // and the item is marked too.
        KxkAdPromoteManager.getInstance().recordShow();
        if (mAdsItem != null) {
            mAdsItem.isPromoteShowed = true;
        }
    }

    public void setAdsItem(AdsItem adsItem, int from) {
        this.mAdsItem = adsItem;
        this.mFrom = from;
        mAdJson = JsonUtils.encode(adsItem);
    }

    public void setUgcSdkDataForAdMap(Map<String, Object> ugcSdkDataForAdMap) {
        this.mUgcSdkDataForAdMap = ugcSdkDataForAdMap;
    }

    /**
     * Maps duration to a repeat count: <=0 or <3 gives 0, 3..5 gives 1, 6..10 gives 2 and >10
     * gives 4. Example: duration 8 gives times 3 and returns 2.
     */
    public int getSlideAnimTimes() {
        if (mAdDuration <= 0) {
            return 0;
        }
        // Every branch below overwrites this starting value.
        int times = 1;
        if (mAdDuration < 3) {
            times = 1;
        } else if (mAdDuration <= 5) {
            times = 2;
        } else if (mAdDuration <= 10) {
            times = 3;
        } else {
            times = 5;
        }
        return times - 1;
    }

    /**
     * 控制动画展示
     */
    private void startLottieAnimation() {
        if (mAppearLottieAnimationView != null) {
            ViewUtils2.setViewVisibility(mAppearLottieAnimationView, VISIBLE);
            mAppearLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The interaction text is set when the appear animation starts.
                    setInteractionText();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewUtils2.setViewVisibility(mAppearLottieAnimationView, GONE);
                    if (mCycleLottieAnimationView != null) {
                        mCycleLottieAnimationView.setVisibility(VISIBLE);
                        // With n = getSlideAnimTimes(), the cycle repeats n-1 times, so appear
                        // plus cycle gives n+1 plays, matching the finger's n+1 plays. When n is 0
                        // the cycle still plays once, giving 2 plays against the finger's 1.
                        mCycleLottieAnimationView.setRepeatCount(
                                getSlideAnimTimes() > 0 ? getSlideAnimTimes() - 1 : 0);
                        mCycleLottieAnimationView.playAnimation();
                    }
                }
            });
            mAppearLottieAnimationView.playAnimation();
        }
        if (mFingerLottieAnimationView != null) {
            mFingerLottieAnimationView.setRepeatCount(Math.max(getSlideAnimTimes(), 0));
            mFingerLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end of the finger animation starts a 400ms fade-out of the mask.
                    super.onAnimationEnd(animation);
                    final AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
                    animation1.setDuration(400);
                    animation1.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // If the user is still scrolling on the track view, only the mask is
                            // hidden, so the track view stays to finish the swipe; otherwise the
                            // whole overlay goes.
                            if (mSwipeTrackView != null && mSwipeTrackView.isScrolling()) {
                                ViewUtils2.setViewVisibility(mMaskLayout, GONE);
                            } else {
                                ViewUtils2.setViewVisibility(KxkAdPromoteSlideView.this, GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    if (mMaskLayout != null) {
                        mMaskLayout.startAnimation(animation1);
                    }
                }
            });
            mFingerLottieAnimationView.playAnimation();
        }
    }

    public void stopLottieAnimation() {
        if (mAppearLottieAnimationView != null && mAppearLottieAnimationView.isAnimating()) {
            mAppearLottieAnimationView.clearAnimation();
        }
        if (mCycleLottieAnimationView != null && mCycleLottieAnimationView.isAnimating()) {
            mCycleLottieAnimationView.clearAnimation();
        }
        if (mFingerLottieAnimationView != null && mFingerLottieAnimationView.isAnimating()) {
            mFingerLottieAnimationView.clearAnimation();
        }
        if (mMaskLayout != null) {
            mMaskLayout.clearAnimation();
        }
        // The whole overlay is hidden whether or not anything was animating.
        ViewUtils2.setViewVisibility(this, GONE);
    }

    private void setInteractionText() {
        if (mSlideTextView == null) {
            return;
        }
        // Falls back to the default string resource when the ad has no non-empty interaction text.
        if (mAdsItem != null && mAdsItem.industryStyle != null
                && !TextUtils.isEmpty(mAdsItem.industryStyle.interactionText)) {
            mSlideTextView.setText(mAdsItem.industryStyle.interactionText);
        } else {
            mSlideTextView.setText(ResourceUtils.getString(R.string.kxk_sdk_vv_ad_promote_default_txt));
        }
        FontTypeFaceUtils.applyFontWeight(mSlideTextView, FontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    public void setAdDuration(long adDuration) {
        this.mAdDuration = adDuration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice on repeated attach; detach unregisters.
        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this);
        }
        addLifecycleObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().unregister(this);
        }
        removeLifecycleObserver();
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKxkAdPromoteEvent(KxkAdPromoteEvent event) {
        if (mSlideViewCallBack != null) {
            mSlideViewCallBack.onDestroy();
        }
    }

    public void setOnTouchEventCallBack(SlideViewCallBack callBack) {
        mSlideViewCallBack = callBack;
    }

    /**
     * Pause hides the overlay through stopLottieAnimation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        stopLottieAnimation();
    }

    private void addLifecycleObserver() {
        Context context = getContext();
        // Only FragmentActivity contexts are observed; with any other context, ON_PAUSE never
        // reaches this view.
        if (context instanceof FragmentActivity) {
            Lifecycle lifecycle = ((FragmentActivity) context).getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        }
    }

    private void removeLifecycleObserver() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            Lifecycle lifecycle = ((FragmentActivity) context).getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        }
    }

    /**
     * A swipe (isReportClick false) first records click type 5. Each jump then stops the
     * animations, which hides the overlay, tracks the click, and passes the stored JSON and extra
     * params to the jump utility.
     */
    public void jump2AdsDetailPage(boolean isReportClick) {
        // Without an item nothing is recorded or opened.
        if (mAdsItem == null) {
            return;
        }
        if (!isReportClick) {
            ClickTypeRecorder.record(5);
        }
        stopLottieAnimation();
        AdEventTracker.getInstance().trackClick(this, mAdsItem);
        ImmersiveJumpUtil.dealAdClick(getContext(), mAdJson, null, null, null, getAppendNewsExtParam());
    }
}
