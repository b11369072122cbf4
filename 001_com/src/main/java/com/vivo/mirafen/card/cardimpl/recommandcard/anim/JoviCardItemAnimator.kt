/*
 * Animates adds, removes, moves and changes in a RecyclerView of recommendation cards, using
 * timings and curves of its own on top of the parent item animator. For an add it picks one of
 * three paths: the parent's default add, an immediate height-expand, or the same expand after a
 * delay. The choice depends on a flag that turns on three seconds after construction, a moving
 * count from the main-app service, whether a remove just ran, and the card's view type. Every
 * animation registers its holder in the parent's tracking lists, dispatches start and finish, and
 * calls dispatchFinishedWhenDone when it ends. Move frames and remove start/end events are
 * forwarded to listeners that callers register.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.animation.MirafenCardDefaultItemAnimator
import com.vivo.mirafen.basemodules.animation.MirafenCardDefaultItemAnimator.ChangeInfo
import com.vivo.mirafen.basemodules.message.StartLoadCardAreaMessage
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceAdapter
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceCardHolder
import com.vivo.mirafen.card.cardimpl.recommandcard.accountbindingcard.AccountBindingCard
import com.vivo.hiboard.card.recommandcard.expresscard.ExpressesMultiCard
import com.vivo.mirafen.card.cardimpl.recommandcard.joviAuthorizationCard.JoviAuthorizationRecommandCard
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import news.cards.RecommandCardDataManager

/**
 * 支持静态卡片和动态卡片混合动画
 */
