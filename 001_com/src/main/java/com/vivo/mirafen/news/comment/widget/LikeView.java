/*
 * Like toggle that renders its state with a symbol-font drawable in an ImageView. It uses Lottie
 * instead when the font lacks the like or unlike symbol, or when a symbol animation fails to
 * start. setLike and setLikeWithoutAnimation pick the path from mIsSupportDynamicSymbol. On the
 * Lottie path, liking hides the persistent view while a temporary overlay plays once and removes
 * itself, with a scale pulse when animation is requested. mIsLike is shared by both paths and
 * their end handlers, which settle on the state current when they fire.
 */
package com.vivo.mirafen.news.comment.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

/**
 * 点赞view，包含view动画、点赞动画
 */

public class LikeView extends FrameLayout {
    private static final String CLICK = "click";
    private static final String TAG = "LikeView";
    /**
     * Current liked state, read again by both animation end handlers so the icon settles on the
     * latest value.
     */
    private boolean mIsLike = false;
    /**
     * Pixel size of the icon from the iconSize attribute, defaulting to the dp_24 dimension.
     */
    protected int iconSize;
    protected int getLikeNormalColor() {
        return R.color.news_tc_ff333333_ffffffff;
    }

    /**
     * Lottie resource for the current mode, read whenever an animation is loaded.
     */
    protected int getAnim() {
        return NightModeManager.getInstance().isNightMode() ? R.raw.news_normal_like_dark : R.raw.news_normal_like_light;
    }
    private Long mSizeDuration = 200L;
    /**
     * Held so that startLikedAnimator skips a new pulse while this one runs.
     */
    private AnimatorSet mIvSizeSet;
    /**
     * Persistent Lottie icon; its tag marks it so resetView skips it.
     */
    private LottieAnimationView mViewLottieLike;
    /**
     * Set only in init; once initLottieLikeView clears it, every call takes the Lottie path.
     */
    private boolean mIsSupportDynamicSymbol;
    private ImageView mIvSymbolLike;
    /**
     * Rebuilt on each symbol-path setLikeWithoutAnimation; animations start on the latest one.
     */
    private Drawable mLikeSymbolDrawable;
    private Animatable2.AnimationCallback mLikeAnimationCallback;
    /**
     * Night mode last applied, compared in onConfigurationChanged to skip unchanged
     * configurations.
     */
    private boolean mNightMode;

