/*
 * Like button built on a preset LottieAnimationView that shows the liked or unliked frame, plus
 * three effects: a scale bounce, a temporary Lottie view that plays the like animation in place of
 * the preset one, and a particle burst. Particles are drawn with tiles cut from an emoji sheet
 * into mParentView, a FrameLayout attached to the Activity's decor view, so they can fly outside
 * this layout. setLike, setFastLike and setLikeInit differ in which of these effects they start.
 * resetView removes the temporary Lottie views and also runs on detach.
 */
package com.quadedor.vv.comment.widget;

import anim.SimpleAnimatorListener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.common.view.KxkLinearLayout;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.comment.widget.particleanimation.ParticleSystem;
import com.quadedor.vv.export.R;

import utils.AnimationUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ViewUtils;

import imageloader.ImageLoadManager;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞按钮，点赞时播放Lottie动画、缩放动画与粒子动画
 */
public class LikeView extends KxkLinearLayout {

    private static final String DOUBLE_HIT = "doubleHit";
    private static final String CLICK = "click";


    /**
     * Filled when the emoji sheet loads, with all 15 tiles in the order set in initIconBitmaps;
     * the particle system receives this list.
     */
    private final List<Bitmap> mBitmapList = new ArrayList<>();

    private LottieAnimationView mViewLottieLike;

    /**
     * Overlay added to the decor view; particles are drawn there, not inside this layout.
     */
    private FrameLayout mParentView;
    private AnimatorSet mIvSizeSet;

    //当前的点赞状态
    private boolean mIsLike = false;

    /**
     * Particle lifetime and scale bounce length, in milliseconds.
     */
    private Long mJetDuration = 800L;
    private Long mSizeDuration = 200L;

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

    /**
     * 判断lottieAnimationView是否可以移除
     *
     * @param lottieAnimationView 要判断的lottieAnimationView
     * @return true: 可以; false: 不能
     */
    private boolean checkPreRemove(LottieAnimationView lottieAnimationView) {
        // A view is removed only if it still has a parent and this LikeView is itself attached to
        // a parent.
        return getParent() != null && lottieAnimationView != null && lottieAnimationView.getParent() != null;
    }

