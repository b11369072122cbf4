/*
 * Shows a full-width placeholder row whose content follows an integer state from a shared
 * LiveData: an animated loading image, a no-network layout or a no-content layout. The holder
 * observes that LiveData only while its view is attached, and each value goes through
 * dispatchState, which picks one of the show methods. Glide loads the loading drawable
 * asynchronously, so the animation starts either from dispatchState or when the image arrives. The
 * blank view is created the first time an error layout is needed, and its retry action feeds state
 * 1 back into the same LiveData.
 */
package com.quadedor.news.adapter

import config.AdManager
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.KNStaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quadedor.news.base.adapter.KNRecyclerViewHolder
import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.quadedor.news.base.utils.ThreadUtils2 as MainThreadUtils
import com.quadedor.news.base.view.KNBlankView
import com.quadedor.news.bundle.R
import com.torviria.widget.blank.VBlankView
import app.log4.LogUtil2
import app.log4.NightModeHelper

class KNNewsPrepareViewHolder(
    val stateLiveData: MutableLiveData<Int>,
    private val tryAgainRefresh: KNBlankView.RefreshListener,
    parent: ViewGroup,
    private val configKey: Int
) : KNRecyclerViewHolder<KNNewsBaseViewInfo>(parent, R.layout.kn_news_prepare_full_screen_layout) {

    companion object {
        private const val TAG = "KNNewsPrepareViewHolder"
    }

    private var blankView: KNBlankView? = null
    /**
     * Counts finished plays since showNewsPreparing last reset it to 0. The count reaches 10 at
     * the tenth end, so the drawable plays ten times in total.
     */
    private var animationCount = 0
    /**
     * observeForever delivers the current value at once, so a reattached row shows the current
     * state again.
     */
    private val stateObserver = Observer<Int> {
        dispatchState(it)
    }
    private val showNoNetworkRunnable = Runnable { showNoNetwork() }

    private val animationCallback = object : Animatable2.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable) {
            super.onAnimationStart(drawable)
        }

        override fun onAnimationEnd(drawable: Drawable) {
            super.onAnimationEnd(drawable)
            // Replay the animation, at most 10 times per start
            animationCount++
            if (drawable is Animatable2 && animationCount < 10) {
                drawable.start()
            }
        }
    }

    private val imageView =
        itemView.findViewById<ImageView>(R.id.kn_news_image_prepare)

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val layoutParams = v.layoutParams
                if (layoutParams is KNStaggeredGridLayoutManager.LayoutParams) {
                    // Full span makes the row cover every column of the staggered grid.
                    layoutParams.isFullSpan = true
                }
                stateLiveData.observeForever(stateObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Removing the observer and the pending no-network post keeps a detached, possibly
                // recycled view from being changed later.
                stateLiveData.removeObserver(stateObserver)
                MainThreadUtils.getMainHandler().removeCallbacks(showNoNetworkRunnable)
            }
        })
        NightModeHelper.observeNightMode(itemView, object : NightModeHelper.ThemeChangeCallback {
            override fun onNightModeChanged(isNightModeActive: Boolean) {
                imageView.setImageResource(R.drawable.kn_news_anim_prepare)
                blankView?.updateBlackView(true);
            }
        })
        Glide.with(imageView).load(R.drawable.kn_news_anim_prepare).into(object : DrawableImageViewTarget(imageView) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                setResource(resource)
                // dispatchState may already have run with state 1 before this image existed and
                // found no animatable drawable, so the animation starts here if the row is
                // attached and still preparing.
                if (imageView.isAttachedToWindow) {
                    if (stateLiveData.value == 1) {
                        showNewsPreparing()
                    }
                }
            }
        })
    }

    private fun ensureBlankView() {
        if (blankView == null) {
            // Created at most once, filling the row and added over its content. The cast requires
            // the row root to be a ViewGroup.
            blankView = KNBlankView(itemView.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                (itemView as ViewGroup).addView(this)
                setRefreshListener {
                    // Retry first sets state 1, so the row goes back to the loading animation, and
                    // then asks for a refresh. postValue applies the value later on the main
                    // thread.
                    stateLiveData.postValue(1)
                    tryAgainRefresh.refresh()
                }
            }
        }
    }

    private fun hideNewsPreparing() {
        imageView.visibility = View.GONE
        val drawable = imageView.drawable
        if (drawable is Animatable2) {
            if (drawable.isRunning) {
                drawable.stop()
            }
        }
    }

    private fun showNewsPreparing() {
        imageView.visibility = View.VISIBLE
        val drawable = imageView.drawable
        if (drawable is Animatable2) {
            if (!drawable.isRunning) {
                animationCount = 0
                try {
                    // Unregistering before registering leaves a single callback, so each end is
                    // counted once. A failure here is only logged.
                    drawable.unregisterAnimationCallback(animationCallback)
                } catch (e: Exception) {
                    LogUtil2.debug(TAG, "showPreparingNewsAnm: e $e")
                }
                drawable.registerAnimationCallback(animationCallback)
                drawable.start()
            }
        }
        blankView?.visibility = View.GONE
    }

    private fun showNoContent() {
        hideNewsPreparing()
        ensureBlankView()
        VBlankView.i_2(blankView!!).b().w("无内容").v(true).a().show()
    }

    private fun showNoNetwork() {
        hideNewsPreparing()
        ensureBlankView()
        // Styles outside 1 to 7 fall back to 5. For example, 0 or 9 gives 5, while 3 stays 3.
        val style = AdManager.getInstance().getNoNetworkLayoutStyle(configKey).let {
            if (it > 0 && it <= 7) {
                it
            } else {
                5
            }
        }
        blankView!!.showNoNetworkLayout(style)
    }

    // 1: preparing, 2: no network (shown after a delay), 4: no content
    private fun dispatchState(state: Int) {
        // Any new state first cancels a pending no-network post, so 2 followed by 1 within 1200 ms
        // keeps the loading animation. Values other than 1, 2 and 4 only cancel.
        MainThreadUtils.getMainHandler().removeCallbacks(showNoNetworkRunnable)
        when (state) {
            1 -> {
                showNewsPreparing()
            }
            2 -> {
                // The delayed post is cancelled by any later state change within 1200 ms or by
                // detach; reattach dispatches the current state again.
                MainThreadUtils.getMainHandler().postDelayed(showNoNetworkRunnable, 1200L)
            }
            4 -> {
                showNoContent()
            }
        }
    }

    override fun onBindItem(data: KNNewsBaseViewInfo, position: Int) {
        // The bound item is ignored. What the row shows comes only from the state LiveData.
        itemView.isClickable = false
    }
}
