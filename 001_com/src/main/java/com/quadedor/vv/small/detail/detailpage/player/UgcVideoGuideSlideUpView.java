/*
 * Shows a swipe-up hint: a gesture layout slides up by an orientation-dependent distance while a
 * thumb icon and caption drift, tilt and fade, then the layout drops back and the sweep replays
 * until ANIMATION_REPEAT_TIME sweeps have run, after which the view removes itself. Construction
 * inflates a ViewStub, swaps in the content layout and immediately calls show(), which posts a
 * GuideShowEvent and starts the first sweep. Animator end callbacks chain each next step, sharing
 * mAnimatorPlayCount and mCancelAnimator. A touch sets mCancelAnimator, removes the view and posts
 * GuideDismissEvent; the animators keep running, but their end callbacks return early.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import ad.OrientationUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.config.UgcConfigManager;

import utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ViewUtils2;

import org.greenrobot.eventbus.EventBus;

import guide.GuideDismissEvent;
import guide.GuideShowEvent;

public class UgcVideoGuideSlideUpView extends FrameLayout {

    private static final int ANIMATION_REPEAT_TIME = 2; // 手势滑动动画重复的次数
    private static final int DISTANCE_DP_HORIZONTAL = 60; //60dp
    private static final int DISTANCE_DP = 185; //185dp
    /**
     * True only when the caller passed the string "1", the device is in portrait and
     * UgcConfigManager flags a lightweight user; the hint then plays a single upward sweep and
     * removes itself instead of replaying.
     */
    private boolean mAutoScroll;
    /**
     * Read once when the view is built, so a later rotation changes neither this flag nor the
     * sweep distance.
     */
    private boolean mIsLandscape = OrientationUtils.isLandscape();
    private Object mTag;
    /**
     * 手势动画已播放的次数
     */
    private int mAnimatorPlayCount;

    /**
     * Field initializers run in declaration order, so mIsLandscape is already set here: landscape
     * gives 60 dp and portrait 185 dp. Moving this line above mIsLandscape would read its default
     * false and always pick 185.
     */
    private int mDistance = mIsLandscape ? DISTANCE_DP_HORIZONTAL : DISTANCE_DP;

    /**
     * Protected so subclasses can reach the stub; its layout comes from getContentLayout().
     */
    protected ViewStub mViewStub;
    private View mGestureLayout;
    private View mThumbView;
    private View mTextView;

    /**
     * 是否已取消动效
     */
    private boolean mCancelAnimator;

    public UgcVideoGuideSlideUpView(@NonNull Context context, String isAutoScroll, Object tag) {
        this(context, null, isAutoScroll, tag);
    }

    public UgcVideoGuideSlideUpView(
            @NonNull Context context, @Nullable AttributeSet attrs, String isAutoScroll, Object tag) {
        super(context, attrs);
        mAutoScroll = TextUtils.equals("1", isAutoScroll) && !mIsLandscape && UgcConfigManager.getInstance().isLightweightUser();
        // mTag is set before initViewStub(), which already calls show() and posts the
        // GuideShowEvent carrying the tag.
        mTag = tag;
        initViewStub();
    }

    private void initViewStub() {
        // The stub container must be inflated into this view before the stub can be looked up by
        // id.
        View.inflate(getContext(), R.layout.kxk_sdk_player_gesture_guide_view_stub, this);
        mViewStub = findViewById(R.id.id_player_gesture_guide_view_stub);
        init();
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.ugc_gesture_slide_up_layout;
    }

    protected void init() {
        mViewStub.setLayoutResource(getContentLayout());
        // Inflating replaces the stub with the content layout, so the gesture, thumb and text ids
        // below can only be found after this call.
        mViewStub.inflate();
        ViewUtils2.setVisibility(mViewStub, VISIBLE);
        mGestureLayout = findViewById(R.id.gesture_layout);
        mThumbView = findViewById(R.id.slide_area_thumb);
        mTextView = findViewById(R.id.slide_area_text);
        // The whole view stays hidden until show() makes it visible on the next line.
        ViewUtils2.setVisibility(this, GONE);
        show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Set before removal so that any pending animator end callback returns instead of
        // continuing the sequence.
        mCancelAnimator = true;
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        EventBus.getDefault().post(new GuideDismissEvent());
        // Returning true consumes the touch, so views beneath do not receive it.
        return true;
    }

    protected void show() {
        ViewUtils2.setVisibility(this, VISIBLE);
        ViewUtils2.setVisibility(mGestureLayout, VISIBLE);
        // The first GuideShowEvent is posted from the shared executor and carries the real
        // mAutoScroll value; replays post theirs directly from the animator callback with
        // autoScroll false.
        ThreadUtils2.getExecutor().execute(() -> EventBus.getDefault().post(new GuideShowEvent(mTag, mAutoScroll, mIsLandscape)));
        startGestureAnimation(mGestureLayout, mThumbView, mTextView);
        // Counts sweeps started, so it is 1 after the first sweep; thumbDown compares it against
        // ANIMATION_REPEAT_TIME to decide whether to replay.
        mAnimatorPlayCount++;
    }

    private void startGestureAnimation(final View gestureLayout, final View thumbView, final View textView) {
        // Without the layout or thumb there is nothing to drive the sequence, so no sweep runs and
        // the view stays shown until it is touched.
        if (gestureLayout == null || thumbView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator gestureLayoutAnimator =
                ObjectAnimator.ofFloat(gestureLayout, View.TRANSLATION_Y, 0, -ResourceUtils.dp2px(mDistance));
        gestureLayoutAnimator.setInterpolator(new AccelerateInterpolator());

        float dp16 = ResourceUtils.dp2px(16.0F);
        float dp40 = ResourceUtils.dp2px(40.0F);
        // 向右移动16dp，向上移动40dp
        ObjectAnimator animX = ObjectAnimator.ofFloat(thumbView, View.TRANSLATION_X, 0, dp16);
        ObjectAnimator animY = ObjectAnimator.ofFloat(thumbView, View.TRANSLATION_Y, 0, -dp40);
        // The thumb also tilts by 5 degrees while it drifts right and up.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(thumbView, View.ROTATION, 0, 5);
        ObjectAnimator outAlphaAnimator = ObjectAnimator.ofFloat(thumbView, View.ALPHA, 1.0F, 0);
        outAlphaAnimator.setInterpolator(new FadeOutInterpolator());

        ObjectAnimator animYText = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, 0, -dp40);
        ObjectAnimator outAlphaAnimatorText = ObjectAnimator.ofFloat(textView, View.ALPHA, 1.0F, 0);
        outAlphaAnimatorText.setInterpolator(new FadeOutInterpolator());
        animatorSet
                .play(animX)
                .with(animY)
                .with(rotateAnimator)
                .with(outAlphaAnimator)
                .with(gestureLayoutAnimator)
                .with(animYText)
                .with(outAlphaAnimatorText);

        // All seven animators run together for 1000 ms, because the set's duration overrides each
        // child's own duration.
        animatorSet.setDuration(1000);
        animatorSet.start();

        animX.addListener(
                new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

        gestureLayoutAnimator.addListener(
                new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A touch has already removed the view, so the chain stops here and
                        // nothing is restarted on a detached view.
                        if (mCancelAnimator) {
                            return;
                        }

                        // Auto-scroll mode ends after this first sweep, with no drop-back and no
                        // replay.
                        if (mAutoScroll) {
                            setVisibility(GONE);
                            if (getParent() instanceof ViewGroup) {
                                ((ViewGroup) getParent()).removeView(UgcVideoGuideSlideUpView.this);
                            }
                            return;
                        }

                        // Otherwise the layout returns to its start position before any replay.
                        thumbDown(gestureLayout, thumbView, textView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    private void thumbDown(final View gestureLayout, final View thumbView, final View textView) {
        // Reverses the upward move over 400 ms, ending with the layout back at translation 0.
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(gestureLayout, View.TRANSLATION_Y, -ResourceUtils.dp2px(mDistance), 0);
        animatorDown.setInterpolator(new AccelerateInterpolator());
        animatorDown.setDuration(400);
        animatorDown.start();
        animatorDown.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mCancelAnimator) {
                            return;
                        }

                        // With ANIMATION_REPEAT_TIME at 2: after the first sweep the count is 1,
                        // so the hint replays; after the replay the count is 2, so the else branch
                        // removes the view. Two sweeps play in total.
                        if (mAnimatorPlayCount < ANIMATION_REPEAT_TIME) {
                            // Resets the thumb and caption to their start pose and hides them,
                            // since the previous sweep left them faded, shifted and rotated; both
                            // then fade back in over 200 ms.
                            gestureLayout.setAlpha(1);
                            thumbView.setAlpha(0);
                            thumbView.setTranslationX(0);
                            thumbView.setTranslationY(0);
                            thumbView.setRotation(0);
                            textView.setAlpha(0);
                            textView.setTranslationY(0);
                            ObjectAnimator anim = ObjectAnimator.ofFloat(thumbView, View.ALPHA, 0, 1);
                            anim.setDuration(200);
                            anim.start();

                            ObjectAnimator animText = ObjectAnimator.ofFloat(textView, View.ALPHA, 0, 1);
                            animText.setDuration(200);
                            animText.start();
                            anim.addListener(
                                    new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The touch can arrive during the 200 ms fade-in, so
                                            // the cancel flag is checked again before the sweep
                                            // restarts.
                                            if (mCancelAnimator) {
                                                return;
                                            }
                                            if (mAnimatorPlayCount < ANIMATION_REPEAT_TIME) {
                                                EventBus.getDefault().post(new GuideShowEvent(mTag, false, mIsLandscape));
                                                // Restarts from the fields rather than the
                                                // parameters; both refer to the same views.
                                                startGestureAnimation(mGestureLayout, mThumbView, mTextView);
                                                mAnimatorPlayCount++;
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    });
                        } else {
                            // Final sweep done: hide and detach the view. Unlike the touch path,
                            // this path posts no GuideDismissEvent.
                            setVisibility(GONE);
                            if (getParent() instanceof ViewGroup) {
                                ((ViewGroup) getParent()).removeView(UgcVideoGuideSlideUpView.this);
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }
}
