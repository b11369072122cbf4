/*
 * Draws a seek bar with optional light effects: a glow behind the track, a glow behind the thumb,
 * a border light on the track's inner edge, and a blurred material circle over the thumb. The
 * constructor reads device and theme support flags and loads sizes and colors, then builds the
 * LightEffectDrawable layers. Thumb position changes and touch events update their size and
 * position through updateAmbientLightSizeAndPosition. A press near the thumb, or a drag past the
 * touch slop, runs a short grow animator that starts the track glow and shows the border light;
 * lifting runs a shrink animator that hides them again. Subclasses draw the actual track and
 * thumb, which drawEffectDrawable places between the effect layers.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.torviria.core.utils.AmbientLightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.ViewStateUtils;

import lighteffect.LightEffectDrawable;
import reflection.ReflectUtils2;

abstract class VSeekbarColorEffect extends VBaseSeekbar {

    /**
     * Full class name, used as the log tag.
     */
    private final String TAG = VSeekbarColorEffect.class.getName();

    /**
     * Both gradient stops get the same color (mAmbientLightEffectColor) in updateEffectColor, so
     * the track glow changes only in alpha from one end to the other.
     */
    private final int[] colors = new int[2];

    /**
     * Both thumb gradient stops are set to mThumbAmbientLightEffectColor, so only thumbAlphas
     * changes across the gradient.
     */
    private final int[] thumbColors = new int[2];

    /**
     * Track glow alpha per stop. updateLightEffectConfig rewrites it in place: 0.5/0.44 at night,
     * 0.40/0.34 otherwise.
     */
    private final float[] alphas = new float[]{0.40f, 0.34f};
    /**
     * Thumb glow alpha per stop. Only index 1 depends on the mode (0.85 at night, 0.65 otherwise);
     * index 0 stays 1.0.
     */
    private final float[] thumbAlphas = new float[]{1.0f, 0.65f};
    // 按压状态的Alphas值
    private final float[] thumbActiveAlphas = new float[]{0.7f, 0.3f};
    /**
     * Stop offsets shared by all three gradients: one stop at each end.
     */
    private final float[] positions = new float[]{0f, 1f};

    /**
     * Scaled touch slop in pixels. A move farther than this from the touch-down x starts the grow
     * animation.
     */
    private final int MOVEMENT_THRESHOLD;
    /**
     * Applied to the track glow curve: full width, but 80% of the track height (a 20 px track
     * gives a 16 px curve).
     */
    private final float PROGRESS_WIDTH_SCALE = 1f;
    private final float PROGRESS_HEIGHT_SCALE = 0.8f;

    // ui 调节值
    private final float THUMB_RADIUS_SCALE = 0.8f;

    /**
     * Radius scale used instead when the track is hidden and the thumb is pressed, so r equals
     * half the thumb height.
     */
    private final float THUMB_ACTIVE_RADIUS_SCALE = 1f;
    /**
     * Duration in milliseconds of both the grow and the shrink animator.
     */
    private final long EFFECT_COLOR_DURATION = 200;

    /**
     * Set when a grow animation starts and cleared only on UP/CANCEL, so each gesture grows at
     * most once, even after the animator has finished.
     */
    private boolean isRunEffectAnimator = false;

    // 是否支持综合高斯模糊（毛玻璃效果）
    private boolean isSupportVibrancy = false;

    // 是否支持气氛灯 支持false则表示普通模式
    private boolean isSupportAmbientLight = false;
    /**
     * Result of the reflective setMaterial call. Together with isSupportShowThumbMaterial it gates
     * the thumb clip path and the material circle.
     */
    private boolean isSupportSetMaterial = false;

    /**
     * Toggled through setShowThumbMaterial; one of the inputs of isSupportShowThumbMaterial.
     */
    private boolean isShowThumbMaterial = false;

    // 是否显示气氛光
    protected boolean isShowEffectColor = true;

    // 是否显示边框光
    private boolean isShowBorderLight = true;

    /**
     * Track glow, created once in initProgressbarEffectDrawable. It stays null if the effect was
     * unsupported on every init attempt, and every user checks for null.
     */
    private LightEffectDrawable mAmbientLightDrawable;
    /**
     * Border light, built hidden; the grow animation shows it and the shrink animation hides it.
     */
    private LightEffectDrawable mInnerStrokeLightDrawable;
    /**
     * Thumb glow, created once in initThumbEffectDrawable and moved afterwards through setShadow.
     */
    private LightEffectDrawable mThumbAmbientLightDrawable;

    /**
     * Selectors for drawRtlEffectDrawable: the ambient type takes the default branch, the other
     * two share the same origin.
     */
    private final int DRAWABLE_TYPE_AMBIENT_LIGHT = 0;
    private final int DRAWABLE_TYPE_INNER_STROKE_LIGHT = 1;
    private final int DRAWABLE_TYPE_INNER_SHADOW = 2;

    /**
     * Key for the track glow's gradient calls. It is read from getId() once in the constructor, so
     * a later setId does not change it.
     */
    private final int ID;
    /**
     * Key for every thumb glow call.
     */
    private final int THUMB_ID;

    // 光源位置
    protected PointF mLightPos;
    /**
     * Written by updateViewAndLightPose to the middle of the current progress width and the
     * vertical center.
     */
    protected PointF mCurrentViewPos1;
    // 气氛光模糊半径
    private final float EFFECT_BLUR_RADIUS;
    private final float THUMB_EFFECT_BLUR_RADIUS;
    private final float THUMB_ACT_EFFECT_BLUR_RADIUS;
    private final float EFFECT_OFFSET_Y;
    private final float EFFECT_OFFSET_X;
    private final float THUMB_EFFECT_OFFSET_Y;
    private final float THUMB_EFFECT_OFFSET_X;
    private final float THUMB_ACT_EFFECT_OFFSET_Y;
    private final float THUMB_ACT_EFFECT_OFFSET_X;
    // 边框效果颜色变化点
    private float[] arrayPos = new float[9];

    // 要绘制的渐变色
    private final int[] arrayColor;

    // 当前效果高度
    private int currentEffectHeight;

    // 边框内层的宽度
    private float mInnerStrokeColorWidth;

    /**
     * Turned false during a drag once the thumb shrinks below MIN_THUMB_HEIGHT. While the track is
     * shown, this hides the thumb glow except during start stretching.
     */
    private boolean currentShowThumbAmbientLight = true;
    /**
     * True from the first move until UP/CANCEL. It switches the thumb glow to its active
     * parameters only while the track is hidden.
     */
    private boolean isActiveState = false;

    /**
     * Both animators are created lazily and reused; their listeners are replaced on every run.
     */
    private ValueAnimator startEffectAnimator;
    private ValueAnimator endEffectAnimator;

    /**
     * 是否夜间模式
     */
    private boolean isNightMode;

    /**
     * 是否支持新气氛光效
     */
    private boolean isSupportNewAmbientLight = false;
    /**
     * Last uiMode seen; updateBlurParams reruns the material setup only when it differs.
     */
    private int currentUiMode;

    /**
     * The shorter constructors forward null attrs and zero style values to the four-argument
     * constructor.
     */
    public VSeekbarColorEffect(Context context) {
        this(context, null);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The support flags must be read (updateLightEffectConfig) before initColorEffect, because
     * every init step returns early when they are false.
     */
    public VSeekbarColorEffect(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        // Nine colors that pair with the nine arrayPos entries of the border gradient.
        arrayColor = new int[]{com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side1),
                com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side2),
                com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side2),
                com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side3),
                com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side1),
                com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side1),
                com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side2),
                com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side2),
                com.torviria.core.utils.ColorUtils2.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side3)};

        mInnerStrokeColorWidth = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_border_inner_stroke_width);

        EFFECT_BLUR_RADIUS = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_effect_blur_radius);
        THUMB_EFFECT_BLUR_RADIUS = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_thumb_effect_blur_radius);
        THUMB_ACT_EFFECT_BLUR_RADIUS = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_thumb_active_effect_blur_radius);

        EFFECT_OFFSET_Y = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_effect_offset_y);
        EFFECT_OFFSET_X = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_effect_offset_x);
        THUMB_EFFECT_OFFSET_Y = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_thumb_effect_offset_y);
        THUMB_EFFECT_OFFSET_X = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_thumb_effect_offset_x);
        THUMB_ACT_EFFECT_OFFSET_Y = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_thumb_active_effect_offset_y);
        THUMB_ACT_EFFECT_OFFSET_X = com.torviria.core.utils.ColorUtils2.getDimension(context, R.dimen.torviria_seekbar_thumb_active_effect_offset_x);

        // mContext comes from the base class, which super() has already set up.
        MOVEMENT_THRESHOLD = ViewConfiguration.get(mContext).getScaledTouchSlop();
        currentUiMode = mContext.getResources().getConfiguration().uiMode;
        updateLightEffectConfig();
        ID = getId();
        THUMB_ID = getId() + getId();
        LogUtils2.i(TAG, " VSeekbarColorEffect isSupportAmbientLight:" + isSupportAmbientLight + " isSupportVibrancy:" + isSupportVibrancy);
        // The view has no size yet, so the sizes given to the drawables here are replaced by later
        // updateAmbientLightSizeAndPosition calls.
        initColorEffect();
    }

    /**
     * Calls clearMaterial on this view through reflection; a failure is only logged.
     */
    private void clearBlur() {
        try {
            ReflectUtils2.invoke(this, "clearMaterial");
        } catch (Exception e) {
            LogUtils2.i(TAG, " clearMaterial fail");
        }
    }

    /**
     * Created in initBlurMaterial only after setMaterial reports success; it fills the material
     * circle over the thumb.
     */
    private Paint mInnerClipCirclePaint;
    /**
     * Reused every frame to hold the thumb circle that is cut out of the effect layers.
     */
    private Path mClipPath;

    /**
     * 绘制 progress/thumb/ambient
     *
     * @param canvas 画布
     */
    private void drawClipPath(Canvas canvas) {
        int save = canvas.save();
        // Translating by the width and scaling x by -1 maps x to width - x, so all the drawing
        // below can use left-to-right coordinates.
        if (isLayoutRtl() && mMirrorForRtl) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        } else {
            canvas.translate(0, 0);
        }

        // Thumb center. While stretching at the start, getCurrentWidth(true) returns a negative
        // distance, which moves the center before the padding.
        float startX = getPaddingStart() + getCurrentWidth(true);
        float startY = getHeight() / 2f;
        // The same radius is used for the clip and the circle, so the circle exactly fills the
        // hole.
        float radius = getThumbInnerRadius() + 0.5f;
        int saveCount = canvas.save();

        if (isSupportShowThumbMaterial() && isSupportSetMaterial && mClipPath != null) {
            mClipPath.reset();
            mClipPath.addCircle(startX, startY, radius, Path.Direction.CW);
            canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        }

        drawEffectDrawable(canvas);
        canvas.restoreToCount(saveCount);

        // 综合高斯模糊（毛玻璃效果）实现
        if (isSupportShowThumbMaterial() && isSupportSetMaterial && mInnerClipCirclePaint != null) {
            // Vibrancy is turned on for the paint before every circle draw.
            setPaintVibrancyEffect();
            canvas.drawCircle(startX, startY, radius, mInnerClipCirclePaint);

        }
        canvas.restoreToCount(save);

    }

    /**
     * Draws one effect drawable after translating to its layer origin. Border and shadow types
     * start at padding start with the track centered vertically: a height of 60 and a
     * currentHeight of 20 give startY = 20. The ambient type is shifted right by a quarter of the
     * thumb height, with y = 0.
     */
    private void drawRtlEffectDrawable(Canvas canvas, LightEffectDrawable lightEffectDrawable, int type) {
        if (canvas == null || lightEffectDrawable == null) {
            return;
        }
        if (!isSupportShowEffectColor()) {
            return;
        }
        float startY = (getHeight() - currentHeight) / 2f;
        float startX = 0;

        switch (type) {

            case DRAWABLE_TYPE_INNER_SHADOW:
            case DRAWABLE_TYPE_INNER_STROKE_LIGHT:
                startX = 0;
                break;
            default:
                startX = mCurrentThumbHeight / 4f;
                startY = 0;
                break;
        }

        // Save and restore so the translation does not leak into later layers.
        int layout = canvas.save();

        canvas.translate(startX + getPaddingStart(), startY);
        lightEffectDrawable.draw(canvas);

        canvas.restoreToCount(layout);

    }

    /**
     * Later draws cover earlier ones, so the glows go first. When the track is at least as tall as
     * the thumb, the border is drawn after the thumb so it stays on top; otherwise the thumb
     * covers the border.
     */
    protected void drawEffectDrawable(Canvas canvas) {
        drawThumbAmbientLight(canvas);

        drawAmbientLightDrawable(canvas);

        drawSeekbarProgressbar(canvas);

        if (currentHeight >= mCurrentThumbHeight) {
            drawSeekbarThumb(canvas);
            drawInnerStrokeDrawable(canvas);
        } else {
            drawInnerStrokeDrawable(canvas);
            drawSeekbarThumb(canvas);
        }
    }

    protected abstract void drawSeekbarThumb(Canvas canvas);

    protected abstract void drawSeekbarProgressbar(Canvas canvas);

    /**
     * The track glow is drawn only while the track is shown.
     */
    protected void drawAmbientLightDrawable(Canvas canvas) {
        if (!isShowProgress()) {
            return;
        }

        drawRtlEffectDrawable(canvas, mAmbientLightDrawable, DRAWABLE_TYPE_AMBIENT_LIGHT);
    }

    /**
     * Drawn in canvas coordinates, since setShadow already placed it. When the track is hidden it
     * is always drawn (if the effect is supported), whatever currentShowThumbAmbientLight holds.
     */
    protected void drawThumbAmbientLight(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (!isSupportShowEffectColor()) {
            return;
        }

        if (isShowProgress() && !currentShowThumbAmbientLight && !(isAtStretching && isAtStretchingStart)) {
            return;
        }

        if (mThumbAmbientLightDrawable != null) {
            mThumbAmbientLightDrawable.draw(canvas);
        }
    }

    /**
     * The border is drawn only when the track is shown and isShowBorderLight is true.
     */
    protected void drawInnerStrokeDrawable(Canvas canvas) {

        if (!isShowProgress()) {
            return;
        }

        if (isShowBorderLight) {
            drawRtlEffectDrawable(canvas, mInnerStrokeLightDrawable, DRAWABLE_TYPE_INNER_STROKE_LIGHT);
        }
    }


    /**
     * Does nothing if already shrinking, and cancels any grow run. It animates currentEffectHeight
     * from its current value down to 0: with 40 and fraction 0.25, the height becomes 30. At the
     * start it hides the border; at the end it stops the track glow animation.
     */
    private void endEffectAnimation() {

        if (endEffectAnimator != null && endEffectAnimator.isRunning()) {
            return;
        }
        if (startEffectAnimator != null && startEffectAnimator.isRunning()) {
            startEffectAnimator.cancel();
        }

        if (endEffectAnimator == null) {
            endEffectAnimator = ValueAnimator.ofFloat(0, 1);
            endEffectAnimator.setDuration(EFFECT_COLOR_DURATION);
            PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            endEffectAnimator.setInterpolator(pathInterpolator);

        }

        if (endEffectAnimator == null) {
            return;
        }

        // The animator is reused, so old listeners must be removed; otherwise each run would add
        // another set of callbacks.
        endEffectAnimator.removeAllUpdateListeners();
        endEffectAnimator.removeAllListeners();

        // Captured once so each frame scales from the same start value.
        int initialHeight = currentEffectHeight;

        endEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                currentEffectHeight = (int) (initialHeight - fraction * initialHeight);

                updateAmbientLightSizeAndPosition();
            }
        });

        endEffectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateProgressEffectLight(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                updateProgressBorderEffectLight(false);
            }
        });

        // 启动动画
        endEffectAnimator.start();

    }

    /**
     * Scales EFFECT_OFFSET_Y by where currentHeight sits between DEFAULT_MIN and DEFAULT_MAX: 0 at
     * the minimum, the full offset at the maximum, and half the offset halfway between.
     */
    private float getProgressEffectOffsetY() {
        float diff = (float) (currentHeight - DEFAULT_MIN) / (DEFAULT_MAX - DEFAULT_MIN) * EFFECT_OFFSET_Y;
        return diff;
    }

    /**
     * The center case always uses the base offset. A pressed thumb with the track hidden uses the
     * active offset. Otherwise the offset is scaled by the thumb size: a thumb 1.5 times
     * MIN_THUMB_HEIGHT gives 1.5 times THUMB_EFFECT_OFFSET_Y.
     */
    private float getThumbEffectOffsetY(boolean isCenter) {
        float moveYPos = THUMB_EFFECT_OFFSET_Y;
        if (!isCenter) {
            if (!isShowProgress() && isActiveState) {
                moveYPos = THUMB_ACT_EFFECT_OFFSET_Y;
            } else {
                float ratio = (float) mCurrentThumbHeight / MIN_THUMB_HEIGHT;
                moveYPos = THUMB_EFFECT_OFFSET_Y * ratio;
            }
        }
        return moveYPos;
    }

    /**
     * Never negative; during start stretching getCurrentWidth(false) returns 0.
     */
    private int getRealEffectWidth() {
        return Math.max(getCurrentWidth(false), 0);
    }

    /**
     * Creates the track glow and border drawables if they are missing, and keeps existing ones. It
     * is called from the constructor and from updateEffectLight.
     */
    private void initProgressbarEffectDrawable() {

        if (!isSupportShowEffectColor()) {
            return;
        }

        setLayerType();

        float width = getRealEffectWidth();
        float height = currentHeight;
        if (mAmbientLightDrawable == null) {
            mAmbientLightDrawable = LightEffectDrawable.create(this, 0)
                    .attachAmbient()
                    .setGradientRect(ID, width, height, width / 2,
                            height / 2 + EFFECT_OFFSET_Y, width / 2, height / 2,
                            DEFAULT_MAX / 2f, DEFAULT_MAX / 2f)
                    .setGradientColors(ID, colors, alphas, positions)
                    .setTilt(ID, EFFECT_BLUR_RADIUS)
                    .setEnabledFlag(false, 1)
                    .setLayerMode(ID, 300);
        }

        // Replaced on every call. They exist only when the effect is supported, and onTouchEvent
        // checks the same condition before it uses them.
        mLightPos = new PointF();
        mCurrentViewPos1 = new PointF();

        if (mInnerStrokeLightDrawable == null) {
            mInnerStrokeLightDrawable = LightEffectDrawable.create(this, 1)
                    .attachBorder()
                    .setPadding(2, 1, 0, 0)
                    .setStrokeWidth(mInnerStrokeColorWidth)
                    .setAnimating(true)
                    .hide();
        }


    }

    /**
     * Builds the thumb glow once: sized to MIN_THUMB_HEIGHT, placed at the thumb center with the
     * center offset, with its animation started at once.
     */
    private void initThumbEffectDrawable() {

        if (!isSupportShowEffectColor()) {
            return;
        }

        if (mThumbAmbientLightDrawable != null) {
            return;
        }

        setLayerType();

        float startX = THUMB_EFFECT_OFFSET_X + getPaddingStart() + getCurrentWidth(true);
        float startY = getHeight() / 2f + getThumbEffectOffsetY(true);
        // With MIN_THUMB_HEIGHT 40 this gives 40 / 2 * 0.8 = 16.
        float r = MIN_THUMB_HEIGHT / 2f * THUMB_RADIUS_SCALE;
        float width = MIN_THUMB_HEIGHT;
        float height = MIN_THUMB_HEIGHT;

        mThumbAmbientLightDrawable =
                LightEffectDrawable.create(this, 0)
                        .attachAmbient()
                        .setColorPoint(THUMB_ID, width, height, r, startX,
                                startY)
                        .setGradientColors(THUMB_ID, thumbColors,
                                thumbAlphas,
                                positions)
                        .setTilt(THUMB_ID, THUMB_EFFECT_BLUR_RADIUS)
                        .setEnabledFlag(false, 1)
                        .startAnimation(THUMB_ID);
    }

    /**
     * Enables vibrancy on the circle paint through reflection; a failure is only logged.
     */
    private void setPaintVibrancyEffect() {
        if (isSupportShowThumbMaterial() && mInnerClipCirclePaint != null && isSupportSetMaterial) {
            try {
                ReflectUtils2.invoke(mInnerClipCirclePaint, "setVibrancyEffect", true);
            } catch (Exception e) {
                LogUtils2.w(TAG, "setPaintVibrancyEffect fail");
            }
        }

    }

    /**
     * Cancels a running shrink first, so a new press reverses it. It animates currentEffectHeight
     * from currentHeight up to DEFAULT_MAX: with 20, 60 and fraction 0.5, the height becomes 40.
     * At the start it runs the track glow animation and shows the border.
     */
    private void startEffectAnimation() {
        if (endEffectAnimator != null && endEffectAnimator.isRunning()) {
            endEffectAnimator.cancel();
        }
        if (isRunEffectAnimator) {
            return;
        }
        if (startEffectAnimator != null && startEffectAnimator.isRunning()) {
            return;
        }

        if (!isSupportShowEffectColor()) {
            return;
        }

        // Set before the animator starts; only UP/CANCEL clears it.
        isRunEffectAnimator = true;
        if (startEffectAnimator == null) {
            startEffectAnimator = ValueAnimator.ofFloat(0, 1);
            startEffectAnimator.setDuration(EFFECT_COLOR_DURATION);
            PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            startEffectAnimator.setInterpolator(pathInterpolator);

        }

        if (startEffectAnimator == null) {
            return;
        }

        int startHeight = currentHeight;

        startEffectAnimator.removeAllListeners();
        startEffectAnimator.removeAllUpdateListeners();
        startEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                currentEffectHeight = (int) (startHeight + fraction * (DEFAULT_MAX - startHeight));
                updateAmbientLightSizeAndPosition();
            }
        });

        startEffectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                updateProgressEffectLight(true);
                updateProgressBorderEffectLight(true);
            }
        });

        // 启动动画
        startEffectAnimator.start();
    }

    /**
     * Returns true for every event. When the effect is unsupported it returns at once, doing none
     * of the effect work.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSupportShowEffectColor()) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateViewAndLightPose();

                float diff = 0;
                // Track length between the start and end padding.
                int progressWidthTmp = getWidth() - getPaddingStart() - getPaddingEnd();
                if (isLayoutRtl() && mMirrorForRtl) {
                    float progressWidth = progressWidthTmp;
                    // In mirrored RTL the thumb sits at paddingRight + progressWidth -
                    // currentThumbPosition. With a width of 300, 10 px padding on each side, a
                    // thumb at 100 and a touch at 200: 200 - 10 - 280 + 100 = 10, which is inside
                    // one thumb height.
                    diff = Math.abs(mTouchDownX - getPaddingRight() - progressWidth + currentThumbPosition);
                    if (diff <= mCurrentThumbHeight) {
                        startEffectAnimation();
                    }
                } else {
                    // A touch at 120 with paddingLeft 10 and the thumb at 100 gives diff 10, so
                    // the grow animation starts.
                    diff = Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition);
                    if (diff <= mCurrentThumbHeight) {
                        startEffectAnimation();
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                isActiveState = true;
                updateViewAndLightPose();
                // Distance is measured from the touch-down x, not from the previous move.
                if (Math.abs(event.getX() - mTouchDownX) > MOVEMENT_THRESHOLD) {
                    // 滑动超出阈值 动画变大
                    startEffectAnimation();
                }

                // The thumb glow stays only while the thumb is at least MIN_THUMB_HEIGHT.
                currentShowThumbAmbientLight = mCurrentThumbHeight >= MIN_THUMB_HEIGHT;
                updateAmbientLightSizeAndPosition();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isActiveState = false;
                currentShowThumbAmbientLight = true;
                endEffectAnimation();
                // Cleared after the shrink starts, so the next gesture can grow again.
                isRunEffectAnimator = false;
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 更新view 和 光源的位置
     */
    private void updateViewAndLightPose() {
        // The light source is put at the same point as the view position.
        mCurrentViewPos1.x = getCurrentWidth(false) / 2f;
        mCurrentViewPos1.y = getHeight() / 2f;
        mLightPos.x = mCurrentViewPos1.x;
        mLightPos.y = mCurrentViewPos1.y;
    }

    /**
     * While stretching at the start, the start side returns the negative stretch distance and the
     * end side returns 0. Otherwise it is (content width + stretch) × scale, rounded: 280 × 0.5 +
     * 0.5 = 140.5, which truncates to 140.
     */
    protected int getCurrentWidth(boolean isStart) {
        if (isAtStretching && isAtStretchingStart) {
            if (isStart) {
                return -currentStartStretchDistance;
            }
            return 0;
        }
        return (int) ((getWidth() - getPaddingStart() - getPaddingEnd() + getStretchWidth()) * getScale() + 0.5f);
    }

    /**
     * 设置tumb拉伸的情况
     */
    @Override
    protected void setStretchThumbPos(int startStretchDistance, Drawable startDrawable, float endProgress,
            int endStretchDistance) {
        super.setStretchThumbPos(startStretchDistance, startDrawable, endProgress, endStretchDistance);
        // Effect geometry follows the stretched thumb position.
        updateAmbientLightSizeAndPosition();
    }

    /**
     * The arguments are not read; the effect geometry is recomputed from fields such as
     * currentThumbPosition.
     */
    protected void setThumbPos(int w, Drawable thumb, float scale, int gap) {
        updateAmbientLightSizeAndPosition();
    }

    /**
     * The track curve is centered at half the current width plus EFFECT_OFFSET_X, and its width is
     * extended by half the thumb height: width 140 with a 40 px thumb gives 160, and a 20 px track
     * gives a 16 px height. The thumb glow center x adds the offset and subtracts the start
     * stretch distance.
     */
    private void updateAmbientSizeAndPosition() {

        if (!isShowEffectColor) {
            return;
        }

        if (mAmbientLightDrawable != null) {
            float offsetX = getCurrentWidth(false) / 2f + EFFECT_OFFSET_X;
            // getHeight() / 2 is integer division, so an odd height rounds down.
            float offsetY = getHeight() / 2 + getProgressEffectOffsetY();
            // A zero width stays zero, so there is no track glow at zero progress instead of a
            // thumb-width blob.
            float w = getRealEffectWidth() == 0 ? 0 : getRealEffectWidth() + (float) mCurrentThumbHeight / 2;
            float h = (float) currentHeight;

            mAmbientLightDrawable.setOffset(ID, h / 2f, h / 2f)
                    .setTilt(ID, EFFECT_BLUR_RADIUS)
                    .setCurve(ID, w * PROGRESS_WIDTH_SCALE, h * PROGRESS_HEIGHT_SCALE, offsetX, offsetY);
        }

        if (mThumbAmbientLightDrawable != null) {
            float themeScale = THUMB_RADIUS_SCALE;

            // 常规状态
            float startX = getPaddingStart() + currentThumbPosition + THUMB_EFFECT_OFFSET_X - currentStartStretchDistance;
            float startY = getHeight() / 2f + getThumbEffectOffsetY(false);
            float r = mCurrentThumbHeight / 2f * themeScale;
            float thumbHeight = mCurrentThumbHeight;
            // 无进度条且按压状态
            if (!isShowProgress() && isActiveState) {
                startX = getPaddingStart() + currentThumbPosition + THUMB_ACT_EFFECT_OFFSET_X -
                        currentStartStretchDistance;
                themeScale = THUMB_ACTIVE_RADIUS_SCALE;
                r = mCurrentThumbHeight / 2f * themeScale;
                mThumbAmbientLightDrawable.setGradientColors(THUMB_ID, thumbColors,
                        thumbActiveAlphas, positions);
            } else if (!isShowProgress()) {
                mThumbAmbientLightDrawable.setGradientColors(THUMB_ID, thumbColors,
                        thumbAlphas, positions);
            }
            mThumbAmbientLightDrawable.setTilt(THUMB_ID,
                            !isShowProgress() && isActiveState ? THUMB_ACT_EFFECT_BLUR_RADIUS : THUMB_EFFECT_BLUR_RADIUS)
                    .setShadow(THUMB_ID, thumbHeight, thumbHeight, r, startX,
                            startY);
        }

    }


    /**
     * Applies both the glow and the border geometry; every position change goes through here.
     */
    private void updateAmbientLightSizeAndPosition() {

        updateAmbientSizeAndPosition();
        updateProgressbarBorderSizeAndPosition();

    }

    /**
     * setMaterial must succeed before anything else runs. If it throws or returns anything but
     * true, the material is off. The paint and path are created once, but the color and the
     * vibrancy alpha (0.2 at night, 0.3 otherwise) are reapplied on each call. A failure in any of
     * the three later reflective calls clears the material and turns it off.
     */
    protected void initBlurMaterial() {

        if (!isSupportShowThumbMaterial()) {
            return;
        }

        try {
            // If the result is null or not a Boolean, the unboxing cast throws inside the try
            // block, and the flag becomes false.
            isSupportSetMaterial = (boolean) ReflectUtils2.invoke(this, "setMaterial", 0, 3);
        } catch (Exception exception) {
            isSupportSetMaterial = false;
        }

        if (!isSupportSetMaterial) {
            return;
        }

        if (mInnerClipCirclePaint == null) {
            mInnerClipCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mInnerClipCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mInnerClipCirclePaint.setStrokeWidth(com.torviria.core.utils.ColorUtils2.getDimension(mContext,
                    R.dimen.torviria_seekbar_clip_circle_stroke_width));
        }

        if (mClipPath == null) {
            mClipPath = new Path();
        }

        // Reapplied on every call so a theme change reaches the paint.
        int color = com.torviria.core.utils.ColorUtils2.getColor(mContext, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5);
        mInnerClipCirclePaint.setColor(color);

        float vibrancyAlpha;

        if (isNightMode) {// 夜间模式
            vibrancyAlpha = 0.2f;
        } else {// 普通模式、日间模式
            vibrancyAlpha = 0.3f;
        }

        try {
            ReflectUtils2.invoke(this, "setVibrancyEffect", 0, 1);

            ReflectUtils2.invoke(this, "setMaterialCustomized", 0.1f, 0.0f, color, vibrancyAlpha, 0, 0, 0.0f, 0, 1.0F, 0);

            ReflectUtils2.invoke(this, "setVibrancyEffectOptLevel", 4);

        } catch (Exception e) {
            clearBlur();
            isSupportSetMaterial = false;
            LogUtils2.w(TAG, " initBlurMaterial fail");
        }

        LogUtils2.i(TAG, "是否支持材质模糊 isSupport = " + isSupportSetMaterial);
    }

    /**
     * 是否支持气氛光
     *
     * @return true 支持
     */
    @Override
    protected boolean isSupportShowEffectColor() {
        return (mContext != null && !isUsingGlobalTheme && (!isProgressDrawableFromUser || mUserProgressDrawable == null) &&
                vigourStyle && isProgressInThumbCenter && SeekbarDeviceUtils.isSupportSeekbarDevice(mContext) && isSupportAmbientLight
                && isShowEffectColor && isSupportNewAmbientLight
        );
    }

    /**
     * Needs the user toggle, blur support, the new ambient light and a supported device.
     */
    protected boolean isSupportShowThumbMaterial() {
        return (isShowThumbMaterial && isSupportVibrancy && isSupportNewAmbientLight && SeekbarDeviceUtils.isSupportSeekbarDevice(mContext));
    }

    /**
     * A repeated value does nothing. Turning the effect on builds any missing drawables. Turning
     * it off keeps the drawables but stops their drawing and updates through the support check.
     */
    public void setShowEffectColor(boolean isShowEffectColor) {
        if (this.isShowEffectColor == isShowEffectColor) {
            return;
        }
        this.isShowEffectColor = isShowEffectColor;
        LogUtils2.i(TAG, " setShowEffectColor isShowEffectColor:" + isShowEffectColor);
        if (isShowEffectColor) {
            initColorEffect();
        }
    }

    /**
     * When the material is turned off, initBlurMaterial returns early and isSupportSetMaterial
     * keeps its old value. Drawing still checks isSupportShowThumbMaterial, so the circle and the
     * clip stop.
     */
    public void setShowThumbMaterial(boolean isShowThumbMaterial) {
        if (this.isShowThumbMaterial == isShowThumbMaterial) {
            return;
        }
        this.isShowThumbMaterial = isShowThumbMaterial;
        LogUtils2.i(TAG, " setNeedThumbMaterial isSupportVibrancy:" + isSupportVibrancy);
        initBlurMaterial();
    }

    /**
     * Read at the next draw and the next border update.
     */
    public void setShowBorderLight(boolean isShowBorderLight) {
        this.isShowBorderLight = isShowBorderLight;
    }

    /**
     * 初始化气氛光效果
     */
    @Override
    protected void initColorEffect() {
        initBlurMaterial();

        initThumbEffectDrawable();
        initProgressbarEffectDrawable();
    }

    @Override
    protected void updateEffectColor() {
        if (!isSupportShowEffectColor()) {
            return;
        }

        colors[0] = mAmbientLightEffectColor;
        colors[1] = mAmbientLightEffectColor;

        thumbColors[0] = mThumbAmbientLightEffectColor;
        thumbColors[1] = mThumbAmbientLightEffectColor;

        updateAmbientLightColor();

    }

    @Override
    public void setProgressColor(int progressColor, int diffProgressColor1, int diffProgressColor2) {
        super.setProgressColor(progressColor, diffProgressColor1, diffProgressColor2);
        updateEffectColor();
    }

    @Override
    public void setThumbColor(int thumbColor, int thumbStrokeColor, int thumbClickColor) {
        super.setThumbColor(thumbColor, thumbStrokeColor, thumbClickColor);
        updateEffectColor();
    }


    private void updateAmbientLightColor() {
        if (mAmbientLightDrawable != null) {
            mAmbientLightDrawable.setGradientColors(ID, colors, alphas, positions);
        }
        if (mThumbAmbientLightDrawable != null) {
            mThumbAmbientLightDrawable.setGradientColors(THUMB_ID, thumbColors,
                    thumbAlphas, positions);
        }
    }

    /**
     * 更新边框的每个点的颜色值
     */
    private void updateProgressbarBorderSizeAndPosition() {
        if (!isShowBorderLight) {
            return;
        }
        int[] size = getEffectSize();

        int w = size[0];
        int h = size[1];
        if (w < h) {
            w = 0;
            h = 0;
        }

        if (mInnerStrokeLightDrawable != null) {
            mInnerStrokeLightDrawable.setColors(arrayColor, arrayPos = AmbientLightUtils.getBorderPositions(w, h))
                    .setOffset(currentHeight / 2f, currentHeight / 2f)
                    .setCornerRadius(w, h);
        }


    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Rereads the flags and redoes colors, since support or the mode may have changed while
        // hidden.
        updateEffectLight();
    }

    /**
     * Half the thumb height uses integer division, so an odd thumb height loses half a pixel.
     */
    private int[] getEffectSize() {
        int w = getRealEffectWidth() + mCurrentThumbHeight / 2;
        int h = currentHeight;
        return new int[]{w, h};
    }

    /**
     * Rereads the flags, creates any missing drawables and pushes colors. The alpha arrays were
     * changed in place, so the recolor carries the new mode's alphas.
     */
    private void updateEffectLight() {
        updateLightEffectConfig();
        initThumbEffectDrawable();
        initProgressbarEffectDrawable();
        updateEffectColor();
    }

    /**
     * Runs only on a supported device; otherwise every flag keeps its previous value, which starts
     * as false. Vibrancy also requires ambient light support. The alpha arrays are rewritten in
     * place, and the drawables get them on the next updateAmbientLightColor.
     */
    private void updateLightEffectConfig() {

        if (mContext != null && SeekbarDeviceUtils.isSupportSeekbarDevice(mContext)) {
            isNightMode = ViewStateUtils.isNightMode(mContext);
            isSupportNewAmbientLight = AmbientLightUtils.isNewAmbientLightSupported();
            isSupportAmbientLight = AmbientLightUtils.isAmbientLightSupported(mContext);
            isSupportVibrancy = VBlurUtils.isBlurFeatureEnabled(mContext) && isSupportAmbientLight;

            if (isNightMode) {
                alphas[0] = 0.5f;
                alphas[1] = 0.44f;

                // 滑块
                thumbAlphas[1] = 0.85f;

                // 滑块拉伸
                thumbActiveAlphas[0] = 0.8f;
                thumbActiveAlphas[1] = 0.5f;
            } else {
                alphas[0] = 0.40f;
                alphas[1] = 0.34f;

                // 滑块
                thumbAlphas[1] = 0.65f;

                // 滑块拉伸
                thumbActiveAlphas[0] = 0.7f;
                thumbActiveAlphas[1] = 0.3f;
            }
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Light and colors are refreshed first; the material is rebuilt only when uiMode changed.
        updateEffectLight();

        updateBlurParams(newConfig);
    }

    /**
     * Only a uiMode change reruns initBlurMaterial, so the night or day vibrancy alpha follows the
     * theme.
     */
    private void updateBlurParams(Configuration configuration) {
        // uiMode 变化时重新适配材质模糊参数
        if (configuration != null && currentUiMode != configuration.uiMode) {
            currentUiMode = configuration.uiMode;
            if (isSupportShowThumbMaterial()) {
                initBlurMaterial();
            }
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {

        // The canvas is set to night mode 0 (see CanvasUtils.setCanvasMode) before the effect layers are drawn.
        com.torviria.core.utils.CanvasUtils.clearCanvas(canvas, 0);

        // The base drawing runs only when the effect is unsupported and the old style is
        // requested. drawClipPath runs every time, so the subclass track and thumb drawing happens
        // even when the effect layers skip themselves.
        if (!isSupportShowEffectColor() && isUseOldDrawStyle()) {
            super.onDraw(canvas);
        }

        drawClipPath(canvas);
    }


    /**
     * Starts or stops the track glow animation, if the drawable exists.
     */
    private void updateProgressEffectLight(boolean run) {
        if (run) {
            if (mAmbientLightDrawable != null) {
                mAmbientLightDrawable.startAnimation(ID);
            }
        } else {
            if (mAmbientLightDrawable != null) {
                mAmbientLightDrawable.stopAnimation(ID);
            }
        }
    }

    /**
     * Shows or hides the border light, if the drawable exists.
     */
    private void updateProgressBorderEffectLight(boolean run) {
        if (run) {
            if (mInnerStrokeLightDrawable != null) {
                mInnerStrokeLightDrawable.show();
            }
        } else {
            if (mInnerStrokeLightDrawable != null) {
                mInnerStrokeLightDrawable.hide();
            }
        }
    }


}