class JoviCardItemAnimator(
    private val adviceAdapter: JoviAdviceAdapter
) : MirafenCardDefaultItemAnimator() {

    /**
     * Set to true by animateRemoveImpl and cleared by the next animateAddImpl that reaches the
     * remove check, so the add right after a removal uses the parent's default add animation. Adds
     * that return earlier, on needOrderAnimator or the moving count, leave it set.
     */
    private var removeInProgress = false
    /**
     * False during the first 3000 ms after construction and true after that. Only the delayed
     * runnable in init sets it, and nothing resets it. Once true, animateAddImpl never uses
     * expandAnimation.
     */
    private var needOrderAnimator = false
    /**
     * Main-looper handler that runs both the three-second flag switch and the delayed expansions
     * posted by animateAddImpl.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Attached to every move animation. It passes each frame to updateListeners in the order they
     * were registered. The lambda reads the list only when it runs, so declaring it before the
     * list causes no problem.
     */
    private val updateListener =
        ValueAnimator.AnimatorUpdateListener { animation ->
            for (i in updateListeners.indices) {
                updateListeners[i].onAnimationUpdate(animation)
            }
        }
    private val updateListeners = java.util.ArrayList<ValueAnimator.AnimatorUpdateListener>()
    /**
     * Forwards start, end and cancel to animatorListeners. In this class it is called only from
     * animateRemoveImpl's start and end callbacks, so registered listeners hear about removals.
     */
    private val animatorListener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            for (i in animatorListeners.indices) {
                animatorListeners[i].onAnimationCancel(animation)
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            for (i in animatorListeners.indices) {
                animatorListeners[i].onAnimationEnd(animation)
            }
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            for (i in animatorListeners.indices) {
                animatorListeners[i].onAnimationStart(animation)
            }
        }

    }
    private val animatorListeners = java.util.ArrayList<Animator.AnimatorListener>()
    /**
     * Looked up once at construction and may be null. animateAddImpl treats a null service as a
     * moving count of 0.
     */
    private var mainAppModuleService: IMainAppModuleService? = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?


    companion object {
        private const val TAG = "JoviCardItemAnimator"

        // Shared easing curve for the height animation in expandAnimation. Moves and changes build
        // an identical curve on every call.
        private val defaultPath: Path = BezierCurvePath.createPath(
            PointF(0.3f, 0.977f),
            PointF(0.32f, 1f)
        )
    }

    init {
        AppLog.debugLegacy(TAG, "constructor init")
        // After three seconds, later adds stop using the expand paths and use the simpler default
        // animations instead.
        handler.postDelayed(
            {
                needOrderAnimator = true
                AppLog.debugLegacy(TAG, "constructor delay auto set isNeedOrderAnimator：$needOrderAnimator")
            }, 3000)

        // Durations in milliseconds. The animations read them back through getRemoveDuration,
        // getMoveDuration, getAddDuration and changeDuration.
        removeDuration = 350
        moveDuration = 400
        addDuration = 500
        changeDuration = 400
    }

    private fun getJoviCardDelayTime(): Int {
        // Counts one less than the adapter's item count. For example, itemCount 2 gives 1 and 50
        // ms, 3 gives 2 and 100 ms, and 4 or more gives 1500 ms. An itemCount of 0 or 1 gives 0 or
        // -1, which falls to the else branch and 50 ms.
        val cardCount = adviceAdapter.itemCount - 1
        AppLog.debugLegacy(TAG, "getJoviCardDelayTime：cardCount=$cardCount")
        return when {
            cardCount == 1 -> {
                50
            }
            cardCount == 2 -> {
                100
            }
            cardCount > 2 -> {
                1500
            }
            else -> {
                50
            }
        }
    }

    /**
     * 返回0：默认添加动画；1：立即展开；2：延迟展开
     */
    private fun getExpandShowType(holder: ViewHolder): Int {
        // Holders that are not JoviAdviceCardHolder get 0. Among those that are, authorization
        // cards, account-binding cards, and express cards with unread express items expand at once
        // (1). Every other view, including an express card with nothing unread, expands after a
        // delay (2).
        val view: View? = holder.itemView
        AppLog.debugLegacy(TAG, "isShowExpandAnimation：view=$view")
        if (holder is JoviAdviceCardHolder) {
            return if (view is JoviAuthorizationRecommandCard) {
                1
            } else if (view !is AccountBindingCard && (view !is ExpressesMultiCard || !RecommandCardDataManager.getInstance()
                    .hasUnreadExpress())
            ) {
                2
            } else {
                1
            }
        }
        return 0
    }

    /**
     * Starts the card at 0.85 scale and animates it to full scale and alpha 1. Alpha starts from
     * whatever value the view already holds. Both the cancel and end paths reset alpha and scale
     * to 1, so the view is never left shrunken.
     */
    private fun animateExpandDefault(holder: ViewHolder) {
        AppLog.debugLegacy(TAG, "is static or jovi card,expandAnimationDefault")
        val itemView = holder.itemView
        itemView.scaleY = 0.85F
        itemView.scaleX = 0.85F
        val viewAnimator = itemView.animate()
        addAnimations.add(holder)
        val type2 = BezierCurvePath.createPath(
            PointF(0.25f, 1f),
            PointF(0.25f, 1f)
        )
        val interpolator = PathInterpolator(type2)
        viewAnimator.setDuration(getAddDuration())
            .alpha(1f).scaleX(1.0f).scaleY(1.0f)
            .setInterpolator(interpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchAddStarting(holder)
                }

                override fun onAnimationCancel(animator: Animator) {
                    itemView.alpha = 1F
                    itemView.scaleY = 1F
                    itemView.scaleX = 1F
                }

                override fun onAnimationEnd(animator: Animator) {
                    itemView.alpha = 1f
                    itemView.scaleY = 1f
                    itemView.scaleX = 1f
                    // view.animate() returns the same ViewPropertyAnimator each time for a given
                    // view. Clearing the listener stops this callback from firing again when a
                    // later animation runs on the same view.
                    viewAnimator.setListener(null)
                    dispatchAddFinished(holder)
                    addAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            }).start()
    }

    /**
     * Plays a 200 ms linear fade-in together with a height grow from 1 px to the card's measured
     * height over the add duration. When the whole set ends it dispatches add-finished. For an
     * advice card near the end of the batch, it also posts a request to start loading the static
     * card area.
     */
    private fun expandAnimation(holder: ViewHolder, totalSize: Int, index: Int) {
        AppLog.debugLegacy(TAG, "expandAnimation: ${holder.itemView}")
        val animatorSet = AnimatorSet()
        val itemView = holder.itemView
        addAnimations.add(holder)
        // The alpha animator copies this 200 ms value when its apply block runs. Reassigning the
        // variable below changes only the height animator's duration.
        var duration = 200L
        val alphaAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener {
                itemView.alpha = it.animatedFraction
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    addListener(null)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        duration = getAddDuration()
        var measuredWidth = 0
        var measuredWidthMeasureSpec = 0
        // Measures against the parent's width minus the card's horizontal margins so that wrapped
        // content yields the right height. For example, a 1080 px parent with 24 px margins on
        // each side gives 1032 with EXACTLY. If the parent has not been measured yet, the width is
        // 0 and the spec falls back to UNSPECIFIED.
        if (itemView.parent is View && itemView.layoutParams is ViewGroup.MarginLayoutParams) {
            val parentView = itemView.parent as View
            val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            measuredWidth = parentView.measuredWidth - layoutParams.leftMargin - layoutParams.rightMargin
            measuredWidthMeasureSpec = if (measuredWidth > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED
        }

        val path = defaultPath
        val interpolator = PathInterpolator(path)
        itemView.measure(
            View.MeasureSpec.makeMeasureSpec(measuredWidth, measuredWidthMeasureSpec),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Each frame writes the interpolated height into layoutParams and requests layout, so the
        // cards below slide down while this one grows.
        val valueAnimator = ValueAnimator.ofInt(1, itemView.measuredHeight)
            .setDuration(duration)
            .apply {
                this.interpolator = interpolator
                addUpdateListener { animation ->
                    val heightValue = animation.animatedValue as Int
                    itemView.layoutParams.height = heightValue
                    itemView.requestLayout()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Restores WRAP_CONTENT so the card can resize itself later when its
                        // content changes, instead of staying at the pixel height measured here.
                        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        itemView.requestLayout()
                        addListener(null)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
            }
        animatorSet.playTogether(alphaAnim, valueAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                dispatchAddStarting(holder)
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorSet.addListener(null)
                dispatchAddFinished(holder)
                addAnimations.remove(holder)
                dispatchFinishedWhenDone()
                AppLog.debugLegacy(
                    TAG,
                    "onAnimationEnd: " +
                        "totalSize = $totalSize, index = $index, holder = $holder"
                )
                // Fires only for the last two positions. For example, with totalSize 5, index 3
                // passes (5 <= 5) and index 2 does not (5 <= 4 is false).
                if (holder is JoviAdviceCardHolder && totalSize <= index + 2) {
                    EventBus2.getDefault()
                        .post(StartLoadCardAreaMessage(StartLoadCardAreaMessage.LoadType.START_LOAD_STATIC_AREA))
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }


    override fun animateMoveImpl(holder: ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int) {
        val view = holder.itemView
        // A Float under item_drop_anim_start means a drop animation owns this view's translation,
        // so the move animation is skipped: the view is put at its final position and the move is
        // finished at once, without adding the holder to moveAnimations.
        if (view.getTag(R.id.item_drop_anim_start) is Float) {
            AppLog.warn(TAG, "drop anim is ongoing, ignore move anim")
            view.translationX = 0f
            view.translationY = 0f
            dispatchMoveFinished(holder)
            dispatchFinishedWhenDone()
            return
        }
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // A view moving upward is raised above its neighbours while it slides past them. The end
        // callback lowers it back to z 0.
        if (deltaY < 0) {
            holder.itemView.z = 1f
        }
        // Animates the view's current translation back to zero, but only on the axes whose
        // position actually changed.
        if (deltaX != 0) {
            view.animate().translationX(0f)
        }
        if (deltaY != 0) {
            view.animate().translationY(0f)
        }
        val viewAnimator = view.animate()
        moveAnimations.add(holder)

        val path = BezierCurvePath.createPath(
            PointF(0.3f, 0.977f),
            PointF(0.32f, 1f)
        )
        val interpolator = PathInterpolator(path)
        viewAnimator.setDuration(getMoveDuration())
            .setInterpolator(interpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchMoveStarting(holder)
                }

                override fun onAnimationCancel(animator: Animator) {
                    if (deltaX != 0) {
                        view.translationX = 0F
                    }
                    if (deltaY != 0) {
                        view.translationY = 0F
                    }
                }

                override fun onAnimationEnd(animator: Animator) {
                    viewAnimator.setListener(null)
                    viewAnimator.setUpdateListener(null)
                    dispatchMoveFinished(holder)
                    moveAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                    if (deltaY < 0) {
                        holder.itemView.z = 0f
                    }
                }
            })
            .setUpdateListener(updateListener)
            .start()
    }

    /**
     * Fades the card to alpha 0 and shrinks it to 0.85 scale. At the end it restores alpha and
     * scale to 1 so the recycled view is fully visible when it is bound again. It also marks that
     * a removal happened, which changes how the next add animates.
     */
    override fun animateRemoveImpl(holder: ViewHolder) {
        AppLog.debugLegacy(TAG, "animateRemoveImpl:: holder = $holder")
        removeInProgress = true
        val itemView = holder.itemView
        val viewAnimator = itemView.animate()
        removeAnimations.add(holder)
        val type2 = BezierCurvePath.createPath(
            PointF(0.25f, 1f),
            PointF(0.25f, 1f)
        )
        val interpolator = PathInterpolator(type2)
        viewAnimator.setDuration(getRemoveDuration())
            .alpha(0f).scaleX(0.85F).scaleY(0.85F)
            .setInterpolator(interpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchRemoveStarting(holder)
                    // Remove start and end events are passed on to the listeners registered
                    // through addAnimatorListener.
                    animatorListener.onAnimationStart(animator)
                }

                override fun onAnimationEnd(animator: Animator) {
                    viewAnimator.setListener(null)
                    itemView.alpha = 1F
                    itemView.scaleX = 1F
                    itemView.scaleY = 1F
                    dispatchRemoveFinished(holder)
                    removeAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                    animatorListener.onAnimationEnd(animator)
                }
            }).start()
    }

    override fun animateAddImpl(holder: ViewHolder, totalSize: Int, index: Int) {
        AppLog.debugLegacy(
            TAG,
            "animateAddImpl :: holder = $holder, totalSize = $totalSize, index = $index, isNeedOrderAnimator = $needOrderAnimator"
        )

        // Checks run in this order: the three-second flag, then the moving count, then a pending
        // removal, and only after those the per-card show type.
        if (needOrderAnimator) {
            if (holder is JoviAdviceCardHolder) {
                animateExpandDefault(holder)
            } else {
                super.animateAddImpl(holder, totalSize, index)
            }
            AppLog.debugLegacy(TAG, "default addduring animator")
            return
        }

        AppLog.debugLegacy(
            TAG,
            "animateAddImpl:: mainAppModuleService?.getMovingInMiraFenCount() = ${mainAppModuleService?.getMovingInMiraFenCount()}"
        )

        // When more than one item is reported as moving, the parent's default add is used instead
        // of an expansion.
        if ((mainAppModuleService?.getMovingInMiraFenCount() ?: 0) > 1) {
            super.animateAddImpl(holder, totalSize, index)
            return
        }

        AppLog.debugLegacy(
            TAG,
            "animateAddImpl：holder=" + holder + ",isAnimateRemove" + removeInProgress
        )
        // 卡片删除后，使用默认添加动画
        if (removeInProgress) {
            removeInProgress = false
            super.animateAddImpl(holder, totalSize, index)
        } else {
            val showType = getExpandShowType(holder)
            AppLog.debugLegacy(TAG, "animateAddImpl: =============================showType = $showType")
            when (showType) {
                1 -> {
                    expandAnimation(holder, totalSize, index)
                }
                2 -> {
                    val delayTime = getJoviCardDelayTime()
                    // The holder joins addAnimations only when this runnable runs and
                    // expandAnimation is called, not at the moment the add is requested.
                    handler.postDelayed({ expandAnimation(holder, totalSize, index) }, delayTime.toLong())
                }
                else -> {
                    super.animateAddImpl(holder, totalSize, index)
                }
            }
        }
    }

    /**
     * The old view slides by the position difference and fades out; for example, fromX 0 and toX
     * 40 moves it 40 px to the right. The new view slides from its current translation back to 0
     * and fades in. Each side is tracked in changeAnimations and resets its alpha and translation
     * when it ends.
     */
    override fun animateChangeImpl(changeInfo: ChangeInfo) {
        val view = changeInfo.oldHolder?.itemView
        val newView = changeInfo.newHolder?.itemView
        val path = BezierCurvePath.createPath(
            PointF(0.3f, 0.977f),
            PointF(0.32f, 1f)
        )
        val interpolator = PathInterpolator(path)
        if (view != null) {
            // Null holders are skipped, so a change that has only an old holder or only a new
            // holder still dispatches finish for the side that exists.
            val viewAnimator = view.animate().setDuration(changeDuration)
            changeAnimations.add(changeInfo.oldHolder)
            viewAnimator.translationX((changeInfo.toX - changeInfo.fromX).toFloat())
            viewAnimator.translationY((changeInfo.toY - changeInfo.fromY).toFloat())
            viewAnimator.alpha(0f).setInterpolator(interpolator)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        dispatchChangeStarting(changeInfo.oldHolder, true)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        viewAnimator.setListener(null)
                        view.alpha = 1f
                        view.translationX = 0f
                        view.translationY = 0f
                        dispatchChangeFinished(changeInfo.oldHolder, true)
                        changeAnimations.remove(changeInfo.oldHolder)
                        dispatchFinishedWhenDone()
                    }
                }).start()
        }
        if (newView != null) {
            val viewAnimator = newView.animate()
            changeAnimations.add(changeInfo.newHolder)
            viewAnimator.translationX(0f)
            viewAnimator.setInterpolator(interpolator)
            viewAnimator.translationY(0f).setDuration(changeDuration)
                .alpha(1f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        dispatchChangeStarting(changeInfo.newHolder, false)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        viewAnimator.setListener(null)
                        newView.alpha = 1f
                        newView.translationX = 0f
                        newView.translationY = 0f
                        dispatchChangeFinished(changeInfo.newHolder, false)
                        changeAnimations.remove(changeInfo.newHolder)
                        dispatchFinishedWhenDone()
                    }
                }).start()
        }
    }

    override fun onMoveFinished(item: ViewHolder) {
        super.onMoveFinished(item)
        if (item.itemView is MiraFenWidgetWrapperView) {

        }
    }

    /**
     * Null is ignored. The same listener can be added more than once and is then called once per
     * registration. This class offers no way to remove a listener.
     */
    fun addUpdateListener(listener: ValueAnimator.AnimatorUpdateListener?) {
        listener ?: return
        updateListeners.add(listener)
    }

    /**
     * Null is ignored. Registered listeners receive the remove animation's start and end events
     * through animatorListener.
     */
    fun addAnimatorListener(listener: Animator.AnimatorListener?) {
        listener ?: return
        animatorListeners.add(listener)
    }

}
