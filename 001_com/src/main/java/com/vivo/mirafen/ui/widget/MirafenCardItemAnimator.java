/*
 * Animates insertions, removals, moves and content changes of cards in a RecyclerView, and picks
 * the animation from the holder class and the item view class. The base animator calls the four
 * Impl overrides. Each routes to a private routine that usually puts the holder in the base's
 * addAnimations, removeAnimations, moveAnimations or changeAnimations list and starts a
 * ViewPropertyAnimator or AnimatorSet; on end it removes the holder, dispatches the finish and
 * calls dispatchFinishedWhenDone, which tells the registered listener once nothing is running.
 * Three flags steer the choices: isNeedOrderAnimator turns true 3000 ms after construction,
 * isAnimatingRemove is set by an ordinary remove and consumed by the next add that reaches it, and
 * shouldUpdateHeight gates the height writes of the expand animation. Move animations forward
 * every frame to listeners added through addOrderedUpdateListener.
 */
package com.vivo.mirafen.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.animation.MirafenCardDefaultItemAnimator;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.message.StartLoadCardAreaMessage;
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceCardHolder;
import com.vivo.mirafen.card.cardimpl.recommandcard.accountbindingcard.AccountBindingCard;
import com.vivo.hiboard.card.recommandcard.expresscard.ExpressesMultiCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.joviAuthorizationCard.JoviAuthorizationRecommandCard;
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.RealWidgetViewHolder;
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter;
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardViewHolder;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView;
import com.vivo.mirafen.card.servicerecommend.ui.StaticCardViewHolder;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.hiboard.operation.OperationAdapter;
import com.vivo.mirafen.servicerecommend.ui.PlaceholderCardAdapterProxy;
import com.vivo.mirafen.servicerecommend.ui.WidgetCardAdapterProxy;
import com.vivo.mirafen.ui.OriginMainViewManager;

import app.log.AppLog;
import app.reflect.WidgetStoreAnimHelper;
import eventbus.EventBus2;
import news.cards.RecommandCardDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card-list item animator built on MirafenCardDefaultItemAnimator; the constructor fixes the
 * durations that every animation and fallback timer below derives from.
 */
