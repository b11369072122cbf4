/*
 * Overlay on an ad video that plays guide animations over a fading mask and turns a long enough
 * swipe or a tap into a jump to the ad detail page. setData binds the video and its ad.
 * showMaskLayout makes the view visible, counts the show in AdPromoteManager and marks the ad as
 * shown; the mask fade-in then starts the Lottie sequence. The end of the finger animation fades
 * the mask out and hides the overlay. Swipe events from the track view call jump2AdsDetailPage,
 * which stops everything and forwards the video to the slide-view callback. Detaching from the
 * window notifies the controller callback.
 */
package com.quadedor.news.ad.promote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.VibratorUtils;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.KNFrameLayout;
import com.quadedor.news.bundle.R;

import app.log4.LogUtil2;

/**
 * 广告视频上的滑动推广引导视图：蒙层、Lottie引导动画与滑动轨迹，滑动达到距离或单击时进入广告详情页。
 */
public class KNAdPromoteSlideView extends KNFrameLayout {
    private static final String TAG = "KNAdPromoteSlideView";

    /**
     * Set only by setData, always together with mAdsItem. jump2AdsDetailPage does nothing while
     * mAdsItem is null.
     */
    private KNVideo mKNVideo;
    private KNAdsItem mAdsItem;

    private RelativeLayout mMaskLayout;
    private LottieAnimationView mAppearLottieAnimationView;
    private LottieAnimationView mCycleLottieAnimationView;
    private LottieAnimationView mFingerLottieAnimationView;
    private KNAdPromoteSlideTrackView mSwipeTrackView;
    private TextView mSlideTextView;
    private AdPromoteControllerCallBack mControllerCallBack;

    public KNAdPromoteSlideView(@NonNull Context context) {
        this(context, null);
    }

    public KNAdPromoteSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before the findViewById calls below, which
        // look up ids from it.
        View.inflate(getContext(), R.layout.kn_ad_promote_slide_layout, this);

        mMaskLayout = findViewById(R.id.kn_ad_mask_layout);
        mAppearLottieAnimationView = findViewById(R.id.kn_ad_slide_lottie_appear);
        mCycleLottieAnimationView = findViewById(R.id.kn_ad_slide_lottie_cycle);
        mFingerLottieAnimationView = findViewById(R.id.kn_ad_slide_lottie_finger);
        mSwipeTrackView = findViewById(R.id.kn_ad_view_swipe_track);
        mSlideTextView = findViewById(R.id.kn_ad_slide_text);

        setTag(206);