    private int getAnim() {
        // The dark animation is used when either check is true, one of them being night mode.
        if (WindowUtils.s(getContext()) || ViewUtils.isNightMode(getContext())) {
            return R.raw.normal_like_ugc_dark;
        } else {
            return R.raw.normal_like_ugc_light;
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mParentView = new FrameLayout(context);

        // Called before inflating and again from startJetAnimator, so the overlay is in place
        // before particles need it.
        addParentView();

        LayoutInflater.from(getContext()).inflate(R.layout.vv_comment_view_like_horizontal, this, true);

        //获取预置的LottieAnimationView
        mViewLottieLike = findViewById(R.id.view_lottie_like_playing);
        mViewLottieLike.setAnimation(getAnim());
        ViewUtils.adaptNightMode(mViewLottieLike);
        // This tag marks the preset view; resetView removes only Lottie children that have no tag,
        // so this one stays.
        mViewLottieLike.setTag(LikeView.class.getName());
        initIconBitmaps();
    }

    private void initIconBitmaps() {
        List<Bitmap> srcBitmapList = new ArrayList<>();
        ImageLoadManager.getInstance().loadBitmap("file:///android_asset/emoji_like_15.webp", (bitmap -> {
            // The sheet is cut into a grid of 5 rows by 3 columns of 110px tiles, numbered row by
            // row, so the source must be at least 330 by 550 px. Tile 13, for example, is row 4,
            // column 1, taken from x 110, y 440.
            int defaultWidth = 110;
            int defaultHeight = 110;

            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 3; j++) {
                    srcBitmapList.add(Bitmap.createBitmap(bitmap, j * defaultWidth,
                            i * defaultHeight, defaultWidth, defaultHeight));
                }
            }

            // Each of the 15 tiles is added exactly once, reordered into fixed pairs and one
            // triple.
            mBitmapList.add(srcBitmapList.get(0));
            mBitmapList.add(srcBitmapList.get(13));

            mBitmapList.add(srcBitmapList.get(1));
            mBitmapList.add(srcBitmapList.get(11));

            mBitmapList.add(srcBitmapList.get(2));
            mBitmapList.add(srcBitmapList.get(12));

            mBitmapList.add(srcBitmapList.get(3));
            mBitmapList.add(srcBitmapList.get(4));
            mBitmapList.add(srcBitmapList.get(10));

            mBitmapList.add(srcBitmapList.get(5));
            mBitmapList.add(srcBitmapList.get(9));

            mBitmapList.add(srcBitmapList.get(6));
            mBitmapList.add(srcBitmapList.get(14));

            mBitmapList.add(srcBitmapList.get(7));
            mBitmapList.add(srcBitmapList.get(8));
        }));
    }

    public void addParentView() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        // The overlay is attached only for an Activity context on the main thread; otherwise
        // mParentView stays outside any window.
        if (!(context instanceof Activity)) {
            return;
        }

        if (!ThreadUtils2.isMainThread()) {
            return;
        }

        Window win = ((Activity) getContext()).getWindow();

        if (win == null) {
            return;
        }

        View decor = win.getDecorView();

        if (!(decor instanceof ViewGroup)) {
            return;
        }

        ViewGroup decorGroup = (ViewGroup) decor;

        // Removing first avoids adding the overlay twice, since addView throws for a view that
        // already has a parent; removing a view that is not a child does nothing.
        decorGroup.removeView(mParentView);

        decorGroup.addView(mParentView);
        // Moves the overlay above any decor children added since it was attached.
        decorGroup.bringChildToFront(mParentView);
    }

    @Override
    public void applyResource() {
        super.applyResource();
        if (mViewLottieLike != null) {
            // After a resource change, the theme is read again and the matching light or dark
            // animation is reloaded.
            mLastIsDark = ViewUtils.isDarkTheme();
            mViewLottieLike.setAnimation(getAnim());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels and removes any temporary Lottie view still playing when this view leaves the
        // window.
        super.onDetachedFromWindow();
        // LikeView移除的时候要清空添加到父View中的动画view
        resetView();
    }

    /**
     * 快速点击点赞，也播放粒子动画
     */
    public void setFastLike() {
        if (mViewLottieLike == null) {
            return;
        }
        mIsLike = true;
        // Jumps straight to the liked frame; a double hit always likes and never unlikes.
        mViewLottieLike.setProgress(1f);
        // startJetAnimator calls startLikedAnimator again, and that second call returns at once
        // while the first scale set is still running.
        startLikedAnimator();
        startJetAnimator();
        showLikeIconAnimate(true, DOUBLE_HIT);
    }

    /**
     * 用于点击（取消）点赞
     *
     * @param like 是否点赞
     */
    public void setLike(boolean like) {
        setLike(like, true);
    }

    /**
     * 用于数据变化或者刷新，进入页面时初始化喜欢图标用，不播放冲击动画和粒子动画
     *
     * @param like 是否点赞
     */
    public void setLikeInit(boolean like) {
        if (mViewLottieLike == null) {
            return;
        }
        // Only the frame changes, 1 for liked and 0 for unliked, with no bounce, temporary view or
        // particles.
        mIsLike = like;
        if (like) {
            mViewLottieLike.setProgress(1f);
        } else {
            mViewLottieLike.setProgress(0f);
        }
    }

    /**
     * 跳动动画，包括缩放动画与粒子动画
     */
    public void startJetAnimator() {
        // Re-attaches the overlay and brings it to the front before each burst.
        addParentView();
        startLikedAnimator();
        playParticleSystemAnimation();
    }

    /**
     * @param like      是否点赞
     * @param animation 是否播放动画
     */
    public void setLike(boolean like, boolean animation) {
        if (mViewLottieLike == null) {
            return;
        }
        mIsLike = like;
        if (like) {
            //点赞动画，包括点赞效果和粒子动画
            if (animation) {
                // The animation flag controls only the bounce and particles; the temporary Lottie
                // view below still plays on every like.
                startJetAnimator();
            }
            mViewLottieLike.setProgress(1f);
            showLikeIconAnimate(true, CLICK);
        } else {
            // Unliking shows the first frame and at most the bounce, with no particles and no
            // temporary Lottie view.
            mViewLottieLike.setProgress(0f);
            if (animation) {
                startLikedAnimator();
            }
        }
    }

    //冲击动画（缩小 -> 恢复原大小）
    private void startLikedAnimator() {
        if (mViewLottieLike == null) {
            return;
        }

        // A bounce that is already running is left to finish, so quick repeated calls do not
        // restart it.
        if (mIvSizeSet != null && mIvSizeSet.isRunning()) {
            return;
        }
        // Scales from 1.0 to 0.6 and back to 1.0 on both axes, linearly, over 200ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mViewLottieLike, View.SCALE_X, 1.0f, .6f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mViewLottieLike, View.SCALE_Y, 1.0f, .6f, 1.0f);
        mIvSizeSet = new AnimatorSet();
        mIvSizeSet.playTogether(animatorX, animatorY);
        mIvSizeSet.setDuration(mSizeDuration);
        mIvSizeSet.setInterpolator(new LinearInterpolator());
        AnimationUtils2.start(mIvSizeSet);
    }

    /**
     * 按下图标或通过数据来改变按钮点赞图标
     *
     * @param isClick 是否点击
     * @param type    点击数据类型
     */
    private void showLikeIconAnimate(boolean isClick, String type) {
        if (mViewLottieLike == null) {
            return;
        }
        // Clears any temporary view from an earlier tap before adding a new one, so only one plays
        // at a time.
        resetView();
        LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
        // Sized to the preset view's current width and height, which are 0 before the first
        // layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mViewLottieLike.getWidth(), mViewLottieLike.getHeight());
        params.gravity = Gravity.CENTER_VERTICAL;
        // The preset view stays hidden while the temporary one plays and is shown again when it
        // ends or is cancelled.
        mViewLottieLike.setVisibility(GONE);
        if (isClick) {
            lottieAnimationView.setAnimation(getAnim());
            //add the view
            addView(lottieAnimationView, params);
            //监听动画播放完毕,移除原本加入的LottieAnimationView

            lottieAnimationView.addAnimatorListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    mViewLottieLike.setVisibility(VISIBLE);
                    lottieAnimationView.removeAllAnimatorListeners();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (checkPreRemove(lottieAnimationView)) {
                        removeView(lottieAnimationView);
                    }
                    mViewLottieLike.setVisibility(VISIBLE);
                    // If the state was unliked during the animation, the preset view keeps the
                    // frame that setLike already gave it.
                    if (mIsLike) {
                        mViewLottieLike.setProgress(1F);
                    }
                    lottieAnimationView.removeAllAnimatorListeners();
                }
            });
            lottieAnimationView.playAnimation();
        } else {
            mViewLottieLike.setVisibility(VISIBLE);
            mViewLottieLike.setProgress(0F);
            lottieAnimationView.removeAllAnimatorListeners();
        }
    }

    //预置在LikeView内的LottieView主要用来播放进入界面、取消点赞的动画。LikeView主要用来播放点赞/双击的动画，其内部会新增一个LottieAnimationView
    private void resetView() {
        int indexPre = 0;
        int childCount = getChildCount();
        // Only untagged LottieAnimationView children are cancelled and removed; the tagged preset
        // view and all other children stay.
        for (int i = indexPre; i < childCount; i++) {
            View child = getChildAt(i);
            // The scan stops at the first null child.
            if (child == null) {
                return;
            }
            if (child.getTag() == null && (child instanceof LottieAnimationView)) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) child;
                lottieAnimationView.cancelAnimation();
                if (checkPreRemove(lottieAnimationView)) {
                    removeView(child);
                }
            }
        }
    }

    /**
     * 使用ParticleSystem播放粒子动画
     */
    private void playParticleSystemAnimation() {
        ParticleSystem particleSystem = null;
        // An OutOfMemoryError while building the system is logged, and the burst is skipped.
        try {
            particleSystem = new ParticleSystem(mParentView, getResources(),
                    60, mBitmapList, mJetDuration);
        } catch (OutOfMemoryError error) {
            Logger.error(error);
        }
        if (particleSystem == null) {
            return;
        }
        particleSystem.setScaleRange(0.7f, 1.1f);
        particleSystem.setSpeedAndAngleRange(0.1f, 0.5f, 180, 270);
        particleSystem.setAcceleration(0.0001f, 90);
        particleSystem.setRotationSpeedRange(90, 180);
        particleSystem.setFadeOut(50L, new AccelerateInterpolator());
        particleSystem.oneShot(this, 10, new DecelerateInterpolator());
    }
}
