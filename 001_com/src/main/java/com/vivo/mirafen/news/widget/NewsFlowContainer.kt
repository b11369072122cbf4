/*
 * Builds a news feed panel by inflating a layout into this LinearLayout, setting up a RecyclerView
 * with an adapter and a divider, and passing taps on the update and show-more buttons to a
 * Callback. A popup bubble can be shown above the show-more button with a scale-and-fade entrance,
 * and it is dismissed five seconds after that entrance ends. Both bubble methods post their work
 * to the view's queue, so they run in the order they were called and after any pending layout.
 * Show and hide share the showingBubble and bubblePopup state.
 */
package com.vivo.mirafen.news.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.vivo.mirafen.R
import com.vivo.hiboard.news.adapter.NewsAdapter
import com.vivo.mirafen.util.CommonUtils
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.hiboard.news.widget.DividerItemDecoration
import com.vivo.hiboard.news.widget.NewsRecycleView

/**
 * NewsFlowContainer
 * <p>
 * 新闻模块UI集合类，含新闻列表、更新、查看更多按钮等
 */
class NewsFlowContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener{
    var newsRecycleView: NewsRecycleView? = null
    var newsAdapter: NewsAdapter? = null
    var bottomEmptyView: View? = null
    /**
     * Receives button taps; while it is null, taps on both buttons are ignored.
     */
    var callback: Callback? = null
    private var operationUpdateView: View? = null
    private var operationShowMoreView: View? = null
    var bottomOperationLy: LinearLayout? = null
    private var bubblePopup: PopupWindow? = null
    /**
     * Set to true on every show, but cleared only when hide finds the popup actually showing.
     */
    private var showingBubble: Boolean = false
    /**
     * Assigned only inside initUpdateBubbleLayout, and reused as long as bubblePopup stays
     * non-null.
     */
    private lateinit var bubbleView: View

    init {
        initView()
    }

    interface Callback {
        fun updateNews()
        fun showMoreNews()
    }

    /**
     * Builds the popup only when none exists, then places it so its centre lines up with the
     * anchor's centre and its bottom sits 60 pixels above the anchor's top. Example: an anchor at
     * x=100 with width 200 and a bubble 80 wide gives x = 100 + 100 - 40 = 160.
     */
    private fun initUpdateBubbleLayout(anchor: View) {
        if (bubblePopup == null) {
            val layoutInflater = LayoutInflater.from(context)
            bubbleView = layoutInflater.inflate(R.layout.main_view_update_bubble_layout, null)
            // Measuring with unspecified specs makes measuredWidth and measuredHeight available
            // for positioning before the popup has ever been laid out.
            bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            bubblePopup = PopupWindow(bubbleView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true)
            bubblePopup?.isFocusable = true
            bubblePopup?.isOutsideTouchable = true
            bubblePopup?.setBackgroundDrawable(ColorDrawable())
        }
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        bubblePopup?.showAtLocation(anchor,Gravity.TOP or Gravity.START,location[0] + anchor.width / 2
                - bubbleView.measuredWidth / 2,location[1] - bubbleView.measuredHeight - 60)
    }

    /**
     * initView
     * 初始化View及相关东西
     */
    private fun initView() {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated views become children of this container and the
        // findViewById calls below can reach them.
        layoutInflater.inflate(R.layout.news_feed_container_layout, this, true)
        newsRecycleView = findViewById(R.id.news_recyclerview)
        bottomEmptyView = findViewById(R.id.empty_view)
        bottomOperationLy = findViewById(R.id.bottom_operation_layout)
        operationUpdateView = findViewById(R.id.click_update)
        operationShowMoreView = findViewById(R.id.click_show_more)
        operationUpdateView?.setOnClickListener(this)
        operationShowMoreView?.setOnClickListener(this)

        // vos适配空白区域高度
        if (TextUtils.equals(CommonUtils.getRomType(), "vos")) {
            bottomEmptyView?.layoutParams?.height =
                    resources.getDimensionPixelSize(R.dimen.news_card_state_empty_height_vos)
        }

        newsAdapter = NewsAdapter(context)
        val divider = DividerItemDecoration(context,
                resources.getColor(com.vivo.mirafen.R.color.divid_line_color, null),
                resources.getDimensionPixelSize(R.dimen.news_divider_padding_left),
                resources.getDimensionPixelSize(R.dimen.news_divider_padding_left))
        // The adapter serves both as the list's data source and as the divider's callback.
        divider.setDividerCallback(newsAdapter)
        newsRecycleView?.layoutManager = LinearLayoutManager(context)
        newsRecycleView?.addItemDecoration(divider)
        newsRecycleView?.adapter = newsAdapter
    }

    /**
     * hideFullScreenBubble
     * 隐藏更新气泡
     */
     fun hideFullScreenBubble() {
        // bubblePopup is cleared even when it was not showing, so the next show builds a new popup
        // and inflates a new bubbleView.
        post({
            if (bubblePopup != null && bubblePopup?.isShowing == true) {
                showingBubble = false
                bubblePopup?.dismiss()
            }
            bubblePopup = null
        })
    }

    /**
     * isShowingBubble
     * 气泡是否已经展示
     */
    fun isShowingBubble(): Boolean {
        return showingBubble
    }

    /**
     * onClick 按钮点击事件
     *
     */
    override fun onClick(v: View?) {
        // Dispatches by view id; a null view or any other id does nothing.
        v?.let {
            when (v.id) {
                R.id.click_update -> {
                    callback?.updateNews()
                }
                R.id.click_show_more -> {
                    callback?.showMoreNews()
                }
            }
        }
    }

    /**
     * showFullScreenBubble
     * 展示 5s 更新气泡
     */
    fun showFullScreenBubble() {
        post({
            val anchor = operationShowMoreView
            anchor?.let {
                initUpdateBubbleLayout(anchor)
            }
            showingBubble = true
            val animatorSet = AnimatorSet()
            // These control points shape the easing curve shared by both scale animators.
            val path = BezierCurvePath.createPath(PointF( 0.3f, 0.977f), PointF(0.32f, 1f))
            val pathInter = PathInterpolator(path)
            // scaleyAnimator drives scaleX and scalexAnimator drives scaleY, whatever their names
            // suggest. Both grow the bubble from 10% to full size over 1000 ms, while alpha fades
            // in over 700 ms.
            val scaleyAnimator = ObjectAnimator.ofFloat(bubbleView, "scaleX", 0.1f, 1f)
            val scalexAnimator = ObjectAnimator.ofFloat(bubbleView, "scaleY", 0.1f, 1f)
            scaleyAnimator.setDuration(1000)
            scalexAnimator.setDuration(1000)
            scaleyAnimator.interpolator = pathInter
            scalexAnimator.interpolator = pathInter
            val alphaAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 0f, 1f)
            alphaAnimator.setDuration(700)
            animatorSet.play(scaleyAnimator).with(scalexAnimator).with(alphaAnimator)
            animatorSet.start()
            // Adding the listener after start() still catches the end, because the animation set
            // only finishes later; the bubble then stays up about 5000 ms more before hiding.
            animatorSet.addListener(object : AnimatorListenerAdapter(){
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@NewsFlowContainer.postDelayed({
                        hideFullScreenBubble()
                    }, 5000)
                }

            })
        })
    }

}
