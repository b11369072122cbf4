/*
 * Draws a stroke effect whose shape depends on mode: in mode 0 it sets a circular path fitted
 * inside the padding, and in mode 1 it places two renderer nodes at the padding offset and feeds
 * the current angle to a VisibleArcCalculator, whose ticks request a render. Sensor callbacks map
 * the device tilt to an angle and apply it right away, or hold it in pendingAngle while
 * deferUpdates is set. A stable reading starts a short animation back to 315°. updateLayout sets
 * viewWidth and viewHeight, which setAngle relies on in mode 1.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Trace;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import util.DisplayUtil;
import log.Logger;
import sensor.SensorAngleManager;
import sensor.data.SensorData2;
import landadex.VisibleArcCalculator;

public class TrailInnerStrokeEffect extends BaseLightEffect {
    private boolean sizeDirty = true;
    private VisibleArcCalculator rotator;
    private CanvasRenderer.PathNode primaryNode;
    private CanvasRenderer.MeshNode secondaryNode;
    private float strokeWidth;
    private int viewWidth;
    private int viewHeight;
    // 当前角度
    private float currentAngle = 315f;
    private boolean registered = false;

    private int mode = 0;
    private int lastMode = mode;
    private int savedMode = mode;
    private int reserved = 0;
    private boolean ready = false;
    private int stepIndex = 0;
    private boolean deferUpdates = false;
    private boolean enabled3 = false;
    private final PathInterpolator easing = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    /**
     * A value of -1 means no deferred angle is waiting.
     */
    private float pendingAngle = -1f;
    private float scaleFactor = 1.02f;
    private final Paint strokePaint = new Paint();
    private float durationMs = 800f;


    public TrailInnerStrokeEffect(Context ctx) {
        super(ctx);
        // The stroke is 2 dp, converted to pixels for this display.
        strokeWidth = DisplayUtil.dpToPx(ctx, 2.0f);
    }

    // ====================================================================
    //  Geometry Builders
    // ====================================================================
    // 构建环形路径
    private Path buildCirclePath(float width, float height, float radius) {
        Path path = new Path();
        // The radius is clamped to half the shorter side so the circle always fits inside the
        // given width and height.
        path.addCircle(width / 2f, height / 2f, Math.min(radius, Math.min(width, height) / 2.0f), Path.Direction.CW);
        return path;
    }

    private void startSensorAnimation() {
        // Runs for 300 ms with linear timing, calling applyAnimatedAngle on each frame with t
        // going from 0 to 1.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(this::applyAnimatedAngle);
        va.start();
    }

    private void applyAnimatedAngle(ValueAnimator animator) {
        float t = (Float) animator.getAnimatedValue();

        // currentAngle is read again on every frame, and setAngle overwrites it, so each step
        // starts from the last frame's result. The motion therefore slows as it goes and reaches
        // exactly 315° when t = 1.
        float current = currentAngle;
        float target = 315f;
        float diff = target - current;

        // 差值超过180°时改走反方向较短的一侧
        if (Math.abs(diff) > 180f) {
            // Example: from 10°, diff is 305, which is more than 180, so it becomes -55. At t = 1
            // this gives -45, which normalizes to 315.
            diff = diff - Math.signum(diff) * 360f;
        }

        setAngle(normalizeAngle(current + diff * t));
    }


    private float normalizeAngle(float angle) {
        // Java's % keeps the sign of the dividend, so -45 % 360 is -45 and needs the +360 step to
        // become 315, while 370 becomes 10.
        float normalized = angle % 360f;
        if (normalized < 0) normalized += 360f;
        return normalized;
    }

    private void onRotateTick(float rotateL, float rotateR) {
        // Rotation ticks only matter in mode 1 with a non-square view, the same cases in which
        // setAngle uses the rotator.
        if (mode != 1) return;
        if (viewWidth == viewHeight) {
            return;
        }
        applyRotateAngle(rotateL, rotateR);
    }

    private void applyRotateAngle(float rotateL, float rotateR) {
        Trace.beginSection("TrailInnerStrokeEffect.RotateAngle");
        Logger.log("TrailInnerStrokeEffect", "setRotateAngle(), arc=" + (rotateL + rotateR) + ", rotateL=" + rotateL + ", rotateR=" + rotateR);
        requestRender();
        Trace.endSection();
    }

    // ====================================================================
    //  Event Handlers and Listeners
    // ====================================================================

    private final SensorAngleManager.AngleCallback sensorListener = new SensorAngleManager.AngleCallback() {
        @Override
        public boolean isStable(SensorData2 data) {
            Logger.log("TrailInnerStrokeEffect", "onSensorAngleStable(): " + hashCode() + "," + data);
            startSensorAnimation();
            return true;
        }

        @Override
        public void onAngleUpdate(SensorData2 data) {
            float sensorAngle = data.getDeltaAngle();
            // 将传感器角度限制在 [0,60] 或 [300,360) 区间
            float targetAngle;
            // Folds the sensor angle into [0,60] or [300,360). For example 30 stays 30, 100
            // becomes min(60, 80) = 60, and 200 becomes max(300, 340) = 340. The final else is
            // reached only for NaN, because every comparison above is false for it.
            if (sensorAngle < 90f) {
                targetAngle = Math.min(60f, sensorAngle);
            } else if (sensorAngle >= 90f && sensorAngle < 180f) {
                targetAngle = Math.min(60f, 180f - sensorAngle);
            } else if (sensorAngle >= 180f && sensorAngle < 270f) {
                targetAngle = Math.max(300f, 540f - sensorAngle);
            } else if (sensorAngle >= 270f) {
                targetAngle = Math.max(300f, sensorAngle);
            } else {
                targetAngle = sensorAngle;
            }

            // The result is shifted by 45° and normalized. For example 30 becomes 345, and 340
            // becomes 295.
            final float angle = normalizeAngle(targetAngle - 45f);
            Logger.log("TrailInnerStrokeEffect", "onSensorAngleUpdate(): " + hashCode() + ", sensorAngle=" + sensorAngle + ", targetAngle=" + targetAngle + ", angle=" + angle + "," + data);

            // While deferred, each new reading overwrites the previous pending one, so only the
            // latest angle is kept.
            if (deferUpdates) {
                pendingAngle = angle;
            } else {
                pendingAngle = -1f;
                setAngle(angle);
            }
        }
    };

    private final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(@NonNull View v) {
            // do nothing
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull View v) {
            // Unregisters the sensor callback only if the registered flag is set. The listener
            // then removes itself, so it acts on one detach only.
            if (registered) {
                SensorAngleManager.getInstance().unregisterCallback2(mContext, sensorListener);
            }
            v.removeOnAttachStateChangeListener(this);
        }
    };

    // ====================================================================
    //  Public Interface
    // ====================================================================

    @Override
    public void updateScreenSize(int w, int h, int oldw, int oldh) {
        super.updateScreenSize(w, h, oldw, oldh);
        // While sizeDirty is set, a size change also rebuilds the layout with zero rotation
        // offsets.
        if (sizeDirty) {
            super.updateScreenSize(w, h, oldw, oldh);
            updateLayout(w, h, 0, 0);
        }
    }

    public void setAngle(float angle) {
        // 原始角度
        currentAngle = angle;
        // Outside mode 1, and in square views, the new angle only triggers a redraw.
        if (mode != 1) {
            requestRender();
            return;
        }

        if (viewWidth == viewHeight) {
            requestRender();
            return;
        }
        // The rotator is created once, on the first mode-1 call, using the size and aspect ratio
        // known at that time. Later calls only pass it the new angle.
        if (rotator == null) {
            rotator = new VisibleArcCalculator(viewWidth, viewHeight, viewWidth / (viewHeight * 1.0f), angle, this::onRotateTick);
        } else {
            rotator.setRotateAngle(angle);
        }
    }

    public void updateLayout(int w, int h, float rotateL, float rotateR) {
        // Offsets are clamped to zero or below, so in mode 1 mPaddingLeft - rotateL and
        // mPaddingTop - rotateR never fall below the padding.
        if (rotateL>0) rotateL=0;
        if (rotateR>0) rotateR=0;

        int realWidth = w - mPaddingLeft - mPaddingRight;
        int realHeight = h - mPaddingTop - mPaddingBottom;
        // Example: w = 1080, h = 2400 and 20 px padding on each side gives radius 540 - 20 = 520,
        // on a 1040 × 2360 area.
        float radius = Math.min(w, h) / 2f - Math.max(mPaddingLeft, mPaddingTop) ;
        Logger.log("TrailInnerStrokeEffect","[onSizeChanged] " + " w:" + w + " h:" + h + "mPaddingLeft:" + mPaddingLeft + ", mPaddingRight:" + mPaddingRight + ", mPaddingTop:" +mPaddingTop + ", mPaddingBottom:" + mPaddingBottom+", radius:"+radius);
        viewWidth = realWidth;
        viewHeight = realHeight;
        if (mode == 0) {
            Path path = buildCirclePath(realWidth, realHeight, radius);
            setCustomPath(path);
        } else if (mode == 1) {
            if (primaryNode != null) {
                primaryNode.setPosition(mPaddingLeft-rotateL, mPaddingTop-rotateR);
            }
            if (secondaryNode != null) {
                secondaryNode.setPosition(mPaddingLeft-rotateL, mPaddingTop-rotateR);
            }
        }
        // Re-applies the stored angle so the new size reaches the render, or the rotator in mode
        // 1.
        setAngle(currentAngle);
    }




    private final Paint fillPaint = new Paint();

    private final Paint guidePaint = new Paint();
}