    public LikeView(Context context) {
        super(context);
        init(context, null);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.LikeView);
        iconSize = (int) tp.getDimension(R.styleable.LikeView_iconSize, getResources().getDimensionPixelSize(R.dimen.dp_24));
        tp.recycle();
        // The symbol path needs general support plus both the like and unlike symbols; any missing
        // one falls back to Lottie.
        mIsSupportDynamicSymbol = FontSymbolHelper.isSupported() && FontSymbolHelper.isSymbolSupported(FontSymbolHelper.SYMBOL_LIKE)
                && FontSymbolHelper.isSymbolSupported(FontSymbolHelper.SYMBOL_UNLIKE);
        if (mIsSupportDynamicSymbol) {
            mIvSymbolLike = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            addView(mIvSymbolLike, params);
            AccessibilityUtils.INSTANCE.setImportantForAccessibility(this.mIvSymbolLike, 2);
            ReflectUtils2.setViewFlag(this.mIvSymbolLike, 0);
        } else {
            initLottieLikeView();
        }
        mNightMode = NightModeManager.getInstance().isNightMode();
    }

    /**
     * Switches to the Lottie path at most once: hides the symbol view, clears the symbol flag and
     * adds a centred, tagged, iconSize Lottie view loaded with getAnim.
     */
    private void initLottieLikeView() {
        if (mViewLottieLike == null) {
            if (mIvSymbolLike != null) {
                mIvSymbolLike.setVisibility(GONE);
            }
            mIsSupportDynamicSymbol = false;
            mViewLottieLike = new LottieAnimationView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.CENTER;
            addView(mViewLottieLike, params);
            mViewLottieLike.setAnimation(getAnim());
            ReflectUtils2.setViewFlag(this.mViewLottieLike, 0);
            mViewLottieLike.setTag(LikeView.class.getName());
        }
    }

    /**
     * Cancels and removes the untagged Lottie overlays left by showLikeIconAnimate; cancelling
     * fires their cancel handlers, which make the main view visible again. Does nothing before a
     * Lottie view exists.
     */
    private void resetView() {
        if (mViewLottieLike == null) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt == null) {
                return;
            }
            if (childAt.getTag() == null) { // 跳过带tag的主lottie view
                if (childAt instanceof LottieAnimationView) {
                    ((LottieAnimationView) childAt).cancelAnimation();
                    if (checkPreRemove((LottieAnimationView) childAt)) {
                        removeView(childAt);// 移走无关的lottie view
                    }
                }
            }
        }
    }

    /**
     * Lottie资源控制，和符号资源互斥
     */
    private void setLottieLike(boolean isLiked, boolean needAnim) {
        if (mViewLottieLike == null) {
            return;
        }
        mIsLike = isLiked;
        // Liking sets progress 1 then plays the overlay, pulsing first when needAnim; unliking
        // jumps to progress 0 with no overlay, pulsing only when needAnim.
        if (isLiked) {
            if (needAnim) {
                startLikedAnimator();
            }
            mViewLottieLike.setProgress(1);
            showLikeIconAnimate(true, CLICK);
        } else {
            mViewLottieLike.setProgress(0);
            if (needAnim) {
                startLikedAnimator();
            }
        }
    }

    /**
     * Sets the final frame directly, with no pulse or overlay.
     */
    private void setLottieLikeWithoutAnim(boolean isLiked) {
        if (mViewLottieLike == null) {
            return;
        }
        mIsLike = isLiked;
        if (isLiked) {
            mViewLottieLike.setProgress(1);
        } else {
            mViewLottieLike.setProgress(0);
        }
    }

    /**
     * Removal is allowed only while this view and the given view both have a parent.
     */
    private boolean checkPreRemove(LottieAnimationView view) {
        return getParent() != null && view != null && view.getParent() != null;
    }

    /**
     * Hides the persistent view and plays a fresh Lottie overlay in its place, after resetView
     * clears earlier overlays.
     */
    private void showLikeIconAnimate(boolean show, String source) {
        if (mViewLottieLike == null) {
            return;
        }
        resetView();
        LottieAnimationView animationView = new LottieAnimationView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mViewLottieLike.getWidth(), mViewLottieLike.getHeight());
        params.gravity = Gravity.CENTER_VERTICAL;
        mViewLottieLike.setVisibility(GONE);
        if (show) {
            animationView.setAnimation(getAnim());
            addView(animationView, params);
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel, as from resetView, only restores the main view; removal is left to
                    // resetView.
                    mViewLottieLike.setVisibility(VISIBLE);
                    animationView.removeAllAnimatorListeners();
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On normal end the overlay removes itself and the main view shows the liked
                    // frame only if mIsLike is still true, so an unlike during playback keeps
                    // progress 0.
                    if (checkPreRemove(animationView)) {
                        removeView(animationView);//移走动画
                    }
                    mViewLottieLike.setVisibility(VISIBLE);
                    if (mIsLike) {
                        mViewLottieLike.setProgress(1);
                    }
                    animationView.removeAllAnimatorListeners();
                }
            });
            animationView.playAnimation();
        } else {
            mViewLottieLike.setVisibility(VISIBLE);
            mViewLottieLike.setProgress(0);
            animationView.removeAllAnimatorListeners();
        }
    }

    /**
     * Pulses the persistent view's scale from 1 to 0.6 and back over mSizeDuration with a linear
     * curve; a call while the previous pulse runs is ignored.
     */
    private void startLikedAnimator() {
        if (mViewLottieLike == null) {
            return;
        }
        if (mIvSizeSet != null && mIvSizeSet.isRunning()) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mViewLottieLike, View.SCALE_X, 1f, .6f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mViewLottieLike, View.SCALE_Y, 1f, .6f, 1f);
        mIvSizeSet = new AnimatorSet();
        mIvSizeSet.playTogether(scaleX, scaleY);
        mIvSizeSet.setDuration(mSizeDuration);
        mIvSizeSet.setInterpolator(new LinearInterpolator());
        startNoException(mIvSizeSet);

    }

    /**
     * Starts the set, logging instead of throwing if start fails; null is ignored.
     */
    public static void startNoException(AnimatorSet animatorSet) {
        if (animatorSet == null) {
            return;
        }
        try {
            animatorSet.start();
        } catch (Exception e) {
            AppLog.debugLegacy("startNoException", e.toString());
        }
    }


    public boolean isSupportDynamicSymbol() {
        return mIsSupportDynamicSymbol;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only a change in night mode leads to a rebuild.
        if (mNightMode == NightModeManager.getInstance().isNightMode()) {
            return;
        }
        mNightMode = NightModeManager.getInstance().isNightMode();
        // The symbol path rebuilds the drawable with colours resolved again; the Lottie path
        // reloads the mode's animation.
        if (isSupportDynamicSymbol()) {
            setLikeWithoutAnimation(mIsLike, false);
        } else {
            if (mViewLottieLike != null) {
                mViewLottieLike.setAnimation(getAnim());
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels overlays, releases the symbol drawable and drops the animation callback once the
        // view leaves the window.
        resetView();
        FontSymbolHelper.releaseDrawable(mLikeSymbolDrawable);
        unRegisterSymbolsAnimationCallback();
    }

    public void setLike(boolean isLiked) {
        this.setLike(isLiked, true);
    }

    /**
     * Sets state without pulse or overlay; isAnimate is read only on the symbol path. Example:
     * unliked with isAnimate true plays the unlike symbol; unliked with isAnimate false shows the
     * like symbol with isPlay false; liked uses the like symbol, isPlay true and the liked colour.
     */
    public void setLikeWithoutAnimation(boolean isLiked, boolean isAnimate) {
        if (isSupportDynamicSymbol()) {
            @ColorRes int color = isLiked ? R.color.color_FFED4D47 : getLikeNormalColor();
            int symbolCode;
            boolean isPlay;
            if (isLiked || !isAnimate) {
                symbolCode = FontSymbolHelper.SYMBOL_LIKE;
                isPlay = isLiked;
            } else {
                symbolCode = FontSymbolHelper.SYMBOL_UNLIKE;
                isPlay = true;
            }
            mLikeSymbolDrawable = FontSymbolHelper.createSymbolDrawable(mIvSymbolLike, symbolCode, getContext().getColor(color),
                    400, iconSize);
            FontSymbolHelper.setSymbolState(mLikeSymbolDrawable, isPlay, 1);
            mIsLike = isLiked;
        } else {
            setLottieLikeWithoutAnim(isLiked);
        }
    }

    public void unRegisterSymbolsAnimationCallback() {
        // Acts only on the symbol path when a callback exists, so a second call does nothing.
        if (mLikeAnimationCallback != null && isSupportDynamicSymbol()) {
            FontSymbolHelper.unregisterAnimationCallback(mLikeSymbolDrawable, mLikeAnimationCallback);
            mLikeAnimationCallback = null;
            AppLog.debugLegacy(TAG, "unregister animation of like symbols.");
        }
    }

    /**
     * On the symbol path mIsLike is updated first so the animation callback settles on the newest
     * state; on the Lottie path all pulse and overlay logic lives in setLottieLike.
     */
    public void setLike(boolean isLiked, boolean needAnim) {
        if (isSupportDynamicSymbol()) {
            mIsLike = isLiked;
            if (needAnim) {
                // One callback is created and reused; before each restart it is unregistered from
                // the current drawable so it is not registered twice.
                if (mLikeAnimationCallback == null) {
                    mLikeAnimationCallback = new Animatable2.AnimationCallback() {
                        @Override
                        public void onAnimationStart(Drawable drawable) {
                            super.onAnimationStart(drawable);
                        }

                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            // When the symbol animation finishes, the icon is redrawn statically
                            // for the state current at that moment.
                            setLikeWithoutAnimation(mIsLike, false);
                        }
                    };
                } else {
                    FontSymbolHelper.unregisterAnimationCallback(mLikeSymbolDrawable, mLikeAnimationCallback);
                }
                boolean res = FontSymbolHelper.startAnimation(mLikeSymbolDrawable, mLikeAnimationCallback);
                AppLog.debugLegacy(TAG, "click like with result: " + res);
                if (!res) { // 播放动画失败，降级到lottie
                    // This fallback is permanent: initLottieLikeView clears the symbol flag, then
                    // the state is replayed through setLottieLike with animation.
                    initLottieLikeView();
                    setLottieLike(isLiked, true);
                }
            } else {
                setLikeWithoutAnimation(isLiked, false);
            }
        } else {
            setLottieLike(isLiked, needAnim);
        }
    }
}