public class MirafenCardItemAnimator extends MirafenCardDefaultItemAnimator {
    private static final String TAG = "CardItemAnimator";
    /**
     * Static, so one curve is shared by all instances; only animateAddExpandWithHeight uses it.
     * Its control points match the curves built for moves and changes.
     */
    private static Path heightInterpolatorPath = BezierCurvePath.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1.0f));
    /**
     * Set only in animateRemoveImpl, for holders that are neither widgets nor placeholders, and
     * not cleared when the remove ends. Only animateAddImpl clears it, so exactly one later add
     * that reaches that check takes the default animation.
     */
    private boolean isAnimatingRemove; // 当前正在执行删除动画
    /**
     * Main-looper handler for the delayed work here: the 3000 ms flag switch, the 500 ms attach
     * check after a widget remove starts, and the delayed expand starts for Jovi cards.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read on every frame of the height animation, so changing it also affects expansions already
     * running. When false, frames still request layout but leave the height as it is.
     */
    private boolean shouldUpdateHeight = true;
    /**
     * False for the first 3000 ms after construction. Only while it is false can a non-widget add
     * reach the feed-position check and the expand-with-height animations.
     */
    private boolean isNeedOrderAnimator = false;
    private final Path removeInterpolatorPath = BezierCurvePath.createPath(new PointF(0.25f, 0.1f), new PointF(0.25f, 1.0f));
    /**
     * One interpolator instance shared by the widget remove and by every add routine except the
     * expand-with-height one.
     */
    private final PathInterpolator removeInterpolator = new PathInterpolator(removeInterpolatorPath);

    /** Told each time all running item animations have finished. */
    public interface OnAnimationsFinishedListener {
        void onAnimationsFinished();
    }

    /**
     * A single listener slot: setting a new one replaces the old, and null turns the callback off.
     */
    private OnAnimationsFinishedListener mOnAnimationsFinishedListener;

    public void setOnAnimationsFinishedListener(OnAnimationsFinishedListener listener) {
        mOnAnimationsFinishedListener = listener;
    }

    @Override
    public void dispatchFinishedWhenDone() {
        // The base runs first so its own bookkeeping is done before isRunning is checked. The
        // listener fires on any call that finds isRunning false, so it can fire once each time the
        // last running animation ends.
        super.dispatchFinishedWhenDone();
        if (!isRunning() && mOnAnimationsFinishedListener != null) {
            mOnAnimationsFinishedListener.onAnimationsFinished();
        }
    }

    /**
     * Durations in milliseconds: remove 350, move 400, add 500, change 400. The fallback timers
     * add 50 to these, so the add fallback fires after 550 ms and the remove fallback after 400
     * ms.
     */
    public MirafenCardItemAnimator() {
        AppLog.debugLegacy(TAG, "StaticCardItemAnimator constructor init");
        // Runs 3000 ms after construction whether or not any animation has run. From then on
        // animateAddImpl takes the ordered branch for every card that is not a widget or
        // placeholder.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isNeedOrderAnimator = true;
                AppLog.debugLegacy(TAG, "StaticCardItemAnimator constructor delay auto set isNeedOrderAnimator：" + isNeedOrderAnimator);
            }
        }, 3000);

        setRemoveDuration(350);
        setMoveDuration(400);
        setAddDuration(500);
        setChangeDuration(400);
    }

    // 0: default add animation, 1: expand at once, 2: expand after a delay
    private int getExpandAnimationType(RecyclerView.ViewHolder holder) {
        int showType = 0;
        View view = holder.itemView;
        AppLog.debugLegacy(TAG, "isShowExpandAnimation：view=" + view);
        // Only JoviAdviceCardHolder can get a non-zero type; every other holder gets 0 and so the
        // base animation.
        if (holder instanceof JoviAdviceCardHolder) {
            // Type 2 (delayed) is the default for Jovi cards. Authorization and account-binding
            // cards get type 1, and so does an express multi card, but only while unread express
            // data exists. For example, an ExpressesMultiCard with no unread express makes the
            // whole condition true and gets type 2.
            if (!(view instanceof JoviAuthorizationRecommandCard) && !(view instanceof AccountBindingCard) && (!(view instanceof ExpressesMultiCard) || !RecommandCardDataManager.getInstance().hasUnreadExpress())) {
                showType = 2;
            } else {
                showType = 1;
            }
        }
        return showType;
    }

    /**
     * Backup for an add whose onAnimationEnd never arrives. The one-element array is a mutable
     * flag shared with the listener: onAnimationEnd sets it first, so this does nothing when the
     * animation ended normally.
     */
    private void finishAddFallback(final boolean[] ended, RecyclerView.ViewHolder holder, final ViewPropertyAnimator animation, View view) {
        if (!ended[0]) {
            holder.setIsRecyclable(true);
            animation.setListener(null);
            view.setAlpha(1.f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            dispatchAddFinished(holder);
            // ViewPropertyAnimator settings stay on the view's single animator, so the start delay
            // is cleared to keep it out of the next animation of this view.
            animation.setStartDelay(0);
            this.addAnimations.remove(holder);
            this.dispatchFinishedWhenDone();
        }
    }

    /**
     * Called from withEndAction, which ViewPropertyAnimator runs only when the animation ends
     * normally and not when it is canceled. Views other than DragWrapperView are ignored.
     */
    private static void endDragAddAnimation(View view) {
        if (view instanceof DragWrapperView) {
            ((DragWrapperView) view).onAddAnimationEnd();
        }
    }

    /**
     * Same notification as endDragAddAnimation, passed as the end action of the one-shot fade-in.
     */
    private static void endDragAddAnimationOs60(View view) {
        if (view instanceof DragWrapperView) {
            ((DragWrapperView) view).onAddAnimationEnd();
        }
    }

    /**
     * Same notification as endDragAddAnimation, passed as the end action of the staggered preload
     * fade-in.
     */
    private static void endDragAddAnimationPreload(View view) {
        if (view instanceof DragWrapperView) {
            ((DragWrapperView) view).onAddAnimationEnd();
        }
    }

    /**
     * Backup for a widget remove whose onAnimationEnd never arrives. The view is restored to full
     * alpha and scale so that a recycled holder shows normally when it is reused.
     */
    private void finishRemoveFallback(final boolean[] ended, RecyclerView.ViewHolder holder, final ViewPropertyAnimator animation, View view) {
        if (!ended[0]) {
            holder.setIsRecyclable(true);
            animation.setListener(null);
            view.setAlpha(1.f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            dispatchRemoveFinished(holder);
            this.removeAnimations.remove(holder);
            this.dispatchFinishedWhenDone();
        }
    }

    /**
     * Shrinks and fades a widget card to zero over the remove duration (350 ms), with a fallback
     * at 400 ms and a check 500 ms after start for views that stay on screen.
     */
    private void animateRemoveWidget(final RecyclerView.ViewHolder holder) {
        final View targetView = holder.itemView;
        // The start values are reset first so the shrink always begins from full size, even if an
        // earlier animation left the view part-way.
        targetView.setAlpha(1.f);
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        final ViewPropertyAnimator animation = targetView.animate();
        // Listed before starting so isRunning counts this remove until onAnimationEnd or the
        // fallback takes it out.
        this.removeAnimations.add(holder);
        final boolean[] ended = new boolean[]{false};
        Handler.getMain().postDelayed(() -> finishRemoveFallback(ended, holder, animation, targetView), getRemoveDuration() + 50);
        animation
                .alpha(0.0f)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(removeInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animator) {
                        // The check below is posted 500 ms after start, later than the 350 ms
                        // remove, so by then the view is expected to be detached.
                        dispatchRemoveStarting(holder);
                        AppLog.debugLegacy(TAG, "removeWidgetAnim, onAnimationStart, parent:" + targetView.getParent() + "  attach:" + targetView.isAttachedToWindow());

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OriginMainViewManager pInst = OriginMainViewManager.instance;
                                WidgetCardAdapter widgetCardAdapter = pInst.getWidgetCardAdapter();
                                boolean containWidgetInCurrent = false;
                                if (widgetCardAdapter != null) {
                                    List<WidgetCardInfo> widgetCardInfos = pInst.getWidgetCardAdapter().getCurrentList();
                                    for (WidgetCardInfo widgetCardInfo : widgetCardInfos) {
                                        // The tag, when present, must hold an Integer widget id,
                                        // since it is unboxed straight to int. Every entry of the
                                        // adapter's current list is compared with it.
                                        if (targetView.getTag(R.id.widget_view_holder) != null && widgetCardInfo.getWidgetId() == (int) targetView.getTag(R.id.widget_view_holder)) {
                                            containWidgetInCurrent = true;
                                        }
                                    }
                                }
                                AppLog.debugLegacy(TAG, "removeWidgetAnim, onAnimationStart,  postDelayed parent:" + targetView.getParent() + "  attach:" + targetView.isAttachedToWindow() + " contains:" + containWidgetInCurrent);
                                // A view that still has a parent and is still attached after the
                                // remove, while its widget id is no longer in the adapter's list,
                                // has stayed on screen without data; only that case is reported.
                                if (targetView.getParent() != null && targetView.isAttachedToWindow() && !containWidgetInCurrent) {
                                    AppLog.debugLegacy(TAG, "removeWidgetAnim, onAnimationStart, safety net.");

                                    //增加埋点
                                    Map<String, String> params = new HashMap<>();
                                    params.put("scene", "0");
                                    params.put("reason", "delete error");
                                    // Reported as event type 1 under the fixed event id, with the
                                    // scene and reason values set just above.
                                    DataReporter.getInstance().reportEvent(1, "35|10051", params);
                                }
                            }
                        }, 500);
                    }

                    // Only the visuals are restored here: on cancel the animator also calls
                    // onAnimationEnd, which does the bookkeeping.
                    public void onAnimationCancel(Animator animator) {
                        targetView.setAlpha(1f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        AppLog.debugLegacy(TAG, "removeWidgetAnim, onAnimationCancel");
                    }

                    public void onAnimationEnd(Animator animator) {
                        // Set first so the pending 400 ms fallback finds the animation ended and
                        // does nothing.
                        ended[0] = true;
                        // The listener would otherwise stay on the view's shared animator and fire
                        // again for later animations of the same view.
                        animation.setListener(null);
                        // Removed views are put back to full alpha and scale so a recycled holder
                        // is not shown invisible or shrunk.
                        targetView.setAlpha(1f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        dispatchRemoveFinished(holder);
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                        AppLog.debugLegacy(TAG, "removeWidgetAnim, onAnimationEnd, parent:" + targetView.getParent() + "  attach:" + targetView.isAttachedToWindow());
                    }
                })
                .start();
    }

    /**
     * Grows the card from zero scale to full size over 500 ms. Alpha is animated to 1 from
     * whatever value the view already has, and no fallback timer is posted.
     */
    private void animateAddExpand(RecyclerView.ViewHolder holder) {
        AppLog.debugLegacy(TAG, "is static or jovi card,expandAnimationDefault");
        View targetView = holder.itemView;
        targetView.setScaleY(0.0f);
        targetView.setScaleX(0.0f);
        final ViewPropertyAnimator animation = targetView.animate();
        this.addAnimations.add(holder);
        animation.setDuration(getAddDuration())
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(removeInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animator) {
                        dispatchAddStarting(holder);
                    }

                    public void onAnimationCancel(Animator animator) {
                        targetView.setAlpha(1.0f);
                        targetView.setScaleY(1.0f);
                        targetView.setScaleX(1.0f);
                    }

                    public void onAnimationEnd(Animator animator) {
                        targetView.setAlpha(1.0f);
                        targetView.setScaleY(1.0f);
                        targetView.setScaleX(1.0f);
                        animation.setListener(null);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    /**
     * Widget adds use one of three routes: skip the animation if the preload is older than 5000
     * ms, a staggered fade for preloaded data, or the one-shot or normal grow-in otherwise.
     */
    private void animateAddWidget(final RecyclerView.ViewHolder holder) {
        boolean isPreloadData = holder.itemView.getTag(R.id.widget_info_is_preload) != null && (Boolean) holder.itemView.getTag(R.id.widget_info_is_preload);
        // The preload flag is cleared at once, so only the first add after a preload is treated as
        // one.
        holder.itemView.setTag(R.id.widget_info_is_preload, false);
        AppLog.debugLegacy(TAG, "addWidgetAnim isPreloadData = " + isPreloadData);
        if (isPreloadData) {
            Object tag = holder.itemView.getTag(R.id.widget_info_is_preload_timestamp);
            // A missing timestamp counts as 0, so now minus 0 is far over 5000 and the animation
            // is skipped.
            long timeCreate = tag == null ? 0 : (long) tag;
            long now = System.currentTimeMillis();
            // For example, a widget created at 1000 ms and animated at 7000 ms is 6000 ms old; it
            // is shown at full alpha right away and the add is reported finished. Its scale is
            // left as it is.
            if (now - timeCreate > 5000) {
                holder.itemView.setAlpha(1f);
                dispatchAddFinished(holder);
                dispatchFinishedWhenDone();
                AppLog.debugLegacy(TAG, "addWidgetAnim isPreloadData,创建间隔与实际执行动画时间差距过大，不执行预加载动画 timeCreate = "
                        + timeCreate
                        + ", now = "
                        + now);
            } else {
                animateAddWidgetPreload(holder);
            }
        } else {
            // The Os60 path is used only when one-shot is supported, the view is a
            // MiraFenWidgetWrapperView, and its card info is marked as a hidden widget. The card
            // info must be non-null at this point because it is dereferenced without a check.
            if (WidgetStoreAnimHelper.INSTANCE.isOneShotSupported() && holder.itemView instanceof MiraFenWidgetWrapperView &&
                    ((MiraFenWidgetWrapperView) holder.itemView).getMWidgetCardInfo().getHideWidget()) {
                animateAddWidgetNormalOs60(holder);
            } else {
                animateAddWidgetNormal(holder);
            }
        }
    }

    /**
     * Grows and fades a widget from zero to full over 500 ms, with a fallback at 550 ms. The
     * stack-widget logging does not affect the animation.
     */
    private void animateAddWidgetNormal(RecyclerView.ViewHolder holder) {
        View targetView = holder.itemView;


        AppLog.debugLegacy(TAG, "addWidgetAnimNormal: holder = " + holder + "holder view visibility = " + targetView.getVisibility());
        if (targetView instanceof StackWidgetsWrapperView) {
            StackWidgetsWrapperView stackWidget = (StackWidgetsWrapperView) targetView;
            if (stackWidget.getWidgetContentView() != null) {
                AppLog.debugLegacy(TAG, "addWidgetAnimNormal: widget content view = " + stackWidget.getWidgetContentView() + " visibility = " + stackWidget.getWidgetContentView().getVisibility());
            }
            if (stackWidget.getStackPagedView() != null) {
                AppLog.debugLegacy(TAG, "addWidgetAnimNormal: paged = " + stackWidget.getStackPagedView().getVisibility());
            }
        }


        final ViewPropertyAnimator animation = targetView.animate();
        // The start values are set directly on the view; the animator then moves alpha and both
        // scales to 1 from them.
        targetView.setAlpha(0.0f);
        targetView.setScaleX(0.0f);
        targetView.setScaleY(0.0f);
        this.addAnimations.add(holder);
        final boolean[] ended = new boolean[]{false};
        Handler.getMain().postDelayed(() -> finishAddFallback(ended, holder, animation, targetView), getAddDuration() + 50);
        animation.scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(removeInterpolator)
                .withEndAction(() -> endDragAddAnimation(targetView))
                .setListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animator) {
                        dispatchAddStarting(holder);
                    }

                    // Only visuals and the start delay are reset; the following onAnimationEnd
                    // does the bookkeeping.
                    public void onAnimationCancel(Animator animator) {
                        targetView.setAlpha(1.f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        animation.setStartDelay(0);
                    }

                    public void onAnimationEnd(Animator animator) {
                        // Set before anything else so the 550 ms fallback becomes a no-op.
                        ended[0] = true;
                        animation.setListener(null);
                        targetView.setAlpha(1.f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        dispatchAddFinished(holder);
                        animation.setStartDelay(0);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                })
                .start();
    }

    /**
     * Fade-only variant with no scaling and no fallback timer. The target alpha depends on the
     * widget index kept by WidgetStoreAnimHelper.
     */
    private void animateAddWidgetNormalOs60(RecyclerView.ViewHolder holder) {
        View targetView = holder.itemView;

        AppLog.debugLegacy(TAG, "addWidgetAnimNormalOS60: holder = " + holder + "holder view visibility = " + targetView.getVisibility());
        if (targetView instanceof StackWidgetsWrapperView) {
            StackWidgetsWrapperView stackWidget = (StackWidgetsWrapperView) targetView;
            if (stackWidget.getWidgetContentView() != null) {
                AppLog.debugLegacy(TAG, "addWidgetAnimNormalOS60: widget content view = " + stackWidget.getWidgetContentView() + " visibility = " + stackWidget.getWidgetContentView().getVisibility());
            }
            if (stackWidget.getStackPagedView() != null) {
                AppLog.debugLegacy(TAG, "addWidgetAnimNormalOS60: paged = " + stackWidget.getStackPagedView().getVisibility());
            }
        }


        final ViewPropertyAnimator animation = targetView.animate();
        float alpha = 0f;
        // When the index is 1, the target alpha is 0, and the add below is finished at once
        // without any animation, so the view stays at alpha 0 here.
        if (WidgetStoreAnimHelper.INSTANCE.getWidgetIndex() == 1) {
            alpha = 0f;
        } else {
            alpha = 1f;
        }
        // Scale is set to 1 since this path only fades.
        targetView.setAlpha(0.0f);
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        this.addAnimations.add(holder);
        // The holder was added just above, so it is removed again before dispatchFinishedWhenDone
        // runs.
        if (alpha == 0) {
            dispatchAddFinished(holder);
            addAnimations.remove(holder);
            dispatchFinishedWhenDone();
        } else {
            // Copied into an effectively final local so the listener can capture it; on this
            // branch it is always 1, because 0 was handled above.
            final float targetAlpha = alpha;
            animation.alpha(alpha)
                    .setDuration(getAddDuration())
                    .setInterpolator(removeInterpolator)
                    .withEndAction(() -> endDragAddAnimationOs60(targetView))
                    .setListener(new AnimatorListenerAdapter() {
                        public void onAnimationStart(Animator animator) {
                            dispatchAddStarting(holder);
                        }

                        public void onAnimationCancel(Animator animator) {
                            targetView.setAlpha(targetAlpha);
                            targetView.setScaleX(1f);
                            targetView.setScaleY(1f);
                            animation.setStartDelay(0);
                        }

                        public void onAnimationEnd(Animator animator) {
                            animation.setListener(null);
                            targetView.setAlpha(targetAlpha);
                            targetView.setScaleX(1f);
                            targetView.setScaleY(1f);
                            dispatchAddFinished(holder);
                            animation.setStartDelay(0);
                            addAnimations.remove(holder);
                            dispatchFinishedWhenDone();
                        }
                    })
                    .start();
        }
    }

    /**
     * Fades preloaded items in with a start delay that grows with list position. Operation banners
     * also grow from zero scale. No fallback timer is posted.
     */
    private void animateAddWidgetPreload(RecyclerView.ViewHolder holder) {
        View targetView = holder.itemView;

        AppLog.debugLegacy(TAG, "addWidgetAnimPreload: holder = " + holder + "holder view visibility = " + targetView.getVisibility());
        if (targetView instanceof StackWidgetsWrapperView) {
            StackWidgetsWrapperView stackWidget = (StackWidgetsWrapperView) targetView;
            WidgetCardInfo widgetCardInfo = stackWidget.getMWidgetCardInfo();
            // Used only in the log lines; a missing card info is logged as the text "null".
            String componentName = widgetCardInfo == null ? "null" : widgetCardInfo.getComponentNameStr();

            if (stackWidget.getWidgetContentView() != null) {
                AppLog.debugLegacy(TAG, "addWidgetAnimPreload: widget content view = "
                        + stackWidget.getWidgetContentView()
                        + " visibility = "
                        + stackWidget.getWidgetContentView().getVisibility()
                        + " componentName = "
                        + componentName);
            }
            if (stackWidget.getStackPagedView() != null) {
                AppLog.debugLegacy(TAG, "addWidgetAnimPreload: paged = "
                        + stackWidget.getStackPagedView().getVisibility()
                        + " componentName = "
                        + componentName);
            }
        }

        final ViewPropertyAnimator animation = targetView.animate();
        targetView.setAlpha(0.0f);
        // Only banner holders get the scale animation; for the others, scale is fixed at 1 and the
        // animator moves alpha alone.
        if (holder instanceof OperationAdapter.OperationBannerHolder) {
            targetView.setScaleX(0.0f);
            targetView.setScaleY(0.0f);
            animation.scaleX(1.0f).scaleY(1.0f);
        } else {
            targetView.setScaleX(1f);
            targetView.setScaleY(1f);
        }
        // Each position waits 100 ms more than the one before it: position 0 starts at once,
        // position 3 after 300 ms, and then runs the 500 ms fade.
        int delayTime = holder.getLayoutPosition() * 100;
        this.addAnimations.add(holder);
        animation.alpha(1.0f)
                .setStartDelay(delayTime)
                .setDuration(getAddDuration())
                .setInterpolator(removeInterpolator)
                .withEndAction(() -> endDragAddAnimationPreload(targetView))
                .setListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animator) {
                        dispatchAddStarting(holder);
                    }

                    public void onAnimationCancel(Animator animator) {
                        targetView.setAlpha(1.f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        animation.setStartDelay(0);
                    }

                    public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        targetView.setAlpha(1.f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        // The start delay is cleared so the next animation of this view, on the
                        // shared animator, does not wait the same 300 ms.
                        animation.setStartDelay(0);
                        dispatchFinishedWhenDone();
                    }
                })
                .start();
    }

    /**
     * Fade-in used for placeholder cards, with scale fixed at 1. Unlike the other add routines, it
     * does not put the holder in addAnimations before starting, though onAnimationEnd removes it.
     */
    private void animateAddWithFade(RecyclerView.ViewHolder holder) {
        View targetView = holder.itemView;
        final ViewPropertyAnimator animation = targetView.animate();
        targetView.setAlpha(0.0f);
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        animation.alpha(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(removeInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animator) {
                        dispatchAddStarting(holder);
                    }

                    public void onAnimationCancel(Animator animator) {
                        targetView.setAlpha(1.f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        animation.setStartDelay(0);
                    }

                    public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        targetView.setAlpha(1.f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        animation.setStartDelay(0);
                        dispatchFinishedWhenDone();
                    }
                })
                .start();
    }

    /**
     * Plays two animators together: a 200 ms linear fade and a height grow from 1 px to the
     * measured height over the 500 ms add duration. The set ends when the longer one does, and
     * only then are the finish and the load messages posted.
     */
    private void animateAddExpandWithHeight(RecyclerView.ViewHolder holder, int orderSize, int orderIndex) {
        AnimatorSet animatorSet = new AnimatorSet();
        View targetView = holder.itemView;
        this.addAnimations.add(holder);

        //透明度渐变动画
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.f, 1.f);
        // Shorter than the height animation, so the card is fully opaque before it reaches its
        // full height.
        alphaAnim.setDuration(200);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With a linear interpolator from 0 to 1, the fraction equals the animated value
                // and serves directly as alpha.
                float value = animation.getAnimatedFraction();
                targetView.setAlpha(value);
            }
        });

        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                alphaAnim.addListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        //高度变化动画
        int sourceWidth = 0;
        int widthMeasureSpecMode = 0;
        // For example, a parent 1080 px wide with 24 px margins on each side gives 1032 px,
        // measured EXACTLY. With no margin params or a zero width, mode 0 (UNSPECIFIED) is used
        // instead.
        if (targetView.getParent() instanceof View
                && (targetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            View view = (View) targetView.getParent();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
            sourceWidth = (int) (view.getMeasuredWidth() - params.leftMargin - params.rightMargin);
            widthMeasureSpecMode = sourceWidth > 0 ? View.MeasureSpec.EXACTLY : 0;
        }
        PathInterpolator interpolator = new PathInterpolator(heightInterpolatorPath);
        // Height is measured UNSPECIFIED so the card reports its full natural height, which
        // becomes the end value of the grow.
        targetView.measure(View.MeasureSpec.makeMeasureSpec(sourceWidth, widthMeasureSpecMode)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Starts at 1 px, not 0, and grows to the measured height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, targetView.getMeasuredHeight());
        valueAnimator.setDuration(getAddDuration());
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                if (shouldUpdateHeight) {
                    targetView.getLayoutParams().height = value;
                }
                targetView.requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // The layout height is put back to WRAP_CONTENT so the card can resize with its
                // content after the fixed frame heights.
                targetView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                targetView.requestLayout();
                valueAnimator.addListener(null);
            }
        });

        animatorSet.playTogether(alphaAnim, valueAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.addListener(null);
                dispatchAddFinished(holder);
                addAnimations.remove(holder);
                dispatchFinishedWhenDone();
                AppLog.debugLegacy(TAG, "onAnimationEnd: totalSize = " + orderSize + ", index = " + orderIndex + ", holder = " + holder);
                // Only the last static card of the ordered batch starts loading the news area. For
                // example, with orderSize 4, only orderIndex 3 matches.
                if (holder instanceof StaticCardViewHolder && orderSize == (orderIndex + 1)) {
                    EventBus2.getDefault().post(new StartLoadCardAreaMessage(StartLoadCardAreaMessage.LoadType.START_LOAD_NEWS_AREA));
                }
                // A Jovi card at the last or second-to-last index starts loading the static area.
                // For example, with orderSize 4, indexes 2 and 3 post the message.
                if (holder instanceof JoviAdviceCardHolder && orderSize <= orderIndex + 2) {
                    EventBus2.getDefault().post(new StartLoadCardAreaMessage(StartLoadCardAreaMessage.LoadType.START_LOAD_STATIC_AREA));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * The delay depends on the Jovi advice count minus one: 1 gives 50, 2 gives 100, 3 or more
     * gives 150, and 0 or less keeps the default 50. For example, 4 advice items give cardCount 3
     * and 150 ms.
     */
    private int getJoviCardDelayTime() {
        int delay = 50;
        int cardCount = OriginMainViewManager.instance.getJoviAdviceCount() - 1;
        AppLog.debugLegacy(TAG, "getJoviCardDelayTime：cardCount=" + cardCount);
        if (cardCount == 1) {
            delay = 50;
        } else if (cardCount == 2) {
            delay = 100;
        } else if (cardCount > 2) {
            delay = 150;
        }

        return delay;
    }

    /**
     * Always returns 0, so type 3 would start its expansion with no delay.
     */
    private int getOrderedAddDelay() {
        int offset = OriginMainViewManager.instance.getJoviAdviceItemCount();
        int delay = 0;
        return delay;
    }

    /**
     * Takes effect on the next frame of any running height animation, since the update listener
     * reads the field each time.
     */
    public void setShouldUpdateHeight(boolean shouldUpdateHeight) {
        this.shouldUpdateHeight = shouldUpdateHeight;
    }

    @Override
    public void animateMoveImpl(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;

        // While a drop animation has stored its Float start tag on the view, move animations are
        // skipped: the view is put at its final position and the move is finished at once, so
        // nothing is added to moveAnimations for this holder.
        if (view.getTag(R.id.item_drop_anim_start) instanceof Float) {
            AppLog.warn(TAG, "drop anim is ongoing, ignore move anim");
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
            dispatchMoveFinished(holder);
            dispatchFinishedWhenDone();
            return;
        }

        // The view is animated back to translation 0 from whatever offset it currently has; the
        // deltas decide which axes are animated and whether the card is raised.
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;


        if (deltaY < 0) {
            // 向上移动时抬高z轴，使其覆盖其他item
            ((RecyclerView.ViewHolder) holder).itemView.setZ(1);
        }
        // view.animate() returns the same ViewPropertyAnimator each time, so these targets add to
        // the one started below.
        if (deltaX != 0) {
            view.animate().translationX(0);
        }
        if (deltaY != 0) {
            view.animate().translationY(0);
        }

        final ViewPropertyAnimator animation = view.animate();
        this.moveAnimations.add(holder);
        // A fresh curve is built for each move, with the same control points as
        // heightInterpolatorPath.
        Path path = BezierCurvePath.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1.0f));
        PathInterpolator interpolator = new PathInterpolator(path);
        animation
                .setDuration(this.getMoveDuration())
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animator) {
                        dispatchMoveStarting(holder);
                    }

                    // Only the moved axes are snapped to 0; onAnimationEnd then follows and does
                    // the bookkeeping and the z reset.
                    public void onAnimationCancel(Animator animator) {
                        if (deltaX != 0) {
                            view.setTranslationX(0.0F);
                        }

                        if (deltaY != 0) {
                            view.setTranslationY(0.0F);
                        }
                    }

                    public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        // Cleared so later animations of this view on the shared animator stop
                        // forwarding frames to the registered listeners.
                        animation.setUpdateListener(null);
                        dispatchMoveFinished(holder);
                        moveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                        // The raised z is lowered only here, so an upward-moving card stays on top
                        // until its move ends or is canceled.
                        if (deltaY < 0) {
                            ((RecyclerView.ViewHolder) holder).itemView.setZ(0);
                        }
                    }
                })
                .setUpdateListener(updateListener)
                .start();
    }

    @Override
    public void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        AppLog.debugLegacy(TAG, "is static card,so change the remove animation");
        if (holder instanceof RealWidgetViewHolder || holder instanceof WidgetCardAdapterProxy.RecommendWidgetViewHolder) {
            animateRemoveWidget(holder);
            return;
        } else if (holder instanceof PlaceholderCardAdapterProxy.PlaceholderCardViewHolder) {
            View view = holder.itemView;
            if (view != null) {
                // The placeholder is hidden at once instead of animated, and the remove is
                // reported finished in the same call.
                view.setAlpha(0.0f);
                dispatchRemoveFinished(holder);
                this.removeAnimations.remove(holder);
                this.dispatchFinishedWhenDone();
                return;
            }
        }

        this.isAnimatingRemove = true;
        View targetView = holder.itemView;
        final ViewPropertyAnimator animation = targetView.animate();
        this.removeAnimations.add(holder);
        // Both control points are (0.25, 1.0), unlike the widget remove curve.
        Path path = BezierCurvePath.createPath(new PointF(0.25f, 1.0f), new PointF(0.25f, 1.0f));
        PathInterpolator interpolator = new PathInterpolator(path);
        animation
                .setDuration(getRemoveDuration())
                .alpha(0)
                .scaleX(0)
                .scaleY(0)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        // Alpha and scale are restored after the remove so a recycled holder is
                        // visible when it is reused. No cancel handler is set; the end callback
                        // also runs after a cancel.
                        targetView.setAlpha(1.0f);
                        targetView.setScaleX(1f);
                        targetView.setScaleY(1f);
                        dispatchRemoveFinished(holder);
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                })
                .start();
    }

    @Override
    public void animateAddImpl(RecyclerView.ViewHolder holder, int orderSize, int orderIndex) {
        AppLog.debugLegacy(TAG, "animateAddImpl:: holder = " + holder + " ,  itemView = " + holder.itemView + "  index = " + orderIndex + "  isNeedOrderAnimator = " + isNeedOrderAnimator);
        // Preload data counts here only for JoviDragWrapperView items; for other widget views the
        // preload tag is read again inside animateAddWidget.
        boolean isPreloadData = holder.itemView instanceof JoviDragWrapperView &&
                holder.itemView.getTag(R.id.widget_info_is_preload) != null && (Boolean) holder.itemView.getTag(R.id.widget_info_is_preload);
        // Because && binds tighter than ||, this reads: a widget holder whose view is not a
        // JoviDragWrapperView, or preloaded Jovi data, or an operation banner, or a recommended
        // widget.
        if (holder instanceof WidgetCardViewHolder && !(holder.itemView instanceof JoviDragWrapperView) || isPreloadData || holder instanceof OperationAdapter.OperationBannerHolder || holder instanceof WidgetCardAdapterProxy.RecommendWidgetViewHolder) {
            animateAddWidget(holder);
            return;
        } else if (holder instanceof PlaceholderCardAdapterProxy.PlaceholderCardViewHolder) {
            animateAddWithFade(holder);
            return;
        }
        // After the 3000 ms switch, Jovi advice cards get the scale-up and all others the base
        // animation, and the checks below are skipped.
        if (isNeedOrderAnimator) {
            if (holder instanceof JoviAdviceCardHolder) {
                animateAddExpand(holder);
            } else {
                super.animateAddImpl(holder, orderSize, orderIndex);
            }
            AppLog.debugLegacy(TAG, "default add during animator");
            return;
        }

        int feedPosition = OriginMainViewManager.instance.getFeedPosition();
        // Once the feed position is past 1, the base animation is used and the expand routines are
        // not used.
        if (feedPosition > 1) {
            super.animateAddImpl(holder, orderSize, orderIndex);
            return;
        }
        AppLog.debugLegacy(TAG, "animateAddImpl：holder=" + holder + ",isAnimateRemove" + isAnimatingRemove);
        // The first add after an ordinary remove uses the base animation and clears the flag, so
        // the next add can expand again.
        if (isAnimatingRemove) {
            isAnimatingRemove = false;
            super.animateAddImpl(holder, orderSize, orderIndex);
            return;
        }
        int showType = getExpandAnimationType(holder);
        AppLog.debugLegacy(TAG, "animateAddImpl: =============================showType = " + showType);
        // Type 1 expands at once; type 2 waits 50 to 150 ms depending on the Jovi card count.
        if (showType == 1) {
            animateAddExpandWithHeight(holder, orderSize, orderIndex);
        } else if (showType == 2) {
            int delay = getJoviCardDelayTime();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateAddExpandWithHeight(holder, orderSize, orderIndex);
                }
            }, delay);
        } else if (showType == 3) {
            int delay = getOrderedAddDelay();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateAddExpandWithHeight(holder, orderSize, orderIndex);
                }
            }, delay);
        } else {
            super.animateAddImpl(holder, orderSize, orderIndex);
        }
    }

    @Override
    public void animateChangeImpl(final ChangeInfo changeInfo) {
        AppLog.debugLegacy(TAG, "animateChangeImpl");
        View itemView = null;
        View widgetView = null;
        if (changeInfo.oldHolder != null) {
            itemView = changeInfo.oldHolder.itemView;
        }

        if (changeInfo.newHolder != null) {
            widgetView = changeInfo.newHolder.itemView;
        }
        Path path = BezierCurvePath.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1.0f));
        PathInterpolator interpolator = new PathInterpolator(path);

        if (itemView != null) {
            final ViewPropertyAnimator oldViewAnim = itemView.animate().setDuration(this.getChangeDuration());
            this.changeAnimations.add(changeInfo.oldHolder);
            // For example, fromY 100 and toY 40 move the old view by -60 px in Y while it fades.
            oldViewAnim.translationX(changeInfo.toX - changeInfo.fromX);
            oldViewAnim.translationY(changeInfo.toY - changeInfo.fromY);
            final View oldView = itemView;
            oldViewAnim
                    .alpha(0.f).setInterpolator(interpolator)
                    .setListener(new AnimatorListenerAdapter() {
                        public void onAnimationStart(Animator animator) {
                            dispatchChangeStarting(changeInfo.oldHolder, true);
                        }

                        public void onAnimationEnd(Animator animator) {
                            oldViewAnim.setListener(null);
                            // The old view is restored after fading so that a recycled holder is
                            // shown at full alpha and with no translation.
                            oldView.setAlpha(1.f);
                            oldView.setTranslationX(0.f);
                            oldView.setTranslationY(0.f);
                            dispatchChangeFinished(changeInfo.oldHolder, true);
                            changeAnimations.remove(changeInfo.oldHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }

        if (widgetView != null) {
            final ViewPropertyAnimator newViewAnim = widgetView.animate();
            this.changeAnimations.add(changeInfo.newHolder);
            final View newView = widgetView;
            newViewAnim
                    .translationX(0.0F).setInterpolator(interpolator).translationY(0.0F).setDuration(this.getChangeDuration())
                    .alpha(1.0F)
                    .setListener(new AnimatorListenerAdapter() {
                        public void onAnimationStart(Animator animator) {
                            dispatchChangeStarting(changeInfo.newHolder, false);
                        }

                        public void onAnimationEnd(Animator animator) {
                            newViewAnim.setListener(null);
                            newView.setAlpha(1.0F);
                            newView.setTranslationX(0.0F);
                            newView.setTranslationY(0.0F);
                            dispatchChangeFinished(changeInfo.newHolder, false);
                            changeAnimations.remove(changeInfo.newHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        if (itemView instanceof DragWrapperView) {
            return true;
        }
        return super.canReuseUpdatedViewHolder(viewHolder);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        View itemView = viewHolder.itemView;
        if (itemView instanceof DragWrapperView) {
            return true;
        }
        return super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder holder) {
        super.onMoveFinished(holder);
        boolean bv = holder.itemView instanceof MiraFenWidgetWrapperView;
    }

    /**
     * Calls the registered listeners from the newest to the oldest.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            for (int i = updateListeners.size() - 1; i >= 0; i--) {
                updateListeners.get(i).onAnimationUpdate(animation);
            }
        }
    };

    private ArrayList<ValueAnimator.AnimatorUpdateListener> updateListeners = new ArrayList<>();

    /**
     * A null listener is ignored. The same listener can be added twice, and is then called twice
     * per frame.
     */
    public void addOrderedUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        if (listener != null) {
            updateListeners.add(listener);
        }
    }
}
