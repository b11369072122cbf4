/*
 * Activity base that routes touch input through a DragController so the page can be dragged away,
 * and keeps that controller in step with the lifecycle. Every touch goes to the controller first;
 * once it claims a gesture, the child views get one cancel event and then nothing until the next
 * down. Leaving by back or by stop reports to DragItemInfo, and stopping without finishing also
 * resets the drag state.
 */
package com.vivo.mirafen.news.landingpage

import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import com.vivo.mirafen.news.landingpage.newsdetail.BaseNewsDetailShareActivity
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.utils.common.ScreenUtils
import app.log.AppLog
import swipeback.DragController
import swipeback.DragItemInfo

/**
 * 滑动返回基类，适配折叠屏
 */
abstract class SwipeBackActivity : BaseNewsDetailShareActivity() {

    private val mSwipeBack by lazy {
        DragController(this)
    }
    /**
     * True once the controller has claimed the current gesture; every ACTION_DOWN clears it, so
     * each new gesture starts unclaimed.
     */
    private var swipeIntercepted = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                swipeIntercepted = false
            }
            if (mSwipeBack.handleTouchEvent(ev)) {
                if (!swipeIntercepted) {
                    swipeIntercepted = true
                    // 首次拦截时向子视图分发取消事件
                    val evNew = ev.apply { action = MotionEvent.ACTION_CANCEL }
                    super.dispatchTouchEvent(evNew)
                }
                return true
            }
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException thrown here is logged, and the event then falls through
            // to normal dispatch below.
            AppLog.errorWithThrowable("SwipeBackActivity", "dispatchTouchEvent:", e)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // Keeps an activity that is already finishing or destroyed from reporting a leave a second
        // time.
        if (!isFinishing && !isDestroyed) {
            DragItemInfo.onLeave(this)
            super.onBackPressed()
        }
    }

    open fun scrollToFinishActivity() {
        DragItemInfo.onScrollToFinish(this)
        mSwipeBack.scrollToFinish()
    }

    fun resetSwipeBackState() = mSwipeBack.reset()

    // 初始化SwipeBack是否可滑动
    fun setSwipeBackEnable(enable: Boolean) {
        mSwipeBack.setSwipeBackEnable(enable)
        // Enabling also refreshes the foldable inner-screen flag from the current configuration.
        setIsInnerScreenByFoldable(ScreenUtils.isInnerScreenByFoldable(resources.configuration))
    }

    fun setIsInnerScreenByFoldable(isInnerScreenByFoldable: Boolean) {
        mSwipeBack.setIsInnerScreenByFoldable(isInnerScreenByFoldable)
    }

    override fun onDestroy() {
        super.onDestroy()
        NewsDataManager.getInstance().ClearConnectivityManager(this)
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        // 主线程空闲时检查一次生命周期状态，返回false后即移除
        mainLooper.queue.addIdleHandler {
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            false
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs only while the activity stays alive: it reports the leave and resets the drag, so a
        // later return starts from rest.
        if (!isFinishing) {
            DragItemInfo.onLeave(this)
            resetSwipeBackState()
        }
    }

}
