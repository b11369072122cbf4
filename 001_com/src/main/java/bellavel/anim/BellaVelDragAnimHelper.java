/*
 * Runs the drop-phase animations for a widget card dragged into an edit sheet. It moves, scales
 * and fades a SurfaceControl through transactions, flies an ImageView copy of the dragged widget
 * into its slot, and cross-blurs that copy with the real view. Per-frame surface updates share one
 * Transaction that getTransaction caches behind a weak reference. Each surface path posts delayed
 * main-thread follow-ups that reveal the added widget and call hideAnimSurface, which acts only on
 * the surface stored earlier through setAnimSurface. The fake-view path calls
 * WidgetToPositionRunnable once the end listeners of both its springs have fired, and that
 * runnable reads animCancelled, which cancelAnimations sets, to choose between an abort cleanup
 * and startViewBlurAnimation.
 */
package bellavel.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.SurfaceControl;
import android.view.SurfaceControl.Transaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.keyguard.DropAnimWrapper;
import app.log.AppLog;
import app.observe.registry.ObserverRegistry;
import app.reflect.WidgetStoreAnimHelper;
import com.torviria.animation.google.DynamicAnimationBase;
import com.torviria.animation.google.SpringAnimation;
import com.torviria.animation.google.SpringForce;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PerfTraceHelper;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.SurfaceTransactions;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelDragWrapperView;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.util.ClipOutlineProperty;
import com.vivo.mirafen.util.SpringMath;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.mirafen.widgetcard.utils.TouchState;

import anim.FloatValue;
import ui.animation.AnimatedFloatProperty;

import java.lang.ref.WeakReference;

