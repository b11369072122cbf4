/*
 * Drives the position, scale and alpha of a dragged SurfaceControl during a drop animation, and
 * keeps an optional blur region and an optional View in step with it. The static Property objects
 * let a Property-based animator read and write the wrapper's fields. Every setter stores its value
 * and immediately pushes it through a SurfaceControl.Transaction, which it then applies. Until
 * setSurfaceControl supplies a valid surface, each apply step only logs, and blur bounds are
 * rewritten only after setBlurRegions accepts an array. Because scale, translation and blur
 * geometry share state, each apply step recomputes the blur rectangle from all current values.
 */
package app.keyguard;

import android.graphics.RectF;
import android.os.Build;
import android.util.FloatProperty;
import android.util.Property;
import android.view.SurfaceControl;
import android.view.View;

import androidx.annotation.RequiresApi;

import app.log.AppLog;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.SurfaceTransactions;

import java.lang.ref.WeakReference;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class DropAnimWrapper {

    /**
     * Each property forwards to the matching getter and setter, so every animated value is applied
     * to the surface at once.
     */
    public static final Property<DropAnimWrapper, Float> ALPHA_PROPERTY =
            new FloatProperty<DropAnimWrapper>("alpha") {
                @Override
                public Float get(DropAnimWrapper wrapper) {
                    return wrapper.getAlpha();
                }

                @Override
                public void setValue(DropAnimWrapper wrapper, float value) {
                    wrapper.setAlpha(value);
                }
            };
    public static final Property<DropAnimWrapper, Float> X_PROPERTY =
            new FloatProperty<DropAnimWrapper>("x") {
                @Override
                public Float get(DropAnimWrapper wrapper) {
                    return wrapper.getTranslationX();
                }

                @Override
                public void setValue(DropAnimWrapper wrapper, float value) {
                    wrapper.setTranslationX(value);
                }
            };
    public static final Property<DropAnimWrapper, Float> Y_PROPERTY =
            new FloatProperty<DropAnimWrapper>("y") {
                @Override
                public Float get(DropAnimWrapper wrapper) {
                    return wrapper.getTranslationY();
                }

                @Override
                public void setValue(DropAnimWrapper wrapper, float value) {
                    wrapper.setTranslationY(value);
                }
            };
    public static final Property<DropAnimWrapper, Float> SCALE_X_PROPERTY =
            new FloatProperty<DropAnimWrapper>("scaleX") {
                @Override
                public Float get(DropAnimWrapper wrapper) {
                    return wrapper.getScaleX();
                }

                @Override
                public void setValue(DropAnimWrapper wrapper, float value) {
                    wrapper.setScaleX(value);
                }
            };
    public static final Property<DropAnimWrapper, Float> SCALE_Y_PROPERTY =
            new FloatProperty<DropAnimWrapper>("scaleY") {
                @Override
                public Float get(DropAnimWrapper wrapper) {
                    return wrapper.getScaleY();
                }

                @Override
                public void setValue(DropAnimWrapper wrapper, float value) {
                    wrapper.setScaleY(value);
                }
            };
    private static final String TAG = "DropAnimWrapper";
    /**
     * This is the current surface transform: identity scale, no offset and full opacity until a
     * setter changes it.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float translationX = 0;
    private float translationY = 0;
    private float alpha = 1f;
    /**
     * -1 marks an unset target; the view correction in applyTranslation runs only when both
     * targets differ from -1.
     */
    private float targetX = -1;
    private float targetY = -1;

    private SurfaceControl surfaceControl = null;

    private View view = null;

    /**
     * A value of zero turns off the top-offset correction in setTranslationY.
     */
    private int viewTop = 0;

    /**
     * Only row 0 is updated: bounds go in indices 2 to 5 and corner radii in 6 to 9.
     */
    private float[][] blurRegions = null;

    private float blurGap = 0f;

    /**
     * These insets are copied from row 0 in setBlurRegions. They are kept apart because
     * computeBlurRegions overwrites those same slots with absolute bounds.
     */
    private final RectF blurContentGap = new RectF();

    private int flags = 0;

    /**
     * The transaction is held weakly, so it can be collected between calls; obtainTransaction then
     * makes a new one.
     */
    private WeakReference<SurfaceControl.Transaction> transactionRef =
            new WeakReference<>(SurfaceTransactions.createTransaction());

    /**
     * 更新 alpha 相关参数
     */
    private void applyAlpha() {
        try {
            final SurfaceControl.Transaction transaction = obtainTransaction();
            SurfaceControl dragSurface = surfaceControl;
            if (dragSurface == null || !dragSurface.isValid()) {
                AppLog.error(TAG, "drag surfaceControl is null or invalid");
                return;
            }
            transaction.setAlpha(dragSurface, alpha);
            if (accessBlurRegions()) {
                final float[][] regions = computeBlurRegions(dragSurface);
                // The blur bounds go into the same transaction, so they are applied together with
                // the alpha change.
                transaction.setBlurRegions(dragSurface, regions);
            }
            transaction.apply();
            // The view gets 1 - alpha, so it fades in as the surface fades out: surface alpha 0.3
            // gives view alpha 0.7.
            if (view != null) {
                view.setAlpha(1 - alpha);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "anim alpha error", e);
        }
    }

    /**
     * 更新 scale 相关几个参数
     */
    private void applyScale() {
        try {
            final SurfaceControl.Transaction transaction = obtainTransaction();
            SurfaceControl dragSurface = surfaceControl;
            if (dragSurface == null || !dragSurface.isValid()) {
                AppLog.error(TAG, "drag surfaceControl is null or invalid");
                return;
            }
            // Scale sits only on the diagonal of the 2x2 matrix, with no skew or rotation.
            transaction.setMatrix(dragSurface, this.scaleX, 0.0f, 0.0f, this.scaleY);
            if (accessBlurRegions()) {
                final float[][] regions = computeBlurRegions(dragSurface);
                transaction.setBlurRegions(dragSurface, regions);
            }
            transaction.apply();
            if (view != null) {
                // This sizes the view to the surface's scaled size. A surface 400 wide at scaleX
                // 0.5 is 200 on screen, so a view measured 100 wide gets scaleX 2.
                float scaleSurface = dragSurface.getWidth() * scaleX;
                float scaleSurfaceY = dragSurface.getHeight() * scaleY;
                float viewWidth = view.getMeasuredWidth();
                float viewHeight = view.getMeasuredHeight();

                view.setScaleX(scaleSurface / viewWidth);
                view.setScaleY(scaleSurfaceY / viewHeight);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "anim  scale error", e);
        }
    }

    /**
     * 根据 translate 的 x 和 y 更新坐标值
     */
    private void applyTranslation() {
        try {
            final SurfaceControl.Transaction transaction = obtainTransaction();
            SurfaceControl dragSurface = surfaceControl;
            if (dragSurface == null || !dragSurface.isValid()) {
                AppLog.error(TAG, "drag surfaceControl is null or invalid");
                return;
            }
            // Position is set only on Android 13 (TIRAMISU) and later. On older versions the
            // transaction is applied with no position change, and the blur bounds are not updated
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                transaction.setPosition(dragSurface, translationX, translationY);
                // 位置变化后同步更新模糊区域
                if (accessBlurRegions()) {
                    final float[][] regions = computeBlurRegions(dragSurface);
                    transaction.setBlurRegions(dragSurface, regions);
                }
            }

            transaction.apply();
            // 根据目标坐标修正 view 的平移
            if (targetX != -1 && targetY != -1 && view != null) {
                // The view is shifted by translation minus target: with targetX 500 and
                // translationX 300, the view gets translationX -200.
                float translationXX = targetX - translationX;
                float translationYY = targetY - translationY;
                AppLog.debugLegacy(TAG, "x = " + translationX + "y = " + translationY + "targetX = " + targetX + " targetY = " + targetY + " ,translationX = " + translationXX + ", translationY" + translationYY);
                view.setTranslationX(-translationXX);
                view.setTranslationY(-translationYY);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "anim translation error", e);
        }
    }

    private float[][] computeBlurRegions(SurfaceControl dragSurface) {
        // This writes into the caller's array in place, using row 0 only. With translationX 100,
        // left inset 10, scaleX 0.5 and surface width 200, left becomes 105; with right inset 10,
        // right becomes 100 + 100 - 5 = 195. All four corner radii scale by scaleX.
        float[] reg = blurRegions[0];
        // 左坐标
        reg[2] = this.translationX + blurContentGap.left * this.scaleX;
        // 上坐标
        reg[3] = this.translationY + blurContentGap.top * this.scaleY;
        // 右坐标
        reg[4] = this.translationX + dragSurface.getWidth() * this.scaleX - blurContentGap.right * this.scaleX;
        // 下坐标
        reg[5] = this.translationY + dragSurface.getHeight() * this.scaleY - blurContentGap.bottom * this.scaleY;
        // 左上角
        reg[6] = blurGap * scaleX;
        // 右上角
        reg[7] = blurGap * scaleX;
        // 右下角
        reg[8] = blurGap * scaleX;
        // 左下角
        reg[9] = blurGap * scaleX;
        return blurRegions;
    }

    public void addFlag(int flag) {
        // Bits only accumulate; nothing here clears them.
        flags = flags | flag;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public SurfaceControl.Transaction obtainTransaction() {
        // The cached transaction is returned while it is still reachable; each apply method asks
        // for it again instead of keeping it.
        SurfaceControl.Transaction transaction1 = transactionRef.get();
        if (transaction1 != null) {
            return transaction1;
        }

        final SurfaceControl.Transaction transaction2 =
                SurfaceTransactions.createTransaction();
        transactionRef = new WeakReference<>(transaction2);
        return transaction2;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public boolean accessBlurRegions() {
        return blurRegions != null && blurRegions.length >= 1;
    }

    public boolean isAllFlagsSet() {
        // True only when the four low bits are all set, for example after addFlag(1), addFlag(2),
        // addFlag(4) and addFlag(8); higher bits are ignored.
        return (flags & 0xf) == 0xf;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        applyAlpha();
    }

    public void setBlurRegions(float[][] blurRegions, float blurGap) {
        // An array with no rows, or with a first row shorter than 10, is ignored and leaves any
        // earlier regions in place.
        if (blurRegions.length <= 0 || blurRegions[0].length < 10) {
            return;
        }
        this.blurRegions = blurRegions;
        this.blurGap = blurGap;
        // Indices 2 to 5 of row 0 are read as the left, top, right and bottom insets.
        this.blurContentGap.left = blurRegions[0][2];
        this.blurContentGap.top = blurRegions[0][3];
        this.blurContentGap.right = blurRegions[0][4];
        this.blurContentGap.bottom = blurRegions[0][5];
        AppLog.debugLegacy(TAG, "mBlurContentGap = " + blurContentGap);
    }

    /**
     * Sets a uniform scale with one matrix update instead of two.
     */
    public void setScale(float scale) {
        this.scaleX = scale;
        this.scaleY = scale;
        applyScale();
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        applyScale();
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        applyScale();
    }

    /**
     * Nothing is checked here; each apply step checks isValid before using the surface.
     */
    public void setSurfaceControl(SurfaceControl dragSurface) {
        this.surfaceControl = dragSurface;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
        applyTranslation();
    }

    //同时设置 x 和 y 坐标
    public void setTranslation(float translationX, float translationY) {
        // Unlike setTranslationY, this uses translationY as given, without the viewTop correction.
        this.translationX = translationX;
        this.translationY = translationY;
        applyTranslation();
    }

    public void setTranslationY(float translationY) {
        // If the view's top has moved since viewTop was recorded, the difference is added: viewTop
        // 100, current top 130 and translationY 50 give 80.
        if (viewTop != 0 && view != null && viewTop != view.getTop()) {
            //根据偏移量修正 translationY
            this.translationY = translationY + (view.getTop() - viewTop);
        } else {
            this.translationY = translationY;
        }
        applyTranslation();
    }
}