        // A swipe that reaches the distance limit opens the detail page with vibration. A shorter
        // swipe hides the overlay only if the finger guide has already stopped. A single tap opens
        // the detail page without vibration.
        mSwipeTrackView.setSwipeListener(new KNAdPromoteSlideTrackView.SwipeListener() {
            @Override
            public void onSwipeStart() {
                LogUtil2.debug(TAG, "onSwipeBegin");
            }

            @Override
            public void onSwipeEnd(boolean reachDistanceLimit) {
                LogUtil2.debug(TAG, "onSwipeEnd: reachDistanceLimit=" + reachDistanceLimit);
                if (reachDistanceLimit) {
                    jump2AdsDetailPage(false);
                } else {
                    // While the finger guide is still playing, a short swipe changes nothing, and
                    // the guide's end will fade the mask out later.
                    if (mFingerLottieAnimationView != null && !mFingerLottieAnimationView.isAnimating()) {
                        stopLottieAnimation();
                    }
                }
            }

            @Override
            public void onSingleClick() {
                LogUtil2.debug(TAG, "onSingleClick");
                jump2AdsDetailPage(true);
            }
        });
    }

    /**
     * Uses the ad's interactionText when it is non-empty and otherwise the default string
     * resource. It is called when the appear animation starts, so the text changes at the same
     * moment.
     */
    private void setInteractionText() {
        if (mSlideTextView == null) {
            return;
        }

        if (mAdsItem != null
                && mAdsItem.industryStyle != null
                && !TextUtils.isEmpty(mAdsItem.industryStyle.interactionText)) {
            mSlideTextView.setText(mAdsItem.industryStyle.interactionText);
        } else {
            mSlideTextView.setText(ResourceUtils.getStringSafe(R.string.kn_ad_promote_default_txt));
        }

        KNFontTypeFaceUtils.setFontWeight(mSlideTextView, KNFontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    /**
     * isClick is true for a tap and false for a completed swipe, and only the swipe triggers
     * VibratorUtils. Animations are stopped and the view is hidden before the callback runs.
     * Without a bound ad nothing happens, not even the callback.
     */
    public void jump2AdsDetailPage(boolean isClick) {
        if (mAdsItem == null) {
            return;
        }
        stopLottieAnimation();
        if (!isClick) {
            VibratorUtils.vibrateIfSupported(5);
        }
        if (mSlideViewCallBack != null) {
            mSlideViewCallBack.onSlideToDetail(mKNVideo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Fires on every detach, not only after a jump; without a controller callback set, nothing
        // happens.
        if (mControllerCallBack != null) {
            mControllerCallBack.onDestroy();
        }
    }

    public void setAdPromoteControllerCallBack(AdPromoteControllerCallBack controllerCallBack) {
        this.mControllerCallBack = controllerCallBack;
    }

    public void setAdPromoteSlideViewCallBack(AdPromoteSlideViewCallBack callback) {
        mSlideViewCallBack = callback;
    }

    public interface AdPromoteControllerCallBack {
        void onDestroy();
    }

    public void setData(KNVideo KNVideo) {
        // A null video is ignored and the previous video and ad stay bound. A video without an ad
        // leaves mAdsItem null, which turns jump2AdsDetailPage into a no-op.
        if (KNVideo != null) {
            mAdsItem = KNVideo.getAd();
            mKNVideo = KNVideo;
        }
    }

    /**
     * Call after setData so that the show is recorded against the right ad. The daily counter is
     * incremented and the ad marked as shown as soon as this runs, even without a mask layout, so
     * AdPromoteManager.shouldShowPromote refuses this ad later.
     */
    public void showMaskLayout() {
        ViewUtils.setVisibilityIfChanged(KNAdPromoteSlideView.this, View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(mMaskLayout, View.VISIBLE);
        Animation maskAnimation = new AlphaAnimation(0.0f, 1.0f);
        maskAnimation.setDuration(200L);
        // Both control points lie on the diagonal, so this curve runs linearly in time; the 400 ms
        // fade-out uses the same curve.
        maskAnimation.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        maskAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 蒙层渐显开始时启动Lottie引导动画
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
            mMaskLayout.startAnimation(maskAnimation);
        }
        AdPromoteManager.getInstance().recordShow();
        if (mAdsItem != null) {
            mAdsItem.isPromoteShowed = true;
        }

        LogUtil2.debug(TAG, "showMaskLayout promote is show");
    }

    /**
     * Two guides run side by side. The appear animation plays once, sets the text when it starts
     * and hands over to the looping cycle animation when it ends. The finger animation's end
     * drives the mask fade-out and the hiding of the view.
     */
    public void startLottieAnimation() {
        if (mAppearLottieAnimationView != null) {
            ViewUtils.setVisibilityIfChanged(mAppearLottieAnimationView, View.VISIBLE);
            mAppearLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setInteractionText();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewUtils.setVisibilityIfChanged(mAppearLottieAnimationView, View.GONE);
                    if (mCycleLottieAnimationView != null) {
                        mCycleLottieAnimationView.setVisibility(View.VISIBLE);
                        // Example: a config of 3 makes getRemainingSlideAnimTimes return 2, so the
                        // cycle animation repeats once after the appear animation, while the
                        // finger animation below repeats twice. A result of 0 gives no repeats.
                        mCycleLottieAnimationView.setRepeatCount(AdPromoteManager.getInstance().getRemainingSlideAnimTimes() > 0
                                ? AdPromoteManager.getInstance().getRemainingSlideAnimTimes() - 1
                                : 0);
                        mCycleLottieAnimationView.playAnimation();
                    }
                }
            });
            mAppearLottieAnimationView.playAnimation();
        }

        if (mFingerLottieAnimationView != null) {
            // Its total length, the first play plus these repeats, decides when the mask starts
            // fading out.
            mFingerLottieAnimationView.setRepeatCount(AdPromoteManager.getInstance().getRemainingSlideAnimTimes());
            mFingerLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Animation alphaFadeOut = new AlphaAnimation(1.0f, 0.0f);
                    alphaFadeOut.setDuration(400L);
                    alphaFadeOut.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
                    alphaFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 渐隐结束时若仍在滑动，则只隐藏蒙层，否则隐藏整个视图
                            if (mSwipeTrackView != null && mSwipeTrackView.isScrolling()) {
                                // Keeping the view, and with it the track view, visible lets the
                                // ongoing swipe still finish in onSwipeEnd.
                                ViewUtils.setVisibilityIfChanged(mMaskLayout, View.GONE);
                            } else {
                                ViewUtils.setVisibilityIfChanged(KNAdPromoteSlideView.this, View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    if (mMaskLayout != null) {
                        mMaskLayout.startAnimation(alphaFadeOut);
                    }
                }
            });
            mFingerLottieAnimationView.playAnimation();
        }
    }

    /**
     * Called on a jump and on a short swipe after the finger guide has ended. It calls
     * clearAnimation on each Lottie view that reports animating, cancels any mask fade and hides
     * the whole overlay whatever its state.
     */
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
        ViewUtils.setVisibilityIfChanged(KNAdPromoteSlideView.this, View.GONE);
    }

    /**
     * Implemented by the host to open the detail page. The video it receives is non-null, because
     * a bound ad implies a bound video.
     */
    public interface AdPromoteSlideViewCallBack {
        void onSlideToDetail(KNVideo KNVideo);//滑动或点击进入广告详情时回调
    }

    /**
     * Used by jump2AdsDetailPage. While it is null, a swipe or tap stops the overlay without
     * opening anything.
     */
    private AdPromoteSlideViewCallBack mSlideViewCallBack;
}
