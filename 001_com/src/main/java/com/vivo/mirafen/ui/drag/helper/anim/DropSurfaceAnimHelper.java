/*
 * Animates the drag shadow surface after a drop ends. Depending on the call, the surface shrinks
 * and fades at the drop point, flies into a cancel area, flies into a target view, springs into
 * the dragged item's slot, or merges into a widget stack. One shared instance keeps the current
 * SurfaceControl, which callers hand over with setSurfaceControl before starting an animation.
 * Each animate method either writes transactions to that surface directly or drives it through a
 * DropAnimWrapper. At the end the methods update DragStateManager flags, call any callback, and
 * hide and release the surface through hideSurface, which also clears the stored reference. The
 * public animating flag is raised while an animation runs. It is cleared from end listeners or
 * from a delayed reset runnable on the main handler.
 */
package com.vivo.mirafen.ui.drag.helper.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.VViewUtils;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PerfTraceHelper;
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.SurfaceTransactions;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.ui.drag.DragStateManager;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper;
import com.vivo.mirafen.widgetcard.utils.TouchState;
import com.vivo.mirafen.widgetcard.utils.WidgetUtil;
import com.vivo.vanimation.google.SpringAnimator;
import com.vivo.vanimation.google.SpringState;

import app.keyguard.DropAnimWrapper;
import app.keyguard.DropBlurHelper;
import app.log.AppLog;
import spring.SpringAnimFactory;

import java.lang.ref.WeakReference;