/**
 * 编辑面板添加卡片拖拽动画辅助类，包含drop阶段动画
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class BellaVelDragAnimHelper {
    private static final String TAG = "BellaVelDragAnimHelper";
    /**
     * Surface hidden and released by hideAnimSurface, which then sets it back to null, so a second
     * hide finds nothing to do.
     */
    private SurfaceControl animSurface;
    /**
     * Main-looper handler for every delayed follow-up here; WidgetToPositionRunnable also posts
     * its remove-button restore through it.
     */
    Handler mainHandler;
    /**
     * Latest blur effects built by startViewBlurAnimation's update listener; BlurEndRunnable and
     * the abort path of WidgetToPositionRunnable set both back to null.
     */
    RenderEffect animViewBlurEffect, endViewBlurEffect;
    /**
     * Springs of the most recent fake-view drop, kept in fields so cancelAnimations can reach
     * them; each call of animWidgetToPositionWithFakeViewOS60 replaces both.
     */
    private SpringAnimation translationAnimWrapper, scaleAnimWrapper;
    /**
     * Held weakly; getTransaction builds a new transaction when the referent has been collected.
     */
    private WeakReference<SurfaceControl.Transaction> transactionRef;
    private SpringAnimation blurAlphaAnimWrapper;
    /**
     * Set by cancelAnimations and read by WidgetToPositionRunnable; nothing in this class clears
     * it after construction, so once set it stays set for this helper.
     */
    public boolean animCancelled;

    /**
     * Eases the 350 ms inner and outer drag animators; their update listeners pass the eased value
     * through moveInterpolator again, so the two curves compound.
     */
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator(1.5F);
    /**
     * Used only for the alpha half of animateDragSurfaceToDrop, with the same control points as
     * fadeInterpolator.
     */
    private static final PathInterpolator dropAlphaInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1);

    /**
     * Same control points as scaleInterpolator and dropInterpolator; turns animation progress into
     * the step used to interpolate position and scale.
     */
    private static final PathInterpolator moveInterpolator =
            new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    public static final PathInterpolator scaleInterpolator =
            new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final PathInterpolator fadeInterpolator =
            new PathInterpolator(0.33f, 0.00f, 0.67f, 1.0f);
    public static final PathInterpolator dropInterpolator =
            new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    public BellaVelDragAnimHelper() {
        animSurface = null;
        // Built on the main looper, so the delayed callbacks run on the UI thread whichever thread
        // creates the helper.
        this.mainHandler = new Handler(Looper.getMainLooper());
        transactionRef = new WeakReference<>(SurfaceTransactions.createTransaction());

        blurAlphaAnimWrapper = null;
        animCancelled = false;
    }

    /**
     * Blurs animView up and endView down from a single spring value: animView gets blur radius
     * value and alpha 1-(value-1)/(maxAlpha-1), and endView gets blur
     * maxEndBlur*(maxAlpha-value)/maxAlpha. When both views are null it only runs onEnd. Otherwise
     * onEnd runs from the spring's end listener, after the render effects are cleared and
     * endView's alpha is set back to 1.
     */
    @SuppressLint("NewApi")
    public void startViewBlurAnimation(@Nullable View animView, @Nullable View endView, boolean isSuport, @Nullable Runnable onEnd) {
        if (animView == null && endView == null) {
            AppLog.warn(TAG, "startViewBlurAnimation animView and endView is null");
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        // maxAlpha (60) is the scale the listener formulas are normalized to: at value 60
        // animView's alpha reaches 0 and endView's blur reaches 0.
        final float maxAlpha = 60f, dampingRatio = SpringMath.inverseOnePlus(0f);
        float stiffness = SpringMath.computeSettlingTime(0.1f, dampingRatio);
        AppLog.info(TAG, "startViewBlurAnimation stiffness: " + stiffness +
                ", dampingRatio: " + dampingRatio);
        // The spring animates a standalone FloatValue starting at 0, so only the number it
        // produces, and no view property, feeds the listener.
        blurAlphaAnimWrapper = new SpringAnimation(new FloatValue(0f));
        SpringForce ss = new SpringForce();
        ss.w(stiffness);
        ss.p(dampingRatio);
        blurAlphaAnimWrapper.w(ss);
        blurAlphaAnimWrapper.l(0f);
        // isSuport chooses both the end-view blur ceiling (80 or 25) and whether endView also
        // fades in.
        final float maxEndBlur = isSuport ? 80f : 25f;
        if (endView != null) {
            // With isSuport the end view starts invisible and the listener raises its alpha;
            // otherwise it stays at 1 throughout.
            endView.setAlpha(isSuport? 0f : 1f);
        }
        blurAlphaAnimWrapper.b(new DynamicAnimationBase.UpdateListener() {
            @Override
            public void a(DynamicAnimationBase animation, float value, float velocity) {
                if(animView != null) {
                    animViewBlurEffect = RenderEffect.createBlurEffect(value, value, Shader.TileMode.DECAL);
                    animView.setRenderEffect(animViewBlurEffect);
                    // Worked value 30: blur radius 30 and alpha 1 - 29/59 ≈ 0.51.
                    animView.setAlpha(1 - (value - 1) / (maxAlpha - 1));
                }
                if(endView != null) {
                    // Blur falls linearly as value rises; with isSuport, value 0 gives 80, value
                    // 30 gives 40 and value 60 gives 0.
                    float endBlur = maxEndBlur * (maxAlpha - value) / maxAlpha;
                    endViewBlurEffect = RenderEffect.createBlurEffect(endBlur, endBlur, Shader.TileMode.DECAL);
                    endView.setRenderEffect(endViewBlurEffect);
                    if (isSuport) {
                        // Same normalization as animView but against maxEndBlur: endBlur 40 of 80
                        // gives 1 - 39/79 ≈ 0.51, so both views sit near half opacity at value 30.
                        endView.setAlpha(1 - (endBlur - 1) / (maxEndBlur - 1));
                    }
                }
            }
        });
        blurAlphaAnimWrapper.a(new DynamicAnimationBase.EndListener() {
            @Override
            public void a(DynamicAnimationBase animation, boolean canceled, float value, float velocity) {
                AppLog.debugLegacy(TAG, "startViewBlurAnimation onAnimationEnd");
                // The canceled flag is not checked, so a canceled spring still clears both effects
                // and runs onEnd.
                if(animView != null) {
                    animView.setRenderEffect(null);
                }
                if(endView != null) {
                    endView.setRenderEffect(null);
                    // Also runs when isSuport was false, where alpha already stayed at 1.
                    endView.setAlpha(1.0F);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        blurAlphaAnimWrapper.r(maxAlpha);
    }

    public SurfaceControl getAnimSurface() {
        return animSurface;
    }

    /**
     * Returns the cached transaction, or creates and caches a new one when the weak reference is
     * empty. Callers set properties and call apply themselves, so every surface update in this
     * class goes through the same object.
     */
    public Transaction getTransaction() {
        Transaction t = transactionRef.get();
        if (t != null) {
            return t;
        }
        t = SurfaceTransactions.createTransaction();
        transactionRef = new WeakReference<>(t);
        return t;
    }

    /**
     * Hides and releases the stored surface with one applied transaction, then clears the field
     * even when the surface was null or already invalid. Exceptions are logged and not rethrown;
     * if one is thrown before setAnimSurface(null), the old surface stays stored.
     */
    public void hideAnimSurface() {
        AppLog.debugLegacy(TAG, "hideAnimSurface");
        try {
            Transaction t = getTransaction();
            SurfaceControl surface = getAnimSurface();
            if (surface != null && surface.isValid()) {
                t.hide(surface);
                t.apply();
                // Released after apply, so the hide is submitted while the handle is still valid.
                surface.release();
            }
            setAnimSurface(null);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "hide anim window error", e);
        }
    }

    public void setAnimSurface(SurfaceControl surface) {
        this.animSurface = surface;
    }

    /**
     * 动画放入内部拖拽
     *
     * @param view      widget
     * @param initRect  初始rect
     * @param targetRect 目标rect
     * @param endSurface 动画surface
     * @param aiBlurRegion 模糊区域数据
     */
    public void animDragSurfaceForInnerDrag(@NonNull BellaVelDragWrapperView view, Rect initRect,
                                            Rect targetRect, SurfaceControl endSurface, float[] aiBlurRegion) {
        // Over 350 ms, moves endSurface from initRect's top-left to targetRect's top-left and
        // scales it from 1 to the size ratio of the two rects, through DropAnimWrapper rather than
        // direct transactions. If endSurface is null or invalid it only logs and returns.
        AppLog.debugLegacy(TAG, "animDragSurfaceForInnerDrag, initRect = " + initRect.toShortString()
                + ", targetRect = " + targetRect.toShortString());
        if (endSurface == null || !endSurface.isValid()) {
             AppLog.error(TAG, "animDragSurfaceForInnerDrag surface is null or invalid");
            return;
        }
        // initRect must have nonzero width and height; e.g. 400 wide to 200 wide gives 0.5.
        final float targetScaleX = targetRect.width() * 1.0f / initRect.width();
        final float targetScaleY = targetRect.height() * 1.0f / initRect.height();
        AppLog.debugLegacy(TAG, "targetScaleX = " + targetScaleX + ", targetScaleY = " + targetScaleY);
        // A null view root rules out the frame-merge ending, because isHideSurface requires one.
        final ViewRootImpl viewRoot = view.getViewRootImpl();
        DropAnimWrapper dropAnimWrapper = new DropAnimWrapper();
        dropAnimWrapper.setSurfaceControl(endSurface);
        // Regions are passed only for arrays longer than 10, and element 6 also goes in as the
        // second argument.
        if (aiBlurRegion != null && aiBlurRegion.length > 10) {
            dropAnimWrapper.setBlurRegions(new float[][]{aiBlurRegion}, aiBlurRegion[6]);
        }
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(decelerateInterpolator);
        animator.setDuration(350);
        animator.setFloatValues(0f, 1f);
        final WidgetCardInfo itemData = view.getItemData();
        // True for one exact component string only; it selects the frame-merge ending even when
        // there are no blur regions.
        boolean mNeedBlurRegion = itemData != null && TextUtils.equals(itemData.getComponentNameStr(), "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider");
        // The frame-merge path needs a view root, so it is chosen only when one exists and either
        // the blur regions or the suggest-widget match ask for it.
        boolean isHideSurface = viewRoot != null && (dropAnimWrapper.accessBlurRegions() || mNeedBlurRegion);
        // Copy of isHideSurface captured by the end listener and by the scheduling check after
        // start.
        boolean finalIsOs60 = isHideSurface;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLog.debugLegacy(TAG, "animDragSurfaceForInnerDrag anim end");
                // On the frame-merge ending, the state reset and remove-button animation run when
                // the animator ends, and hiding endSurface is handed to the view root to merge
                // with the transaction of the next drawn frame rather than applied at once.
                if (finalIsOs60) {
                    view.changeState(TouchState.NORMAL, false);
                    view.doRemoveBtnScaleAnim(true);
                    // A fresh transaction rather than the shared one, so apply calls made
                    // elsewhere on the shared transaction cannot submit this hide before the
                    // merged frame.
                    SurfaceControl.Transaction t = SurfaceTransactions.createTransaction();
                    t.hide(endSurface);
                    viewRoot.registerRtFrameCallback(new HardwareRenderer.FrameDrawingCallback() {
                        @Override
                        public void onFrameDraw(long frame) {
                            viewRoot.mergeWithNextTransaction(t, frame);
                        }
                    });
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLog.debugLegacy(TAG, "animDragSurfaceForInnerDrag anim start");
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // Worked step 0.5 with targetScaleX 0.5, initRect.left 100 and targetRect.left
                // 300: scale 1 - 0.5*0.5 = 0.75 and x 200*0.5 + 100 = 200.
                float correspondingStep = moveInterpolator.getInterpolation(v);
                final float cScaleX = 1.0f - (1.0f - targetScaleX) * correspondingStep;
                final float cScaleY = 1.0f - (1.0f - targetScaleY) * correspondingStep;
                final float tx = (targetRect.left - initRect.left) * correspondingStep + initRect.left;
                final float ty = (targetRect.top - initRect.top) * correspondingStep + initRect.top;
                // A failure on one frame is logged, and later updates still run.
                try {
                    dropAnimWrapper.setTranslation(tx, ty);
                    dropAnimWrapper.setScaleX(cScaleX);
                    dropAnimWrapper.setScaleY(cScaleY);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "animDragSurfaceForInnerDrag change surface error", e);
                }
            }
        });
        animator.start();
        // Without the frame-merge ending, the same cleanup runs on timers: the state reset at 350
        // ms, matching the animator's duration, then at 400 ms hideAnimSurface and the
        // remove-button animation. Those act on animSurface, not on endSurface.
        if (!finalIsOs60) {
            mainHandler.postDelayed(() -> resetStateAfterInnerDrag(view), 350L);
            mainHandler.postDelayed(() -> hideSurfaceAfterInnerDrag(view), 400L);
        }
    }

    /**
     * 动画放入外部拖拽
     *
     * @param view      widget
     * @param initPosition  初始rect
     * @param targetRect 目标rect
     * @param endSurface 动画surface
     */
    public void animDragSurfaceForOutsideDrag(@NonNull BellaVelDragWrapperView view, Rect initPosition,
            Rect targetRect, SurfaceControl endSurface, DragEvent dragEvent) {
        // Shrinks endSurface to nothing and fades it out over 350 ms while moving its center from
        // initPosition's center to targetRect's center, applying the shared transaction on every
        // frame. dragEvent is not read. The added widget is revealed at 350 ms and animSurface is
        // hidden at 400 ms.
        AppLog.debugLegacy(TAG, "animDragSurfaceForOutsideDrag, initPosition = " + initPosition.toShortString()
                + ", targetRect = " + targetRect.toShortString());
        if (endSurface == null || !endSurface.isValid()) {
            AppLog.error(TAG, "animDragSurfaceForOutsideDrag surface is null or invalid");
            return;
        }
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(decelerateInterpolator);
        animator.setDuration(350);
        animator.setFloatValues(0f, 1f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLog.debugLegacy(TAG, "animDragSurfaceForOutsideDrag drop anim end");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLog.debugLegacy(TAG, "animDragSurfaceForOutsideDrag drop anim start");
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // Alpha follows the animator value directly, while scale and position use it after
                // another moveInterpolator pass, so the fade and the shrink follow different
                // curves.
                final float cAlpha = 1.0f - v;
                float correspondingStep = moveInterpolator.getInterpolation(v);
                final float cScale = 1.0f - 1.0f * correspondingStep;
                // setPosition places the top-left corner, so half the scaled size is subtracted to
                // keep the center on the interpolated point; e.g. centers 500 to 700, width 200,
                // step 0.5: center 600, scale 0.5, left 600 - 50 = 550.
                final float centerX = (targetRect.centerX() - initPosition.centerX()) * correspondingStep
                        + initPosition.centerX() - initPosition.width() * cScale / 2.0f;
                final float centerY = (targetRect.centerY() - initPosition.centerY()) * correspondingStep
                        + initPosition.centerY() - initPosition.height() * cScale / 2.0f;
                try {
                    // Scale, position and alpha are set on one transaction and applied together,
                    // so they change in the same frame.
                    Transaction transaction = getTransaction();
                    transaction.setScale(endSurface, cScale, cScale);
                    transaction.setPosition(endSurface, centerX, centerY);
                    transaction.setAlpha(endSurface, cAlpha);
                    transaction.apply();
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "animDragSurfaceForOutsideDrag change surface error", e);
                }
            }
        });
        animator.start();
        // Posted timers, not the animator's end listener, start the follow-ups, so they fire on
        // schedule even if the animator is canceled.
        mainHandler.postDelayed(() -> {
            showAddedWidgetAfterOutsideDrag(view);
        }, 350L);
        mainHandler.postDelayed(() -> {
                hideSurfaceAfterOutsideDrag();
        }, 400L);
    }

    /**
     * 动画放入外部拖拽OS6.0
     *
     * @param view      widget
     * @param targetRect 目标rect
     * @param endSurface 动画surface
     */
    public void animDragSurfaceForOutsideDragOS60(@NonNull BellaVelDragWrapperView view, Rect initRect,
            Rect targetRect, SurfaceControl endSurface) {
        // Moves and fades endSurface without scaling it. Progress comes from a spring obtained
        // through ObserverRegistry that starts at 0, instead of a ValueAnimator, and the
        // follow-ups use the alpha-only reveal. If endSurface is null or invalid it only logs and
        // returns.
        if (endSurface == null || !endSurface.isValid()) {
            AppLog.error(TAG, "animDragSurfaceForOutsideDragOS60 surface is null or invalid");
            return;
        }
        ObserverRegistry.getOrCreate(new FloatValue(0f)).setStartValue(0.0f).setSpring(null, 1.0f, 0.45f, 0.0f).addUpdateListener(null,
                    new DynamicAnimationBase.UpdateListener() {
                    @Override
                    public void a(DynamicAnimationBase animation, float v,
                                float velocity) {
                            // The spring value v is read directly as progress: alpha is 1 - v, and
                            // v goes through moveInterpolator before it moves the position.
                            final float cAlpha = 1.0f - v;
                            float correspondingStep = moveInterpolator.getInterpolation(v);
                            // The full width and height are subtracted because the surface is not
                            // scaled here; e.g. centers 500 to 700, width 200, step 0.5: left 600
                            // - 100 = 500.
                            final float centerX = (targetRect.centerX() - initRect.centerX()) * correspondingStep
                                    + initRect.centerX() - initRect.width() / 2.0f;
                            final float centerY = (targetRect.centerY() - initRect.centerY()) * correspondingStep
                                    + initRect.centerY() - initRect.height() / 2.0f;
                            try {
                                Transaction transaction = getTransaction();
                                transaction.setPosition(endSurface, centerX, centerY);
                                transaction.setAlpha(endSurface, cAlpha);
                                transaction.apply();
                            } catch (Exception e) {
                                AppLog.errorWithThrowable(TAG,
                                        "animDragSurfaceForOutsideDrag change surface error", e);
                            }
                        }
                    }).addEndListener(null, new DynamicAnimationBase.EndListener() {
                     @Override
                    public void a(DynamicAnimationBase animation, boolean canceled, float value, float velocity) {
                         AppLog.info(TAG, "animDragSurfaceForOutsideDragOS60 finished");
                    }
                }).start();
        // Scheduled independently of the spring's end listener, which only logs.
        mainHandler.postDelayed(() -> {
            showAddedWidgetAfterOs60Drag(view);
        }, 350L);
        mainHandler.postDelayed(() -> {
            hideSurfaceAfterOs60Drag();
        }, 400L);
    }

    /**
     * Linear move from the start translation by the diff times the spring value, so 0 is the start
     * and 1 the destination; animation and velocity are not used.
     */
    private static void applyTranslation(float sTranslationX, float xMoveDiff,
                                         float sTranslationY, float yMoveDiff, ImageView realView, DynamicAnimationBase animation,
                                         float value, float velocity) {
        float translationX = sTranslationX + xMoveDiff * value;
        float translationY = sTranslationY + yMoveDiff * value;
        realView.setTranslationX(translationX);
        realView.setTranslationY(translationY);
    }

    /**
     * Passes the spring value unchanged to updateCornerRadius on the fake view.
     */
    private static void applyRadius(ClipOutlineProperty clipOutlineProperty, ImageView realView, DynamicAnimationBase animation,
                                         float value, float velocity) {
        clipOutlineProperty.updateCornerRadius(realView, value);
    }

    /**
     * Pops the view in from scale 0 and alpha 0 over 250 ms. Completion is reported to
     * BellaVelManager through setAddAnimDone(true).
     */
    public void animShowAddedWidget(View view) {
        AppLog.debugLegacy(TAG, "animShowAddedWidget");
        // The view is made visible before the set starts, and the animators then raise it from
        // scale 0 and alpha 0.
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet  = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.0f, 1.0f});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.0f, 1.0f});
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});

        scaleXAnimator.setInterpolator(scaleInterpolator);
        scaleYAnimator.setInterpolator(scaleInterpolator);
        alphaAnimator.setInterpolator(fadeInterpolator);

        animatorSet.play(scaleXAnimator)
                .with(scaleYAnimator)
                .with(alphaAnimator);

        // Duration on the set applies to all three children, so they run the same 250 ms together.
        animatorSet.setDuration(250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLog.debugLegacy(TAG, "show added widget anim end");
                // onAnimationEnd also follows a cancel, so a canceled reveal still reports the add
                // animation as done.
                BellaVelManager.INSTANCE.setAddAnimDone(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLog.debugLegacy(TAG, "show added widget anim start::TouchState.NORMAL");
            }
        });
        animatorSet.start();
    }

    /**
     * Alpha-only counterpart of animShowAddedWidget, with the same 250 ms fade curve and the same
     * completion report to BellaVelManager; the view's scale is left untouched.
     */
    public void animShowAddedWidgetAlpha(View view) {
        AppLog.debugLegacy(TAG, "animShowAddedWidget");
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet  = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});

        alphaAnimator.setInterpolator(fadeInterpolator);

        animatorSet.play(alphaAnimator);

        animatorSet.setDuration(250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLog.debugLegacy(TAG, "show added widget anim end");
                BellaVelManager.INSTANCE.setAddAnimDone(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLog.debugLegacy(TAG, "show added widget anim start::TouchState.NORMAL");
            }
        });
        animatorSet.start();
    }

    /**
     * Flies a bitmap copy of the dragged widget from the drop point into targetRect inside
     * animView's root FrameLayout, scaling it to animView's size and animating its corner radius.
     * WidgetToPositionRunnable runs once the scale and translation end listeners have both fired.
     * It falls back to animDragSurfaceForOutsideDragOS60 when no dragging widget info is set, the
     * drop point is (0,0), view is null or detached, or view has no cached Bitmap tag. It also
     * hides animSurface after 20 ms and turns shouldBlur off after 2 s if the edit sheet is still
     * showing.
     */
    @SuppressLint("NewApi")
    public void animWidgetToPositionWithFakeViewOS60(@NonNull BellaVelDragWrapperView view, Rect initRect,
            Rect targetRect, SurfaceControl endSurface, DragEvent dragEvent, float dragDropX, float dragDropY, View animView) {
        AppLog.debugLegacy(TAG,
                "start animWidgetToPositionWithFakeViewOS60， animView: " + animView);
        BellaVelManager bellaVelManager = BellaVelManager.INSTANCE;
        if (bellaVelManager.getDraggingWidgetInfo() == null) {
            AppLog.error(TAG, "dragging WidgetInfo is null");
            animDragSurfaceForOutsideDragOS60(view, initRect, targetRect, endSurface);
            return;
        }
        // A drop at exactly (0,0) is treated as having no coordinates.
        if (dragDropX == 0 && dragDropY == 0) {
            AppLog.error(TAG, "invalid drag event x y");
            animDragSurfaceForOutsideDragOS60(view, initRect, targetRect, endSurface);
            return;
        }
        if (view == null || (!view.isAttachedToWindow())) {
            AppLog.error(TAG, "animView is null or not attached");
            animDragSurfaceForOutsideDragOS60(view, initRect, targetRect, endSurface);
            return;
        }
        // Anything under this tag that is not a Bitmap, including null, sends the call to the
        // fallback.
        Object cacheDragBitmap =
                view.getTag(R.id.widget_drag_cache_bitmap);
        if (!(cacheDragBitmap instanceof Bitmap)) {
            AppLog.error(TAG, "cached drag bitmap is null or not widget");
            animDragSurfaceForOutsideDragOS60(view, initRect, targetRect, endSurface);
            return;
        }
        // Blur is switched on only after every fallback has been ruled out; BlurEndRunnable, the
        // abort path of WidgetToPositionRunnable or the 2 s timer switch it off again.
        WidgetStoreAnimHelper.INSTANCE.setShouldBlur(true);
        final Bitmap bitmap = (Bitmap) cacheDragBitmap;
        AppLog.info(TAG,
                "start anim to position with fake view");
        final int bmpWidth = bitmap.getWidth();
        final int bmpHeight = bitmap.getHeight();
        // The default grab offset is the center of animView; on API levels above R the drag
        // event's own offset replaces it.
        float offsetX = ((float)animView.getWidth()) / 2;
        float offsetY = ((float)animView.getHeight()) / 2;
        boolean isRtl = BaseUtils.isRtlLayout(animView.getContext());
        int shortSide = BaseUtils.getDeviceScreenLimit(animView.getContext());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // Android S 才能获取
            offsetX = dragEvent.getOffsetX();
            offsetY = dragEvent.getOffsetY();
        }
        // Nonzero event coordinates are preferred over the dragDropX fallback; e.g. event x 0,
        // dragDropX 600 and offsetX 150 give curX 450.
        float rawX = dragEvent.getX() != 0 ? dragEvent.getX() : dragDropX;
        float curX = rawX - offsetX;
        if (isRtl) { // 如果是从右往左，校正bitmap位置
            // Worked example: measured width 1200 and shortSide 1080 shift curX by +120.
            curX = curX + animView.getMeasuredWidth() - shortSide;
        }
        // Same rule for y, decided separately, so x may come from the event while y comes from
        // dragDropY.
        float curY = dragEvent.getY() != 0 ? dragEvent.getY() - offsetY : dragDropY - offsetY;
        AppLog.info(TAG,
                "animWidgetToPositionWithFakeViewOS60::" +
                        " offsetX = " + offsetX +
                        " ,offsetY = " + offsetY +
                        " dropX = " + rawX +
                        " dragDropX =" + dragDropX +
                        " dragDropY = " + dragDropY +
                        " dragEvent.getX() =" + dragEvent.getX() +
                        " dragEvent.getY() = " + dragEvent.getY() +
                        " curX = " + curX +
                        " curY = " + curY);
        // animView's current size sets both the end scale and the pivot used for the
        // center-to-center move.
        int targetViewWidth = animView.getWidth();
        int targetViewHeight = animView.getHeight();
        AppLog.error(TAG, "targetViewWidth = " + targetViewWidth +
                " targetViewHeight = " + targetViewHeight);
        // The cast assumes the root view is a FrameLayout. The fake view is appended last, so it
        // draws above the root's other children until BlurEndRunnable or the abort path removes
        // it.
        final FrameLayout mContainer = (FrameLayout) animView.getRootView();
        final WidgetCardInfo widgetInfo = bellaVelManager.getDraggingWidgetInfo();
        final ImageView realView = new ImageView(mContainer.getContext());
        // Laid out at bitmap size, so scale 1 shows the bitmap 1:1 and the end scales stretch it
        // to animView's size.
        realView.setLayoutParams(new ViewGroup.LayoutParams(bmpWidth, bmpHeight));
        mContainer.addView(realView);

        // A span of one row picks the Nx1 radius and other spans the general widget radius;
        // WidgetToPositionRunnable makes the same choice for animView.
        final float widgetRadius = widgetInfo.getSpanY() == 1
                ? LauncherRadiusManager.INSTANCE.getWidgetRadiusNx1()
                : LauncherRadiusManager.INSTANCE.getWidgetRadius();
        float sRadius = WidgetStoreAnimHelper.INSTANCE.getAlphaValue();
        float eRadius = widgetRadius;
        realView.setImageBitmap(bitmap);
        // Pivot at the bitmap's center, so scaling grows and shrinks around the center while
        // translation still moves the layout origin.
        float sPivotX = bmpWidth / 2.0f;
        float sPivotY = bmpHeight / 2.0f;
        realView.setPivotX(sPivotX);
        realView.setPivotY(sPivotY);
        realView.setTranslationX(curX);
        realView.setTranslationY(curY);

        // The end translation is targetRect's top-left, with the same RTL shift that was applied
        // to curX.
        float endTranslationX = targetRect.left;
        if (isRtl) {
            endTranslationX = targetRect.left + animView.getMeasuredWidth() - shortSide;
        }
        float endTranslationY = targetRect.top;

        float pivotX = targetViewWidth / 2.0f;
        float pivotY = targetViewHeight / 2.0f;

        // Each diff moves the bitmap's center onto the target view's center; LTR example: endX
        // 100, target width 400, curX 450, bitmap width 300 gives (100+200) - (450+150) = -300.
        final float xMoveDiff;
        if (isRtl) {
            xMoveDiff = (endTranslationX - pivotX) - (curX - sPivotX);
        } else {
            xMoveDiff = (endTranslationX + pivotX) - (curX + sPivotX);
        }
        final float yMoveDiff = (endTranslationY + pivotY) - (curY + sPivotY);
        // One instance is shared by every end listener below; each of them removes it from
        // mainHandler before running it directly.
        Runnable finishRunnable = new WidgetToPositionRunnable(
                this,
                view, animView, mContainer, realView, widgetInfo);
        AppLog.debugLegacy(TAG, "startPosX: " + curX
                                  + ", startPosY: " + curY
                                  + ", targetPosX: " + endTranslationX
                                  + ", targetPosY: " + " " + endTranslationY);
        // Start values are read back from the view just configured: translation curX and curY, and
        // the scale of 1 that a new ImageView has.
        float sTranslationX = realView.getTranslationX();
        float sTranslationY = realView.getTranslationY();
        float sScaleX = realView.getScaleX();
        float sScaleY = realView.getScaleY();
        // End scale maps the bitmap onto animView's size, e.g. 400 / 300 ≈ 1.33.
        float eScaleX = targetViewWidth * 1.0f / bmpWidth;
        float eScaleY = targetViewHeight * 1.0f / bmpHeight;

        // Single-element arrays let the anonymous listeners change shared flags: needChange allows
        // the stage switch once, and end[0] and end[1] mark scale and translation as done, so
        // whichever finishes second runs finishRunnable.
        boolean[] needChange = new boolean[]{true};
        boolean[] end = new boolean[2];
        end[0] = false;
        end[1] = false;
        // 0.73 is the value at or below which the non-toSmall update listener switches stages; 0.7
        // is the first scale target and also the first argument of the second-stage spring
        // settings.
        float finalFirstEndValue = 0.7f;
        float finalSuspendValue = 0.73f;
        float scaleMax = Math.max(eScaleX, eScaleY);
        // The end radius in unscaled view units is the target radius divided by the larger end
        // scale, e.g. 30 / 1.5 = 20; a non-positive scale leaves the radius unchanged.
        float finalEndRadius = scaleMax > 0F ? eRadius / scaleMax : eRadius;
        // Given to the scale spring in the non-toSmall branch and to the translation spring when
        // toSmall.
        AnimatedFloatProperty valueProperty = new AnimatedFloatProperty(0, "Value");
        ClipOutlineProperty clipOutlineProperty = new ClipOutlineProperty(sScaleX, sScaleY, eScaleX, eScaleY,
                sRadius, finalEndRadius, 0, 0, 0, 0);
        clipOutlineProperty.setOutlineEnabled(false);
        realView.setClipToOutline(true);
        realView.setOutlineProvider(clipOutlineProperty.outlineProvider);
        // With a start scale of 1, toSmall holds only when both end scales are below 1/1.08 ≈
        // 0.926, e.g. a 300 px bitmap landing in a 250 px view.
        boolean toSmall = sScaleY > eScaleY * 1.08F && sScaleX > eScaleX * 1.08F;
        AppLog.debugLegacy(TAG, "startScaleX = " + sScaleX + " startScaleY " + sScaleY
                        + " endScaleX " + eScaleX + " endScaleY  " + eScaleY
                        + " toSmall " + toSmall + " pivotX = " + realView.getPivotX()
                        + " pivotY = " + realView.getPivotY());

        // Animates the radius with its own spring only when the start and end values differ,
        // forwarding each value through applyRadius; otherwise the end radius goes straight to
        // SmoothCornerUtils.
        if (sRadius != finalEndRadius) {
            AppLog.debugLegacy(TAG, "radius anim:startRadius = " + sRadius + " endRadius = " + finalEndRadius);
            AnimatedFloatProperty property = new AnimatedFloatProperty(0, "radius");
            DynamicAnimationBase.UpdateListener updateListener =
                    (DynamicAnimationBase animation, float value, float velocity) -> applyRadius(clipOutlineProperty,
                            realView, animation, value, velocity);
            SpringForce ss = new SpringForce();
            ss.q(0.4f, 0f);
            SpringAnimation springAnim = new SpringAnimation(realView, property);
            springAnim.w(ss);
            springAnim.k(0);
            springAnim.i(0.001f);
            springAnim.b(updateListener);
            springAnim.r(1.0f);
        } else {
            com.torviria.core.utils.SmoothCornerUtils.B(realView, finalEndRadius);
        }
        ClipOutlineProperty[] finalClipOutlineProperty = new ClipOutlineProperty[1];
        // toSmall: both springs start at once with settings that differ only in their second
        // argument (40 for scale, 0.2 for translation). Scale drives clipOutlineProperty directly,
        // and translation goes through applyTranslation.
        if (toSmall) {
            AppLog.debugLegacy(TAG, "startAddWidgetAnimationWithOneShot params:"
                            + (toSmall ? "toSmall" : "toBig")
                            + " duration = " + 0.27f + " ,bounds = " + 40f + " ,bounds = " + 40f
                            + " ,duration2 = " + 0.7f + " ,bounds2 = " + 0.01f
                            + " ,transBounds = " + 0.2f + " ,transBounds2 = " + 0.01f);
            SpringForce springSettings2 = new SpringForce();
            springSettings2.r(0.27f, 40f, 0.7f, 0.01f);
            scaleAnimWrapper = new SpringAnimation(realView, clipOutlineProperty);
            scaleAnimWrapper.w(springSettings2);
            scaleAnimWrapper.k(0);
            scaleAnimWrapper.i(0.001f);
            translationAnimWrapper = new SpringAnimation(realView, valueProperty);
            SpringForce springSettings3 = new SpringForce();
            springSettings3.r(0.27f, 0.2f, 0.7f, 0.01f);
            translationAnimWrapper.w(springSettings3);
            translationAnimWrapper.k(0);
            translationAnimWrapper.i(0.001f);
            translationAnimWrapper.b((animation, value, velocity) ->
                    applyTranslation(sTranslationX, xMoveDiff, sTranslationY, yMoveDiff, realView,
                            animation, value, velocity));
            scaleAnimWrapper.a(new DynamicAnimationBase.EndListener() {
                @Override
                public void a(DynamicAnimationBase animation, boolean canceled, float value, float velocity) {
                    end[0] = true;
                    if (end[1]) {
                        AppLog.debugLegacy(TAG, "<<<TRANSLATION then SCALE onAnimationEnd");
                        mainHandler.removeCallbacks(finishRunnable);
                        finishRunnable.run();
                        PerfTraceHelper.INSTANCE.endAndDisableAsync("animLauncherWidgetToPositionWithFakeView", 99998);
                    }
                }
            });
            translationAnimWrapper.a(new DynamicAnimationBase.EndListener() {
                @Override
                public void a(DynamicAnimationBase animation, boolean canceled, float value, float velocity) {
                    end[1] = true;
                    if (end[0]) {
                        AppLog.debugLegacy(TAG, "<<<SCALE then TRANSLATION onAnimationEnd");
                        mainHandler.removeCallbacks(finishRunnable);
                        finishRunnable.run();
                    }
                }
            });
            scaleAnimWrapper.r(1.0f);
            translationAnimWrapper.r(1.0f);
        } else {
            // First scale target is the larger end scale relative to the start scale; with start 1
            // and end scales 1.33 and 1.2 it is 1.33.
            float firstScaleTarget = sScaleX > 0.0F ? scaleMax / sScaleX : scaleMax;
            float firstEnd = finalFirstEndValue;
            // Held in an array so the update listener can overwrite it with the actual value seen
            // when crossing 0.73.
            float[] suspendValue = new float[]{finalSuspendValue};
            AppLog.debugLegacy(TAG, "startAddWidgetAnimationWithOneShot params:"
                    + (toSmall ? "toSmall" : "toBig")
                    + " duration = " + 1.0f + " ,bounds = " + 1.0f
                    + " ,duration2 = " + finalFirstEndValue + " ,bounds2 = " + 0.01f
                    + " ,transBounds = " + 0.2f + " ,transBounds2 = " + 0.01f
                    + " ,firstEndValue = " + finalFirstEndValue + " ,suspendValue = " + finalSuspendValue);
            float dampRatio = SpringMath.inverseOnePlus(1.0F);
            float period = SpringMath.computeSettlingTimeSquared(1.0F, dampRatio);
            SpringForce springSettings = new SpringForce();
            springSettings.p(dampRatio).w(period);
            scaleAnimWrapper = new SpringAnimation(realView, valueProperty);
            scaleAnimWrapper.i(0.001f);
            scaleAnimWrapper.w(springSettings);
            scaleAnimWrapper.l(0F);
            scaleAnimWrapper.k(0);
            scaleAnimWrapper.k(1.0f);
            float dampRatio2 = SpringMath.inverseOnePlus(0.2F);
            float period2 = SpringMath.computeSettlingTimeSquared(1.0F, dampRatio);
            // Translation gets its own property object here because this branch gives
            // valueProperty to the scale spring.
            AnimatedFloatProperty property = new AnimatedFloatProperty(0, "transValue");
            SpringForce springSettings2 = new SpringForce();
            springSettings2.p(dampRatio2).w(period2);
            translationAnimWrapper = new SpringAnimation(realView, property);
            translationAnimWrapper.i(0.001f);
            translationAnimWrapper.w(springSettings2);
            translationAnimWrapper.l(0F);
            translationAnimWrapper.k(0);
            scaleAnimWrapper.b(new DynamicAnimationBase.UpdateListener() {
                @Override
                public void a(DynamicAnimationBase animation, float value, float velocity) {
                    ClipOutlineProperty clipOutlineProperty = finalClipOutlineProperty[0];
                    // Normalizes the second-stage value to 0..1 for ClipOutlineProperty.set; e.g.
                    // suspendValue 0.72, target 1.33 and value 1.025 give 0.305 / 0.61 = 0.5. The
                    // equality check avoids a zero denominator.
                    float v = firstScaleTarget == suspendValue[0] ? 1.0f :
                            (value - suspendValue[0]) / (firstScaleTarget - suspendValue[0]);
                    if (clipOutlineProperty != null) {
                        clipOutlineProperty.set(realView, v);
                    } else {
                        // First stage, before any ClipOutlineProperty exists: raw scale, e.g.
                        // value 0.8 at start scale 1 shows 0.8.
                        float currentScaleX = sScaleX * value;
                        float currentScaleY = sScaleY * value;
                        realView.setScaleX(currentScaleX);
                        realView.setScaleY(currentScaleY);
                    }
                    // 首次缩到暂停值后，切换到第二段弹簧并同时开始位移
                    if (needChange[0] && value <= finalSuspendValue) {
                        // Cleared at once so the switch runs only on the first crossing. The new
                        // ClipOutlineProperty starts from the view's current scale, so the second
                        // stage continues without a jump.
                        needChange[0] = false;
                        suspendValue[0] = value;
                        springSettings.q(firstEnd, 0.01f);
                        scaleAnimWrapper.w(springSettings);
                        ClipOutlineProperty outlineProperty = new ClipOutlineProperty(
                                realView.getScaleX(), realView.getScaleY(), eScaleX, eScaleY,
                                sRadius, finalEndRadius, 0, 0, 0, 0);
                        outlineProperty.setOutlineEnabled(false);
                        finalClipOutlineProperty[0] = outlineProperty;
                        scaleAnimWrapper.r(firstScaleTarget);
                        springSettings2.q(firstEnd, 0.01f);
                        translationAnimWrapper.w(springSettings2);
                        translationAnimWrapper.r(1.0f);
                    }
                }
            });
            scaleAnimWrapper.a(new DynamicAnimationBase.EndListener() {
                @Override
                public void a(DynamicAnimationBase animation, boolean canceled, float value, float velocity) {
                    end[0] = true;
                    if (end[1]) {
                        AppLog.debugLegacy(TAG, "<<<TRANSLATION then SCALE onAnimationEnd");
                        mainHandler.removeCallbacks(finishRunnable);
                        finishRunnable.run();
                    }
                }
            });
            translationAnimWrapper.b(new DynamicAnimationBase.UpdateListener() {
                @Override
                public void a(DynamicAnimationBase animation, float value, float velocity) {
                    // Same linear mapping as applyTranslation, inlined here.
                    float currentTranslationX = sTranslationX + xMoveDiff * value;
                    float currentTranslationY = sTranslationY + yMoveDiff * value;
                    realView.setTranslationX(currentTranslationX);
                    realView.setTranslationY(currentTranslationY);
                }
            });
            translationAnimWrapper.a(new DynamicAnimationBase.EndListener() {
                @Override
                public void a(DynamicAnimationBase animation, boolean canceled, float value, float velocity) {
                    end[1] = true;
                    if (end[0]) {
                        AppLog.debugLegacy(TAG, "<<<SCALE then TRANSLATION onAnimationEnd");
                        mainHandler.removeCallbacks(finishRunnable);
                        finishRunnable.run();
                    }
                }
            });

            // Both springs get their first r call here; the scale update listener makes the second
            // calls once the value has fallen to 0.73.
            scaleAnimWrapper.r(finalFirstEndValue);
            translationAnimWrapper.r(1.0f);
        }
        // Posted on animView rather than mainHandler; hides animSurface 20 ms in, while the fake
        // view continues the motion.
        animView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAnimSurface();
            }
        }, 20L);
        // Fallback reset of shouldBlur after 2 s, applied only while the edit sheet is still
        // showing.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BellaVelManager.INSTANCE.isEditSheetShowing()) {
                    WidgetStoreAnimHelper.INSTANCE.setShouldBlur(false);
                }
            }
        }, 2000L);
    }

    /**
     * 拖拽放下动画
     *
     * @param touchX  x坐标
     * @param touchY  y坐标
     * @param offsetX 放下后渲染内容距原surface原点的偏移
     * @param offsetY 放下后渲染内容距原surface原点的偏移
     * @param surface 动画surface
     */
    public void animateDragSurfaceToDrop(float touchX, float touchY,
                                         float offsetX, float offsetY,
                                         SurfaceControl surface) {
        // Over 300 ms, shrinks the surface to scale 0 around its center and fades it out on a
        // separate curve, starting from the top-left at touch minus offset. If the surface is null
        // or invalid it only logs and returns.
        AppLog.debugLegacy(TAG, "animateDragSurfaceToDrop");
        if (surface == null || !surface.isValid()) {
            AppLog.error(TAG, "surface is null or invalid");
            return;
        }

        // Worked example: touch 500 and offset 100 put the surface's left edge at 400.
        final float startTopX = touchX - offsetX;
        final int initSurfaceWidth = surface.getWidth();
        final float startTopY = touchY - offsetY;
        final int initSurfaceHeight = surface.getHeight();
        AppLog.debugLegacy(TAG, "currentX=" + touchX + ", currentY=" + touchY
                + ", startTopX=" + startTopX + ", startTopY=" + startTopY);
        AnimatorSet animatorSet = new AnimatorSet();
        final ValueAnimator scaleXYAnim = ValueAnimator.ofFloat(1f, 0f);
        scaleXYAnim.setInterpolator(dropInterpolator);
        scaleXYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                try {
                    Transaction t = getTransaction();
                    t.setScale(surface, scale, scale);
                    // Keeps the center fixed while scaling from the top-left: width 200 at scale
                    // 0.5 moves x right by 50.
                    t.setPosition(surface, startTopX + initSurfaceWidth * (1 - scale) / 2,
                            startTopY + initSurfaceHeight * (1 - scale) / 2);
                    t.apply();
                } catch (Exception e) {
                    AppLog.error(TAG, "animateDragSurfaceToDrop scale anim error: " + e);
                }
            }
        });
        final ValueAnimator alphaAnim = ValueAnimator.ofFloat(1f, 0f);
        alphaAnim.setInterpolator(dropAlphaInterpolator);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                try {
                    Transaction t = getTransaction();
                    t.setAlpha(surface, alpha);
                    t.apply();
                } catch (Exception e) {
                    AppLog.error(TAG, "animateDragSurfaceToDrop scale anim error: " + e);
                }
            }
        });
        // Both animators share the set's 300 ms duration and start together.
        animatorSet.playTogether(scaleXYAnim, alphaAnim);
        animatorSet.setDuration(300);
        animatorSet.start();

        // hideAnimSurface acts on the animSurface field, not on the surface argument, so the
        // caller must already have stored it with setAnimSurface.
        mainHandler.postDelayed(() -> hideSurfaceAfterDrop(), 300L);
    }

    /**
     * For each spring whose g() returns true, calls r(1.0f) and logs. animCancelled is set only
     * for the translation and scale springs, so canceling just the blur spring leaves
     * WidgetToPositionRunnable on its normal path.
     */
    public void cancelAnimations() {
        if (translationAnimWrapper != null && translationAnimWrapper.g()) {
            translationAnimWrapper.r(1.0f);
            animCancelled = true;
            AppLog.debugLegacy(TAG, "cancel translationAnimationWrapper");
        }
        if (scaleAnimWrapper != null && scaleAnimWrapper.g()) {
            scaleAnimWrapper.r(1.0f);
            animCancelled = true;
            AppLog.debugLegacy(TAG, "cancel scaleAnimationWrapper");
        }
        if (blurAlphaAnimWrapper != null && blurAlphaAnimWrapper.g()) {
            blurAlphaAnimWrapper.r(1.0f);
            AppLog.debugLegacy(TAG, "cancel blurAlphaAnimationWrapper");
        }
    }

    private void hideSurfaceAfterDrop() {
        AppLog.debugLegacy(TAG, "animateDragSurfaceToDrop finish");
        hideAnimSurface();
    }

    /**
     * 350 ms follow-up of the outside drag; reveals the widget with scale and alpha.
     */
    private void showAddedWidgetAfterOutsideDrag(BellaVelDragWrapperView view) {
        AppLog.debugLegacy(TAG, "animDragSurfaceForOutsideDrag, animShowAddedWidget");
        animShowAddedWidget(view);
    }

    private void hideSurfaceAfterOutsideDrag() {
        AppLog.debugLegacy(TAG, "animDragSurfaceForOutsideDrag, hide surface");
        hideAnimSurface();
    }

    /**
     * 350 ms follow-up of the OS60 drag; uses the alpha-only reveal.
     */
    private void showAddedWidgetAfterOs60Drag(BellaVelDragWrapperView view) {
        AppLog.debugLegacy(TAG, "animDragSurfaceForOutsideDragOS60, animShowAddedWidget");
        animShowAddedWidgetAlpha(view);
    }

    private void hideSurfaceAfterOs60Drag() {
        AppLog.debugLegacy(TAG, "animDragSurfaceForOutsideDragOS60, hide surface");
        hideAnimSurface();
    }

    /**
     * Static because it touches only the wrapper view.
     */
    private static void resetStateAfterInnerDrag(BellaVelDragWrapperView view) {
        AppLog.debugLegacy(TAG, "animDragSurfaceForInnerDrag finish, reset state");
        view.changeState(TouchState.NORMAL, false);
    }


    /**
     * Hides animSurface first, then starts the remove-button animation.
     */
    private void hideSurfaceAfterInnerDrag(BellaVelDragWrapperView view) {
        AppLog.debugLegacy(TAG, "animDragSurfaceForInnerDrag finish, hideAnimSurface");
        hideAnimSurface();
        view.doRemoveBtnScaleAnim(true);
    }

}