/**
 * 开放给外部调用的动画类
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class DropSurfaceAnimHelper {
    private static final String TAG = "DropSurfaceAnimHelper";
    /**
     * Cubic bezier with control points (0.25, 0.1) and (0.25, 1.0). The disappear, cancel and drop
     * paths use it to drive scale and movement, while alpha uses the in-out curve below.
     */
    private static final PathInterpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Symmetric cubic bezier with control points (0.33, 0) and (0.67, 1.0). It is set on every
     * alpha fade animator in this class.
     */
    private static final PathInterpolator easeInOutInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1.0f);
    /**
     * It is not set on an animator. updateDropSurface and animateToStackOutside call
     * getInterpolation on it by hand, so the same linear progress drives scale and position on
     * this curve while alpha stays linear.
     */
    public static final PathInterpolator dropInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Public and not final, as is the next field. showAddedWidget reads both on every call, so
     * assigning a new interpolator here changes the scale-in and fade-in curves of every later
     * added-widget animation.
     */
    public static PathInterpolator showScaleInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static PathInterpolator showAlphaInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1.0f);
    //单例--
    public static volatile DropSurfaceAnimHelper instance = null;
    /**
     * Bound to the main looper. The delayed hideSurface calls and the animating reset runnable all
     * run on the UI thread through it, whatever thread posted them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static reference to the spring animator last created by
     * animateDragSurfaceToPositionWithSurface. Each call replaces it, and
     * cancelTranslationAlphaAnim can only cancel the one stored here.
     */
    private static SpringAnimator dragSpringAnimator = null;
    /**
     * The disappear, cancel and drop methods overwrite this set on each call. The stack methods
     * build local sets instead and never store them here.
     */
    private AnimatorSet animatorSet;
    private final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);
    /**
     * Drag shadow surface that the animate methods work on. setSurfaceControl stores it and
     * hideSurface sets it back to null, so every animate call needs a fresh setSurfaceControl
     * first.
     */
    private SurfaceControl surfaceControl = null;
    /**
     * Held weakly, so the cached transaction may be garbage collected between animations.
     * getTransaction rebuilds it when that happens.
     */
    private WeakReference<SurfaceControl.Transaction> transactionRef = new WeakReference<>(SurfaceTransactions.createTransaction());
    /**
     * Raised when an animation starts and lowered from end listeners or resetAnimatingRunnable.
     * Callers can read it to tell whether a drop animation is still in progress.
     */
    public boolean animating = false;

    /**
     * Single completion hook. finishDropAnim and onDragReleaseEnd call it, and only when the
     * caller passed a non-null instance.
     */
    public interface DropAnimCallback {
        //动画结束时调用
        void onFinish();
    }

    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private DropSurfaceAnimHelper() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static DropSurfaceAnimHelper getInstance() {
        if (instance == null) {
            synchronized (DropSurfaceAnimHelper.class) {
                if (instance == null) {
                    instance = new DropSurfaceAnimHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the cached transaction while the weak reference still holds it. Once it is collected,
     * a new one is created and wrapped again, so callers always get a usable object. The same
     * object serves many frames, and each user ends with apply.
     */
    private SurfaceControl.Transaction getTransaction() {
        SurfaceControl.Transaction tran = transactionRef.get();
        if (tran != null) {
            return tran;
        } else {
            tran = SurfaceTransactions.createTransaction();
            transactionRef = new WeakReference<>(tran);
            return tran;
        }
    }

    /**
     * 更新拖拽视图
     *
     * @param toX       目标位置X
     * @param fromX     原始位置X
     * @param toY       目标位置Y
     * @param fromY     原始位置Y
     * @param blurHelper blurParam
     * @param valueAnimator anim
     */
    private void updateDropSurface(float toX, float fromX, float toY, float fromY, DropBlurHelper blurHelper, ValueAnimator valueAnimator) {
        // Works out one frame of the outside drop on the raw surface. The caller passes its end
        // point first and its start point second. If eased progress is 0.8, the scale is 0.2 and
        // the surface sits 80% of the way from (fromX, fromY) to (toX, toY). Alpha follows the raw
        // linear value instead.
        float value = ((float) valueAnimator.getAnimatedValue());
        // Despite the name, this eased value drives only scale, position and blur. The alpha on
        // the next lines uses the un-eased value.
        float scaleAndAlpha = dropInterpolator.getInterpolation(value);
        float surfaceScale = 1.0f - scaleAndAlpha;
        float alpha = 1.0f - value;
        // Linear interpolation between from and to along the eased progress. At progress 0 this is
        // fromX, and at 1 it is toX.
        float newLeft = ((toX - fromX) * scaleAndAlpha + fromX);
        float newTop = (toY - fromY) * scaleAndAlpha + fromY;
        try {
            SurfaceControl.Transaction transaction = getTransaction();
            transaction.setAlpha(surfaceControl, alpha);
            // A matrix with equal diagonal terms and zero shear scales both axes uniformly without
            // rotation. At progress 1 the scale reaches 0, so the surface collapses entirely.
            transaction.setMatrix(surfaceControl, surfaceScale, 0.0f, 0.0f, surfaceScale);
            // Position is only written on API 33 and above. On older releases this frame changes
            // alpha, scale and blur, but the surface keeps its current position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                transaction.setPosition(surfaceControl, newLeft, newTop);
            }
            // Blur regions are recomputed every frame from the same eased progress, so the blurred
            // area follows the moving and shrinking surface.
            if (blurHelper != null) {
                transaction.setBlurRegions(surfaceControl, blurHelper.computeFrame(scaleAndAlpha));
            }
            // apply commits alpha, matrix, position and blur together, so they show up in the same
            // frame. Any exception is logged and dropped, and the animator carries on with the
            // next frame.
            transaction.apply();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "change surface error", e);
        }
    }

    /**
     * 弹性动画第一步
     */
    private void onSpringStepOne(DropAnimWrapper dropAnimWrapper, DropAnimCallback callback, SpringState springState, boolean finished, float value, float velocity) {
        // Spring updates arrive on every frame, but only the finished report matters here. Scale X
        // reports bit 1 to onDragReleaseEnd, and the wrapper flags collect one power-of-two bit
        // per property.
        if (finished) {
            onDragReleaseEnd(dropAnimWrapper, 1, callback);
        }
    }

    private void onSpringStepTwo(DropAnimWrapper dropAnimWrapper, DropAnimCallback callback, SpringState springState, boolean finished, float value, float velocity) {
        // Scale Y completion reports bit 2.
        if (finished) {
            onDragReleaseEnd(dropAnimWrapper, 2, callback);
        }
    }

    private void onSpringStepThree(DropAnimWrapper dropAnimWrapper, DropAnimCallback callback, SpringState springState, boolean finished, float value, float velocity) {
        // Registered on the X position spring. Its completion reports bit 4.
        if (finished) {
            onDragReleaseEnd(dropAnimWrapper, 4, callback);
        }
    }

    private void onSpringStepFour(DropAnimWrapper dropAnimWrapper, DropAnimCallback callback, SpringState springState, boolean finished, float value, float velocity) {
        // Registered on the Y position spring. Its completion reports bit 8, the last of the four
        // distinct bits.
        if (finished) {
            onDragReleaseEnd(dropAnimWrapper, 8, callback);
        }
    }

    private static void applyDropFrame(DropAnimWrapper dropAnimWrapper, float fromX, float toX, float fromY, float toY, ValueAnimator animation) {
        // The animated value runs from 1 to 0 and sets scale directly, while position moves by (1
        // - value). For example, with fromX 100, toX 200 and value 0.5, the scale is 0.5 and x is
        // 150. At value 0 the surface reaches scale 0 at (toX, toY).
        float value = ((float) animation.getAnimatedValue());
        dropAnimWrapper.setScale(value);
        float transition = 1.0f - value;
        float newX = fromX + (toX - fromX) * transition;
        float newY = fromY + (toY - fromY) * transition;
        dropAnimWrapper.setTranslation(newX, newY);
    }
    private static void applyScale(DropAnimWrapper dropAnimWrapper, ValueAnimator animation) {
        // Sets only the vertical scale. In animateToStackWithSurface the horizontal scale has its
        // own inline listener.
        dropAnimWrapper.setScaleY(((float) animation.getAnimatedValue()));
    }
    private static void applyTranslationX(DropAnimWrapper dropAnimWrapper, ValueAnimator animation) {
        // The animator already emits absolute positions, so the value is passed through with no
        // math. The same holds for the Y variant below.
        dropAnimWrapper.setTranslationX(((float) animation.getAnimatedValue()));
    }
    private static void applyTranslationY(DropAnimWrapper dropAnimWrapper, ValueAnimator animation) {
        dropAnimWrapper.setTranslationY(((float) animation.getAnimatedValue()));
    }

    /**
     * 小部件添加时动画
     * @param widgetView 小部件
     * @param showIndicator 展示Indicator
     */
    private void showAddedWidget(final View widgetView, final boolean showIndicator, Runnable endTaskRunnable) {
        // Pops the placed widget in by growing both scales from 0 to 1 while fading in over 250
        // ms. On start and on end it resets the touch state and toggles the widget-is-animating
        // tag. On end it also runs endTaskRunnable, marks the drag finished, may flash the stack
        // indicator, and clears animating.
        AppLog.debugLegacy(TAG, "animShowAddedWidget");
        AnimatorSet animatorSet = new AnimatorSet();

        // Starting at 0 keeps the widget fully collapsed and transparent on the first frame, so it
        // never flashes at full size before the pop-in.
        Animator scaleAnimatorX = ObjectAnimator.ofFloat(widgetView, "scaleX", 0.0f, 1.0f);
        Animator scaleAnimatorY = ObjectAnimator.ofFloat(widgetView, "scaleY", 0.0f, 1.0f);
        Animator alphaAnimator = ObjectAnimator.ofFloat(widgetView, "alpha", 0.0f, 1.0f);

        scaleAnimatorX.setInterpolator(showScaleInterpolator);
        scaleAnimatorY.setInterpolator(showScaleInterpolator);
        alphaAnimator.setInterpolator(showAlphaInterpolator);

        // All three animators start together. The set-level duration on the next line overrides
        // each child's own duration.
        animatorSet.play(scaleAnimatorX).with(scaleAnimatorY).with(alphaAnimator);
        animatorSet.setDuration(250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLog.debugLegacy(TAG, "show added widget anim start::TouchState.NORMAL");
                // The touch state is set to NORMAL at start and again at end, so the view leaves
                // any drag state even if something changed it during the animation.
                if (widgetView instanceof DragWrapperView) {
                    ((DragWrapperView) widgetView).changeState(TouchState.NORMAL);
                }
                if (widgetView instanceof StackWidgetsWrapperView) {
                    final View widgetViewParent = ((StackWidgetsWrapperView) widgetView).getWidgetViewParent();
                    if (widgetViewParent != null) {
                        // The tag goes on the wrapper's widget parent, not the wrapper itself.
                        // Other code can read it to see that the pop-in is running, and the end
                        // listener sets it back to false.
                        widgetViewParent.setTag(R.id.widget_is_animating, true);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLog.debugLegacy(TAG, "show added widget anim end");
                // The caller's end task runs before the drag-state flags change, so it still sees
                // drop animating as true.
                if(endTaskRunnable != null) {
                    endTaskRunnable.run();
                }
                // Marks the drag finished and the drop animation over. Code that polls
                // DragStateManager relies on these flags.
                DragStateManager.INSTANCE.setDragEnd(true);
                DragStateManager.INSTANCE.setDropAnimating(false);
                if (widgetView instanceof DragWrapperView) {
                    ((DragWrapperView) widgetView).changeState(TouchState.NORMAL);
                }
                if (widgetView instanceof StackWidgetsWrapperView) {
                    final View widgetViewParent = ((StackWidgetsWrapperView) widgetView).getWidgetViewParent();
                    if (widgetViewParent != null) {
                        widgetViewParent.setTag(R.id.widget_is_animating, false);
                    }
                    // The indicator is shown and then scheduled to hide only for stack wrappers,
                    // and only when the caller asked for it.
                    if(showIndicator) {
                        ((StackWidgetsWrapperView) widgetView).showIndicator(300);
                        ((StackWidgetsWrapperView) widgetView).hideIndicator(1000);
                    }
                }
                // Clears the busy flag raised by whichever drop method led here.
                animating = false;
            }
        });
        animatorSet.start();
    }

    /**
     * Called when a property's spring finishes. The flag is added each time, but the cleanup below
     * waits until all four properties have reported.
     */
    private void onDragReleaseEnd(DropAnimWrapper dropAnimWrapper, int animFlag, DropAnimCallback callback) {
        // Collects one completion bit per spring. Finishing runs only once the wrapper reports
        // every flag set, so the four springs may end in any order.
        AppLog.debugLegacy(TAG, "dragReleaseEndWithSurface");
        dropAnimWrapper.addFlag(animFlag);
        if (dropAnimWrapper.isAllFlagsSet()) {
            AppLog.debugLegacy(TAG, "all anim execute end");
            // Marks the drag finished before the surface is hidden and before the callback runs.
            DragStateManager.INSTANCE.setDragEnd(true);
            // The dragged item's view root lets the hide happen in step with that view's next
            // rendered frame. With no view holder, this stays null and the fallback branch runs.
            final RecyclerView.ViewHolder mDragVh = DragStateManager.INSTANCE.getDraggingViewHolder();
            ViewRootImpl vr = null;
            if (mDragVh != null) {
                vr = mDragVh.itemView.getViewRootImpl();
            }
            SurfaceControl sc = getSurfaceControl();
            // The hide is merged into the transaction of the frame being drawn, so the surface
            // disappears in the same frame as the view's new content. This branch neither releases
            // sc nor clears the stored reference.
            if (vr != null && sc != null && sc.isValid()) {
                final ViewRootImpl viewRootImpl = vr;
                vr.registerRtFrameCallback(new HardwareRenderer.FrameDrawingCallback() {
                    @Override
                    public void onFrameDraw(long frame) {
                        SurfaceControl.Transaction t = SurfaceTransactions.createTransaction();
                        t.hide(sc);
                        viewRootImpl.mergeWithNextTransaction(t, frame);
                    }
                });
            } else {
                // Without a view root or a valid surface, hideSurface runs 50 ms later on the main
                // thread. hideSurface hides, releases and clears the stored reference.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSurface();
                    }
                }, 50);
            }
            // The callback runs right after the hide is scheduled, before either the frame
            // callback or the delayed hide has fired.
            if (callback != null) {
                callback.onFinish();
            }
            // Ends the drop-animating state for this spring path.
            DragStateManager.INSTANCE.setDropAnimating(false);
            //动画执行完成后才置空
            dropAnimWrapper.setSurfaceControl(null);
            animating = false;
        }
    }

    /**
     * 动画执行结束，后处理
     */
    private void finishDropAnim(DropAnimCallback callback) {
        // Common exit for early returns and for finished or cancelled disappear and drop sets.
        // Order: clear animating, mark drag end, run the callback, then set drop-animating to
        // true.
        AppLog.debugLegacy(TAG, "dropAnimFinish:" + callback);
        this.animating = false;
        DragStateManager.INSTANCE.setDragEnd(true);
        if (callback != null) {
            callback.onFinish();
        }
        // The flag is set to true after the callback has run, so any callback code that reads it
        // still sees the earlier value.
        DragStateManager.INSTANCE.setDropAnimating(true);
    }

    /**
     * 隐藏拖拽Surface
     */
    public void hideSurface() {
        AppLog.debugLegacy(TAG, "hideAnimSurface");
        // On Android 11 (API 30) and lower it returns at once. The surface stays shown and the
        // stored reference is kept.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            AppLog.debugLegacy(TAG, "under android11, do nothing");
            return;
        }
        try {
            // The begin and end trace calls must share the same name and cookie to pair up into
            // one async trace section.
            PerfTraceHelper.INSTANCE.enableAndBeginAsync("hide_drag_surface", 999998);
            SurfaceControl.Transaction transaction = getTransaction();
            SurfaceControl sc = getSurfaceControl();
            // A surface that is null or already invalid is skipped. A valid one is hidden and the
            // transaction applied before release, so the hide reaches the compositor first.
            if (sc != null && sc.isValid()) {
                transaction.hide(sc);
                transaction.apply();
                sc.release();
            }
            // Cleared even when nothing was hidden, so every later animate call finds no surface
            // until setSurfaceControl runs again.
            setSurfaceControl(null);
            PerfTraceHelper.INSTANCE.endAndDisableAsync("hide_drag_surface", 999998);
        } catch (Exception e) {
            // Any failure in the transaction or release is logged only. The stored reference stays
            // as it was if the exception came before it was cleared.
            AppLog.errorWithThrowable(TAG, "hide anim window error", e);
        }
    }

    /**
     * 设置拖拽Surface
     *
     * @param surfaceControl 用于显示View的Surface
     */
    public void setSurfaceControl(SurfaceControl surfaceControl) {
        AppLog.debugLegacy(TAG, "setSurfaceControl: " + surfaceControl);
        // Overwrites the previous reference without hiding or releasing it. hideSurface is the
        // only method that hides and releases a surface.
        this.surfaceControl = surfaceControl;
    }

    /**
     * 视图隐藏动画
     *
     * @param posX     落点X
     * @param posY     落点Y
     * @param dragEvent 拖动事件
     * @param animView 动画视图
     */
    public void animateCardToDisappear(float posX, float posY, DragEvent dragEvent, final View animView, final DropAnimCallback callback) {
        // Plays the disappear effect on an ImageView copy made from a cached bitmap, not on the
        // drag surface. The copy shrinks to nothing and fades out where the card was dropped.
        AppLog.debugLegacy(TAG, "animCardToDisappear");
        // With no view there is nothing to copy. The callback still runs through finishDropAnim
        // and the drag surface is hidden at once.
        if (animView == null) {
            AppLog.debugLegacy(TAG, "animCardToDisappear animView is null");
            finishDropAnim(callback);
            hideSurface();
            return;
        }
        animatorSet = new AnimatorSet();
        // The default touch offset is the view's centre. On API 31 and above the drag event's own
        // offset replaces it. On older releases the offset comes from position tags stored on the
        // view, if the X tag is present.
        float offsetX = animView.getWidth() / 2f;
        float offsetY = animView.getHeight() / 2f;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            offsetX = dragEvent.getOffsetX();
            offsetY = dragEvent.getOffsetY();
        } else {
            if (animView.getTag(R.id.widget_drag_position_x) != null) {
                // Tag values are cast straight to float, so both tags must hold Float objects. The
                // Y tag is read whenever the X tag exists.
                offsetX = (float) animView.getTag(R.id.widget_drag_position_x);
                offsetY = (float) animView.getTag(R.id.widget_drag_position_y);
            }
        }

        final int width = animView.getWidth();
        final int height = animView.getHeight();
        // Drop point minus touch offset gives the copy's top-left corner. Y is also shifted down
        // by the title bar height, as in the other drop paths.
        final float startX = posX - offsetX;
        final float startY = posY - offsetY + OriginMainViewManager.INSTANCE.getTitleBarHeight();
        // The end point is the start plus half the view size. With width 300 and startX 50, endX
        // is 200, and the copy travels there as its scale reaches 0.
        final float endX = startX + width/2f;
        final float endY = startY + height/2f;

        Object viewCacheObject = animView.getTag(R.id.widget_drag_cache_bitmap);
        // Without a Bitmap tag the method only finishes the drop. Unlike the null-view case,
        // hideSurface is not called here.
        if (!(viewCacheObject instanceof Bitmap)) {
            AppLog.error(TAG, "cached drag bitmap is null or not widget");
            finishDropAnim(callback);
            return;
        }

        Bitmap dragBitmap = (Bitmap) viewCacheObject;
        // The root view is cast to FrameLayout, so the hierarchy must have a FrameLayout root for
        // the copy to be attached.
        FrameLayout coverView = (FrameLayout) animView.getRootView();
        final ImageView copyView = new ImageView(coverView.getContext());
        // The copy takes the card's exact width and height. Translation alone places it, so the
        // layout params carry no margins.
        coverView.addView(copyView,new FrameLayout.LayoutParams(width, height));
        copyView.setImageBitmap(dragBitmap);
        copyView.setTranslationX(startX);
        copyView.setTranslationY(startY);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        alphaAnimator.setInterpolator(easeInOutInterpolator);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                copyView.setAlpha(value);
            }
        });

        // Scale runs from 1 to 0 and position moves by (1 - value). At value 0.5 the copy is half
        // size and halfway from start to end.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0f);
        scaleAnimator.setInterpolator(easeInterpolator);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                copyView.setScaleX(value);
                copyView.setScaleY(value);
                float currentX = startX + (endX - startX) * (1 - value);
                float currentY = startY + (endY - startY) * (1 - value);
                copyView.setTranslationX(currentX);
                copyView.setTranslationY(currentY);
            }
        });


        // Cancel and end both detach the copy, run finishDropAnim and hide the drag surface, so no
        // orphan ImageView or surface is left behind.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                super.onAnimationCancel(animation);
                coverView.removeView(copyView);
                finishDropAnim(callback);
                hideSurface();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                coverView.removeView(copyView);
                finishDropAnim(callback);
                hideSurface();
            }
        });
        // Set before start so the flag is already raised when the first frame runs. The end and
        // cancel paths lower it through finishDropAnim.
        animating = true;
        animatorSet.playTogether(alphaAnimator, scaleAnimator);
        // One 400 ms duration applied to the set overrides both child animators, so alpha and
        // scale finish together.
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * 动画执行拖拽view回到取消状态
     *
     * @param cancelLayout 动画对象
     * @param event        事件
     * @param dropX        落点X
     * @param dropY        落点Y
     * @param updateTask   更新显示Task
     */
    public void animateDragSurfaceToCancel(final View cancelLayout, DragEvent event, float dropX, float dropY, final Runnable updateTask) {
        AppLog.debugLegacy(TAG, "animDragSurfaceToCancel");
        // Both early returns skip updateTask and any cleanup. The stored surface and the cancel
        // layout are left as they are.
        if (surfaceControl == null) {
            AppLog.error(TAG, "surfaceControl is null");
            return;
        }
        if (cancelLayout == null) {
            AppLog.error(TAG, "cancel layout is null");
            return;
        }
        animatorSet = new AnimatorSet();

        // The cancel layout shrinks from 1.2 to 1 and fades out while the drag surface flies into
        // its centre and fades.
        Animator scaleAnimatorX = ObjectAnimator.ofFloat(cancelLayout, "scaleX", 1.2f, 1f);
        scaleAnimatorX.setInterpolator(easeInterpolator);
        Animator scaleAnimatorY = ObjectAnimator.ofFloat(cancelLayout, "scaleY", 1.2f, 1f);
        scaleAnimatorY.setInterpolator(easeInterpolator);
        Animator alphaAnimator = ObjectAnimator.ofFloat(cancelLayout, "alpha", 1.0f, 0.0f);
        alphaAnimator.setInterpolator(easeInOutInterpolator);
        // The wrapper applies alpha, scale and translation to the stored surface for this
        // animation.
        final DropAnimWrapper dropAnimWrapper = new DropAnimWrapper();
        dropAnimWrapper.setSurfaceControl(surfaceControl);
        float offsetX = event.getOffsetX();
        float offsetY = event.getOffsetY();
        int width = surfaceControl.getWidth();
        int height = surfaceControl.getHeight();
        // Drop point minus touch offset, with Y shifted by the title bar height, gives the
        // surface's start corner.
        final float startX = dropX - offsetX;
        final float startY = dropY - offsetY + OriginMainViewManager.INSTANCE.getTitleBarHeight();
        // getLeft and getTop are in the parent's coordinates. The target is the cancel layout's
        // centre in that space, from its measured size.
        final float endX = cancelLayout.getLeft() + cancelLayout.getMeasuredWidth() / 2f;
        final float endY = cancelLayout.getTop() + cancelLayout.getMeasuredHeight() / 2f;

        ValueAnimator alphaCancelAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        alphaCancelAnimator.setInterpolator(easeInOutInterpolator);
        alphaCancelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                dropAnimWrapper.setAlpha(value);
            }
        });

        // Scale follows value and position moves by (1 - value). At value 0.25 the surface is
        // quarter size and three quarters of the way to the centre.
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        moveAnimator.setInterpolator(easeInterpolator);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                dropAnimWrapper.setScale(value);
                float currentX = startX + (endX - startX) * (1 - value);
                float currentY = startY + (endY - startY) * (1 - value);
                dropAnimWrapper.setTranslation(currentX, currentY);
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the caller's update runs first, then the surface is hidden.
                super.onAnimationEnd(animation);
                if (updateTask != null) {
                    updateTask.run();
                }
                //到目标后，隐藏截图
                hideSurface();
                // The container is hidden only when the direct parent is a RelativeLayout. The
                // instanceof test also rejects a null parent.
                if(cancelLayout.getParent() != null && cancelLayout.getParent() instanceof RelativeLayout) {
                    RelativeLayout containerLayout = (RelativeLayout) cancelLayout.getParent();
                    containerLayout.setVisibility(View.GONE);
                }
                //本地元素重置
                cancelLayout.setAlpha(1.0f);
                // animating is also cleared by resetAnimatingRunnable, which is posted below.
                animating = false;
            }
        });

        // All five animators share the set's 400 ms duration and start together.
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY, alphaAnimator,alphaCancelAnimator, moveAnimator);
        animatorSet.setDuration(400);
        animating = true;
        // Any earlier pending reset is removed, and a new one is posted 500 ms out, after the 400
        // ms animation. The flag then drops even if the end listener never runs.
        mainHandler.removeCallbacks(resetAnimatingRunnable);
        mainHandler.postDelayed(resetAnimatingRunnable, 500);
        animatorSet.start();
    }

    /**
     * One shared runnable, so removeCallbacks before each post leaves at most one reset pending.
     * The latest timeout (500, 2000 or 2500 ms) wins.
     */
    private Runnable resetAnimatingRunnable = new Runnable() {
        public void run() {
            animating = false;
        }
    };

    /**
     * 视图落点到widget区域外
     *
     * @param dropCenterX     视图落点
     * @param dropCenterY     视图落点
     * @param dragEvent        DragEvent，DropAnimHelper会根据TAG拿模糊数据并对模糊数据进行处理
     * @param targetView   动画结束后最终位置对应的View
     * @param widgetSupportBlur   targetView是否支持模糊
     * @param showIndicator   是否展示Indicator
     */
    public void animateDragSurfaceToPositionOutside(float dropCenterX, float dropCenterY, final DragEvent dragEvent,
                                                    final View targetView, boolean widgetSupportBlur, final boolean showIndicator) {
        // The throwable is only passed to the logger, so the debug log carries the caller's stack
        // trace.
        AppLog.debugLegacyWithThrowable(TAG, "animDragSurfaceToPositionOutside", new Throwable());
        // Both early returns skip any callback and leave animating unchanged.
        if (surfaceControl == null || !surfaceControl.isValid()) {
            AppLog.error(TAG, "surface is null or invalid");
            return;
        }
        if (targetView == null) {
            AppLog.error(TAG, "targetView is null");
            return;
        }
        final int surfaceWidth = surfaceControl.getWidth();
        final int surfaceHeight = surfaceControl.getHeight();
        final float offsetX = dragEvent.getOffsetX();
        final float offsetY = dragEvent.getOffsetY();
        // The target's window location is the fallback end point. A usable placeholder rect from
        // DragStateManager replaces it.
        final int[] targetViewStartLocation = new int[2];
        targetView.getLocationInWindow(targetViewStartLocation);
        int targetViewWidth = targetView.getWidth();
        int targetViewHeight = targetView.getHeight();
        // With a zero width or height there is no centre to aim at, so only an error is logged.
        // Note the trace section is begun only inside this branch.
        if (targetViewWidth != 0 && targetViewHeight != 0) {
            PerfTraceHelper.INSTANCE.enableAndBeginAsync("animDragSurfaceToPositionOutside", 99997);
            // Blur parameters come from the drag event under the "blurparam" key. The array length
            // decides which entries are read here.
            float[] blurParams = DropBlurHelper.getBlurParams(dragEvent, "blurparam");
            final float startX = dropCenterX - offsetX;
            // Unlike the other paths, half the surface height is added to the start Y. With
            // dropCenterY 500, offsetY 100 and height 300, startY is 550, before any blur offset.
            float startY = dropCenterY - offsetY + (surfaceHeight / 2f);
            // The fourth blur entry, when present, shifts the start Y further.
            if (blurParams.length > 3) {
                startY += blurParams[3];
            }
            Rect targetPlaceHolderPos = DragStateManager.INSTANCE.getDragRect(targetView);
            float targetX = targetViewStartLocation[0];
            float targetY = targetViewStartLocation[1];
            // A rect with left or top equal to 0 counts as unusable, and the window location is
            // kept.
            if (targetPlaceHolderPos != null && targetPlaceHolderPos.left != 0 && targetPlaceHolderPos.top != 0) {
                ScreenUtils screenUtils = ScreenUtils.INSTANCE;
                // Compact foldable layouts rotated by 90 degrees shift the target 16 dp to the
                // right of the placeholder's left edge.
                boolean isSmallFoldHorizontal = screenUtils.isFoldableDevice()
                        && !VViewUtils.isNotCompactContext(AppContextProvider.getContext()) && screenUtils.getRotationBySystemService(targetView.getContext()) == Surface.ROTATION_90;
                if (isSmallFoldHorizontal) {
                    targetX = targetPlaceHolderPos.left + DensityUtils2.dpToPx(16.0f);
                } else {
                    targetX = targetPlaceHolderPos.left;
                }
                // The placeholder top gets the title bar height added, like the start positions
                // elsewhere.
                targetY = targetPlaceHolderPos.top + OriginMainViewManager.INSTANCE.getTitleBarHeight();
            }
            // The end point is the target's centre, so the surface collapses into the middle of
            // the target view.
            final float endX = targetX + targetViewWidth/2f;
            final float endY = targetY + targetViewHeight/2f;
            boolean isBlurEnabled = DropBlurHelper.isBlurEnabled(dragEvent);
            // A blur helper is built only when the event enables blur, the widget supports it, and
            // more than ten parameters are present. Otherwise frames skip blur.
            boolean needUpdateBlurRegion = (isBlurEnabled && widgetSupportBlur);
            AppLog.debugLegacy(TAG, "isWidgetSupportBlur = " + widgetSupportBlur + "showBlur = " + isBlurEnabled);
            final DropBlurHelper blurHelper;
            if (needUpdateBlurRegion && blurParams.length > 10) {
                blurHelper = new DropBlurHelper(startX, startY, blurParams, surfaceWidth, surfaceHeight, endX, endY, endX, endY);
                AppLog.debugLegacy(TAG, "需要设置实时模糊区域 ：blurHelper = " + blurHelper);
            } else {
                blurHelper = null;
            }

            // Progress runs 0 to 1 over 500 ms on the decelerate curve. updateDropSurface then
            // applies its own eased curve to the scale and position.
            final ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setInterpolator(decelerateInterpolator);
            valueAnimator.setDuration(500);
            valueAnimator.setFloatValues(0.0f, 1.0f);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    AppLog.debugLegacy(TAG, "drop anim end");
                    // Once the surface has collapsed into the target, the real widget pops in with
                    // no end task. showAddedWidget then clears the drag flags and animating.
                    showAddedWidget(targetView, showIndicator, null);
                    PerfTraceHelper.INSTANCE.endAndDisableAsync("animDragSurfaceToPositionOutside", 99997);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    AppLog.debugLegacy(TAG, "drop anim start");
                }
            });
            // startY may be changed by the blur offset, so a final copy is needed for the lambda
            // to capture.
            final float dropStartY = startY;
            // Arguments go end first, then start, matching updateDropSurface's (to, from) order
            // for each axis.
            valueAnimator.addUpdateListener(valueAnimator1 -> updateDropSurface(endX, startX, endY, dropStartY, blurHelper, valueAnimator1));
            animating = true;
            mainHandler.removeCallbacks(resetAnimatingRunnable);
            // A fallback reset 2500 ms out clears animating if showAddedWidget never runs.
            mainHandler.postDelayed(resetAnimatingRunnable, 2500);
            valueAnimator.start();
        } else {
            AppLog.error(TAG, "targetView width or height is 0");
        }
    }

    /**
     * 使用弹性动画把widget移动到目标位置
     *
     * @param endX 落点x坐标
     */
    public void animateDragSurfaceToPositionWithSurface(float endX, boolean isNoBorder, @NonNull DragEvent dropEvent,
                                                        View animView, boolean widgetSupportBlur, DropAnimCallback callback) {
        AppLog.debugLegacy(TAG, "animDragSurfaceToPositionWithSurface:" + "isNoBorder = " + isNoBorder);
        // Each failed precondition still finishes the drop, so the caller's callback always runs.
        if (surfaceControl == null || !surfaceControl.isValid()) {
            AppLog.error(TAG, "surfaceControl is null or invalid, can not perform anim: $mSurfaceControl");
            finishDropAnim(callback);
            return;
        }
        if (DragStateManager.INSTANCE.getDraggingViewHolder() == null) {
            AppLog.error(TAG, "dragging ViewHolder is null");
            finishDropAnim(callback);
            return;
        }
        if (DragStateManager.INSTANCE.getDraggingCardInfo() == null) {
            AppLog.error(TAG, "dragging WidgetInfo is null");
            finishDropAnim(callback);
            return;
        }
        if (animView == null) {
            AppLog.error(TAG, "animView is null");
            finishDropAnim(callback);
            return;
        }

        int surfaceWidth = surfaceControl.getWidth();
        int surfaceHeight = surfaceControl.getHeight();
        float offsetX = dropEvent.getOffsetX(); //手指触点相对视图的左边间距
        float offsetY = dropEvent.getOffsetY();
        AppLog.debugLegacy(TAG, "animDragSurfaceToPosition, surfaceWidth:" + surfaceWidth
                + ", surfaceHeight: " + surfaceHeight + ", offsetX: " + offsetX + ", offsetY: " + offsetY);

        // Non-null here, because the precondition above returned on null.
        RecyclerView.ViewHolder mDragVh = DragStateManager.INSTANCE.getDraggingViewHolder();
        View itemView = mDragVh.itemView;
        int[] startLoc = new int[2];
        // Window position of the dragged item is the default spring target.
        itemView.getLocationInWindow(startLoc); //获取起始点的位置坐标
        // A (0, 0) location triggers a drag state refresh. startLoc itself keeps the values read
        // above.
        if (startLoc[0] == 0 && startLoc[1] == 0) {
            //位置为0时刷新拖拽目标
            DragStateManager.INSTANCE.refreshDragState();
        }
        Rect margin = new Rect();
        DragStateManager.INSTANCE.fillDragMargin(margin);
        int targetWidth = itemView.getWidth();
        // A borderless stack wrapper is narrowed by the drag margins. Width 400 with left and
        // right margins of 12 gives 376.
        if (isNoBorder && itemView instanceof StackWidgetsWrapperView) {
            targetWidth = itemView.getWidth() - margin.left - margin.right;
        }
        int targetHeight = itemView.getHeight();
        if (isNoBorder && itemView instanceof StackWidgetsWrapperView) {
            targetHeight = itemView.getHeight() - margin.top - margin.bottom;
        }
        if (targetWidth > 0 && targetHeight > 0) {
            // Start Y comes from the event's raw Y minus the touch offset. No title bar height is
            // added on this path.
            float startY = dropEvent.getY() - offsetY;
            float targetPosX = startLoc[0];
            float targetPosY = startLoc[1];
            // The endX parameter is the drop X. Minus the touch offset, it is the surface's
            // starting left edge.
            float curX = endX - offsetX;

            int targetStrokeWidth = 0;
            int targetTopStroke = 0;
            int targetEndIndicatorWidth = 0;
            //只有单有边框的堆叠才需要加上边框的宽度
            if (!isNoBorder && itemView instanceof StackWidgetsWrapperView) {
                targetStrokeWidth = MiraFenApplication.sApplication.getResources()
                        .getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width);
            }
            if (!isNoBorder && itemView instanceof StackWidgetsWrapperView) {
                targetTopStroke = MiraFenApplication.sApplication.getResources()
                        .getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width);
            }
            if (!isNoBorder && itemView instanceof StackWidgetsWrapperView) {
                targetEndIndicatorWidth = MiraFenApplication.sApplication.getResources()
                        .getDimensionPixelSize(R.dimen.stack_widget_indicator_end);
            }
            AppLog.debugLegacy(TAG, "animDragSurfaceToPositionWithSurface::BEFORE targetPosY = " + targetPosY + " targetPosX = " + targetPosX);
            Rect placeHolderPos = DragStateManager.INSTANCE.getDragRect(itemView);
            // A placeholder with a non-zero left and top is preferred over the window location.
            if (placeHolderPos != null && placeHolderPos.left != 0 && placeHolderPos.top != 0) {
                // 因为placeHolderPos的left已经包含了stroke的宽度，所以这里需要减掉，如果是单个小部件本身就为0
                ScreenUtils screenUtils = ScreenUtils.INSTANCE;
                boolean isSmallFoldHorizontal = screenUtils.isFoldableDevice()
                    && !VViewUtils.isNotCompactContext(AppContextProvider.getContext()) && screenUtils.getRotationBySystemService(animView.getContext()) == Surface.ROTATION_90;
                if (isSmallFoldHorizontal) {
                    targetPosX = placeHolderPos.left + DensityUtils2.dpToPx(16.0f);
                } else {
                    targetPosX = placeHolderPos.left;
                }
                // In RTL the indicator end width is subtracted, otherwise the stroke width. With
                // left 48 and stroke 3 in LTR, targetPosX is 45.
                if (BaseUtils.isRtlLayout(animView.getContext())) {
                    targetPosX -= targetEndIndicatorWidth;
                } else {
                    targetPosX -= targetStrokeWidth;
                }
                // Top minus the stroke, plus the title bar height. With top 200, stroke 3 and bar
                // 80, this gives 277.
                targetPosY = placeHolderPos.top - targetTopStroke + OriginMainViewManager.INSTANCE.getTitleBarHeight();
                AppLog.debugLegacy(TAG, "animDragSurfaceToPositionWithSurface::FROM PLACE HOLDER targetPosY = " + targetPosY + " targetPosX = " + targetPosX);
            } else if (isNoBorder && itemView instanceof StackWidgetsWrapperView) {
                targetPosX += margin.left;
                targetPosY += margin.top;
            }
            AppLog.debugLegacy(TAG, "animDragSurfaceToPositionWithSurface::placeHolderPos: " + placeHolderPos + ", location[0]: " + startLoc[0] + ", location[1]: " + startLoc[1]);
            //调整动画弹性系数
            final float targetScaleX = targetWidth * 1.0f / surfaceWidth;
            final float targetScaleY = targetHeight * 1.0f / surfaceHeight;
            WidgetCardInfo info = DragStateManager.INSTANCE.getDraggingCardInfo();
            // Span area picks a size level. Area 0 or 1 gives level 0, areas 2 to 5 keep their
            // value, and larger areas cap at 5.
            final int area = info.getSpanX() * info.getSpanY();//算出大小
            int sizeLevel = 0;
            if (area > 1 && area <= 5) {
                sizeLevel = area;
            } else if (area > 5) {
                sizeLevel = 5;
            }
            // The damping ratio is 0.5 at level 0 and rises by 0.15 per level above 1. Level 2
            // gives 0.65 and level 5 gives 1.1.
            final float dampingRatio = 0.5f + (sizeLevel > 0 ? (sizeLevel - 1) * 0.15f : 0); //根据大小
            //开始动画
            final DropAnimWrapper dropAnimWrapper = new DropAnimWrapper();
            dropAnimWrapper.setSurfaceControl(surfaceControl);
            // The wrapper starts at the drop position, so the position springs move it from there
            // to the slot.
            dropAnimWrapper.setTranslation(curX, startY);
            AppLog.debugLegacy(TAG, "animDragSurfaceToPositionWithSurface::targetScaleX = " + targetScaleX + " targetScaleY = " + targetScaleY + " targetPosX = " + targetPosX + " curX = " + curX + " curY = " + startY);
            // The new animator replaces the static reference, so a later cancel stops this run and
            // not an earlier one.
            dragSpringAnimator = SpringAnimFactory.create(dropAnimWrapper);
            // Scale springs use the size-based damping ratio and a start velocity of -1. Position
            // springs use ratio 1.0 and a start velocity of 7.
            dragSpringAnimator.setSpring(DropAnimWrapper.SCALE_X_PROPERTY, targetScaleX, 150, dampingRatio);
            dragSpringAnimator.setStartVelocity(DropAnimWrapper.SCALE_X_PROPERTY, -1);
            dragSpringAnimator.setSpring(DropAnimWrapper.SCALE_Y_PROPERTY, targetScaleY, 150, dampingRatio);
            dragSpringAnimator.setStartVelocity(DropAnimWrapper.SCALE_Y_PROPERTY, -1);
            dragSpringAnimator.setSpring(DropAnimWrapper.X_PROPERTY, targetPosX, 350, 1.0f);
            dragSpringAnimator.setStartVelocity(DropAnimWrapper.X_PROPERTY, 7.0f);
            dragSpringAnimator.setSpring(DropAnimWrapper.Y_PROPERTY, targetPosY, 350, 1.0f);
            dragSpringAnimator.setStartVelocity(DropAnimWrapper.Y_PROPERTY, 7.0f);
            // Every property reports to onDragReleaseEnd with its own bit. Cleanup runs once all
            // four springs have settled.
            dragSpringAnimator.setUpdateListener(DropAnimWrapper.SCALE_X_PROPERTY, (springState, finished, value, velocity) -> onSpringStepOne(dropAnimWrapper, callback, springState, finished, value, velocity));
            dragSpringAnimator.setUpdateListener(DropAnimWrapper.SCALE_Y_PROPERTY, (springState, finished, value, velocity) -> onSpringStepTwo(dropAnimWrapper, callback, springState, finished, value, velocity));
            dragSpringAnimator.setUpdateListener(DropAnimWrapper.X_PROPERTY, (springState, finished, value, velocity) -> onSpringStepThree(dropAnimWrapper, callback, springState, finished, value, velocity));
            dragSpringAnimator.setUpdateListener(DropAnimWrapper.Y_PROPERTY, (springState, finished, value, velocity) -> onSpringStepFour(dropAnimWrapper, callback, springState, finished, value, velocity));
            //处理blur
            if (DropBlurHelper.isBlurEnabled(dropEvent) && widgetSupportBlur) {
                AppLog.debugLegacy(TAG, "animDragSurfaceToPositionWithSurface::handle blur for dragView");
                float[][] blurParams = new float[1][];
                blurParams[0] = DropBlurHelper.getBlurParams(dropEvent, "blurparam");
                if (blurParams[0].length > 10) {
                    dropAnimWrapper.setBlurRegions(blurParams, blurParams[0][6]);
                }
            }
            animating = true;
            mainHandler.removeCallbacks(resetAnimatingRunnable);
            // A fallback reset 2000 ms out clears animating if the springs never all report.
            mainHandler.postDelayed(resetAnimatingRunnable, 2000);
            dragSpringAnimator.start();
        } else {
            AppLog.error(TAG, "targetView width or height is 0");
            // A zero-size target skips the spring and finishes at once, so the callback still
            // runs.
            finishDropAnim(callback);
        }
    }

    public void clearCardState() {
        //灵感卡片动画特殊处理
        if(JoviDragAnimHelper.INSTANCE.isPiled2()) {
            JoviDragAnimHelper.INSTANCE.resetAdviceRecycler();
        }
    }

    public void hideSurfaceAndReset() {
        // The surface is hidden and the recycler reset at once. The drag state flags follow 400 ms
        // later on the main thread.
        hideSurface();
        JoviDragAnimHelper.INSTANCE.resetAdviceRecycler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed update marks the drag ended and sets drop-animating to true.
                DragStateManager.INSTANCE.setDragEnd(true);
                DragStateManager.INSTANCE.setDropAnimating(true);
            }
        }, 400);
    }

    /**
     * 动画执行拖拽View落下
     *
     * @param dragEvent    拖动事件
     * @param posX         落点X
     * @param posY         落点Y
     * @param callback     完成回调
     */
    public void animateDragSurfaceToDrop(DragEvent dragEvent, final float posX, final float posY, final boolean clearCardState, final DropAnimCallback callback) {
        AppLog.debugLegacy(TAG, "animateDragSurfaceToDrop");
        // An invalid surface or null reference finishes the drop without animation, so the
        // callback still runs.
        if (surfaceControl == null || !surfaceControl.isValid()) {
            AppLog.error(TAG, "surfaceControl is null");
            finishDropAnim(callback);
            return;
        }
        animatorSet = new AnimatorSet();
        float offsetX = dragEvent.getOffsetX();
        float offsetY = dragEvent.getOffsetY();
        int width = surfaceControl.getWidth();
        int height = surfaceControl.getHeight();
        // Same geometry as the card disappear path: start at the drop corner, end half the surface
        // size further on.
        final float startX = posX - offsetX;
        final float startY = posY - offsetY + OriginMainViewManager.INSTANCE.getTitleBarHeight();
        final float endX = startX + width / 2f;
        final float endY = startY + height / 2f;
        // The wrapper carries alpha, scale and translation to the stored surface.
        final DropAnimWrapper dropAnimWrapper = new DropAnimWrapper();
        dropAnimWrapper.setSurfaceControl(surfaceControl);

        ValueAnimator alphaCancelAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        alphaCancelAnimator.setInterpolator(easeInOutInterpolator);
        alphaCancelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                dropAnimWrapper.setAlpha(value);
            }
        });

        ValueAnimator dropAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        dropAnimator.setInterpolator(easeInterpolator);
        // applyDropFrame turns the value, from 1 to 0, into scale and movement toward the end
        // point.
        dropAnimator.addUpdateListener(animation -> applyDropFrame(dropAnimWrapper, startX, endX, startY, endY, animation));
        // End and cancel both finish the drop and hide the surface, so the callback runs and the
        // surface goes away either way.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                finishDropAnim(callback);
                hideSurface();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishDropAnim(callback);
                hideSurface();
            }
        });
        // Raised before start, then cleared by finishDropAnim on end or cancel.
        animating = true;
        animatorSet.playTogether(alphaCancelAnimator, dropAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /** 拖拽View落下，缩放到小部件内容宽度 */

    public void animateDragSurfaceToDropWithoutScale(DragEvent dragEvent, float posX, float posY, WidgetCardInfo widgetCardInfo, DropAnimCallback callback) {
        AppLog.debugLegacy(TAG, "animateDragSurfaceToDropWithoutScale");
        // Only a null reference is checked here, not whether the surface is valid.
        if (surfaceControl == null) {
            AppLog.error(TAG, "surfaceControl is null");
            finishDropAnim(callback);
            return;
        }
        animatorSet = new AnimatorSet();
        float offsetX = dragEvent.getOffsetX();
        float offsetY = dragEvent.getOffsetY();
        int width = surfaceControl.getWidth();
        int height = surfaceControl.getHeight();
        // Start and end points are worked out as in animateDragSurfaceToDrop.
        final float startX = posX - offsetX;
        final float startY = posY - offsetY + OriginMainViewManager.INSTANCE.getTitleBarHeight();
        final float endX = startX + width / 2f;
        final float endY = startY + height / 2f;
        final DropAnimWrapper dropAnimWrapper = new DropAnimWrapper();
        dropAnimWrapper.setSurfaceControl(surfaceControl);

        ValueAnimator alphaCancelAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        alphaCancelAnimator.setInterpolator(easeInOutInterpolator);
        alphaCancelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                dropAnimWrapper.setAlpha(value);
            }
        });

        //获取目标尺寸
        float endScale = 0.0f;
        if (widgetCardInfo != null) {
            // The end scale is the widget's content width over the surface width. With no card
            // info it stays 0, which matches a full shrink.
            final float targetWidth = WidgetUtil.calcWidgetContentSize(BaseModuleApplication.getApplication(), widgetCardInfo.getSpanX(), widgetCardInfo.getSpanY())[0];
            // Content width 300 on a 400-wide surface gives 0.75, so the surface settles at three
            // quarters size instead of vanishing.
            endScale = targetWidth / width;
            AppLog.debugLegacy(TAG, "animateDragSurfaceToDropWithoutScale: endScale = " + endScale + " targetWidth = " + targetWidth + " surfaceWidth = " + width);
        }


        ValueAnimator dropAnimator = ValueAnimator.ofFloat(1.0f, endScale);
        dropAnimator.setInterpolator(easeInterpolator);
        dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                dropAnimWrapper.setScale(value);
                // Movement uses (1 - value). At the end scale of 0.75 the surface has moved 25% of
                // the way toward the end point.
                float currentX = startX + (endX - startX) * (1 - value);
                float currentY = startY + (endY - startY) * (1 - value);
                dropAnimWrapper.setTranslation(currentX, currentY);
            }
        });
        // End and cancel both finish and hide, so after the fade the surface is removed even at a
        // non-zero end scale.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                finishDropAnim(callback);
                hideSurface();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishDropAnim(callback);
                hideSurface();
            }
        });
        animating = true;
        animatorSet.playTogether(alphaCancelAnimator, dropAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * 视图落点到widget区域外
     *
     * @param dropCenterX     视图落点
     * @param dropCenterY     视图落点
     * @param dragEvent        DragEvent，DropAnimHelper会根据TAG拿模糊数据并对模糊数据进行处理
     * @param draggingView   被拖拽的View
     * @param targetView   动画结束后最终位置对应的View，一般是targetView的wrapper
     * @param star   需校验有效性的Surface
     * @param updateTask   结束时的更新任务
     * @param widgetSupportBlur   targetView是否支持模糊
     * @param showIndicator   是否展示Indicator
     */
    public void animateToStackOutside(float dropCenterX, float dropCenterY, final DragEvent dragEvent,
                                      final View draggingView, final View targetView, final SurfaceControl star,
                                      final Runnable updateTask, boolean widgetSupportBlur, final boolean showIndicator) {
        AppLog.debugLegacy(TAG, "animateToStackOutside");
        // Only the star surface is checked. The size and the surface the wrapper animates come
        // from the stored surfaceControl.
        if (star == null || !star.isValid()) {
            AppLog.error(TAG, "surface is null or invalid");
            return;
        }
        // A null dragging view returns at once, with no hide and no flag change.
        if (draggingView == null) {
            AppLog.error(TAG, "draggingView is null");
            return;
        }
        final int surfaceWidth = surfaceControl.getWidth();
        final int surfaceHeight = surfaceControl.getHeight();
        final float offsetX = dragEvent.getOffsetX();
        final float offsetY = dragEvent.getOffsetY();
        final int[] targetViewStartLocation = new int[2];
        targetView.getLocationInWindow(targetViewStartLocation);
        int targetViewWidth = targetView.getWidth();
        int targetViewHeight = targetView.getHeight();
        // A zero-size target logs an error and leaves the surface and flags untouched.
        if (targetViewWidth != 0 && targetViewHeight != 0) {
            float startX = dropCenterX - offsetX;
            // Integer division on the height, so 301 adds 150 to the start Y.
            float startY = dropCenterY - offsetY + (targetViewHeight / 2);
            Rect targetPlaceHolderPos = DragStateManager.INSTANCE.getDragRect(targetView);
            float targetX = targetViewStartLocation[0];
            float targetY = targetViewStartLocation[1];
            // The end point is the target view's centre in window coordinates.
            final float endX = targetX + (targetViewWidth / 2f);
            final float endY = targetY + (targetViewHeight / 2f);
            // The ratio is surface over target, the inverse of the other methods, and is
            // multiplied by (1 - eased progress). Surface 400 on target 200 gives 2.0, so at half
            // eased progress the scale is 1.0.
            final float scaleX = surfaceWidth * 1.0f / targetViewWidth;
            final float scaleY = surfaceHeight * 1.0f / targetViewHeight;
            // Progress from 0 to 1 over 300 ms on the decelerate curve. The drop interpolator is
            // applied again per frame.
            final ValueAnimator moveAnimator = new ValueAnimator();
            moveAnimator.setInterpolator(decelerateInterpolator);
            moveAnimator.setDuration(300);
            moveAnimator.setFloatValues(0.0f, 1.0f);

            final DropAnimWrapper dropAnimWrapper = new DropAnimWrapper();
            dropAnimWrapper.setSurfaceControl(surfaceControl);
            // Blur regions are set once before the move, using the parameter at index 6. This
            // needs more than ten entries.
            if (DropBlurHelper.isBlurEnabled(dragEvent) && widgetSupportBlur) {
                AppLog.debugLegacy(TAG, "handle blur for dragView");
                float[][] blurParams = new float[1][];
                blurParams[0] = DropBlurHelper.getBlurParams(dragEvent, "blurparam");
                if (blurParams[0].length > 10) {
                    dropAnimWrapper.setBlurRegions(blurParams, blurParams[0][6]);
                }
            }

            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = ((float) animation.getAnimatedValue());
                    // Eased progress drives scale and position, while alpha fades linearly with
                    // the raw value.
                    float alphaAndScale = dropInterpolator.getInterpolation(value);
                    float surfaceScaleX = scaleX * (1 - alphaAndScale);
                    float surfaceScaleY = scaleY * (1 - alphaAndScale);
                    float alpha = 1.0f - value;
                    float newLeft = startX + (endX - startX) * alphaAndScale;
                    float newTop = startY + (endY - startY) * alphaAndScale;
                    try {
                        dropAnimWrapper.setTranslation(newLeft, newTop);
                        dropAnimWrapper.setScale(surfaceScaleX);
                        dropAnimWrapper.setScale(surfaceScaleY);
                        dropAnimWrapper.setAlpha(alpha);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "change surface error", e);
                    }
                }
            });

            // A stack target may supply its own drop animation, which then runs in parallel with
            // the surface move.
            Animator widgetDropAnim = null;
            if (targetView instanceof StackWidgetsWrapperView) {
                widgetDropAnim = ((StackWidgetsWrapperView) targetView).getWidgetDropAnim();
            }
            AnimatorSet animatorSet = new AnimatorSet();
            if (widgetDropAnim != null) {
                animatorSet.playTogether(moveAnimator, widgetDropAnim);
            } else {
                animatorSet.playTogether(moveAnimator);
            }
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    PerfTraceHelper.INSTANCE.enableAndBeginAsync("animateToStackOutside", 999999);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The merge runs only when both views are stack wrappers. Other combinations
                    // just hide the surface.
                    if (targetView instanceof StackWidgetsWrapperView && draggingView instanceof StackWidgetsWrapperView) {
                        StackWidgetDraggingHelper.instance.setStackWrapper((StackWidgetsWrapperView) targetView);
                        StackWidgetDraggingHelper.instance.setDragView(draggingView);
                        // Unless the stack is over its limit, a single widget is converted into a
                        // stack and the dragged view added to it.
                        if (!((StackWidgetsWrapperView) targetView).isExceedStackLimit()) {
                            ((StackWidgetsWrapperView) targetView).changeSingleWidgetToStackIfNeed();
                        }
                        final View widgetViewParent = ((StackWidgetsWrapperView) draggingView).getWidgetViewParent();
                        // The dragged content goes transparent before it joins the stack.
                        // showAddedWidget fades it back in from alpha 0.
                        if (widgetViewParent != null) {
                            ((StackWidgetsWrapperView) draggingView).getWidgetViewParent().setAlpha(0.0f);
                        }
                        if (!((StackWidgetsWrapperView) targetView).isExceedStackLimit()) {
                            ((StackWidgetsWrapperView) targetView).addViewToStack(draggingView);
                        }
                        if (((StackWidgetsWrapperView) targetView).getStackPagedView() != null) {
                            if (widgetViewParent != null) {
                                widgetViewParent.setVisibility(View.VISIBLE);
                            }
                        }
                        if (widgetViewParent != null) {
                            // The pop-in runs the caller's updateTask when it ends, and clears
                            // animating.
                            showAddedWidget(draggingView, showIndicator, updateTask);
                        }
                    }
                    // The surface hides 50 ms later through the target view's handler, after the
                    // stack has been rebuilt.
                    targetView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSurface();
                        }
                    }, 50);
                    PerfTraceHelper.INSTANCE.endAndDisableAsync("animateToStackOutside", 999999);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // No reset runnable is posted here. animating is cleared when showAddedWidget
            // finishes, or by another path.
            animating = true;
            animatorSet.start();
        } else {
            AppLog.error(TAG, "draggingView width or height is 0");
        }
    }

    /**
     * 把widget移动到堆叠中(使用Surface View)
     */
    public void animateToStackWithSurface(float dropCenterX, float dropCenterY, @NonNull DragEvent dragEvent,//Drop事件
                                          View animView,                           //动画对应的View
                                          View targetWrapperParent,                //动画结束后最终位置对应的View，一般是targetView的wrapper
                                          Runnable endAction,                          //结束时的更新任务
                                          boolean isNoBorder,                          //动画过程中targetWrapperParent是否显示边框
                                          boolean widgetSupportBlur                    //targetWrapperParent是否支持模糊
    ) {
        AppLog.debugLegacy(TAG, "start anim to stack widget position: dropX = " + dropCenterX + " dropY = " + dropCenterY
                + " dragEvent.getX() = " + dragEvent.getX() + " dragEvent.getY() = " + dragEvent.getY());
        // All early returns skip endAction and leave the surface and flags as they are.
        if (surfaceControl == null || !surfaceControl.isValid()) {
            AppLog.error(TAG, "surfaceControl is null or invalid, can not perform anim: $mSurfaceControl");
            return;
        }
        if (DragStateManager.INSTANCE.getDraggingViewHolder() == null) {
            AppLog.error(TAG, "dragging ViewHolder is null");
            return;
        }
        if (DragStateManager.INSTANCE.getDraggingCardInfo() == null) {
            AppLog.error(TAG, "dragging WidgetInfo is null");
            return;
        }
        if (animView == null || targetWrapperParent == null) {
            AppLog.error(TAG, "animView or targetView is null");
            return;
        }
        int surfaceWidth = surfaceControl.getWidth();
        int surfaceHeight = surfaceControl.getHeight();
        float offsetX = dragEvent.getOffsetX(); //手指触点相对视图的左边间距
        float offsetY = dragEvent.getOffsetY();
        int[] endLoc = new int[2];
        targetWrapperParent.getLocationInWindow(endLoc); //这里会有校正，所以虽然是相对widget,但最终值为手机屏幕上的坐标值
        float targetPosX = endLoc[0];
        float targetPosY = endLoc[1];
        // The drop centre minus the touch offset is the fallback start. The event's Y replaces the
        // Y below when it is non-zero.
        float curX = dropCenterX - offsetX;
        float curY = dropCenterY - offsetY;
        Rect margin = new Rect();
        DragStateManager.INSTANCE.fillDragMargin(margin);

        int targetWidth = targetWrapperParent.getWidth();
        int targetHeight = targetWrapperParent.getHeight();
        // A borderless target shrinks by the margins and moves inward. Width 400 with left and
        // right margins of 12 gives 376, and X moves right by 12.
        if (isNoBorder) {
            targetWidth = targetWidth - margin.left - margin.right;
            targetHeight = targetHeight - margin.top - margin.bottom;
            targetPosX = targetPosX + margin.left;
            targetPosY = targetPosY + margin.top;
        }
        if (targetWidth != 0 && targetHeight != 0) {
            // An event Y of 0 is treated as missing, and the Y worked out from dropCenterY is
            // kept.
            if (dragEvent.getY() != 0) {
                curY = dragEvent.getY() - offsetY;
            } else {
                AppLog.debugLegacy(TAG, "use cache" + " :curY:" + curY);
            }
            // Target size over surface size gives the end scales. 376 on a 400 surface gives 0.94.
            final float targetScaleX = (targetWidth * 1.0f / surfaceWidth);
            final float targetScaleY = (targetHeight * 1.0f / surfaceHeight);
            final DropAnimWrapper dropAnimWrapper = new DropAnimWrapper();
            dropAnimWrapper.setSurfaceControl(surfaceControl);
            if (DropBlurHelper.isBlurEnabled(dragEvent) && widgetSupportBlur) {
                AppLog.debugLegacy(TAG, "handle blur for dragView");
                float[][] blurParams = new float[1][];
                blurParams[0] = DropBlurHelper.getBlurParams(dragEvent, "blurparam");
                if (blurParams[0].length > 10) {
                    dropAnimWrapper.setBlurRegions(blurParams, blurParams[0][6]);
                }
            }
            AppLog.debugLegacy(TAG, "animateToStackWithSurface : curX = " + curX + ", curY = " + curY + " ,targetPosX = " + targetPosX + " ,targetPosY= " + targetPosY);
            dropAnimWrapper.setTranslation(curX, curY);
            // Four animators move scale X, scale Y, X and Y from the drop values to the target in
            // parallel.
            ValueAnimator valueAnimatorSx = ValueAnimator.ofFloat(1f, targetScaleX);
            valueAnimatorSx.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = ((float) animation.getAnimatedValue());
                    dropAnimWrapper.setScaleX(value);
                }
            });
            ValueAnimator valueAnimatorSy = ValueAnimator.ofFloat(1f, targetScaleY);
            valueAnimatorSy.addUpdateListener(animation -> applyScale(dropAnimWrapper, animation));
            ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(curX, targetPosX);
            valueAnimatorX.addUpdateListener(animation -> applyTranslationX(dropAnimWrapper, animation));
            ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(curY, targetPosY);
            valueAnimatorY.addUpdateListener(animation -> applyTranslationY(dropAnimWrapper, animation));
            Animator widgetDropAnim = null;
            if (targetWrapperParent instanceof StackWidgetsWrapperView) {
                widgetDropAnim = ((StackWidgetsWrapperView) targetWrapperParent).getWidgetDropAnim();
            }
            AnimatorSet animatorSet = new AnimatorSet();
            if (widgetDropAnim != null) {
                animatorSet.playTogether(valueAnimatorSx, valueAnimatorSy, valueAnimatorX, valueAnimatorY, widgetDropAnim);
            } else {
                animatorSet.playTogether(valueAnimatorSx, valueAnimatorSy, valueAnimatorX, valueAnimatorY);
            }
            // This local ease curve hides the field of the same name. AnimatorSet.setInterpolator
            // passes it to every child, including the stack's own drop animation.
            Path animationPath = BezierCurvePath.createPath(new PointF(0.25f, 0.1f), new PointF(0.25f, 0.1f));//ease 动画
            PathInterpolator easeInterpolator = new PathInterpolator(animationPath);
            animatorSet.setInterpolator(easeInterpolator);
            // A 300 ms duration on the set overrides every child's duration.
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // All end work, including hiding the surface, runs only for a stack wrapper
                    // target. Other targets only close the trace section.
                    if (targetWrapperParent instanceof StackWidgetsWrapperView) {
                        StackWidgetDraggingHelper.instance.setStackWrapper((StackWidgetsWrapperView) targetWrapperParent);
                        StackWidgetDraggingHelper.instance.setDragView(animView);
                        // Over the stack limit, the view is neither converted nor added, but
                        // endAction and the hide still run.
                        if (!((StackWidgetsWrapperView) targetWrapperParent).isExceedStackLimit()) {
                            ((StackWidgetsWrapperView) targetWrapperParent).changeSingleWidgetToStackIfNeed();
                            ((StackWidgetsWrapperView) targetWrapperParent).addViewToStack(animView);
                        }
                        if (endAction != null) {
                            endAction.run();
                        }
                        // Flags are updated and endAction run before the delayed hide. The surface
                        // stays visible while the stack rebuilds, then hides 50 ms later.
                        DragStateManager.INSTANCE.setDropAnimating(true);
                        animating = false;
                        //注意顺序
                        targetWrapperParent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSurface();
                            }
                        }, 50);
                    }
                    PerfTraceHelper.INSTANCE.endAndDisableAsync("animateToStackWithSurface", 999999);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    PerfTraceHelper.INSTANCE.enableAndBeginAsync("animateToStackWithSurface", 999999);
                }
            });

            // No reset runnable is posted here. animating drops only in the stack-target branch of
            // the end listener.
            animating = true;
            animatorSet.start();
        } else {
            AppLog.error(TAG, "targetView width or height is 0");
        }
    }

    /**
     * 取消平移到透明度动画
     */
    public void cancelTranslationAlphaAnim(){
        // Only a spring that is still running is cancelled. A finished or never-created animator
        // is left alone.
        if(dragSpringAnimator != null && dragSpringAnimator.isRunning()) {
            AppLog.debugLegacy(TAG,  "cancelTranslationAlphaAnim");
            dragSpringAnimator.cancel();
        }
    }

    public SurfaceControl getSurfaceControl() {
        // onDragReleaseEnd reads the current surface through this getter.
        return surfaceControl;
    }

}
